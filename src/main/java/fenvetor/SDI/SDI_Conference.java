/*
 * Holds one conference's SDI identifiers, name and abbreviation, plus its divisions and teams in
 * integer-keyed maps, and renders it either as readable text or as a T-SQL fragment. The fragment
 * is meant to run in one batch after the league's fragment, which sets @sdi_league_id. It leaves
 * @sdi_conference_id set for the division fragments that follow it.
 */
package fenvetor.SDI;

import java.util.TreeMap;

public class SDI_Conference {
	/**
	 * Database row id; SDI_id is the separate identifier matched in the lookup, and toString
	 * prints SDI_id but not this one.
	 */
	private int id;
	private int SDI_league_id;
	private int SDI_id;
	private String name;
	private String abbr;
	/**
	 * The getters return these maps themselves, so callers fill them directly; being TreeMaps,
	 * toString lists entries in ascending key order.
	 */
	private final TreeMap<Integer, SDI_Division> SDI_divisions = new TreeMap<Integer, SDI_Division>();
	private final TreeMap<Integer, SDI_Team> SDI_teams = new TreeMap<Integer, SDI_Team>();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("Conference:\n")
			.append("SDI_league_id").append(" (").append(getSDI_league_id()).append(")")
			.append("SDI_id").append(" (").append(getSDI_id()).append(")")
			.append(" name").append(" (").append(getName()).append(")")
			.append(" abbr").append(" (").append(getAbbr()).append(")")
			.append("\nDivisions:\n");
		
		// Divisions are printed before the conference-level teams, each entry followed by a
		// newline.
		for (SDI_Division division : SDI_divisions.values()) {
			buffer.append(division.toString()).append("\n");
		}
		
		for (SDI_Team sdi_team : SDI_teams.values()) {
			buffer.append(sdi_team.toString()).append("\n");
		}

		return buffer.toString();
	}
	
	public StringBuilder sql_insert() {
		StringBuilder sql = new StringBuilder();
		// The variable is reset first because a T-SQL SELECT that assigns a variable and matches
		// no row keeps the old value, which would otherwise carry over from an earlier conference
		// in the same batch. When nothing is found, a row is inserted and SCOPE_IDENTITY supplies
		// its id. Single quotes are doubled so a name like O'Neil stays inside its literal; a null
		// name or abbr throws NullPointerException.
		sql.append("SET @sdi_conference_id = NULL;\n")
			.append("SELECT @sdi_conference_id = id FROM SDI_Conference WHERE SDI_league_id = @sdi_league_id AND SDI_id = ").append(this.getSDI_id()).append(";\n")
			.append("IF @sdi_conference_id IS NULL\n")
			.append("BEGIN\n")
			.append("INSERT INTO SDI_Conference (SDI_league_id, SDI_id, name, abbr)")
			.append(" VALUES (@sdi_league_id, ").append(this.getSDI_id()).append(", '").append(this.getName().replaceAll("'", "''")).append("', '").append(this.getAbbr().replaceAll("'", "''")).append("');\n")
			.append("SET @sdi_conference_id = SCOPE_IDENTITY();\n")
			.append("END\n");

		return sql;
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
	 * @return the SDI_league_id
	 */
	public int getSDI_league_id() {
		return SDI_league_id;
	}
	/**
	 * @param SDI_league_id the SDI_league_id to set
	 */
	public void setSDI_league_id(int SDI_league_id) {
		this.SDI_league_id = SDI_league_id;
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
	 * @return the abbr
	 */
	public String getAbbr() {
		return abbr;
	}
	/**
	 * @param abbr the abbr to set
	 */
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	/**
	 * @return the sDI_divisions
	 */
	public TreeMap<Integer, SDI_Division> getSDI_divisions() {
		return SDI_divisions;
	}
	/**
	 * @return the sDI_teams
	 */
	public TreeMap<Integer, SDI_Team> getSDI_teams() {
		return SDI_teams;
	}
}
