/*
 * Loads Player rows from the database into three static lookup maps, reachable by id, by display
 * name and by "last, first" name. read_table builds one Player per row through the setters and
 * passes it to add, which puts that same object into all three maps. The get_player_ lookups find
 * nothing until read_table or add has run. toHDF copies a loaded player into a
 * fenvetor.HDF.Player.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.Date;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.TreeMap;

public class Player
{
	/**
	 * All three maps hold the same Player objects. When a later player has an equal key, it
	 * replaces the earlier entry in that map only.
	 */
	private static final TreeMap<Integer , Player> players_by_id           = new TreeMap<Integer , Player>();
	private static final TreeMap<String  , Player> players_by_display_name = new TreeMap<String  , Player>();
	private static final TreeMap<String  , Player> players_by_last_first   = new TreeMap<String  , Player>();

	protected int        id;
	protected String     first_name;
	protected String     middle_name;
	protected String     last_name;
	protected String     full_name;
	protected String     name;
	protected String     display_name;
	protected String     suffix;
	protected boolean    left_handed;
	protected LocalDate  birth_date;

    @Override
	public String toString()
	{
		return "Player: id (" + id + ")" +
		       " first_name (" + first_name + ")" +
		       " middle_name (" + middle_name + ")" +
		       " last_name (" + last_name + ")" +
		       " full_name (" + full_name + ")" +
		       " name (" + name + ")" +
		       " display_name (" + display_name + ")" +
		       " suffix (" + suffix + ")" +
		       " left_handed (" + left_handed + ")" +
		       " birth_date (" + birth_date + ")";
	}

	/**
	 * The maps are not cleared first, so a second call overwrites entries that have matching keys
	 * and keeps any others. An exception is printed and ends the loop, and the rows read before it
	 * stay in the maps.
	 */
	public static void read_table(MSSQL db)
	{
		if (Debug.debug)
		{
			System.out.println("Player.read_table:  Reading table...");
		}

		int records = 0;

		String sql = "SELECT id\n" +
		             "     , first_name\n" +
		             "     , middle_name\n" +
		             "     , last_name\n" +
		             "     , full_name\n" +
		             "     , name\n" +
		             "     , display_name\n" +
		             "     , suffix\n" +
		             "     , left_handed\n" +
		             "     , birth_date\n" +
		             "  FROM Player\n" +
		             " ORDER BY id";

		try
		{
			ResultSet rs = db.executeQuery(sql);

			if (rs != null) 
			{
				while (rs.next())
				{
					records++;

					Player player = new Player();

					player.setId          (rs.getInt("id"));
					player.setFirst_name  (rs.getString("first_name"));
					player.setMiddle_name (rs.getString("middle_name"));
					player.setLast_name   (rs.getString("last_name"));
					player.setFull_name   (rs.getString("full_name"));
					player.setName        (rs.getString("name"));
					player.setDisplay_name(rs.getString("display_name"));
					player.setSuffix      (rs.getString("suffix"));
					// getBoolean yields false for a SQL NULL, so a missing flag reads as not
					// left-handed.
					player.setLeft_handed (rs.getBoolean("left_handed"));

					// birth_date may be NULL, so it is converted only when present and is stored
					// as null otherwise.
					Date          date   = rs.getDate("birth_date");

					player.setBirth_date  (date == null ? null : date.toLocalDate());

					// Rows arrive ordered by id, so when two players share a display name or a
					// "last, first" name, the one with the higher id ends up in that map.
					add(player);
				}
			}

			MSSQL.close_rs(rs);
		}
		catch (Exception e)
		{
			System.out.println("Player.read_table:  " + e);
			e.printStackTrace();
		}

		if (Debug.debug)
		{
			System.out.println("Player.read_table:  Done reading table...(" + records + ") records");
		}
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getFirst_name()
	{
		return first_name;
	}

	public void setFirst_name(String first_name)
	{
		this.first_name = first_name;
	}

	public String getMiddle_name()
	{
		return middle_name;
	}

	public void setMiddle_name(String middle_name)
	{
		this.middle_name = middle_name;
	}

	public String getLast_name()
	{
		return last_name;
	}

	public void setLast_name(String last_name)
	{
		this.last_name = last_name;
	}

	public String getFull_name()
	{
		return full_name;
	}

	public void setFull_name(String full_name)
	{
		this.full_name = full_name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDisplay_name()
	{
		return display_name;
	}

	public void setDisplay_name(String display_name)
	{
		this.display_name = display_name;
	}

	/**
	 * The value is built on each call rather than stored. For example, last "Smith" and first
	 * "John" give "Smith, John", and a null part appears as the text "null".
	 */
	public String getLast_first()
	{
		return last_name + ", " + first_name;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public boolean isLeft_handed()
	{
		return left_handed;
	}

	public void setLeft_handed(boolean left_handed)
	{
		this.left_handed = left_handed;
	}

	public LocalDate getBirth_date()
	{
		return birth_date;
	}

	public void setBirth_date(LocalDate birth_date)
	{
		this.birth_date = birth_date;
	}

	/**
	 * Returns null when no loaded player has that id.
	 */
	public static Player get_player_by_id(int id)
	{
		return players_by_id.get(id);
	}

	public static Player get_player_by_display_name(String display_name)
	{
		return players_by_display_name.get(display_name);
	}

	public static Player get_player_by_last_first(String last_first)
	{
		return players_by_last_first.get(last_first);
	}

	/**
	 * Returns the shared map itself, not a copy, so a caller's changes affect every later lookup.
	 */
	public static TreeMap<Integer, Player> getPlayers_by_id()
	{
		return players_by_id;
	}

	public static TreeMap<String, Player> getPlayers_by_display_name()
	{
		return players_by_display_name;
	}

	public static TreeMap<String, Player> getPlayers_by_last_first()
	{
		return players_by_last_first;
	}

	/**
	 * display_name and the last-first string are TreeMap keys under natural ordering. A null
	 * display_name therefore makes put throw NullPointerException after the id map has already
	 * been updated.
	 */
	public static void add(Player player)
	{
		players_by_id          .put(player.getId          (), player);
		players_by_display_name.put(player.getDisplay_name(), player);
		players_by_last_first  .put(player.getLast_first  (), player);
	}

	/**
	 * Copies all ten field values one to one into a new fenvetor.HDF.Player.
	 */
	public fenvetor.HDF.Player toHDF()
	{
		fenvetor.HDF.Player hdf_player = new fenvetor.HDF.Player();

		hdf_player.setId          (id);
		hdf_player.setFirst_name  (first_name);
		hdf_player.setMiddle_name (middle_name);
		hdf_player.setLast_name   (last_name);
		hdf_player.setFull_name   (full_name);
		hdf_player.setName        (name);
		hdf_player.setDisplay_name(display_name);
		hdf_player.setSuffix      (suffix);
		hdf_player.setLeft_handed (left_handed);
		hdf_player.setBirth_date  (birth_date);

		return hdf_player;
	}

}
