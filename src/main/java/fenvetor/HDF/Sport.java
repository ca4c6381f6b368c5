/*
 * Keeps a process-wide registry of sports in three static TreeMaps, keyed by id, by sequence and
 * by name. Each map is rebuilt as a whole, either from an HDFparser's JSON or from
 * fenvetor.data.Sport. A rebuild holds the lock on the id map, clears all three maps and refills
 * them. When two sports share an id, sequence or name, the one put last replaces the earlier one
 * in that map. get_sport loads from data when the id map is empty, and values returns a copy taken
 * under the same lock. Each instance also carries two league-id collections that callers fill and
 * clear themselves.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sport implements Comparable {
    /**
     * Besides holding sports by id, this map is the lock object for both rebuilds, get_sport and
     * values.
     */
    private static final TreeMap<Integer, Sport> sports = new TreeMap();
    /**
     * Filled alongside the id map on each rebuild; two sports with equal sequence leave only the
     * last one here.
     */
    private static final TreeMap<Integer, Sport> sports_by_sequence = new TreeMap();
    /**
     * Read by get_sport_by_name, which neither takes the lock nor triggers a load.
     */
    private static final TreeMap<String, Sport> sports_by_name = new TreeMap();
    private int id;
    private boolean active;
    private String name;
    private String abbr;
    private boolean ML;
    private int sequence;
    /**
     * A TreeSet, so adding the same league id twice keeps one copy and iteration is ascending.
     */
    private final TreeSet<Integer> leagues = new TreeSet(); // set of league ids that sport has
    /**
     * An ArrayList, so repeated ids are kept and number_of_existing_leagues counts every add,
     * including duplicates.
     */
    private final ArrayList<Integer> league_exists = new ArrayList(); // league ids that exist for the sport
    
    @Override
    public String toString() {
        return "Sport: " + " id (" + id + ") name (" + name + ") abbr (" + abbr + ") ML (" + ML + ") sequence (" + sequence + ")";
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
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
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
     * @return the ML
     */
    public boolean isML() {
        return ML;
    }

    /**
     * @param ML the ML to set
     */
    public void setML(boolean ML) {
        this.ML = ML;
    }

    /**
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    
    /**
     * Returns a copy taken under the lock, so a later rebuild does not show through to anyone
     * still holding it.
     */
    public static Collection<Sport> values() {
        synchronized(sports) {
            return new ArrayList<>(sports.values());
        }
    }
    
    /**
     * Loads from fenvetor.data on first use, when the id map is still empty. Returns null for an id
     * that is not loaded.
     */
    public static Sport get_sport(int id) {
        synchronized(sports) {
            if (sports.isEmpty())
                convert_from_data();
            return sports.get(id);
        }
    }
    
    /**
     * Returns null for an unknown name, and also before any rebuild has run, since nothing here
     * loads on demand.
     */
    public static Sport get_sport_by_name(String sport_name) {
        return sports_by_name.get(sport_name);
    }
    
    public void clear_leagues() {
        leagues.clear();
    }
    
    public void add_league(int league_id) {
        leagues.add(league_id);
    }
    
    public void clear_subleagues() {
        leagues.clear();
    }
    
    public void add_league_exists(int league_id) {
        league_exists.add(league_id);
    }
    
    /**
     * Walks only the sports currently in the id map, so it has no effect before a load.
     */
    public static void clear_existing_leagues() {
        for (Sport sport : sports.values())
            sport.league_exists.clear();
    }
    
    public int number_of_existing_leagues() {
        return league_exists.size();
    }
    
    public void add_to_league_exists(int league_id) {
        league_exists.add(league_id);
    }
    
    /**
     * Expects JSON shaped as a "sports" array whose first object holds a "sport" array of records.
     * The maps are cleared before the parser is asked for JSON, so an exception from parsing
     * leaves the registry empty.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized(sports) {
            sports.clear();
            sports_by_sequence.clear();
            sports_by_name.clear();
            // Converts the parser's JSON to a string and back into an org.json JSONObject, so the
            // lookups below use that library's API.
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "sports")) {
                JSONArray main_sports_array = json_object.getJSONArray("sports");
                // Only the first element of the outer array is read; any further elements are
                // ignored.
                JSONObject sports_json = main_sports_array.getJSONObject(0);
                if (HDF_utils.exists(sports_json, "sport")) {
                    JSONArray sports_array = sports_json.getJSONArray("sport");
                    int number_of_sports = sports_array.length();
                    for (int i = 0; i < number_of_sports; ++i) {
                        JSONObject sport_json = sports_array.getJSONObject(i);
                        Sport local_sport = new Sport();
                        local_sport.setId(GetJSONdata.json_getInt(sport_json, "id"));
                        local_sport.setName(GetJSONdata.json_getString(sport_json, "name"));
                        local_sport.setAbbr(GetJSONdata.json_getString(sport_json, "abbr"));
                        // The active flag is not read from HDF, so sports loaded this way keep the
                        // default false.
                        local_sport.setML(GetJSONdata.json_getBoolean(sport_json, "ML"));
                        local_sport.setSequence(GetJSONdata.json_getInt(sport_json, "sequence"));
                        sports.put(local_sport.getId(), local_sport);
                        sports_by_sequence.put(local_sport.getSequence(), local_sport);
                        sports_by_name.put(local_sport.getName(), local_sport);
                    }
                }
            }
        }
    }
    
    /**
     * Unlike convert_from_hdf, this path copies the active flag as well, taking one entry per
     * value of fenvetor.data.Sport.getSports().
     */
    public static void convert_from_data() {
        synchronized(sports) {
            sports.clear();
            sports_by_sequence.clear();
            sports_by_name.clear();
            for (fenvetor.data.Sport sport_data : fenvetor.data.Sport.getSports().values()) {
                Sport local_sport = new Sport();
                local_sport.setId(sport_data.getId());
                local_sport.setActive(sport_data.isActive());
                local_sport.setName(sport_data.getName());
                local_sport.setAbbr(sport_data.getAbbr());
                local_sport.setML(sport_data.isML());
                local_sport.setSequence(sport_data.getSequence());
                sports.put(local_sport.getId(), local_sport);
                sports_by_sequence.put(local_sport.getSequence(), local_sport);
                sports_by_name.put(local_sport.getName(), local_sport);
            }
        }
    }
    
    // sort by integer key
    @Override
    public int compareTo(Object o) {
        // Orders by ascending id: ids 3 and 7 give 3 - 7 = -4, so 3 sorts first. Comparing with
        // anything that is not a Sport throws ClassCastException from the cast.
        return id - ((Sport) o).id;
    }
}
