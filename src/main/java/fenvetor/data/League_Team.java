/*
 * Loads League_Team rows into a static id map and into each league's team map, carrying the team's
 * name variants plus its Location and Venue. isEqual matches a free-text team name against any of
 * those variants, and toHDF converts a loaded team into its fenvetor.HDF form. Each team also owns
 * two League_Team_Player maps that this code only exposes and never fills.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class League_Team {

    private static final TreeMap<Integer, League_Team> league_team_by_ID = new TreeMap<>();
	/**
	 * Per-team maps that are still empty after read_table; whatever fills them does so through the
	 * getters below.
	 */
	private final TreeMap<Integer, League_Team_Player> league_team_player_by_ID = new TreeMap<>();
	private final TreeMap<String, League_Team_Player> league_team_player_by_full_name = new TreeMap<>();

    private int id;
    private int primary_league_id;
	private boolean active;
    private League league;
	private String name;
	private String first_name;
	private String nickname;
	private String abbr;
	private String full_name;
	private Location location;
	private Venue venue;
	/**
	 * Stands in for the name when name is null; see getName.
	 */
	private String temp_name;

    public String toString() {
        return "League_Team:  " +
                "id ("                  + id + ")" +
                " primary-league-id ("  + primary_league_id + ")" +
                " active ("             + active + ")" +
                (league == null ?
                        "(No league found)" :
                        "(" + league.getId() + ")") +
                " name ("               + name + ")" +
                " first_name ("         + first_name + ")" +
                " nickname ("           + nickname + ")" +
                " abbr ("               + abbr + ")" +
                " full_name ("          + full_name + ")" +
                " temp_name ("          + temp_name + ")";
    }

    /**
     * Loads League_Team rows, adding each one to the id map and to its league's team map. Location
     * and venue are looked up in their caches, so read those tables first.
     */
    public static void read_table(MSSQL db) {
        // The query sorts by league_id, then team_id, but the id map orders its entries by team id
        // regardless.
        if (Debug.debug) System.out.println("League_Team.read_table:  Reading table...");
		int records = 0;
		String sql =
				"""
				SELECT id
				     , active
				     , league_id
				     , name
				     , first_name
				     , nickname
				     , abbr
				     , full_name
				     , temp_name
				     , primary_league_id
				     , location_id
				     , venue_id
				  FROM League_Team
				 ORDER BY league_id, team_id""";
  		try {
			ResultSet rs = db.executeQuery(sql);
			if (rs != null) {
				// Only the id map is cleared; the league team maps are added to by id, so a reread
				// overwrites matching ids and keeps the others.
				league_team_by_ID.clear();
				TreeMap<Integer, League> leagues = League.getLeagues();
				while (rs.next()) {
                    records++;
					League_Team league_team = new League_Team();
					league_team.setId(rs.getInt("id"));
					league_team.setPrimary_league_id(rs.getInt("primary_league_id"));
					league_team.setActive(rs.getBoolean("active"));
					league_team.setName(rs.getString("name"));
					league_team.setFirst_name(rs.getString("first_name"));
					league_team.setNickname(rs.getString("nickname"));
					league_team.setAbbr(rs.getString("abbr"));
					league_team.setFull_name(rs.getString("full_name"));
					league_team.setTemp_name(rs.getString("temp_name"));
					// getInt returns 0 for a NULL column, so the lookup runs with id 0 when a team
					// has no location or venue.
					league_team.setLocation(Location.get_location(rs.getInt("location_id")));
					league_team.setVenue(Venue.get_venue(rs.getInt("venue_id")));
					int league_id = rs.getInt("league_id");
                    League current_league = leagues.get(league_id);
					league_team.setLeague(current_league);
					// A team with an unknown league still enters the id map with a null league,
					// but it joins no league map.
					league_team_by_ID.put(league_team.id, league_team);
                    if (current_league == null) {
                        System.out.println("League_Team.read_table:  league is null for league ID " + league_id);
                    } else {
                        current_league.getLeague_teams().put(league_team.getId(), league_team);
                    }
                }
			}
			MSSQL.close_rs(rs);
		}
		catch (Exception e) {
			System.out.println("League_Team.read_table:  " + e);
			e.printStackTrace();
		}
        if (Debug.debug) System.out.println("League_Team.read_table:  Done reading table...(" + records + ") records");
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrimary_league_id() {
		return primary_league_id;
	}

	public void setPrimary_league_id(int primary_league_id) {
		this.primary_league_id = primary_league_id;
	}

	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public String getName() {
		// Falls back to temp_name, so a team that has only a temporary name still shows a name;
		// when both are null the result is null.
		return name == null ? temp_name : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getTemp_name() {
		return temp_name;
	}

	public void setTemp_name(String temp_name) {
		this.temp_name = temp_name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}

	//  Static methods

    public static League_Team get_league_team_by_ID(int league_team_id) {
        return league_team_by_ID.get(league_team_id);
    }

    public static TreeMap<Integer, League_Team> getLeague_team_by_ID() {
        return league_team_by_ID;
    }

	public TreeMap<Integer, League_Team_Player> getLeague_team_player_by_ID() {
		return league_team_player_by_ID;
	}

	public TreeMap<String, League_Team_Player> getLeague_team_player_by_full_name() {
		return league_team_player_by_full_name;
	}

	public static boolean isEqual(League_Team league_team, String team_name) {
        // Compares team_name, upper-cased and with each doubled apostrophe collapsed to one,
        // against each non-null name variant, also upper-cased; one match is enough. Example: "St.
        // John''s" becomes "ST. JOHN'S" and matches a first_name of "St. John's". Because getName
        // falls back to temp_name, a null name is compared as temp_name. A null team_name throws
        // NullPointerException.
        boolean value_equals = false;
        String team_name_uppercase = team_name.toUpperCase().replaceAll("''", "'");
        if ((league_team.getName() != null &&
					league_team.getName().toUpperCase().equals(team_name_uppercase))
                || (league_team.getFirst_name() != null &&
                        league_team.getFirst_name().toUpperCase().equals(team_name_uppercase))
                || (league_team.getNickname() != null &&
                        league_team.getNickname().toUpperCase().equals(team_name_uppercase))
                || (league_team.getAbbr() != null &&
                        league_team.getAbbr().toUpperCase().equals(team_name_uppercase))
                || (league_team.getFull_name() != null &&
                        league_team.getFull_name().toUpperCase().equals(team_name_uppercase))
                || (league_team.getTemp_name() != null &&
                    league_team.getTemp_name().toUpperCase().equals(team_name_uppercase)) ) {
            value_equals = true;
        }
        return value_equals;
    }

	/**
	 * League, location and venue must be non-null.
	 */
	public fenvetor.HDF.League_Team toHDF() {
		fenvetor.HDF.League_Team hdf_league_team = new fenvetor.HDF.League_Team();
        hdf_league_team.setId(id);
		hdf_league_team.setActive(active);
		hdf_league_team.setLeague(league.toHDF());
		// Copies the raw name field rather than getName, so a team that has only a temp_name sends
		// a null name alongside its temp_name.
		hdf_league_team.setName(name);
		hdf_league_team.setFirst_name(first_name);
		hdf_league_team.setNickname(nickname);
		hdf_league_team.setAbbr(abbr);
		hdf_league_team.setFull_name(full_name);
		hdf_league_team.setTemp_name(temp_name);
		hdf_league_team.setLocation(location.toHDF());
		hdf_league_team.setVenue(venue.toHDF());
		return hdf_league_team;
	}
}
