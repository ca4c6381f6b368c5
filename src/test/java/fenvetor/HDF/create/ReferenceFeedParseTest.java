/*
 * Checks that feed builders which turn registry data into HDF text produce output that HDFparser
 * reads back, with each value reachable in JSON under its header name. The helper feed runs a
 * builder, parses its text and returns the first object of the named list, and record finds one
 * entry in a JSON array by a field value. One test fills the registries of three builders and
 * checks their fields. One reads the parsed tree from two threads at once, and one parses a feed
 * built from an empty registry.
 */
package fenvetor.HDF.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fenvetor.HDF.parser.HDF_list;
import fenvetor.data.Player_Prop_Line_Key;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Builders with no HDF reader: their text goes through HDFparser and its JSON holds every field
 * under its header name.
 */
class ReferenceFeedParseTest {

    /** The records under list/record of the builder's parsed feed, after its "updated" field. */
    private static JSONObject feed(Data builder, String list) {
        // process must run first, because getHDF_parser reads the text the builder has just made;
        // the JSON is parsed again with org.json so that fields can be read by name, and every
        // value comes back as a string.
        builder.process();
        JSONObject json = new JSONObject(builder.getHDF_parser().create_json().toString()).getJSONArray(list).getJSONObject(0);
        assertFalse(json.getString("updated").isEmpty());
        return json;
    }

    /**
     * Scans the array in order and returns the first record whose field key equals value; when
     * nothing matches, the AssertionError lists every record, so a failed test shows what was
     * parsed.
     */
    private static JSONObject record(JSONArray records, String key, String value) {
        for (int i = 0; i < records.length(); i++)
            if (records.getJSONObject(i).getString(key).equals(value))
                return records.getJSONObject(i);
        throw new AssertionError("no record with " + key + " " + value + " in " + records);
    }

    @Test
    void kibl_market_types_player_prop_lines_and_username_settings_parse_under_their_header_names() {
        // Both market types go into the static registry, and Kibl_Market_Types is built with no
        // arguments, so the test expects its records to come from that map.
        for (int i = 0; i < 2; i++) {
            fenvetor.data.Kibl_Market_Type market_type = new fenvetor.data.Kibl_Market_Type();
            market_type.setMarket_type_id(9081 + i);
            market_type.setName(i == 0 ? "Points" : "Rebounds");
            market_type.setAbbr(i == 0 ? "PTS" : "REB");
            fenvetor.data.Kibl_Market_Type.getKibl_market_types().put(9081 + i, market_type);
        }
        JSONArray market_types = feed(new Kibl_Market_Types(), "kibl_market_types").getJSONArray("kibl_market_type");
        assertEquals("Points", record(market_types, "market_type_id", "9081").getString("name"));
        assertEquals("REB", record(market_types, "market_type_id", "9082").getString("abbr"));

        TreeMap<Player_Prop_Line_Key, fenvetor.data.Player_Prop_Lines> lines = new TreeMap<>();
        for (int i = 0; i < 2; i++) {
            fenvetor.data.Player_Prop_Lines line = new fenvetor.data.Player_Prop_Lines();
            line.setPlayer_prop_id(9971 + i);
            line.setSportsbook_id(9301);
            line.setMarket_type_id(9081);
            // For i = 1 this gives total 25.5, under_money -110 + 20 = -90 and a timestamp one
            // minute later, which are the values checked on the second record below.
            line.setTotal(new BigDecimal("24.5").add(BigDecimal.valueOf(i)));
            line.setOver_money(-110);
            line.setUnder_money(-110 + 20 * i);
            line.setTimestamp(OffsetDateTime.parse("2024-05-06T18:00Z").plusMinutes(i));
            line.setFeed_timestamp(OffsetDateTime.parse("2024-05-06T17:59Z"));
            lines.put(new Player_Prop_Line_Key(9971 + i, 9301, 9081), line);
        }
        JSONArray records = feed(new Player_Prop_Lines(lines), "player_prop_lines").getJSONArray("line");
        assertEquals(2, records.length());
        // Index 1 is the second record, which the test expects to be player prop 9972, following
        // the order of the TreeMap keys.
        JSONObject line = records.getJSONObject(1);
        assertEquals("9972", line.getString("player_prop_id"));
        assertEquals("9301", line.getString("sportsbook_id"));
        assertEquals("9081", line.getString("market_type_id"));
        assertEquals("25.5", line.getString("total"));
        assertEquals("-110", line.getString("over_money"));
        assertEquals("-90", line.getString("under_money"));
        assertEquals("2024-05-06T18:01Z", line.getString("timestamp"));
        assertEquals("2024-05-06T17:59Z", line.getString("feed_timestamp"));

        fenvetor.data.Username_Settings settings = new fenvetor.data.Username_Settings();
        // A comma and quotes inside the value check that quoting in the HDF text survives the
        // round trip unchanged.
        settings.set_setting("colors", "dark, \"blue\"");
        settings.set_setting("size", "12");
        JSONArray setting = feed(new Username_Settings(settings), "settings").getJSONArray("setting");
        assertEquals("dark, \"blue\"", record(setting, "key", "colors").getString("value"));
        assertEquals("12", record(setting, "key", "size").getString("value"));
    }

    @Test
    void two_threads_asking_at_once_each_get_the_whole_parsed_feed() throws Exception {
        TreeMap<Player_Prop_Line_Key, fenvetor.data.Player_Prop_Lines> lines = new TreeMap<>();
        for (int i = 0; i < 20000; i++) {
            fenvetor.data.Player_Prop_Lines line = new fenvetor.data.Player_Prop_Lines();
            line.setPlayer_prop_id(i);
            line.setTotal(new BigDecimal("24.5"));
            lines.put(new Player_Prop_Line_Key(i, 9301, 9081), line);
        }
        Player_Prop_Lines builder = new Player_Prop_Lines(lines);
        ExecutorService executor = Executors.newFixedThreadPool(2);
        try {
            for (int round = 0; round < 3; round++) {
                builder.process();
                // The barrier holds each task until both are running, so the two reads of the
                // parser's list overlap; each of the three rounds calls process again first.
                CyclicBarrier barrier = new CyclicBarrier(2);
                Callable<Integer> records = () -> {
                    barrier.await();
                    return ((HDF_list) builder.getHDF_parser().getData_list().get(0)).getList().size();
                };
                for (Future<Integer> future : executor.invokeAll(List.of(records, records)))
                    assertEquals(20001, future.get());
            }
        } finally {
            executor.shutdown();
        }
    }

    @Test
    void an_empty_registry_gives_an_empty_feed_that_still_parses() {
        JSONObject json = feed(new Player_Prop_Lines(new TreeMap<>()), "player_prop_lines");
        // Only the updated field, already checked in feed, remains when the registry holds no
        // lines.
        assertEquals(1, json.length());
    }
}
