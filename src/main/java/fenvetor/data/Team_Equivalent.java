/*
 * Loads alternate team names per league from the Team_Equivalent table and links each one to
 * objects already loaded by League, Team, League_Team, League_Prop and Source, so those must be
 * read first. Each name is filed in a per-league Team_Equivalent_For_League held in a static map.
 * For four particular leagues, the name is also filed in one global name map. insert produces
 * T-SQL that adds a name only when it is missing. compareTo orders entries by league id, then by
 * name, for the sorted sets in Team_Equivalent_For_League.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Team_Equivalent implements Comparable
{
    private String      name;
    private League      league;
    private Team        team;
    private League_Team league_team;
    private League_Prop league_prop;
    private Source      source;

    /**
     * Per-league containers keyed by league id. read_table rebuilds this map, and
     * getTeam_equivalent_for_league adds to it lazily.
     */
    private static final TreeMap<Integer, Team_Equivalent_For_League> team_equivalents_for_league = new TreeMap<>();
    /**
     * Keyed by the trimmed, uppercased name. A name shared by more than one of the indexed leagues
     * keeps only the row read last.
     */
    private static final TreeMap<String,  Team_Equivalent>            team_equivalents_by_name = new TreeMap<>();

    @Override
    public String toString()
    {
        return "Team_Equivalent:  name (" + name + ") league (" + league + ") team (" + team + ") league_team (" + league_team + ") league_prop (" + league_prop + ") source (" + source + ")";
    }

    /**
     * The query excludes rows with no league. The per-league map is cleared only when a result set
     * is returned. On an exception, the rows read so far stay loaded and the result set is passed
     * to close_rs_after_failure.
     */
    static public void read_table(MSSQL db)
    {
        if (Debug.debug)        System.out.println("Team_Equivalent.read_table:  Reading table...");
        int         records    = 0;

        String sql =
                  "SELECT te.league_id\n"
                + "     , te.name\n"
                + "     , te.team_id\n"
                + "     , te.league_team_id\n"
                + "     , te.league_prop_id\n"
                + "     , te.source_id\n"
                + "  FROM Team_Equivalent AS te\n"
                + "  LEFT OUTER JOIN Team        AS t  ON t.id  = te.team_id\n"
                + "  LEFT OUTER JOIN League_Team AS lt ON lt.id = te.league_team_id\n"
                + "  LEFT OUTER JOIN League_Prop AS lp ON lp.id = te.league_prop_id\n"
                + " WHERE te.league_id IS NOT NULL\n"
                + " ORDER BY name";

        ResultSet rs = null;
        try
        {
            rs = db.executeQuery(sql);
            if (rs != null)
            {
                team_equivalents_for_league.clear();
                while (rs.next())               // For each row in DB...
                {
                    ++records;
                    Team_Equivalent team_equivalent = new Team_Equivalent();
                    team_equivalent.name = rs.getString("name");
                    int league_id = rs.getInt("league_id");
                    team_equivalent.league = League.getLeagues().get(league_id);
                    // getInt yields 0 for a SQL NULL, so a row without a team, league team or
                    // league prop looks that object up under key 0.
                    team_equivalent.team = Team.getTeams().get(rs.getInt("team_id"));
                    team_equivalent.league_team = League_Team.getLeague_team_by_ID().get(rs.getInt("league_team_id"));
                    team_equivalent.league_prop = League_Prop.getLeague_prop_by_ID().get(rs.getInt("league_prop_id"));
                    team_equivalent.source = Source.getSource_by_ID(rs.getInt("source_id"));
                    // Groups rows by league; the first row seen for a league creates its
                    // container.
                    Team_Equivalent_For_League team_equivalent_for_league = team_equivalents_for_league.get(league_id);
                    if (team_equivalent_for_league == null)
                    {
                        team_equivalent_for_league = new Team_Equivalent_For_League();
                        team_equivalents_for_league.put(league_id, team_equivalent_for_league);
                    }
                    team_equivalent_for_league.putTeam_equivalents_by_name(team_equivalent);
                    // Names from any other league never reach the global map, so
                    // get_team_equivalent_by_name cannot find them.
                    if ((league_id == League.NFL) || (league_id == League.NBA) || (league_id == League.CBK) || (league_id == League.NHL))   // Leagues whose team names are also indexed globally
                    {
                        team_equivalents_by_name.put(team_equivalent.getName().trim().toUpperCase(), team_equivalent);
                    }
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception e)
        {
            System.out.println("Team_Equivalent.read_table:  " + e);
            e.printStackTrace();
            MSSQL.close_rs_after_failure(rs);
        }
        if (Debug.debug)        System.out.println("Team_Equivalent.read_table:  Done reading table...(" + records + ") records");
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public League getLeague()
    {
        return league;
    }

    public void setLeague(League league)
    {
        this.league = league;
    }

    public Team getTeam()
    {
        return team;
    }

    public void setTeam(Team team)
    {
        this.team = team;
    }

    public League_Team getLeague_team()
    {
        return league_team;
    }

    public void setLeague_team(League_Team league_team)
    {
        this.league_team = league_team;
    }

    public League_Prop getLeague_prop()
    {
        return this.league_prop;
    }

    public void setLeague_prop(League_Prop league_prop)
    {
        this.league_prop = league_prop;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    static public TreeMap<Integer, Team_Equivalent_For_League> getTeam_equivalents_for_league()
    {
        return team_equivalents_for_league;
    }

    /**
     * Looks the key up exactly as given. Callers must pass a trimmed, uppercased name, because
     * that is how read_table stores the keys.
     */
    static public Team_Equivalent get_team_equivalent_by_name(String name)
    {
        return team_equivalents_by_name.get(name);
    }

    /**
     * Never returns null. An unknown league gets an empty container, which is stored in the map,
     * so later puts through it are kept until the next read_table clears the map.
     */
    public static Team_Equivalent_For_League getTeam_equivalent_for_league(int league_id)
    {
        Team_Equivalent_For_League team_equivalent_for_league = team_equivalents_for_league.get(league_id);
        if (team_equivalent_for_league == null)
        {
            team_equivalent_for_league = new Team_Equivalent_For_League();
            team_equivalents_for_league.put(league_id, team_equivalent_for_league);
        }
        return team_equivalent_for_league;
    }

    /**
     * Builds a guarded insert that adds the row only when no row with the same league and name
     * exists. Single quotes in the name are doubled. source_id is written as given, so 0 is stored
     * as 0, not NULL.
     */
    static public StringBuilder insert(int league_id, String team_name, int source_id)
    {
        StringBuilder sql = new StringBuilder();
                      sql.append("IF NOT EXISTS (SELECT team_id FROM Team_Equivalent WHERE league_id = ").append(league_id).append(" AND name = '").append(team_name.replaceAll("'", "''")).append("')\n")
                         .append("BEGIN\n")
                         .append("INSERT INTO Team_Equivalent (league_id, name, source_id) VALUES (").append(league_id).append(", '").append(team_name.replaceAll("'", "''")).append("', ").append(source_id).append(")\n")
                         .append("END\n");
        return sql;
    }

    /**
     * Orders by league id, then by case-sensitive name, so both sides need a non-null league. The
     * sets in Team_Equivalent_For_League rely on this to detect duplicates: two entries with the
     * same league and the same name count as one.
     */
    @Override
    public int compareTo(Object o)
    {
        Team_Equivalent other = (Team_Equivalent)o;

        if      (league.getId() > other.league.getId())     return  1;
        else if (league.getId() < other.league.getId())     return -1;

        return name.compareTo(other.name);
    }
}
