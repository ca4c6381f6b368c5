/*
 * Loads events from the stored current-schedule date onward into a tree: each top-level event
 * holds its teams, and each team holds player entries. read_table reads one joined row per event
 * participant and creates a Player_Prop for each event whose parent_id is 0. It adds a
 * Player_Props_Team per row and files rows of child events as Player_Props_Player objects under
 * the team whose participant id matches. Both static maps are rebuilt on each query that returns a
 * result set. toHDF copies one event, with its teams and players, into the fenvetor.HDF types.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

public class Player_Prop
{
	/**
	 * The first map is keyed by event row id. The second holds the same objects keyed by event_id,
	 * so when events share an event_id, only the last one read stays there.
	 */
	private static final TreeMap<Integer, Player_Prop> player_props          = new TreeMap<Integer, Player_Prop>();
	private static final TreeMap<Integer, Player_Prop> player_props_by_event = new TreeMap<Integer, Player_Prop>();

	private int           league_id;
	private int           id;
	private int           parent_id;
	private LocalDate     date;
	private String        name;
	private OffsetDateTime start_time;
	private int           event_id;
	private boolean       swap;

	/**
	 * Holds this event's teams keyed by participant id. read_table fills it, and get_teams returns
	 * the map itself.
	 */
	TreeMap<Integer, Player_Props_Team> teams = new TreeMap<Integer, Player_Props_Team>();
	
	@Override
	public String toString()
	{
		return "Player_Prop:" +
		       "  league_id (" + league_id + ")" +
		       " id (" + id + ")" +
		       " parent_id (" + parent_id + ")" +
		       " date (" + date + ")" +
		       " name (" + name + ")" +
		       " start_time (" + start_time + ")" +
		       " event_id (" + event_id + ")" +
		       " swap (" + swap + ")";
	}

	public static void read_table(MSSQL db)
	{
		if (Debug.debug)
		{
			Debug.print("Reading table...");
		}

		int records = 0;

		// The start time is moved to a -08:00 offset before its date is compared, so an event at
		// 03:00 UTC counts under the previous calendar day. Sorting by parent_id puts a league's
		// top-level rows (parent_id 0) ahead of child rows with positive parent ids, and
		// read_table relies on that order.
		String sql = "SELECT ke.league_id\n" +
		             "     , ke.id\n" +
		             "     , ke.parent_id\n" +
		             "     , ke.date\n" +
		             "     , ke.name\n" +
		             "     , ke.double_header\n" +
		             "     , ke.start_time\n" +
		             "     , ke.event_id\n" +
		             "     , ke.swap\n" +
		             "     , kep.ordering\n" +
		             "     , kep.kibl_side_id\n" +
		             "     , kep.kibl_participant_id\n" +
		             "     , kep.parent_participant_id\n" +
		             "     , kp.name AS participant_name\n" +
		             "     , kp.rotation\n" +
		             "     , kp.league_team_id\n" +
		             "     , ke.date\n" +
		             "     , ke.name as event_name\n" +
		             "  FROM Kibl_Events AS ke\n" +
		             "  LEFT JOIN Kibl_Event_Participant AS kep ON kep.kibl_event_id = ke.id\n" +
		             "  LEFT JOIN Kibl_Participant AS kp ON kp.id = kep.kibl_participant_id\n" +
		             "  LEFT JOIN League_Team AS lt ON lt.id = kp.league_team_id\n" +
		             " WHERE CONVERT(date, SWITCHOFFSET(ke.start_time, '-08:00')) >= (SELECT value FROM GlobalValues WHERE name1='schedule' AND name2='current')\n" +
		             " ORDER BY ke.league_id, ke.parent_id, ke.name, kp.name\n";

		try
		{
			Debug.print("SQL>>>\n" + sql + "\n<<<");
			
			ResultSet rs = db.executeQuery(sql);

			if (rs != null)
			{
				// Both maps are emptied only after the query succeeds, so a failed query keeps the
				// previous data.
				player_props.clear();
				player_props_by_event.clear();

				while (rs.next())
				{
					records++;

					int parent_id = rs.getInt("parent_id");
					int id        = rs.getInt("id");

					// A top-level event appears once per participant, so only its first row
					// creates the Player_Prop. Every row, including the first, adds one team.
					if (parent_id == 0)
					{
						Player_Prop player_prop = player_props.get(id);

						if (player_prop == null)
						{
							player_prop            = new Player_Prop();
							player_prop.id         = id;
							player_prop.parent_id  = parent_id;
							player_prop.league_id  = rs.getInt("league_id");
							player_prop.date       = rs.getDate("date").toLocalDate();
							player_prop.name       = rs.getString("name");

							Timestamp timestamp = rs.getTimestamp("start_time");
							// start_time is stored at UTC offset, whatever offset the column
							// holds.
							player_prop.start_time = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.UTC);

							player_prop.event_id   = rs.getInt("event_id");
							player_prop.swap       = rs.getBoolean("swap");

							player_prop.name       = rs.getString("name");

							player_props.put(player_prop.id, player_prop);
							player_props_by_event.put(player_prop.event_id, player_prop);
						}

						// A second row with the same participant id replaces that team, together
						// with any players already attached to it.
						Player_Props_Team team = new Player_Props_Team(rs);

						player_prop.teams.put(team.getParticipant_id(), team);
					}
					else
					{
						// A child row whose parent event was not read earlier, for example one
						// dropped by the date filter, is skipped entirely.
						Player_Prop kibl_event = player_props.get(parent_id);

						if (kibl_event != null)
						{
							Player_Props_Player player = new Player_Props_Player(rs);

							Player_Props_Team team = kibl_event.teams.get(player.getParent_participant_id());
							// When no team matches parent_participant_id, the player is not
							// attached to the event, but it is still passed to
							// Player_Props_Player.add.
							if (team != null)
							{
								team.get_players().put(player.getParticipant_id(), player);
							}

							Player_Props_Player.add(player);
						}
					}
				}
			}

			MSSQL.close_rs(rs);
		}
		catch (Exception e)
		{
			Debug.print("Exception (" + e + ")");
			e.printStackTrace();
		}

		if (Debug.debug)
		{
			Debug.print("Done reading table...(" + records + ") records");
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

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getParent_id()
	{
		return parent_id;
	}

	public void setParent_id(int parent_id)
	{
		this.parent_id = parent_id;
	}

	public LocalDate getDate()
	{
		return date;
	}

	public void setDate(LocalDate date)
	{
		this.date = date;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public OffsetDateTime getStart_time()
	{
		return start_time;
	}

	public void setStart_time(OffsetDateTime start_time)
	{
		this.start_time = start_time;
	}

	public int getEvent_id()
	{
		return event_id;
	}

	public void setEvent_id(int event_id)
	{
		this.event_id = event_id;
	}

	public boolean isSwap()
	{
		return swap;
	}

	public void setSwap(boolean swap)
	{
		this.swap = swap;
	}

	public TreeMap<Integer, Player_Props_Team> get_teams()
	{
		return teams;
	}

	public static TreeMap<Integer, Player_Prop> getPlayer_props()
	{
		return player_props;
	}

	public static TreeMap<Integer, Player_Prop> getPlayer_props_by_event()
	{
		return player_props_by_event;
	}

	/**
	 * Builds the HDF event from the scalar fields, then one HDF team per team and one HDF player
	 * per attached player, keyed by the same participant ids used here.
	 */
	public fenvetor.HDF.Player_Prop toHDF()
	{
		fenvetor.HDF.Player_Prop hdf_player_props = new fenvetor.HDF.Player_Prop();

		hdf_player_props.setLeague_id(league_id);
		hdf_player_props.setId(id);
		hdf_player_props.setParent_id(parent_id);
		hdf_player_props.setDate(date);
		hdf_player_props.setName(name);
		hdf_player_props.setStart_time(start_time);
		hdf_player_props.setEvent_id(event_id);
		hdf_player_props.setSwap(swap);

		for (Player_Props_Team team : teams.values())
		{
			fenvetor.HDF.Player_Props_Team hdf_team = new fenvetor.HDF.Player_Props_Team(team);

			hdf_player_props.get_teams().put(team.getParticipant_id(), hdf_team);

			for (Player_Props_Player player : team.get_players().values())
			{
				hdf_team.get_players().put(player.getParticipant_id(), new fenvetor.HDF.Player_Props_Player(player));
			}
		}

		return hdf_player_props;
	}

}
