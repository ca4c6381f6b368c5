/*
 * Loads, for each current child event, the most recent prop line per sportsbook and market into a
 * static map, and attaches each line to the player registered under the event's id in
 * Player_Props_Player. Players must therefore be added before read_table runs, or their lines are
 * only logged as unmatched. The lines still stay in the static map. toHDF copies one line into the
 * HDF type and files it in that type's own static map under the same three-part key.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

public class Player_Prop_Lines {
	/**
	 * Shared cache rebuilt by read_table, keyed by (player_prop_id, sportsbook_id,
	 * market_type_id). Two rows with the same three values leave only the one read last.
	 */
	private static final TreeMap<Player_Prop_Line_Key,Player_Prop_Lines> player_prop_lines = new TreeMap<Player_Prop_Line_Key,Player_Prop_Lines>();
	
	/**
	 * Holds the event row id (ke.id), which is also the id used to find the owning player.
	 */
	private int player_prop_id;
	private int parent_id;
	private int sportsbook_id;
	private int market_type_id;
	private BigDecimal total;
	private int over_money;
	private int under_money;
	private OffsetDateTime timestamp;
	private OffsetDateTime feed_timestamp;
	
	@Override
	public String toString() {
		return "Player_Prop_Lines:" + 
			   "  player_prop_id (" + this.player_prop_id + ")" +
			   " parent_id (" + this.parent_id + ")" +
			   " sportsbook_id (" + this.sportsbook_id + ")" +
			   " market_type_id (" + this.market_type_id + ")" +
			   " total (" + this.total + ")" +
			   " over_money (" + this.over_money + ")" +
			   " under_money (" + this.under_money + ")" + 
			   " timestamp (" + this.timestamp + ")" + 
			   " feed_timestamp (" + this.feed_timestamp + ")";
	}
	
	public static void read_table(final MSSQL db) {
		if (Debug.debug) Debug.print("Reading table...");
		
		int records = 0;
		ResultSet rs = null;
		String sql;
		
		// Keeps only events whose start time, shifted to -08:00 and cut to a date, falls on or
		// after the 'schedule'/'current' value in GlobalValues, and only child events (parent_id >
		// 0). The NOT NULL test drops events that have no prop line. The correlated subquery keeps
		// the latest timestamp per event, participant, sportsbook and market. Rows tied on that
		// timestamp all come back, and participant_id is not in the map key, so the last such row
		// read wins.
		sql = "SELECT ke.id\n" +
			  "     , ke.parent_id\n" +
			  "     , pl.sportsbook_id\n" +
			  "     , pl.market_type_id\n" +
			  "     , pl.total\n" +
			  "     , pl.over_money\n" +
			  "     , pl.under_money\n" + 
			  "     , pl.timestamp\n" +
			  "     , pl.feed_timestamp\n" +
			  "  FROM Kibl_Events AS ke\n" + 
			  "  LEFT JOIN Kibl_Events_Prop_Line as pl on pl.kibl_event_id = ke.id\n" +
			  " WHERE CONVERT(date, SWITCHOFFSET(ke.start_time, '-08:00')) >= (SELECT value FROM GlobalValues WHERE name1='schedule' AND name2='current')\n" +
			  "   AND ke.parent_id > 0\n" +
			  "   AND pl.sportsbook_id IS NOT NULL\n" +
			  "   AND pl.timestamp =\n" +
			  "       (SELECT MAX(timestamp)\n" +
			  "          FROM Kibl_Events_Prop_Line\n" +
			  "         WHERE kibl_event_id = pl.kibl_event_id\n" +
			  "           AND participant_id = pl.participant_id\n" +
			  "           AND sportsbook_id = pl.sportsbook_id\n" +
			  "           AND market_type_id = pl.market_type_id)\n" +
			  " ORDER BY ke.league_id, ke.parent_id, ke.name\n";

		try {
			Debug.print("SQL>>>\n" + sql + "\n<<<");
			rs = db.executeQuery(sql);
			
			if (rs != null) {
				// Cleared only when a result set came back, so a null result keeps the previous
				// load intact.
				Player_Prop_Lines.player_prop_lines.clear();
				
				while(rs.next()) {
					records++;
					
					Player_Prop_Lines player_prop_line = new Player_Prop_Lines();
					player_prop_line.player_prop_id = rs.getInt("id");
					player_prop_line.parent_id = rs.getInt("parent_id");
					player_prop_line.sportsbook_id = rs.getInt("sportsbook_id");
					player_prop_line.market_type_id = rs.getInt("market_type_id");
					// getBigDecimal gives null for a NULL total, while getInt gives 0 for NULL
					// money values.
					player_prop_line.total = rs.getBigDecimal("total");
					player_prop_line.over_money = rs.getInt("over_money");
					player_prop_line.under_money = rs.getInt("under_money");
					// A NULL timestamp makes toInstant throw. The catch below then ends the load
					// with the map only partly refilled.
					player_prop_line.timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("timestamp").toInstant(), ZoneOffset.UTC);
					player_prop_line.feed_timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("feed_timestamp").toInstant(), ZoneOffset.UTC);
					
					player_prop_lines.put(new Player_Prop_Line_Key(player_prop_line.player_prop_id, player_prop_line.sportsbook_id, player_prop_line.market_type_id), player_prop_line);

					// Matches on the event id. When no player is registered, the line is logged
					// but remains in the static map.
					Player_Props_Player player = Player_Props_Player.get(player_prop_line.player_prop_id);
					if (player == null) {
						Debug.print("*** CANNOT FIND PLAYER FOR ID (" + player_prop_line.player_prop_id + ") ***");
					} else {
						player.add_line(player_prop_line);
					}
				}
			}

			MSSQL.close_rs(rs);
		} catch (Exception e) {
			Debug.print("Exception (" + e + ")");
			e.printStackTrace();
			// On failure the result set is released through the failure path rather than close_rs.
			MSSQL.close_rs_after_failure(rs);
		}
		
		if (Debug.debug) Debug.print("Done reading table...(" + records + ") records");
	}
	
	public int getPlayer_prop_id() {
		return player_prop_id;
	}
	public void setPlayer_prop_id(int player_prop_id) {
		this.player_prop_id = player_prop_id;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getSportsbook_id() {
		return sportsbook_id;
	}
	public void setSportsbook_id(int sportsbook_id) {
		this.sportsbook_id = sportsbook_id;
	}
	public int getMarket_type_id() {
		return market_type_id;
	}
	public void setMarket_type_id(int market_type_id) {
		this.market_type_id = market_type_id;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	public int getOver_money() {
		return over_money;
	}
	public void setOver_money(int over_money) {
		this.over_money = over_money;
	}
	public int getUnder_money() {
		return under_money;
	}
	public void setUnder_money(int under_money) {
		this.under_money = under_money;
	}
	public OffsetDateTime getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(OffsetDateTime timestamp) {
		this.timestamp = timestamp;
	}
	public OffsetDateTime getFeed_timestamp() {
		return feed_timestamp;
	}
	public void setFeed_timestamp(OffsetDateTime feed_timestamp) {
		this.feed_timestamp = feed_timestamp;
	}

	/**
	 * Returns the live map, so caller changes affect every later reader.
	 */
	public static TreeMap<Player_Prop_Line_Key,Player_Prop_Lines> getPlayer_prop_lines() {
		return player_prop_lines;
	}
	
	/**
	 * Builds a new HDF line with every field copied and registers it in the HDF static map,
	 * replacing any entry with the same key. Calling it twice leaves only the second copy in that
	 * map.
	 */
	public fenvetor.HDF.Player_Prop_Lines toHDF() {
		fenvetor.HDF.Player_Prop_Lines hdf_player_prop_line = new fenvetor.HDF.Player_Prop_Lines();
		
		hdf_player_prop_line.setPlayer_prop_id(this.player_prop_id);
		hdf_player_prop_line.setParent_id(this.parent_id);
		hdf_player_prop_line.setSportsbook_id(this.sportsbook_id);
		hdf_player_prop_line.setMarket_type_id(this.market_type_id);
		hdf_player_prop_line.setTotal(this.total);
		hdf_player_prop_line.setOver_money(this.over_money);
		hdf_player_prop_line.setUnder_money(this.under_money);
		hdf_player_prop_line.setTimestamp(this.timestamp);
		hdf_player_prop_line.setFeed_timestamp(this.feed_timestamp);
		
		fenvetor.HDF.Player_Prop_Lines.getPlayer_prop_lines().put(new Player_Prop_Line_Key(hdf_player_prop_line.getPlayer_prop_id(),
																	  					  hdf_player_prop_line.getSportsbook_id(),
																	  					  hdf_player_prop_line.getMarket_type_id()), hdf_player_prop_line);
		
		return hdf_player_prop_line;
	}
}
