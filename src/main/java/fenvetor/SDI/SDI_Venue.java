/*
 * Pairs an SDI sport id and an SDI venue id with a Venue record, builds T-SQL that inserts the
 * pairing only once, and orders venues by their venue name.
 */
package fenvetor.SDI;

import fenvetor.data.Venue;

public class SDI_Venue implements Comparable {
	
	private int SDI_sport_id;
	private int SDI_id;
	/**
	 * Starts as an empty Venue so compareTo has an object to call until setVenue replaces it.
	 */
	private Venue venue = new Venue();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("SDI-venue:\n")
			.append("SDI_id").append(" (").append(getSDI_id()).append(") ")
			.append(venue);

		return buffer.toString();
	}
	
	public StringBuilder sql_insert() {
		StringBuilder sql = new StringBuilder();
		// Looks up the row by sport and SDI id together, so the same SDI id under two sports gives
		// two rows. The INSERT reads @venue_id, which an earlier statement in the batch has to
		// set.
		sql.append("SET @sdi_venue_id = NULL;\n")
			.append("SELECT @sdi_venue_id = id FROM SDI_Venue WHERE SDI_sport_id = ").append(this.getSDI_sport_id()).append(" AND SDI_id = ").append(this.getSDI_id()).append(";\n")
			.append("IF @sdi_venue_id IS NULL\n")
			.append("BEGIN\n")
			.append("INSERT INTO SDI_Venue (SDI_sport_id, SDI_id, venue_id)")
			.append(" VALUES (").append(this.getSDI_sport_id()).append(", ").append(this.getSDI_id()).append(", @venue_id);\n")
			.append("SET @sdi_venue_id = SCOPE_IDENTITY();\n")
			.append("END\n");
		return sql;
	}
	
	/**
	 * @return the SDI_sport_id
	 */
	public int getSDI_sport_id() {
		return SDI_sport_id;
	}
	/**
	 * @param SDI_sport_id the SDI_sport_id to set
	 */
	public void setSDI_sport_id(int SDI_sport_id) {
		this.SDI_sport_id = SDI_sport_id;
	}
	/**
	 * @return the SDI_id
	 */
	public int getSDI_id() {
		return SDI_id;
	}
	/**
	 * @param SDI_id the SDI_id to set
	 */
	public void setSDI_id(int SDI_id) {
		this.SDI_id = SDI_id;
	}

	/**
	 * @return the venue
	 */
	public Venue getVenue() {
		return venue;
	}

	/**
	 * @param venue the venue to set
	 */
	public void setVenue(Venue venue) {
		this.venue = venue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for anything but an SDI_Venue, and NullPointerException if
		// either venue or its name is null. Venues with equal names compare as 0, so a sorted set
		// would keep only one of them.
		SDI_Venue other = (SDI_Venue)o;
		
		return this.venue.getName().compareTo(other.getVenue().getName());
	}
}
