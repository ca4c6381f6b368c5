package fenvetor.SDI;

import java.util.TreeMap;

/**
 * A division within a conference; its teams iterate in ascending key order.
 */
public class SDI_Division {
	private int id;
	private int SDI_conference_id;
	private int SDI_id;
	private String name;
	private String alias;
	private final TreeMap<Integer, SDI_Team> SDI_teams = new TreeMap<Integer, SDI_Team>();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("Division:\n")
			.append("id").append(" (").append(getId()).append(")")
			.append(" SDI_conference_id").append(" (").append(getSDI_conference_id()).append(")")
			.append(" SDI_id").append(" (").append(getSDI_id()).append(")")
			.append(" name").append(" (").append(getName()).append(")")
			.append(" alias").append(" (").append(getAlias()).append(")")
			.append("\nSDI-teams:\n");
		
		for (SDI_Team sdi_team : SDI_teams.values()) {
			buffer.append(sdi_team.toString()).append("\n");
		}

		return buffer.toString();
	}
	
	public StringBuilder sql_insert() {
		StringBuilder sql = new StringBuilder();
		// Without this reset, a lookup that finds no row would keep the previous division's id,
		// because a SELECT assignment leaves the variable untouched in that case.
		sql.append("SET @sdi_division_id = NULL;\n")
			.append("SELECT @sdi_division_id = id FROM SDI_Division WHERE SDI_conference_id = @sdi_conference_id AND SDI_id = ").append(this.getSDI_id()).append(";\n")
			.append("IF @sdi_division_id IS NULL\n")
			.append("BEGIN\n")
			.append("INSERT INTO SDI_Division (SDI_conference_id, SDI_id, name, alias)")
			.append(" VALUES (@sdi_conference_id, ").append(this.getSDI_id()).append(", '").append(this.getName().replaceAll("'", "''")).append("', '").append(this.getAlias().replaceAll("'", "''")).append("');\n")
			.append("SET @sdi_division_id = SCOPE_IDENTITY();\n")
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
	 * @return the SDI_conference_id
	 */
	public int getSDI_conference_id() {
		return SDI_conference_id;
	}
	/**
	 * @param SDI_conference_id the SDI_conference_id to set
	 */
	public void setSDI_conference_id(int SDI_conference_id) {
		this.SDI_conference_id = SDI_conference_id;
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
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}
	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}
	/**
	 * @return the sDI_teams
	 */
	public TreeMap<Integer, SDI_Team> getSDI_teams() {
		// Returns the live map; callers fill it directly.
		return SDI_teams;
	}
}
