/*
 * Caches rows of the Player_Equivalent table keyed by league id and player name, and queues
 * inserts for pairs the cache has not seen. read_table replaces the cache from the database. add
 * records a new pair in the cache at once and appends a guarded INSERT to a shared SQL buffer.
 * save sends that buffer in one executeUpdate and then empties it. add checks only the cache, so
 * read_table should run first.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Player_Equivalent implements Comparable
{
	private static final TreeMap<String, Player_Equivalent> player_equivalents = new TreeMap<String, Player_Equivalent>();
	/**
	 * Holds the pending insert statements shared across callers. Every append, and the
	 * send-and-clear in save, synchronizes on this builder.
	 */
	private static final StringBuilder add_records_sql = new StringBuilder();
	
	private int    league_id;
	private String player;
	private int    source_id;
	private String event_id;
	private String kibl_player;
	
	@Override
	public String toString()
	{
		return "Player_Equivalent:" + 
			   " league_id (" + league_id + ")" +
			   " player (" + player + ")" +
			   " source (" + source_id + ")" +
			   " event (" + event_id + ")" +
			   " kibl_player (" + kibl_player + ")";
	}
		
	public static void read_table(MSSQL db)
	{
		if (Debug.debug)
		{
			Debug.print("Reading table...");
		}

		int records = 0;

		String sql = "SELECT pe.league_id\n" +
		             "     , pe.player\n" +
		             "     , pe.source_id\n" +
		             "     , pe.event_id\n" +
		             "     , pe.kibl_player\n" +
		             "  FROM Player_Equivalent AS pe\n" +
		             " ORDER BY league_id, player";

		try
		{
			ResultSet rs = db.executeQuery(sql);

			if (rs != null) 
			{
				// The cache is cleared only once the query has returned a result set, so a failed
				// query keeps the previous cache.
				player_equivalents.clear();
				
				while (rs.next()) 
				{
					records++;

					Player_Equivalent player_equivalent = new Player_Equivalent();

					player_equivalent.league_id   = rs.getInt   ("league_id");
					player_equivalent.player      = rs.getString("player");
					player_equivalent.source_id   = rs.getInt   ("source_id");
					player_equivalent.event_id    = rs.getString("event_id");
					player_equivalent.kibl_player = rs.getString("kibl_player");

					// Rows come ordered by league and then player, which matches compareTo. A
					// repeated pair overwrites the earlier one under the same key.
					player_equivalents.put(key(player_equivalent.league_id, player_equivalent.player), player_equivalent);
				}
			}

			MSSQL.close_rs(rs);
		}
		catch (Exception e) 
		{
			Debug.print("Player_Equivalent.read_table:  " + e);
			e.printStackTrace();
		}

		if (Debug.debug)
		{
			Debug.print("Done reading table");
		}
	}

	public int getLeague_id()
	{
		return league_id;
	}

	public void setLeague_id(int league_id)
	{
		this.league_id = league_id;
	}

	public String getPlayer()
	{
		return player;
	}

	public void setPlayer(String player)
	{
		this.player = player;
	}

	public int getSource_id()
	{
		return source_id;
	}

	public void setSource_id(int source)
	{
		this.source_id = source;
	}

	public String getEvent_id()
	{
		return event_id;
	}

	public void setEvent_id(String event_id)
	{
		this.event_id = event_id;
	}

	public String getKibl_player()
	{
		return kibl_player;
	}

	public void setKibl_player(String kibl_player)
	{
		this.kibl_player = kibl_player;
	}

	/**
	 * Orders by league_id, then by player text, and collapses the string comparison to -1, 0 or 1.
	 * For example, (1, "Zed") sorts before (2, "Abe").
	 */
	@Override
	public int compareTo(Object o)
	{
		Player_Equivalent other = (Player_Equivalent)o;
		
		if (league_id < other.league_id)
		{
			return -1;
		}
		else if (league_id > other.league_id)
		{
			return 1;
		}
		else
		{
			int compare = player.compareTo(other.player);
			
			if (compare < 0)
			{
				return -1;
			}
			else if (compare > 0)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	public static Player_Equivalent get(int league_id, String player)
	{
		return player_equivalents.get(key(league_id, player));
	}
	
	/**
	 * Joins the two parts with a bar, so key(3, "Smith") gives "3|Smith". add builds the same
	 * format inline.
	 */
	public static String key(int league_id, String player)
	{
		return league_id + "|" + player;
	}
	
	/**
	 * Does nothing when the pair is already cached. player and event_id must be non-null because
	 * both go through replaceAll, and kibl_player is left unset.
	 */
	public static void add(int league_id, String player, int source_id, String event_id)
	{
		String            key               = league_id + "|" + player;
		Player_Equivalent player_equivalent = player_equivalents.get(key);
		
		if (player_equivalent == null)
		{
			StringBuilder sql = new StringBuilder();
			
			// Single quotes are doubled for the SQL literal, so O'Neil becomes O''Neil. The IF NOT
			// EXISTS guard skips the insert if the row is already in the table when the batch
			// runs.
			sql.append("IF NOT EXISTS (SELECT league_id FROM Player_Equivalent WHERE league_id = ").append(league_id).append(" AND player = '").append(player.replaceAll("'", "''")).append("')\n")
			   .append("BEGIN\n")
			   .append("INSERT INTO Player_Equivalent (league_id, player, source_id, event_id) VALUES (")
			   .append(league_id   ).append(", ")
			   .append("'").append(player.replaceAll("'", "''"))  .append("', ")
			   .append(source_id   ).append(", ")
			   .append("'").append(event_id.replaceAll("'", "''")).append("')\n")
			   .append("END\n");
				
			player_equivalent = new Player_Equivalent();
			
			player_equivalent.setLeague_id(league_id);
			player_equivalent.setPlayer(player);
			player_equivalent.setSource_id(source_id);
			player_equivalent.setEvent_id(event_id);
			
			// The pair is cached before the insert is sent, so repeated add calls for the same
			// pair queue only one statement.
			player_equivalents.put(key, player_equivalent);
			
			synchronized (add_records_sql)
			{
				add_records_sql.append(sql);
			}
		}
	}

	public static void save(MSSQL db)
	{
		synchronized (add_records_sql)
		{
			try
			{
				if (add_records_sql.length() > 0)
				{
					// The buffer is reset only after executeUpdate returns. If it throws, the
					// statements stay queued for the next save.
					db.executeUpdate(add_records_sql);
	
					add_records_sql.setLength(0);
				}
			}
			catch (Exception e)
			{
				Debug.print("Exception (" + e + ")");
				e.printStackTrace();
			}
		}
	}

}
