/*
 * Holds one schedule category and the events filed under it, and loads all categories for the
 * current schedule from the database. read_table turns each result row, one per category and event
 * pair, into or onto a Category, registers it in the Schedule and files the event both in the
 * schedule and in the category's two event maps. Categories convert to and from the HDF form and
 * sort by sequence.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.TreeMap;

public class Category implements Comparable
{
	private int id;
	private LocalDate date;
	private LocalDate end_date;
	private String description;
	private Category_Type category_type;
	private String header;
	private int sequence;
	private League league;
	private boolean exclude;
	private boolean override;

	/**
	 * Events ordered by an Event_Key built from date, number and extension.
	 */
	private final TreeMap<Event_Key, Event> events = new TreeMap<>();
	/**
	 * Same events keyed by number and extension only, so two events differing only by date share
	 * one entry and the later add replaces the earlier.
	 */
	private final TreeMap<Event_Number_and_Extension, Event> events_by_number = new TreeMap<>();

	public Category()
	{
	}

	/**
	 * Copies every field from the HDF category except override, which stays false; the league goes
	 * through toData_league.
	 */
	public Category(fenvetor.HDF.Category hdf_category)
	{
		id = hdf_category.getId();
		date = hdf_category.getDate();
		end_date = hdf_category.getEnd_date();
		description = hdf_category.getDescription();
		category_type = hdf_category.getCategory_type();
		header = hdf_category.getHeader();
		sequence = hdf_category.getSequence();
		league = hdf_category.getLeague().toData_league();
		exclude = hdf_category.isExclude();
	}

	@Override
	public String toString()
	{
		Event_Key first_event_number = null;

		if (events.isEmpty() == false)
		{
			first_event_number = events.firstKey();
		}

		// A null league prints as id 0 rather than failing.
		return "Category: id (" + id + ") date (" + DateTimeUtils.get_date_string(date) + ") end_date ("
				+ DateTimeUtils.get_date_string(end_date) + ") league_id ("
				+ ((league == null) ? 0 : league.getId()) + ") header (" + header + ") description (" + description
				+ ") category_type (" + category_type + ") exclude (" + exclude + ") first_event_number ("
				+ first_event_number + ") override (" + override + ")";
	}

	public static void read_table(MSSQL db, Schedule schedule)
	{
		if (Debug.debug)
		{
			System.out.println("Category.read_table:  Reading table...");
		}

		int records = 0;

		// The current schedule date is read from GlobalValues in the same batch and passed to
		// usp_Categories, so one query returns rows carrying both category columns and an event
		// id.
		String sql = "DECLARE @schedule_date VARCHAR(10);\n"
				+ "SELECT @schedule_date = value FROM GlobalValues WHERE name1='schedule' AND name2='current';\n"
				+ "EXEC usp_Categories @schedule_date";

		int category_type_id;
		Category category;
		Timestamp date_timestamp;
		int event_id;
		Event event;
		int league_id;
		ResultSet rs;

		try
		{
			rs = db.executeQuery(sql);

			// The three category maps are cleared only once a result set exists, so a null result
			// leaves the previous categories in place.
			if (rs != null)
			{
				schedule.getCategories_by_id().clear();
				schedule.getCategories_by_sequence().clear();
				schedule.getCategories_by_key().clear();

				while (rs.next())
				{
					records++;

					category = new Category();

					category.setId(rs.getInt("category_id"));

					// A category repeats once per event; only the first row for an id fills in its
					// fields and registers it, later rows reuse that object and only add their
					// event.
					Category existing_category = schedule.getCategories_by_id().get(category.getId());

					if (existing_category == null)
					{
						date_timestamp = rs.getTimestamp("category_date");
						// The date is taken from the timestamp's own fields, so it does not shift
						// with the local zone.
						category.setDate(date_timestamp.toLocalDateTime().toLocalDate());

						date_timestamp = rs.getTimestamp("category_end_date");
						// The end date column may be null, which leaves end_date null.
						if (date_timestamp != null)
						{
							category.setEnd_date(date_timestamp.toLocalDateTime().toLocalDate());
						}

						league_id = rs.getInt("category_league_id");
						category.setLeague(League.getLeagues().get(league_id));
						category.setDescription(rs.getString("category_description"));

						category_type_id = rs.getInt("category_type_id");
						// The id indexes Category_Type by ordinal, e.g. 1 gives TEAM and 0 gives
						// UNKNOWN; an id outside 0 to 11 throws and the catch below ends the read.
						category.setCategory_type(Category_Type.values()[category_type_id]);

						category.setHeader(rs.getString("category_header"));
						category.setSequence(rs.getInt("category_sequence"));
						category.setExclude(rs.getBoolean("category_exclude"));
						category.setOverride(rs.getBoolean("category_override"));

						schedule.add_category(category);
					}
					else
					{
						category = existing_category;
					}

					event_id = rs.getInt("event_id");
					// Events come from the schedule's id map, so they must be loaded into the
					// schedule before this runs.
					event = schedule.getEvents_by_id().get(event_id);

					// The event goes both to the schedule under this category and to the
					// category's own maps.
					schedule.add_event(category, event);
					category.add_event(event);
				}
			}

			MSSQL.close_rs(rs);
		}
		catch (Exception e)
		{
			// Any exception ends reading at that row; categories and events added before it stay
			// in the schedule.
			System.out.println("Category.read_table:  " + e);

			e.printStackTrace();
		}

		if (Debug.debug)
		{
			System.out.println("Category.read_table:  Done reading table...(" + records + ") records");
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

	public LocalDate getDate()
	{
		return date;
	}

	public void setDate(LocalDate date)
	{
		this.date = date;
	}

	public LocalDate getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(LocalDate end_date)
	{
		this.end_date = end_date;
	}

	public League getLeague()
	{
		return league;
	}

	public void setLeague(League league)
	{
		this.league = league;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Category_Type getCategory_type()
	{
		return category_type;
	}

	public void setCategory_type(Category_Type category_type)
	{
		this.category_type = category_type;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public boolean isExclude()
	{
		return exclude;
	}

	public void setExclude(boolean exclude)
	{
		this.exclude = exclude;
	}

	public boolean isOverride()
	{
		return override;
	}

	public void setOverride(boolean override)
	{
		this.override = override;
	}

	public TreeMap<Event_Key, Event> getEvents()
	{
		return events;
	}

	public TreeMap<Event_Number_and_Extension, Event> getEvents_by_number()
	{
		return events_by_number;
	}

	public Event_Key getFirst_event_number()
	{
		Event_Key first_event_number = null;

		if (events.isEmpty() == false)
		{
			first_event_number = events.firstKey();
		}

		return first_event_number;
	}

	public void add_event(Event event)
	{
		// Both keys are built at the time of adding, so changing the event's date, number or
		// extension later does not re-key it.
		events.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension()), event);
		events_by_number.put(new Event_Number_and_Extension(event.getNumber(), event.getExtension()), event);
	}

	public fenvetor.HDF.Category toHDF()
	{
		fenvetor.HDF.Category hdf_category = new fenvetor.HDF.Category();

		hdf_category.setId(id);
		hdf_category.setSequence(sequence);
		hdf_category.setDate(date);
		hdf_category.setEnd_date(end_date);
		// Needs a non-null league, since both its conversion and its id are read.
		hdf_category.setLeague(league.toHDF());
		hdf_category.setLeague_id(league.getId());
		hdf_category.setDescription(description);
		hdf_category.setCategory_type(category_type);
		hdf_category.setHeader(header);
		hdf_category.setExclude(exclude);
		hdf_category.setOverride(override);

		return hdf_category;
	}

	@Override
	public int compareTo(Object o)
	{
		// Orders ascending by sequence: sequences 5 and 3 give 2, so 3 sorts first; equal
		// sequences compare as 0.
		Category other = (Category) o;

		return getSequence() - other.getSequence();
	}
}
