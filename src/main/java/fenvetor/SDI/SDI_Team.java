/*
 * Links an SDI team id to its division and, optionally, to a Team and an SDI_Venue, and builds the
 * T-SQL that records that link. The team's own script and the venue's script are emitted first.
 * Then the SDI_Team row is looked up by @sdi_division_id and SDI_id, which the surrounding batch
 * must already have set, and it is inserted only if absent.
 */
package fenvetor.SDI;

import fenvetor.data.Team;

public class SDI_Team {
	private int SDI_id;
	private int SDI_division_id;
	private Team team;
	private SDI_Venue SDI_venue;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		// A null team is appended as the text null.
		buffer.append("SDI-team:\n")
			.append("SDI_id").append(" (").append(getSDI_id()).append(") ")
			.append(" SDI_division_id").append(" (").append(getSDI_division_id()).append(") ")
			.append(team);

		return buffer.toString();
	}
	
	public StringBuilder sql_insert() {
		StringBuilder sql = new StringBuilder();
		// When team is null, @team_id is set to NULL so the INSERT stores a null team_id rather
		// than a value left over from an earlier team. The same reset is done for @sdi_venue_id
		// when there is no venue.
		sql.append((team == null ? "SET @team_id = NULL;\n" : team.sql_insert()))
			.append((SDI_venue == null ? "SET @sdi_venue_id = NULL;\n" : SDI_venue.sql_insert()))
			.append("SET @sdi_team_id = NULL;\n")
			.append("SELECT @sdi_team_id = id FROM SDI_Team WHERE SDI_division_id = @sdi_division_id AND SDI_id = ").append(this.getSDI_id()).append(";\n")
			.append("IF @sdi_team_id IS NULL\n")
			.append("BEGIN\n")
			.append("INSERT INTO SDI_Team (SDI_id, SDI_division_id, team_id)")
			.append(" VALUES (").append(this.getSDI_id()).append(", @sdi_division_id, @team_id);\n")
			.append("SET @sdi_team_id = SCOPE_IDENTITY();\n")
			.append("END\n");

		return sql;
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
	 * @return the SDI_division_id
	 */
	public int getSDI_division_id() {
		return SDI_division_id;
	}
	/**
	 * @param SDI_division_id the SDI_division_id to set
	 */
	public void setSDI_division_id(int SDI_division_id) {
		this.SDI_division_id = SDI_division_id;
	}
	/**
	 * @return the team
	 */
	public Team getTeam() {
		return team;
	}
	/**
	 * @param team the team to set
	 */
	public void setTeam(Team team) {
		this.team = team;
	}
	/**
	 * @return the sDI_venue
	 */
	public SDI_Venue getSDI_venue() {
		return SDI_venue;
	}
	/**
	 * @param sdi_venue the sDI_venue to set
	 */
	public void setSDI_venue(SDI_Venue sdi_venue) {
		SDI_venue = sdi_venue;
	}
}
