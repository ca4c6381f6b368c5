package fenvetor.HDF;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Static venue lookups by id and by name. The getters return the live collections, and callers
 * fill them directly.
 */
public class Venue {
    private static final TreeMap<Integer, Venue> venues_by_id = new TreeMap();
    private static final TreeMap<String, Venue> venues_by_name = new TreeMap();
    /**
     * Sorted set of names with no duplicates. It is filled only through getMultiple_venues.
     */
    private static final TreeSet<String> multiple_venues = new TreeSet();
    private int id;
    private String name;
    private String abbr;
    private Location location;

    @Override
    public String toString() {
        return "id (" + getId() + ") name (" + getName() + ") abbr (" + getAbbr() + ") location (" + getLocation() + ")";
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
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(Location location) {
        this.location = location;
    }
    
    /**
     * Returns null when no venue has this id.
     */
    public static Venue get_venue(int id) {
        return getVenues_by_id().get(id);
    }
    
    /**
     * Exact, case-sensitive name match; returns null when it is absent.
     */
    public static Venue get_venue(String name) {
        return getVenues_by_name().get(name);
    }

    /**
     * @return the venues_by_id
     */
    public static TreeMap<Integer, Venue> getVenues_by_id() {
        return venues_by_id;
    }

    /**
     * @return the venues_by_name
     */
    public static TreeMap<String, Venue> getVenues_by_name() {
        return venues_by_name;
    }

    /**
     * @return the multiple_venues
     */
    public static TreeSet<String> getMultiple_venues() {
        return multiple_venues;
    }
}
