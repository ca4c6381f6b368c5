package fenvetor.SDI;

import fenvetor.data.League;

import java.util.TreeMap;

/**
 * An SDI league under a sport, tied to one League record and holding its conferences in ascending
 * key order.
 */
public class SDI_League {
	private int id;
	private int SDI_sport_id;
	private int SDI_id;
	private String name;
	private String abbr;
	private League league;
	private final TreeMap<Integer, SDI_Conference> SDI_conferences = new TreeMap<Integer, SDI_Conference>();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("SDI-league:\n")
			.append("id").append(" (").append(getId()).append(")")
			.append(" SDI_sport_id").append(" (").append(getSDI_sport_id()).append(")")
			.append(" SDI_id").append(" (").append(getSDI_id()).append(")")
			.append(" name").append(" (").append(getName()).append(")")
			.append(" abbr").append(" (").append(getAbbr()).append(")")
			.append(" league_id").append(" (").append(getLeague().getId()).append(")")
			.append("\nConferences:\n");
		
		for (SDI_Conference SDI_conference : SDI_conferences.values()) {
			buffer.append(SDI_conference.toString()).append("\n");
		}

		return buffer.toString();
	}
	
	public StringBuilder sql_insert() {
		StringBuilder sql = new StringBuilder();
		// Reset first, since a SELECT matching no row leaves the variables unchanged. When the row
		// already exists, @league_id comes from the stored row, not from getLeague().
		sql.append("SET @sdi_league_id = NULL;\n")
			.append("SELECT @sdi_league_id = id, @league_id = league_id FROM SDI_League WHERE SDI_sport_id = ").append(this.getSDI_sport_id()).append(" AND SDI_id = ").append(this.getSDI_id()).append(";\n")
			.append("IF @sdi_league_id IS NULL\n")
			.append("BEGIN\n")
			.append("INSERT INTO SDI_League (SDI_sport_id, SDI_id, name, abbr, league_id)")
			.append(" VALUES (").append(this.getSDI_sport_id()).append(", ").append(this.getSDI_id()).append(", '").append(this.getName().replaceAll("'", "''")).append("', '").append(this.getAbbr().replaceAll("'", "''")).append("', ").append(this.getLeague().getId()).append(");\n")
			.append("SET @sdi_league_id = SCOPE_IDENTITY();\n")
			.append("SET @league_id = ").append(this.getLeague().getId()).append(";\n")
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
	 * @return the league
	 */
	public League getLeague() {
		return league;
	}
	/**
	 * @param league the league to set
	 */
	public void setLeague(League league) {
		this.league = league;
	}
	/**
	 * @return the SDI_conferences
	 */
	public TreeMap<Integer, SDI_Conference> getSDI_conferences() {
		return SDI_conferences;
	}
}
