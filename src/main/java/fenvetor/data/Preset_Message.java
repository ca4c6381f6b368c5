/*
 * Loads the active preset messages into a static map keyed by id, replacing the previous contents
 * on each successful query. get_preset_message then looks messages up by id.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Preset_Message {
	/**
	 * Holds only rows that were active when last read.
	 */
	private static final TreeMap<Integer,Preset_Message> preset_messages = new TreeMap<Integer,Preset_Message>();

	int id;
	boolean active;
	String value;
	
	@Override
	public String toString() {
		return "Preset_Message:" + 
			   "  id (" + this.id + ")" +
			   " value (" + this.value + ")" +
			   " value (" + this.value + ")";
	}
	
	public static void read_table(final MSSQL db) {
		final boolean debug = Debug.debug && true;
		int records = 0;
		
		ResultSet rs;
		String sql;
		
		if (debug) System.out.println("Preset_Message.read_table:  Reading table...");
		
		// Because only active rows are selected, active is true on every loaded message.
		sql = "SELECT id\n" +
			  "     , active\n" +
			  "     , value\n" +
			  "  FROM Preset_Message\n" +
			  " WHERE active=1\n" +
			  " ORDER BY id";

		try {
			rs = db.executeQuery(sql);
			
			if (rs != null) {
				// Cleared only when a result set came back. An exception partway through the loop
				// leaves the map partly refilled.
				preset_messages.clear();
				
				while(rs.next()) {
					records++;
					
					Preset_Message preset_message = new Preset_Message();
					
					preset_message.setId(rs.getInt("id"));
					preset_message.setActive(rs.getBoolean("active"));
					preset_message.setValue(rs.getString("value"));
					
					preset_messages.put(preset_message.getId(), preset_message);
				}
			}
			
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Preset_Message.read_table:  " + e);
			e.printStackTrace();
		}
		
		if (debug) System.out.println("Preset_Message.read_table:  Done reading table...(" + records + ") records");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String text) {
		this.value = text;
	}
	
	/**
	 * Returns null both for unknown ids and for ids whose row is inactive.
	 */
	public static Preset_Message get_preset_message(int id) {
		return preset_messages.get(id);
	}
	
	public static TreeMap<Integer,Preset_Message> getPreset_messages() {
		return preset_messages;
	}
}
