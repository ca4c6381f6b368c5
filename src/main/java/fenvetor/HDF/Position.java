/*
 * Loads positions from a parsed HDF document into a static TreeMap keyed by id and serves lookups
 * from it. convert_from_hdf takes the lock on that map and empties it. It then reparses the
 * parser's JSON text and reads each object under positions[0].position into a new Position with
 * id, name and abbr.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Position {

    /**
     * Shared across the process; a later row with an id already present replaces the earlier one.
     */
    private static final TreeMap<Integer, Position> positions = new TreeMap<>();

    // <id>16</id>
    int id;

    // <name>Point Guard</name>
    String name;

    // <abbr>PG</abbr>
    String abbr;

    @Override
    public String toString()
    {
        return "Position: " +
                " id (" + id + ")" +
                " name (" + name + ")" +
                " abbr (" + abbr + ")";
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

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    /**
     * Uses TreeMap.get, so an unknown id, or a lookup before any load, returns null.
     */
    public static Position get_position(int id)
    {
        return positions.get(id);
    }

    /**
     * Returns the live map, not a copy.
     */
    public static TreeMap<Integer, Position> getPositions()
    {
        return positions;
    }

    public static void convert_from_hdf(HDFparser hdf_parser)
    {
        synchronized (positions) {

            // Cleared on every load, so a document without a positions section leaves no positions
            // at all.
            positions.clear();

            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "positions")) {
                JSONArray main_positions_array = json_object.getJSONArray("positions");
                // Only the first element of positions is read.
                JSONObject positions_json = main_positions_array.getJSONObject(0);
                if (HDF_utils.exists(positions_json, "position")) {
                    JSONArray positions_array = positions_json.getJSONArray("position");

                    int number_of_positions = positions_array.length();
                    for (int i = 0; i < number_of_positions; i++) {

                        JSONObject position_json = positions_array.getJSONObject(i);

                        Position local_position = new Position();
                        local_position.setId(GetJSONdata.json_getInt(position_json, "id"));
                        local_position.setName(GetJSONdata.json_getString(position_json, "name"));
                        local_position.setAbbr(GetJSONdata.json_getString(position_json, "abbr"));

                        positions.put(local_position.getId(), local_position);
                    }
                }
            }
        }
    }
}
