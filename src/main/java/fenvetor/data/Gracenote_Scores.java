/*
 * read_table loads the leagues listed in the Gracenote_Scores table, with each league's GN_ID
 * value and abbreviation, into two static sets shared by the whole program. read_table must run
 * before getLeagues or getLeague_ids return anything. Both getters hand out the live sets, so a
 * later read_table clears and refills what callers already hold. Entries sort through compareTo,
 * by GN_ID first and league id second.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeSet;

public class Gracenote_Scores implements Comparable
{
    /**
     * Ordered by compareTo, not by league_id alone.
     */
    private static final
    TreeSet<Gracenote_Scores>
        leagues
            = new TreeSet<>();

    /**
     * Plain league ids from the same rows. A league that appears on several joined rows is kept
     * here only once.
     */
    private static final
    TreeSet<Integer>
        league_ids
                = new TreeSet<>();

    private
    int
        league_id;

    private
    String
        GN_league_id;

    private
    String
        league_abbr;

    public String toString()
    {
        return "Gracenote_Scores:"
                        +
                    "  league_id ("
                        + league_id
                        + ")"
                        +
                    " GN_league_id ("
                        + GN_league_id
                        + ")"
                        +
                    " league_id ("
                        + league_abbr
                        + ")"
                        ;
    }

    public static
    void
    read_table(MSSQL   db)
    {
        if (Debug.debug)
        {
            System.out.println("Gracenote_Scores.read_table:  Reading table...");
        }
        int
            records
                = 0;
        // Both joins are outer, so a league with no matching joined row still comes back, with
        // GN_ID or abbr as SQL NULL. getString then yields null, which compareTo sorts first.
        String
            sql
                = """
                   SELECT gs.league_id
                        , gl.GN_ID
                        , l.abbr
                     FROM Gracenote_Scores AS gs
                     LEFT OUTER JOIN Gracenote_League AS gl ON gl.league_id = gs.league_id
                     LEFT OUTER JOIN League AS l ON l.id = gs.league_id
                    ORDER BY league_id""";
Debug.print(sql);
        try
        {
            ResultSet
                rs
                    = db
                          .executeQuery(sql);
            // The sets are cleared only when a result set came back, so a null result leaves the
            // previous contents in place. An exception while reading leaves whatever rows were
            // added before it.
            if (rs != null)
            {
                leagues
                    .clear();
                league_ids
                    .clear();
                while (rs.next())
                {
                    ++records;
                    Gracenote_Scores
                        gracenote_scores
                            = new Gracenote_Scores();
                    // league_id comes from Gracenote_Scores itself, so the outer joins never
                    // affect it.
                    gracenote_scores
                        .setLeague_id(
                                      rs.getInt("league_id")
                                     );
                    gracenote_scores
                        .setGN_league_id(
                                      rs.getString("GN_ID")
                                        );
                    gracenote_scores
                        .setLeague_abbr(
                                  rs.getString("abbr")
                                       );
                    // This set orders by GN_league_id, then league_id, so a row whose GN_ID
                    // matches one already held, including a second null, is still added.
                    leagues
                        .add(gracenote_scores);
                    league_ids
                        .add(gracenote_scores.league_id);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception
                    e
                  )
        {
            System.out.println("Gracenote_Scores.read_table:  "
                                +
                               e
                              );
            e.printStackTrace();
        }
        if (Debug.debug)
        {
            System.out.println("Gracenote_Scores.read_table:  Done reading table..."
                                +
                               "("
                               +
                               records
                               +
                               ")"
                               +
                               " records"
                              );
        }
    }

    public
    int
    getLeague_id()
    {
        return league_id;
    }

    public
    void
    setLeague_id(
            int
                league_id
                )
    {
        this.league_id = league_id;
    }

    public
    String
    getGN_league_id()
    {
        return GN_league_id;
    }

    public
    void
    setGN_league_id(
            String
                GN_league_id
           )
    {
        this.GN_league_id = GN_league_id;
    }

    public
    String
    getLeague_abbr()
    {
        return league_abbr;
    }

    public
    void
    setLeague_abbr(String league_abbr)
    {
        this.league_abbr = league_abbr;
    }

    /**
     * Returns the shared set itself, so adding or removing through it changes what every other
     * caller sees.
     */
    public
    static
    TreeSet<Gracenote_Scores>
    getLeagues()
    {
        return leagues;
    }

    public
    static
    TreeSet<Integer>
    getLeague_ids()
    {
        return league_ids;
    }

    /**
     * Orders by GN_league_id, with null before any non-null value, then by league_id. The cast
     * means comparing with anything other than Gracenote_Scores throws ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        Gracenote_Scores other
            = (Gracenote_Scores)o;
        if (this.GN_league_id == null && other.GN_league_id == null)
        {
            return Integer.compare(this.league_id, other.league_id);
        }
        if (this.GN_league_id != null && other.GN_league_id == null)
        {
            return 1;
        }
        // For example, (GN null, league 5) against (GN "10", league 3) returns -1 here, so entries
        // without a GN_ID come first. ("10", 2) against ("10", 7) falls through to Integer.compare
        // and returns a negative number.
        if (this.GN_league_id == null && other.GN_league_id != null)
        {
            return -1;
        }
        // GN_ID values compare as text, so "9" sorts after "10".
        if (this.GN_league_id.compareTo(other.GN_league_id) != 0)
        {
            return
                this.GN_league_id.compareTo(other.GN_league_id);
        }
        return
            Integer.compare(this.league_id, other.league_id);
    }
}
