/*
 * Holds injury message texts in two shared maps, one keyed by id and one keyed by the text itself,
 * and convert_from_hdf rebuilds both from an HDFparser's JSON output. A load clears both maps
 * under the lock on the id map, then fills them together from each entry of the first
 * "injury_texts" block. get_injury_text and values read only the id map. The text map is reached
 * through getInjury_texts_by_text, which, like getInjury_texts, returns the live map without
 * locking.
 */
package fenvetor.HDF;

import static fenvetor.HDF.GetJSONdata.json_getInt;
import static fenvetor.HDF.GetJSONdata.json_getString;

import fenvetor.HDF.parser.HDFparser;

import java.util.Collection;
import java.util.TreeMap;

import org.json.JSONObject;

public class Injury_Text {
    private static final TreeMap<Integer, Injury_Text> injury_texts = new TreeMap<>();
    /**
     * Keyed by text, so entries with the same text collapse into one: the last one read wins, and
     * this map can hold fewer entries than the id map.
     */
    private static final TreeMap<String, Injury_Text> injury_texts_by_text = new TreeMap<>();

    private int id;
    private String text;
    private int injury_status_id;
    private boolean include_game_in_message;
    private int injury_id;

    @Override
    public String toString() {
        return "Injury_Text:  id (" + this.id + ") text (" + this.text + ") status (" + this.injury_status_id + ") include_game_in_message (" + this.include_game_in_message
                + ") injury (" + this.injury_id + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getInjury_status_id() {
        return injury_status_id;
    }

    public void setInjury_status_id(int injury_status_id) {
        this.injury_status_id = injury_status_id;
    }

    public int getInjury_id() {
        return injury_id;
    }

    public void setInjury_id(int injury_id) {
        this.injury_id = injury_id;
    }

    public boolean isInclude_game_in_message() {
        return include_game_in_message;
    }

    public void setInclude_game_in_message(boolean include_game_in_message) {
        this.include_game_in_message = include_game_in_message;
    }

    /**
     * Returns TreeMap's live view, not a copy; the lock guards only fetching the view, so later
     * reloads show through it.
     */
    public static Collection<Injury_Text> values() {
        synchronized (injury_texts) {
            return injury_texts.values();
        }
    }

    public static Injury_Text get_injury_text(int id) {
        synchronized (injury_texts) {
            return injury_texts.get(id);
        }
    }

    public static TreeMap<Integer, Injury_Text> getInjury_texts() {
        return injury_texts;
    }

    public static TreeMap<String, Injury_Text> getInjury_texts_by_text() {
        return injury_texts_by_text;
    }

    public static void convert_from_hdf(HDFparser hdf_parser) {
        // Both maps change only inside this block, under the lock on injury_texts;
        // injury_texts_by_text has no lock of its own.
        synchronized (injury_texts) {
            injury_texts.clear();
            injury_texts_by_text.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "injury_texts")) {
                var main_injury_texts_array = json_object.getJSONArray("injury_texts");
                JSONObject injury_texts_json = main_injury_texts_array.getJSONObject(0);
                if (HDF_utils.exists(injury_texts_json, "injury_text")) {
                    var injury_texts_array = injury_texts_json.getJSONArray("injury_text");
                    int number_of_injury_texts = injury_texts_array.length();
                    for (int i = 0; i < number_of_injury_texts; i++) {
                        JSONObject injury_text_json = injury_texts_array.getJSONObject(i);
                        var local_injury_text = new Injury_Text();
                        local_injury_text.setId(json_getInt(injury_text_json, "id"));
                        local_injury_text.setText(json_getString(injury_text_json, "text"));
                        local_injury_text.setInjury_status_id(json_getInt(injury_text_json, "injury_status_id"));
                        // Only the value 1 gives true; 0 or any other number gives false.
                        local_injury_text.setInclude_game_in_message(json_getInt(injury_text_json, "include_game_in_message") == 1);
                        local_injury_text.setInjury_id(json_getInt(injury_text_json, "injury_id"));
                        injury_texts.put(local_injury_text.getId(), local_injury_text);
                        // Both maps receive the same object. If id 5 is read before id 9 and both
                        // carry the same text, the id map holds both entries and the text map
                        // keeps only the entry for 9.
                        injury_texts_by_text.put(local_injury_text.getText(), local_injury_text);
                    }
                }
            }
        }
    }
}
