/*
 * Models one category of events with dates, a league, a type and flags, and indexes its events two
 * ways. add_event is the path that keeps both event maps in step. convert_from_hdf builds a
 * category from an HDFparser by turning its output into JSON and copying fields through the
 * setters, resolving the league through setLeague_id.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.Category_Type;
import fenvetor.data.Event_Key;
import fenvetor.data.Event_Number_and_Extension;

import java.time.LocalDate;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings ("DataFlowIssue")
public
class Category
{
	private
	int id;

	private
	int sequence;

	private
	LocalDate date;

	private
	LocalDate end_date;

	private
	League league;

	private
	String header;

	private
	String description;

	private
	Category_Type category_type;

	private
	boolean exclude;

	private
	boolean override;

	// Keyed by date, number and extension, so the same number on two dates gives two entries.
	private final
	TreeMap <Event_Key, Event> events = new TreeMap <> ();

	// Keyed by number and extension only: two events that differ just by date share a key here,
	// and the later add_event replaces the earlier one.
	private final
	TreeMap <Event_Number_and_Extension, Event> events_by_number = new TreeMap <> ();



	@Override
	public
	String toString()
	{
		return "Category: id (" + id + ") sequence (" + sequence
				 + ") date (" + date + ") end_date (" + end_date
				 + ") league_id (" + ((league == null) ? 0 : league.getId ())
				 + ") " + "header (" + header + ") category_type (" + category_type
				 + ") exclude (" + exclude + ") override (" + override + ")";
	}



	public static
	Category factory()
	{
		return new Category ();
	}



	public
	int getId()
	{
		return id;
	}



	public
	void setId(int id)
	{
		this.id = id;
	}



	public
	int getSequence()
	{
		return sequence;
	}



	public
	void setSequence(int sequence)
	{
		this.sequence = sequence;
	}



	public
	LocalDate getDate()
	{
		return date;
	}



	public
	void setDate(LocalDate date)
	{
		this.date = date;
	}



	public
	LocalDate getEnd_date()
	{
		return end_date;
	}



	public
	void setEnd_date(LocalDate end_date)
	{
		this.end_date = end_date;
	}



	public
	League getLeague()
	{
		return league;
	}



	public
	void setLeague(League league)
	{
		this.league = league;
	}



	// Returns 0 when no league is set, matching what toString prints.
	public
	int getLeague_id()
	{
		return (league == null) ? 0 : league.getId ();
	}



	public
	void setLeague_id(int league_id)
	{
		league = League.get_league (league_id);
		if (league == null)
		{
			// not yet known as an HDF league, convert it from the data league
			league = fenvetor.data.League.get_league (league_id).toHDF ();
		}
	}



	public
	String getHeader()
	{
		return header;
	}



	public
	void setHeader(String header)
	{
		this.header = header;
	}



	public
	String getDescription()
	{
		return description;
	}



	public
	void setDescription(String description)
	{
		this.description = description;
	}



	public
	Category_Type getCategory_type()
	{
		return category_type;
	}



	public
	void setCategory_type(Category_Type category_type)
	{
		this.category_type = category_type;
	}



	public
	boolean isExclude()
	{
		return exclude;
	}



	public
	void setExclude(boolean exclude)
	{
		this.exclude = exclude;
	}



	public
	boolean isOverride()
	{
		return override;
	}



	public
	void setOverride(boolean override)
	{
		this.override = override;
	}



	public
	TreeMap <Event_Key, Event> getEvents()
	{
		return events;
	}



	public
	TreeMap <Event_Number_and_Extension, Event> getEvents_by_number()
	{
		return events_by_number;
	}



	public
	void add_event(Event event)
	{
		// Both puts use the event's current date, number and extension, so changing those after
		// adding leaves the event in both maps under its old keys.
		events.put (new Event_Key (event.getDate (), event.getNumber (), event.getExtension ()), event);
		events_by_number.put (new Event_Number_and_Extension (event.getNumber (), event.getExtension ()), event);
	}



	public static
	Category convert_from_hdf(HDFparser hdf_parser)
	{
		Category local_category = Category.factory ();

		// The parser's JSON is rendered to text and parsed again into a fresh JSONObject.
		String      json_data = hdf_parser.create_json ().toString ();
		JSONObject  json_object = new JSONObject (json_data);
		// Without a categories key, or without a category array inside it, the default-valued
		// category from the factory is returned.
		if (HDF_utils.exists (json_object, "categories"))
		{
			JSONArray main_array = json_object.getJSONArray ("categories");
			// Only the first element of categories is read.
			JSONObject main_json = main_array.getJSONObject (0);
			if (HDF_utils.exists (main_json, "category"))
			{
				JSONArray categories_array = main_json.getJSONArray ("category");
				int number_of_categories = categories_array.length ();
				// Every element writes into the same local_category, so the result holds the last
				// element's values; for example, with three entries whose ids are 4, 7 and 9, the
				// category id ends as 9.
				for (int i = 0; i < number_of_categories; i++)
				{
					JSONObject category_json = categories_array.getJSONObject (i);

					local_category.setId               (GetJSONdata.json_getInt            (category_json, "id"));
					local_category.setDescription      (GetJSONdata.json_getString         (category_json, "description"));
					local_category.setHeader           (GetJSONdata.json_getString         (category_json, "header"));
					local_category.setExclude          (GetJSONdata.json_getBoolean        (category_json, "exclude"));
					local_category.setOverride         (GetJSONdata.json_getBoolean        (category_json, "override"));
					local_category.setDate             (GetJSONdata.json_getLocalDate_from_epoch (category_json, "date"));
					local_category.setEnd_date         (GetJSONdata.json_getLocalDate_from_epoch (category_json, "end_date"));
					local_category.setLeague_id        (GetJSONdata.json_getInt            (category_json, "league_id"));
					// Replaces the league set just above with a fresh conversion of the data-layer
					// league of the same id, unless no league was set.
					local_category.setLeague           ((local_category.league == null) ? null : fenvetor.data.League.get_league (local_category.getLeague ().getId ()).toHDF ());
					// type is used as an enum ordinal: 0 picks the first Category_Type, and a
					// value outside the constant range throws ArrayIndexOutOfBoundsException,
					// which is not caught here.
					local_category.setCategory_type    (Category_Type.values ()[GetJSONdata.json_getInt (category_json, "type")]);
				}
			}
		}

		return local_category;
	}


}
