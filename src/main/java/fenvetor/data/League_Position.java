/*
 * Loads League_Position rows, each linking a League to a Position, into a static id map and into
 * the owning league's position map. read_table must run after the League and Position caches are
 * loaded, because it resolves both by id. toHDF converts a loaded entry into its fenvetor.HDF
 * form.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class League_Position {
	/**
	 * read_table does not clear this map, so rereading overwrites entries by id and keeps any
	 * entry that has left the table.
	 */
	private static final TreeMap<Integer, League_Position> league_position_by_ID = new TreeMap<>();

	public static final int MLB_PITCHER = 1;
	public static final int NHL_GOALIE = 64;

    private int id;

    private League league;

	private Position position;

    public League_Position() {

    }

    /**
     * Leaves id at 0, so objects built this way carry no table id.
     */
    public League_Position(League league, Position position) {
        this.league = league;
        this.position = position;
    }

    public static void read_table(MSSQL db) {
        if (Debug.debug) System.out.println("League_Position.read_table:  Reading table...");
		int records = 0;
		String sql =
				"""
				SELECT id
				     , league_id
				     , position_id
				  FROM League_Position
				 ORDER BY id""";
  		try {
			ResultSet rs = db.executeQuery(sql);
			if (rs != null) {
				while (rs.next()) {
                    records++;
					League_Position league_position = new League_Position();
					int local_id = rs.getInt("id");
                    int league_id = rs.getInt("league_id");
					int position_id = rs.getInt("position_id");
					league_position.setId(local_id);
					league_position.setLeague(League.get_league(league_id));
					league_position.setPosition(Position.get_position(position_id));
					// A row whose league is unknown still lands in the id map, but only rows with
					// a resolved league are added to that league's map.
					league_position_by_ID.put(local_id, league_position);

					//  Add to league map
					if (league_position.getLeague() != null)
						league_position.getLeague().getLeague_positions().put(local_id, league_position);
				}
			}
			MSSQL.close_rs(rs);
		}
		catch (Exception e) {
			System.out.println("League_Position.read_table:  " + e);
			e.printStackTrace();
		}
        if (Debug.debug) System.out.println("League_Position.read_table:  Done reading table...(" + records + ") records");
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
	//  Static methods

	public static League_Position getLeague_position(int id) {
        return league_position_by_ID.get(id);
    }

    public static TreeMap<Integer, League_Position> getLeague_position_by_ID() {
        return league_position_by_ID;
    }

    /**
     * Requires league and position to be non-null.
     */
    public fenvetor.HDF.League_Position toHDF() {
		fenvetor.HDF.League_Position hdf_league_position = new fenvetor.HDF.League_Position();
        hdf_league_position.setId(id);
		hdf_league_position.setLeague(league.toHDF());
		hdf_league_position.setPosition(position.toHDF());
		return hdf_league_position;
	}
}
