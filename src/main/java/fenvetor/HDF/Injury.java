/*
 * Keeps one shared table of Injury records keyed by id, which convert_from_hdf rebuilds from an
 * HDFparser's JSON output. Each load clears the table, reads the entries of the first "injuries"
 * block and stores each one by id, so get_injury and values show only the latest load. Those two
 * readers take the same lock as the loader, but getInjuries hands out the map itself with no lock.
 */
package fenvetor.HDF;

import static fenvetor.HDF.GetJSONdata.json_getInt;
import static fenvetor.HDF.GetJSONdata.json_getString;

import fenvetor.HDF.parser.HDFparser;

import java.util.Collection;
import java.util.TreeMap;

import org.json.JSONObject;

public class Injury {
    /**
     * Sorted by id, so values() iterates in ascending id order.
     */
    private static final TreeMap<Integer, Injury> injuries = new TreeMap<>();

    private int id;
    private String name;
    private int message_type_id;

    @Override
    public String toString() {
        return "Injury:  id (" + this.id + ") name (" + this.name + ") message_type_id (" + this.message_type_id + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessage_type_id() {
        return message_type_id;
    }

    public void setMessage_type_id(int message_type_id) {
        this.message_type_id = message_type_id;
    }

    /**
     * Returns TreeMap's live view rather than a copy; the lock covers only fetching the view, so
     * iterating it while a reload runs sees that reload's changes.
     */
    public static Collection<Injury> values() {
        synchronized (injuries) {
            return injuries.values();
        }
    }

    public static Injury get_injury(int id) {
        synchronized (injuries) {
            return injuries.get(id);
        }
    }

    public static TreeMap<Integer, Injury> getInjuries() {
        return injuries;
    }

    /**
     * The parser output is turned into a string and parsed again into a fresh JSONObject. Only
     * element 0 of the "injuries" array is read; if two entries share an id, the later one
     * replaces the earlier.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized (injuries) {
            injuries.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "injuries")) {
                var main_injuries_array = json_object.getJSONArray("injuries");
                JSONObject injuries_json = main_injuries_array.getJSONObject(0);
                if (HDF_utils.exists(injuries_json, "injury")) {
                    var injuries_array = injuries_json.getJSONArray("injury");
                    int number_of_injuries = injuries_array.length();
                    for (int i = 0; i < number_of_injuries; i++) {
                        JSONObject injury_json = injuries_array.getJSONObject(i);
                        var local_injury = new Injury();
                        local_injury.setId(json_getInt(injury_json, "id"));
                        local_injury.setName(json_getString(injury_json, "name"));
                        local_injury.setMessage_type_id(json_getInt(injury_json, "message_type_id"));
                        injuries.put(local_injury.getId(), local_injury);
                    }
                }
            }
        }
    }
}
