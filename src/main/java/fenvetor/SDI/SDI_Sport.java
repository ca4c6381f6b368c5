package fenvetor.SDI;

import fenvetor.data.Sport;

import java.util.TreeMap;

/**
 * An SDI sport linked to one Sport record, holding its leagues in ascending key order. toString
 * needs a non-null sport.
 */
public class SDI_Sport {
	/**
	 * Process-wide registry shared by every caller, in ascending key order. TreeMap is not
	 * synchronized, so concurrent writers need outside locking.
	 */
	private static final TreeMap<Integer, SDI_Sport> SDI_sports = new TreeMap<Integer, SDI_Sport>();
	
	private int id;
	private String name;
	private Sport sport;
	private final TreeMap<Integer, SDI_League> SDI_leagues = new TreeMap<Integer, SDI_League>();
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("SDI-Sport:\n")
			.append("id").append(" (").append(getId()).append(")")
			.append(" name").append(" (").append(getName()).append(")")
			.append(" sport_id").append(" (").append(getSport().getId()).append(")")
			.append("\nLeagues:\n");
		
		for (SDI_League SDI_league : SDI_leagues.values()) {
			buffer.append(SDI_league.toString()).append("\n");
		}

		return buffer.toString();
	}
	

	/**
	 * @return the sDI_leagues
	 */
	public TreeMap<Integer, SDI_League> getSDI_leagues() {
		return SDI_leagues;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the sport
	 */
	public Sport getSport() {
		return sport;
	}
	/**
	 * @param sport the sport to set
	 */
	public void setSport(Sport sport) {
		this.sport = sport;
	}
	/**
	 * @return the SDI_sports
	 */
	public static TreeMap<Integer, SDI_Sport> getSDI_sports() {
		return SDI_sports;
	}
}
