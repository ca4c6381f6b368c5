/*
 * Keeps one static map from id to location, sorted by id and shared by every caller; get_location
 * reads it, and plain fields carry each location's values.
 */
package fenvetor.HDF;

import java.util.TreeMap;

/**
 * Static location lookup by id, the HDF twin of fenvetor.data.Location. The getter returns the
 * live map, and callers fill it directly.
 */
public class Location {
    private static final TreeMap<Integer, Location> locations_by_id = new TreeMap<>();
    private int id;
    private String city;
    private String state;
    private String state_abbr;
    private String country;
    private String timezone;

    /**
     * Null fields print as "null" inside their parentheses.
     */
    @Override
    public String toString() {
        return "id (" + getId() + ") city (" + getCity() + ") state (" + getState() + ") state_abbr (" + getState_abbr() + ") country (" + getCountry() + ") timezone (" + getTimezone() + ")";
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id does not rekey the map, so a location already stored stays under the key it
     * was put with.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_abbr() {
        return state_abbr;
    }

    public void setState_abbr(String state_abbr) {
        this.state_abbr = state_abbr;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns null when no location has this id.
     */
    public static Location get_location(int id) {
        return getLocations_by_id().get(id);
    }

    /**
     * Callers add entries here directly, so nothing checks that a key matches the location's id.
     */
    public static TreeMap<Integer, Location> getLocations_by_id() {
        return locations_by_id;
    }
}
