/*
 * Loads the DBS_sportsbook table into three static lookup maps and wraps each row as a small bean
 * linked to its Sportsbook. read_table is the only writer of the maps: it clears them and refills
 * them in id order. The static getters hand out those same map objects, so callers see every
 * reload. Sportsbook.getSportsbooks must be filled before read_table runs, or each row's
 * sportsbook link is null.
 */
package fenvetor.DBS;

import fenvetor.MSSQL;
import fenvetor.data.Sportsbook;

import java.sql.ResultSet;
import java.util.TreeMap;

public
class DBS_Sportsbook
{
	public
	boolean isActive()
	{
		return active;
	}



	public
	void setActive(boolean active)
	{
		this.active = active;
	}



	/**
	 * Holds active rows only, keyed by DBS id.
	 */
	private static final
	TreeMap <Integer, DBS_Sportsbook> DBS_sportsbooks_by_id = new TreeMap <> ();

	private static final
	TreeMap <Integer, DBS_Sportsbook> DBS_sportsbooks_by_id_for_live = new TreeMap <> ();

	/**
	 * Holds every row whether active or not, keyed by its sportsbook_id; if two rows share one,
	 * the later row (the one with the higher id, given the ORDER BY) wins.
	 */
	private static final
	TreeMap <Integer, DBS_Sportsbook> DBS_sportsbooks_by_sportsbook_id = new TreeMap <> ();

	private
	int id;

	private
	boolean active;

	private
	String name;

	private
	String abbr;

	private
	String url;

	/**
	 * read_table replaces this default with the map lookup result, which is null when the
	 * sportsbook_id is unknown.
	 */
	private
	Sportsbook sportsbook = new Sportsbook ();



	@Override
	public
	String toString()
	{
		return "DBS_Sportsbook: id (" + id + ") name (" + name + ") abbr (" + abbr + ") url (" + url + ") sportsbook (" + sportsbook + ")";
	}



	public static
	void read_table(MSSQL db)
	{
		String  sql = """
				SELECT id, active, name, abbr, sportsbook_id
				  FROM DBS_sportsbook
				 ORDER BY id""";
		ResultSet rs = null;
		try
		{
			rs = db.executeQuery (sql);
			if (rs != null)
			{
				// Clearing happens only once a result set came back, so a null result set leaves
				// the previous contents in place.
				DBS_sportsbooks_by_id.clear ();
				DBS_sportsbooks_by_id_for_live.clear ();
				DBS_sportsbooks_by_sportsbook_id.clear ();
				while (rs.next ())
				{
					var dbs_sportsbook = new DBS_Sportsbook ();
					dbs_sportsbook.setId     (rs.getInt     ("id"));
					dbs_sportsbook.setActive (rs.getBoolean ("active"));
					dbs_sportsbook.setName   (rs.getString  ("name"));
					// url is not selected, so it stays null for rows loaded here.
					dbs_sportsbook.setAbbr   (rs.getString  ("abbr"));

					int  sportsbook_id = rs.getInt ("sportsbook_id");
					dbs_sportsbook.setSportsbook (Sportsbook.getSportsbooks ().get (sportsbook_id));
					if (dbs_sportsbook.isActive ())
					{
						DBS_sportsbooks_by_id.put (dbs_sportsbook.getId (), dbs_sportsbook);
					}
					// only DBS sportsbook 283 is used for live lines
					if (dbs_sportsbook.getId () == 283)
					{
						DBS_sportsbooks_by_id_for_live.put (dbs_sportsbook.getId (), dbs_sportsbook);
					}
					DBS_sportsbooks_by_sportsbook_id.put (sportsbook_id, dbs_sportsbook);
				}
			}
			MSSQL.close_rs (rs);
		}
		catch (Exception e)
		{
			System.out.println ("DBS_Sportsbook.read_table:  " + e);
			e.printStackTrace ();
			// An exception partway through the loop leaves the maps holding the rows read so far.
			MSSQL.close_rs_after_failure (rs);
		}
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
	Sportsbook getSportsbook()
	{
		return sportsbook;
	}



	public
	void setSportsbook(Sportsbook sportsbook)
	{
		this.sportsbook = sportsbook;
	}



	public static
	TreeMap <Integer, DBS_Sportsbook> get_DBS_sportsbooks_by_id()
	{
		return DBS_sportsbooks_by_id;
	}



	public static
	TreeMap <Integer, DBS_Sportsbook> get_DBS_sportsbooks_by_id_for_live()
	{
		return DBS_sportsbooks_by_id_for_live;
	}



	public static
	TreeMap <Integer, DBS_Sportsbook> get_DBS_sportsbooks_by_sportsbook_id()
	{
		return DBS_sportsbooks_by_sportsbook_id;
	}



	public
	String getName()
	{
		return name;
	}



	public
	void setAbbr(String abbr)
	{
		this.abbr = abbr;
	}



	public
	String getAbbr()
	{
		return abbr;
	}



	public
	void setName(String name)
	{
		this.name = name;
	}



	public
	String getUrl()
	{
		return url;
	}



	public
	void setUrl(String url)
	{
		this.url = url;
	}
}
