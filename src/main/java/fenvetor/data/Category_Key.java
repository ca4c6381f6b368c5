/*
 * Identifies a category by date, league id, description and optional header, for use as a sorted
 * map key. The constructors either copy those four fields from a data or HDF category, whose
 * league must be non-null, or take them directly, with the three-value form leaving header null.
 * compareTo gives the ordering and matching rules.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.LocalDate;

/**
 * Key identifying a category by date, league, description and header.
 */
public class Category_Key implements Comparable
{
	private LocalDate date;
	private int league_id;
	private String description;
	private String header;

	public Category_Key()
	{
	}

	public Category_Key(Category category)
	{
		date = category.getDate();
		league_id = category.getLeague().getId();
		description = category.getDescription();
		header = category.getHeader();
	}

	public Category_Key(fenvetor.HDF.Category category)
	{
		date = category.getDate();
		league_id = category.getLeague().getId();
		description = category.getDescription();
		header = category.getHeader();
	}

	public Category_Key(LocalDate date, int league_id, String description)
	{
		this.date = date;
		this.league_id = league_id;
		this.description = description;
		header = null;
	}

	public Category_Key(LocalDate date, int league_id, String description, String header)
	{
		this.date = date;
		this.league_id = league_id;
		this.description = description;
		this.header = header;
	}

	@Override
	public String toString()
	{
		return "(" + DateTimeUtils.get_date_string(date) + ")(" + league_id + ")(" + description + ")(" + header + ")";
	}

	public LocalDate getDate()
	{
		return date;
	}

	public void setDate(LocalDate date)
	{
		this.date = date;
	}

	public int getLeague_id()
	{
		return league_id;
	}

	public void setLeague_id(int league_id)
	{
		this.league_id = league_id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	/**
	 * Compares Category_Keys for sorting and locating categories by key i.e. if
	 * it is in the map.
	 */
	@Override
	public int compareTo(Object o)
	{
		if (o == null)
		{
			return 1;
		}

		// Both dates must be non-null, since date.compareTo is called on this key's date with the
		// other's as argument.
		Category_Key other = (Category_Key) o;

		// Date
		if (date.compareTo(other.getDate()) > 0)
		{
			return 1;
		}
		else
			if (date.compareTo(other.getDate()) < 0)
			{
				return -1;
			}

		// League id
		if (league_id > other.getLeague_id())
		{
			return 1;
		}
		else
			if (league_id < other.getLeague_id())
			{
				return -1;
			}

		// Description
		if (description == null && other.description != null)
		{
			// A null description sorts after any non-null one; two nulls fall through to the
			// header check.
			return 1;
		}
		else
			if (description != null && other.description == null)
			{
				return -1;
			}
			else
				if (description != null && description.compareTo(other.description) != 0)
				{
					return description.compareTo(other.description);
				}

		// Header: a missing header on either side counts as a match
		if (header == null || other.header == null)
		{
			// So a key made with the three-value constructor matches any stored header for the
			// same date, league and description, e.g. as a TreeMap lookup.
			return 0;
		}
		else
			if (header == null && other.header != null)
			{
				return 1;
			}
			else
				if (header != null && other.header == null)
				{
					return -1;
				}
				else
					if (header == null && other.header == null)
					{
						return 0;
					}
					else
					{
						// With both headers present they compare in String order, e.g. "A" before
						// "B".
						return header.compareTo(other.header);
					}
	}
}
