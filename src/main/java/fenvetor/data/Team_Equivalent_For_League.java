/*
 * Holds one league's team equivalents in a name index and queues names that could not be matched,
 * so they can be written back to the Team_Equivalent table in one batch. Lookups and puts both
 * trim and uppercase the name, so " Abc " and "ABC" share a key.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.util.TreeMap;
import java.util.TreeSet;

// Helper class:  Data Structure for organizing Team Equivalent's within a specific League

public class Team_Equivalent_For_League
{

    private final TreeMap<String, Team_Equivalent>  team_equivalents_by_name      = new TreeMap<>();
    /**
     * Both sets are static, so every league's instance shares them, and both are guarded by the
     * lock on not_found. all_not_found is never cleared, so a name is queued at most once per run.
     * not_found holds only the names not yet saved.
     */
    private static final TreeSet<Team_Equivalent>   all_not_found                 = new TreeSet<>();
    private static final TreeSet<Team_Equivalent>   not_found                     = new TreeSet<>();

    public Team_Equivalent getTeam_equivalents_by_name(String name)
    {
        return team_equivalents_by_name.get(name.trim().toUpperCase());
    }

    public void putTeam_equivalents_by_name(Team_Equivalent team_equivalent)
    {
        team_equivalents_by_name.put(team_equivalent.getName().trim().toUpperCase(), team_equivalent);
    }

    /**
     * Duplicates are judged by Team_Equivalent.compareTo, meaning league id plus exact name. The
     * same name in different capitalisation is therefore queued separately.
     */
    public void add_not_found(League league, String name)
    {
        synchronized (not_found)
        {
            Team_Equivalent team_equivalent = new Team_Equivalent();
            team_equivalent.setLeague(league);
            team_equivalent.setName(name);
            if (!all_not_found.contains(team_equivalent))
            {
                not_found.add(team_equivalent);
                all_not_found.add(team_equivalent);
            }
        }
    }

    public static void save_not_found_set(MSSQL db)                          { save_not_found_set(db, 0); }
    /**
     * A source_id of 0 is written as NULL. not_found is cleared only after executeUpdate returns,
     * so if it throws, the names stay queued and the next call retries them. These inserts have no
     * existence check.
     */
    public static void save_not_found_set(MSSQL db, int source_id)
    {
        synchronized (not_found)
        {
            if (not_found.isEmpty())
            {
                return;
            }
            StringBuilder sql = new StringBuilder();
            for (Team_Equivalent team_equivalent : not_found)
            {
                sql.append("INSERT INTO Team_Equivalent (league_id, name, source_id) VALUES (").append(team_equivalent.getLeague().getId()).append(", '").append(team_equivalent.getName().replaceAll("'", "''")).append("', ").append(source_id == 0 ? "NULL" : "" + source_id).append(");\n");
            }
            try
            {
                String sql_string = sql.toString();
                db.executeUpdate(sql_string);
                not_found.clear();
                Debug.print(sql_string);
            }
            catch (Exception e)
            {
                Debug.print("Exception (" + e + ")");
                e.printStackTrace();
            }
        }
    }
}
