/*
 * Keeps an in-memory table of teams loaded from the team table, keyed by id, and generates T-SQL
 * that finds or creates a team and then links it to a league. read_table replaces the contents of
 * the static map. Team_Equivalent.read_table looks teams up in that map by id, so teams must be
 * read before those links can resolve. isEqual matches a free-text name against the five name
 * fields, and compareTo orders teams by name.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Team implements Comparable
{
    /**
     * Shared by all callers and filled only by read_table. Because it is keyed by id, a repeated
     * id keeps the last row read. getTeams returns this map directly, so callers see later reloads
     * and any changes made through it.
     */
    static private final TreeMap<Integer, Team> teams = new TreeMap<>();

    private int       id;
    private String    name;
    private String    first_name;
    private String    nickname;
    private String    abbr;
    private String    full_name;
    /**
     * read_table never fills location or venue, so a team loaded from the table has null here.
     * sql_insert then writes NULL ids for both.
     */
    private Location  location;
    private Venue     venue;

    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append ("Team:")
            .append     (" id")
            .append       (" (").append(getId()).append       (")")
            .append     (" name")
            .append       (" (").append(getName()).append     (")")
            .append     (" first_name")
            .append       (" (").append(getFirst_name()).append     (")")
            .append     (" nickname")
            .append       (" (").append(getNickname()).append     (")")
            .append     (" abbr")
            .append       (" (").append(getAbbr()).append     (")")
            .append     (" full_name")
            .append       (" (").append(getFull_name()).append     (")")
            .append     (" location")
            .append       (" (").append(getLocation()).append (")")
            .append     (" venue")
            .append       (" (").append(getVenue()).append (")")
            ;

        return buffer.toString();
    }

    /**
     * The map is cleared only once a result set comes back, so a null result leaves the previous
     * teams in place. An exception partway through leaves only the rows read before it in the map;
     * the exception is printed, not thrown.
     */
    static public void read_table(MSSQL db)
    {
        if (Debug.debug)        System.out.println("Team.read_table:  Reading table...");
        int   records    = 0;
        
        String sql =
                  "SELECT id\n"
                + "     , name\n"
                + "     , first_name\n"
                + "     , nickname\n"
                + "     , abbr\n"
                + "     , full_name\n"
                + "  FROM team\n"
                + " ORDER BY id";

        try
        {
            ResultSet rs = db.executeQuery(sql);

            if (rs != null)
            {
                teams.clear();

                while (rs.next())
                {                   
                    ++records;

                    Team team = new Team();

                    team.setId        (rs.getInt   ("id"));
                    
                    team.setName      (rs.getString("name"));
                    team.setFirst_name(rs.getString("first_name"));
                    team.setNickname  (rs.getString("nickname"));                   
                    team.setAbbr      (rs.getString("abbr"));
                    team.setFull_name (rs.getString("full_name"));
                    
                    teams.put(team.getId(), team);
                }
            }

            MSSQL.close_rs(rs);

        }
        catch (Exception e)
        {
            System.out.println("Team.read_table:  " + e);
            e.printStackTrace();
        }
        if (Debug.debug)        System.out.println("Team.read_table:  Done reading table...(" + records + ") records");
    }

    public StringBuilder sql_insert()
    {
        StringBuilder sql = new StringBuilder();
        
        // When location or venue is absent, the matching variable is reset to NULL. This stops a
        // value left by an earlier fragment in the same batch from being reused for this team.
        sql.append(this.location == null ? "SET @location_id = NULL;\n"
                   : this.location.sql_insert())
           .append(this.venue    == null    ? "SET @venue_id    = NULL;\n"
                   : this.venue.sql_insert())
           .append("SET @team_id = NULL;\n")
           .append("SELECT @team_id = id FROM Team WHERE name = '").append(this.getName().replaceAll("'", "''")).append("' AND first_name = '").append(this.getFirst_name().replaceAll("'", "''")).append("' AND nickname = '").append(this.getNickname().replaceAll("'", "''")).append("';\n")
           .append("IF @team_id IS NULL\n")
           .append("BEGIN\n")
           .append("INSERT INTO Team (name, first_name, nickname, abbr, location_id, venue_id)")
           .append(                " VALUES ('").append(this.getName()      .replaceAll("'", "''"))
           .append(            "', '").append(      this.getFirst_name().replaceAll("'", "''"))
           .append(            "', '").append(      this.getNickname()  .replaceAll("'", "''"))
           .append(            "', ").append(       this.getAbbr() == null ? "NULL" : "'" + this.getAbbr().replaceAll("'", "''") + "'")
           .append(            ", @location_id, @venue_id)")
           .append(     ";\n");

        // Only a fresh INSERT reaches SCOPE_IDENTITY, which returns the identity just generated in
        // this scope. An existing team keeps the id found by matching name, first name and
        // nickname. The League_Team link is then found or created in the same way, so running the
        // fragment twice adds no duplicate rows.
        sql.append("SET @team_id = SCOPE_IDENTITY();\n")
           .append("END\n")
           .append("SET @league_team_id = NULL;\n")
           .append("SELECT @league_team_id = id FROM League_Team WHERE league_id = @league_id AND team_id = @team_id;\n")
           .append("IF @league_team_id IS NULL\n")
           .append("BEGIN\n")
           .append("INSERT INTO League_Team (league_id, team_id) VALUES (@league_id, @team_id);\n")
           .append("SET @league_team_id = SCOPE_IDENTITY();\n")
           .append("END\n");
        
        return sql;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFirst_name()
    {
        return first_name;
    }

    public void setFirst_name(String first_name)
    {
        this.first_name = first_name;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getAbbr()
    {
        return abbr;
    }

    public void setAbbr(String abbr)
    {
        this.abbr = abbr;
    }

    public String getFull_name()
    {
        return full_name;
    }

    public void setFull_name(String full_name)
    {
        this.full_name = full_name;
    }

    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    public Venue getVenue()
    {
        return venue;
    }

    public void setVenue(Venue venue)
    {
        this.venue = venue;
    }

    static public TreeMap<Integer, Team> getTeams()
    {
        return teams;
    }

    /**
     * Compares one string against any of the five name fields, ignoring case. Doubled single
     * quotes in the argument are collapsed first, so an SQL-escaped "Team A''s" matches a stored
     * "Team A's"; the stored fields are not unescaped. A null field is skipped, but team_name
     * itself must be non-null.
     */
    static public boolean isEqual(Team team, String team_name)
    {
        boolean value_equals = false;
        String  team_name_uppercase = team_name.toUpperCase().replaceAll("''", "'");
        if (  (team.getName      () != null && team.getName      ().toUpperCase().equals(team_name_uppercase))
           || (team.getFirst_name() != null && team.getFirst_name().toUpperCase().equals(team_name_uppercase))
           || (team.getNickname  () != null && team.getNickname  ().toUpperCase().equals(team_name_uppercase))
           || (team.getAbbr      () != null && team.getAbbr      ().toUpperCase().equals(team_name_uppercase))
           || (team.getFull_name () != null && team.getFull_name ().toUpperCase().equals(team_name_uppercase)))
        {
            value_equals = true;
        }
        return value_equals;
    }

    /**
     * Orders teams by name alone, case-sensitively. Two teams with the same name compare as equal,
     * so a sorted set would keep only one of them.
     */
    @Override
    public int compareTo(Object o)
    {
        Team other = (Team)o;

        return name.compareTo(other.name);
    }
}
