/*
 * Holds one scheduled event: its identifying fields, league, parent event, time, score, venue, the
 * items taking part, prop events and all its betting lines. add_line files each line twice, in a
 * flat map by line key and in a per-period, per-sportsbook Period_Lines slot chosen by the line's
 * type and sequence. toHDF builds the HDF form, and the two create_bet_random methods draw a
 * random value, store it and return a T-SQL script that writes it to Event_Bet_Addition.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.lines.Event_3_way_ML;
import fenvetor.lines.Event_Item_ML;
import fenvetor.lines.Event_Item_Spread;
import fenvetor.lines.Event_Item_String;
import fenvetor.lines.Event_Item_TT;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;
import fenvetor.lines.Event_Total;
import fenvetor.lines.Period_Lines;
import fenvetor.lines.Sportsbook_Lines;

import java.time.LocalDate;
import java.util.TreeMap;

public class Event
{
	private int id;
	private LocalDate date;
	private int number;
	private int extension;
	private int double_header;
	private int parent_event_id;
	private League league;
	private Event parent_event;
	private String prop_header;
	private boolean in_game;
	private boolean exclude;
	private Event_Time event_time;
	private Event_Score event_score;
	private Event_Venue event_venue;
	/**
	 * Both bet_random fields stay null until set or drawn by the create_bet_random methods.
	 */
	private Integer bet_random_percentage;
	private Integer bet_random_amount;

	/**
	 * Items keyed by an integer; the copy constructor reads keys 0 and 1.
	 */
	private final TreeMap<Integer, Event_Item> event_items = new TreeMap<>();

	private TreeMap<Integer, Event> props = new TreeMap<>();

	// This is all of the lines for an event
	private TreeMap<Event_Line_Key, Event_Line> lines = new TreeMap<>();

	// This is all of the lines for the event organized by period and sportsbook
	private TreeMap<Integer, Sportsbook_Lines> sportsbook_lines_map = new TreeMap<>();

		public Event()
		{
		}

		/**
		 * A null source leaves every field at its default. Otherwise scalar fields and the league
		 * and parent references are shared, while time, score, venue and the items at keys 0 and 1
		 * get new objects from their copy constructors; props, lines and the bet random values are
		 * not carried over.
		 */
		public Event(Event original_event)
		{
			if (original_event == null)
			{
				return;
			}
			
			id = original_event.id;
			date = original_event.date;
			number = original_event.number;
			extension = original_event.extension;
			double_header = original_event.double_header;
			parent_event_id = original_event.parent_event_id;
			league = original_event.league;
			parent_event = original_event.parent_event;
			prop_header = original_event.prop_header;
			in_game = original_event.in_game;
			exclude = original_event.exclude;
			
			event_time = new Event_Time(original_event.event_time);
			event_score = new Event_Score(original_event.event_score);
			event_venue = new Event_Venue(original_event.event_venue);
			event_items.put(0, new Event_Item(original_event.event_items.get(0)));
			event_items.put(1, new Event_Item(original_event.event_items.get(1)));
		}

		@Override
		public String toString()
		{
			// Needs a non-null league. Each item is followed by its league team link, that link's
			// team and the player stored under key 1, each only when present.
			String string =
					"Event: id (" + id + ") date (" + DateTimeUtils.get_date_string(date) + ") number ("
							+ number + ") extension (" + extension + ") " + event_time + " double_header ("
							+ double_header + ") prop_header (" + prop_header + ") in_game (" + in_game
							+ ") exclude (" + exclude + ") league (" + league.getId() + ") "
							+ event_venue + " " + event_score;

			for (Event_Item event_item : event_items.values())
			{
				string += event_item;

				Event_Item_League_Team event_item_league_team = event_item.getEvent_item_league_team();
				if (event_item_league_team != null)
				{
					string += event_item_league_team;

					League_Team league_team = event_item_league_team.getLeague_team();
					if (league_team != null)
					{
						string += league_team;

						League_Team_Player league_team_player = event_item_league_team
								.getLeague_team_players().get(1);
						
						if (league_team_player != null)
						{
							string += league_team_player;
						}
					}
				}
			}

			return string;
		}

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public LocalDate getDate()
		{
			return date;
		}

		public LocalDate getScheduled_date()
		{
			return date;
		}

		public void setDate(LocalDate date)
		{
			this.date = date;
		}

		public int getNumber()
		{
			return number;
		}

		public void setNumber(int number)
		{
			this.number = number;
		}

		public int getExtension()
		{
			return extension;
		}

		public void setExtension(int extension)
		{
			this.extension = extension;
		}

		public int getDouble_header()
		{
			return double_header;
		}

		public void setDouble_header(int double_header)
		{
			this.double_header = double_header;
		}

		public int getParent_event_id()
		{
			return parent_event_id;
		}

		public void setParent_event_id(int parent_event_id)
		{
			this.parent_event_id = parent_event_id;
		}

		public League getLeague()
		{
			return league;
		}

		public void setLeague(League league)
		{
			this.league = league;
		}

		public Event getParent_event()
		{
			return parent_event;
		}

		public void setParent_event(Event parent_event)
		{
			this.parent_event = parent_event;
		}

		public String getProp_header()
		{
			return prop_header;
		}

		public void setProp_header(String prop_header)
		{
			this.prop_header = prop_header;
		}

		public Integer getBet_random_percentage()
		{
			return bet_random_percentage;
		}

		public void setBet_random_percentage(Integer bet_random_percentage)
		{
			this.bet_random_percentage = bet_random_percentage;
		}

		public StringBuilder create_bet_random_percentage()
		{
			// Math.random()*4 lies in [0, 4) and rounds to 0 through 4, giving 18 to 22; a draw of
			// 0.6 gives 2.4, rounded 2, so 20. The ends 18 and 22 come up half as often as the
			// middle values.
			bet_random_percentage = (int) (18 + Math.round(Math.random() * 4));

			StringBuilder buffer = new StringBuilder();

			// The script updates the existing Event_Bet_Addition row for this id or inserts one,
			// so id must be set before calling; both values are plain integers appended into the
			// text.
			buffer.append("IF EXISTS (SELECT event_id FROM Event_Bet_Addition WHERE event_id = ").append(id)
					.append(")\n").append("BEGIN\n").append("UPDATE Event_Bet_Addition SET random_percentage=")
					.append(bet_random_percentage).append(" WHERE event_id=").append(id).append(";\n")
					.append("END\n").append("ELSE\n").append("BEGIN\n")
					.append("INSERT INTO Event_Bet_Addition (event_id, random_percentage) VALUES (").append(id)
					.append(",").append(bet_random_percentage).append(");\n").append("END\n");

			return buffer;
		}

		public Integer getBet_random_amount()
		{
			return bet_random_amount;
		}

		public void setBet_random_amount(Integer bet_random_amount)
		{
			this.bet_random_amount = bet_random_amount;
		}

		public StringBuilder create_bet_random_amount()
		{
			// Same scheme as the percentage: 50 times a draw in [0, 1) rounds to 0 through 50,
			// giving 150 to 200, e.g. 0.3 gives 15 and so 165.
			bet_random_amount = (int) (150 + Math.round(Math.random() * 50));

			StringBuilder buffer = new StringBuilder();

			buffer.append("IF EXISTS (SELECT event_id FROM Event_Bet_Addition WHERE event_id = ").append(id)
					.append(")\n").append("BEGIN\n").append("UPDATE Event_Bet_Addition SET random_amount=")
					.append(bet_random_amount).append(" WHERE event_id=").append(id).append(";\n")
					.append("END\n").append("ELSE\n").append("BEGIN\n")
					.append("INSERT INTO Event_Bet_Addition (event_id, random_amount) VALUES (").append(id)
					.append(",").append(bet_random_amount).append(");\n").append("END\n");

			return buffer;
		}

		public Event_Time getEvent_time()
		{
			return event_time;
		}

		public void setEvent_time(Event_Time event_time)
		{
			this.event_time = event_time;
		}

		public Event_Score getEvent_score()
		{
			return event_score;
		}

		public void setEvent_score(Event_Score event_score)
		{
			this.event_score = event_score;
		}

		public Event_Venue getEvent_venue()
		{
			return event_venue;
		}

		public void setEvent_venue(Event_Venue event_venue)
		{
			this.event_venue = event_venue;
		}

		public boolean isCircled()
		{
			return false;
		}

		public TreeMap<Integer, Event_Item> getEvent_items()
		{
			return event_items;
		}

		public TreeMap<Integer, Event> getProps()
		{
			return props;
		}

		public void setProps(TreeMap<Integer, Event> props)
		{
			this.props = props;
		}

		public boolean isIn_game()
		{
			return in_game;
		}

		public void setIn_game(boolean in_game)
		{
			this.in_game = in_game;
		}

		public boolean isExclude()
		{
			return exclude;
		}

		public void setExclude(boolean exclude)
		{
			this.exclude = exclude;
		}

		/**
		 * League must be non-null. Time, score and venue are converted only when present, and
		 * items are re-keyed by their own sequence rather than their key in event_items, so two
		 * items with the same sequence leave only the later one.
		 */
		public fenvetor.HDF.Event toHDF()
		{
			fenvetor.HDF.Event hdf_event = new fenvetor.HDF.Event();

			hdf_event.setId(id);
			hdf_event.setDate(date);
			hdf_event.setNumber(number);
			hdf_event.setExtension(extension);
			hdf_event.setDouble_header(double_header);
			hdf_event.setParent_event_id(parent_event_id);
			hdf_event.setLeague_id(league.getId());
			hdf_event.setProp_header(prop_header);
			hdf_event.setIn_game(in_game);
			hdf_event.setExclude(exclude);

			if (event_time != null)
			{
				hdf_event.setTime(event_time.getTime());
				hdf_event.getEvent_time().setTBA(event_time.isTBA());
			}

			if (event_score != null)
			{
				hdf_event.setEvent_score(event_score.toHDF());
				// The converted score gets a back reference to the HDF event.
				hdf_event.getEvent_score().setEvent(hdf_event);

				if (event_time != null)
				{
					hdf_event.getEvent_time().setTBA(event_time.isTBA());
				}
			}

			for (Event_Item event_item : event_items.values())
			{
				hdf_event.getEvent_items().put(event_item.getSequence(), event_item.toHDF());
			}

			hdf_event.setEvent_venue(event_venue == null ? null : event_venue.toHDF());

			return hdf_event;
		}

		public void add_line(Event_Line_Key event_line_key, Event_Line line)
		{
			add_line(event_line_key, line, 0);
		}
		
		public void add_line(Event_Line_Key event_line_key, Event_Line line, int opener_index)
		{
			// A line with an equal key replaces the earlier one here and, below, in its slot.
			lines.put(event_line_key, line);
			
			// A Sportsbook_Lines is created on first use for each period.
			Sportsbook_Lines sportsbook_lines = sportsbook_lines_map.get(line.getPeriod());
			
			if (sportsbook_lines == null)
			{
				sportsbook_lines = new Sportsbook_Lines();
				sportsbook_lines_map.put(line.getPeriod(), sportsbook_lines);
			}
			
			// Sportsbook_Lines keeps one map from sportsbook id to Period_Lines per opener index,
			// so opener_index must be within that array's length.
			Period_Lines period_lines = sportsbook_lines.period_lines[opener_index].get(line.getSportsbook().getId());
			
			if (period_lines == null)
			{
				// Events with extension 0 use the no-argument Period_Lines; others pass the item
				// count as it stands when the first line for this period and sportsbook arrives.
				if (extension == 0)
				{
					period_lines = new Period_Lines();
				}
				else
				{
					period_lines = new Period_Lines(event_items.size());
				}
				
				period_lines.period = Period.get_period(line.getPeriod());
				sportsbook_lines.period_lines[opener_index].put(line.getSportsbook().getId(), period_lines);
			}
				
			// The line's class picks the slot: a total fills the single event_total, the others go
			// into per-item arrays at the key's sequence, which must be a valid index, and string
			// lines split by isML. Any other line type stays only in the flat lines map.
			if (line instanceof Event_Total event_Total)
			{
				period_lines.event_total = event_Total;
			}
			else if (line instanceof Event_Item_ML event_Item_ML)
			{
				period_lines.event_item_ml[event_line_key.getSequence()] = event_Item_ML;
			}
			else if (line instanceof Event_3_way_ML event_3_way_ML)
			{
				period_lines.event_3_way_ml[event_line_key.getSequence()] = event_3_way_ML;
			}
			else if (line instanceof Event_Item_Spread event_Item_Spread)
			{
				period_lines.event_item_spread[event_line_key.getSequence()] = event_Item_Spread;
			}
			else if (line instanceof Event_Item_TT event_Item_TT)
			{
				period_lines.event_item_team_total[event_line_key.getSequence()] = event_Item_TT;
			}
			else if (line instanceof Event_Item_String event_Item_String)
			{
				if (event_Item_String.isML())
				{
					period_lines.event_item_string_ML[event_line_key.getSequence()] = event_Item_String;
				}
				else
				{
					period_lines.event_item_string_spread[event_line_key.getSequence()] = event_Item_String;
				}
			}
		}

		public TreeMap<Event_Line_Key, Event_Line> getLines()
		{
			return lines;
		}

		/**
		 * Replacing lines or sportsbook_lines_map does not rebuild the other, so the two views can
		 * stop matching.
		 */
		public void setLines(TreeMap<Event_Line_Key, Event_Line> lines)
		{
			this.lines = lines;
		}

		public TreeMap<Integer, Sportsbook_Lines> getSportsbook_lines_map()
		{
			return sportsbook_lines_map;
		}

		public void setSportsbook_lines_map(TreeMap<Integer, Sportsbook_Lines> sportsbook_lines_map)
		{
			this.sportsbook_lines_map = sportsbook_lines_map;
		}
}
