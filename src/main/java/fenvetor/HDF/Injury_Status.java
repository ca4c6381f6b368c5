/*
 * Keeps one shared table of injury status texts keyed by id, which convert_from_hdf rebuilds from
 * an HDFparser's JSON output. A load clears the table, reads each entry of the first
 * "injury_statuses" block and stores it by id. get_injury_status and values read the table under
 * the same lock, while getInjury_statuses returns it without one.
 */
package fenvetor.HDF;

import static fenvetor.HDF.GetJSONdata.json_getInt;
import static fenvetor.HDF.GetJSONdata.json_getString;

import fenvetor.HDF.parser.HDFparser;

import java.util.Collection;
import java.util.TreeMap;

import org.json.JSONObject;

public class Injury_Status {
    private static final TreeMap<Integer, Injury_Status> injury_statuses = new TreeMap<>();

    private int id;
    private String status;

    @Override
    public String toString() {
        return "Injury_Text:  id (" + this.id + ") status (" + this.status + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns TreeMap's live view, not a copy; the lock guards only fetching the view, so later
     * reloads show through it.
     */
    public static Collection<Injury_Status> values() {
        synchronized (injury_statuses) {
            return injury_statuses.values();
        }
    }

    /**
     * Returns null when no status has this id, which includes any call made before a load.
     */
    public static Injury_Status get_injury_status(int id) {
        synchronized (injury_statuses) {
            return injury_statuses.get(id);
        }
    }

    public static TreeMap<Integer, Injury_Status> getInjury_statuses() {
        return injury_statuses;
    }

    /**
     * Only element 0 of the "injury_statuses" array is read, and a repeated id keeps the last
     * entry seen.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized (injury_statuses) {
            injury_statuses.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "injury_statuses")) {
                var main_injury_statuses_array = json_object.getJSONArray("injury_statuses");
                JSONObject injury_statuses_json = main_injury_statuses_array.getJSONObject(0);
                if (HDF_utils.exists(injury_statuses_json, "injury_status")) {
                    var injury_statuses_array = injury_statuses_json.getJSONArray("injury_status");
                    int number_of_injury_statuses = injury_statuses_array.length();
                    for (int i = 0; i < number_of_injury_statuses; i++) {
                        JSONObject injury_status_json = injury_statuses_array.getJSONObject(i);
                        var local_injury_status = new Injury_Status();
                        local_injury_status.setId(json_getInt(injury_status_json, "id"));
                        local_injury_status.setStatus(json_getString(injury_status_json, "status"));
                        injury_statuses.put(local_injury_status.getId(), local_injury_status);
                    }
                }
            }
        }
    }
}
