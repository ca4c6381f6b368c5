/*
 * Keeps a static registry of sportsbooks keyed by id, rebuilt as a whole from an HDFparser's JSON.
 * convert_from_hdf clears the map and refills it while holding the map's lock. get_sportsbook
 * reads the map without that lock and never loads on its own, so it returns null until a rebuild
 * has run.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sportsbook {
    /**
     * Also used as the lock object for convert_from_hdf.
     */
    private static final TreeMap<Integer, Sportsbook> sportsbooks = new TreeMap();
    private int id;
    private String name;
    private String abbr;
    private String url;
    private boolean score_in_line_column;
    
    @Override
    public String toString() {
        return "HDF." + "Sportsbook: id (" + id + ") name (" + name + ") abbr (" + abbr + ") url (" + url + ") score_in_line_column (" + score_in_line_column + ")";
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
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the score_in_line_column
     */
    public boolean isScore_in_line_column() {
        return score_in_line_column;
    }

    /**
     * @param score_in_line_column the score_in_line_column to set
     */
    public void setScore_in_line_column(boolean score_in_line_column) {
        this.score_in_line_column = score_in_line_column;
    }

    /**
     * Returns null when the id is absent or when no rebuild has filled the map yet.
     */
    public static Sportsbook get_sportsbook(int id) {
        return sportsbooks.get(id);
    }
    
    /**
     * Expects a "sportsbooks" array whose first object holds a "sportsbook" array of records. If
     * either key is missing, the map is left empty after the clear.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized(sportsbooks) {
            sportsbooks.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "sportsbooks")) {
                JSONArray main_sportsbooks_array = json_object.getJSONArray("sportsbooks");
                // Only the first element of the outer array is read.
                JSONObject sportsbooks_json = main_sportsbooks_array.getJSONObject(0);
                if (HDF_utils.exists(sportsbooks_json, "sportsbook")) {
                    JSONArray sportsbooks_array = sportsbooks_json.getJSONArray("sportsbook");
                    int number_of_sportsbooks = sportsbooks_array.length();
                    for (int i = 0; i < number_of_sportsbooks; ++i) {
                        JSONObject sportsbook_json = sportsbooks_array.getJSONObject(i);
                        Sportsbook local_sportsbook = new Sportsbook();
                        local_sportsbook.setId(GetJSONdata.json_getInt(sportsbook_json, "id"));
                        local_sportsbook.setName(GetJSONdata.json_getString(sportsbook_json, "name"));
                        local_sportsbook.setAbbr(GetJSONdata.json_getString(sportsbook_json, "abbr"));
                        local_sportsbook.setUrl(GetJSONdata.json_getString(sportsbook_json, "url"));
                        local_sportsbook.setScore_in_line_column(GetJSONdata.json_getBoolean(sportsbook_json, "score_in_line_column"));
                        // A later record with the same id replaces the earlier one.
                        sportsbooks.put(local_sportsbook.getId(), local_sportsbook);
                    }
                }
            }
        }
    }
}
