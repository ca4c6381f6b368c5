/*
 * Parses hand-written HDF text and checks the tree, the JSON and the XML that HDFparser builds
 * from it. The text opens with a bracketed header that gives field names, with nested lists in
 * braces. Records in braces follow, and their values match the header by position. The first test
 * uses a nested schedule feed with quoting and an empty field, and the second covers a list as a
 * record's first value and a feed with a header and no records.
 */
package fenvetor.HDF.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class HDFparserTest {

    /**
     * Quoted values keep their commas, a doubled quote stands for one quote, and the ampersand and
     * angle brackets test XML escaping; the third event's venue is unquoted and holds a space.
     */
    static final String TEXT =
        "[schedule{updated,schedule_id,category{category_id,category_description,"
        + "event{event_id,event_number,event_venue_name,event_item{sequence,team_name}}}}]\n"
        + "{2031-06-01 11:00:00 Pacific Time,8800\n"
        + "{8831,\"Base, ball\"\n"
        + "  {8841,901,\"Oracle \"\"Park\"\" & <Co>\"{0,Giants}{1,Dodgers,Extra}}\n"
        + "  {8842,903,{0,Padres}{1,Rockies}}}\n"
        + "{8832,Football{8843,905,Soldier Field{0,Packers}{1,Bears}}}}\n";

    @Test
    void parse_gives_the_tree_and_the_same_data_as_json_and_xml() throws Exception {
        HDFparser parser = new HDFparser(new StringBuilder(TEXT));
        parser.parse();
        HDF_list schedule_list = (HDF_list) parser.getData_list().get(0);
        assertEquals("schedule", schedule_list.getAttribute());
        // Index 2 follows the two fields updated and schedule_id, so the category list is the
        // third entry in the record.
        assertEquals("category", ((HDF_list) schedule_list.get(2)).getAttribute());

        JSONObject schedule = new JSONObject(parser.create_json().toString()).getJSONArray("schedule").getJSONObject(0);
        assertEquals("8800", schedule.getString("schedule_id"));
        JSONArray categories = schedule.getJSONArray("category");
        assertEquals(2, categories.length());
        assertEquals("Base, ball", categories.getJSONObject(0).getString("category_description"));
        JSONArray events = categories.getJSONObject(0).getJSONArray("event");
        assertEquals("Oracle \"Park\" & <Co>", events.getJSONObject(0).getString("event_venue_name"));
        // an empty field adds no name but keeps the later values in place
        assertFalse(events.getJSONObject(1).has("event_venue_name"));
        assertEquals("Rockies", events.getJSONObject(1).getJSONArray("event_item").getJSONObject(1).getString("team_name"));
        JSONObject bears = categories.getJSONObject(1).getJSONArray("event").getJSONObject(0);
        assertEquals("Soldier Field", bears.getString("event_venue_name"));
        assertEquals("Packers", bears.getJSONArray("event_item").getJSONObject(0).getString("team_name"));

        // The XML goes through the JDK's DOM parser, so it has to be well formed, with its quotes
        // and brackets escaped.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(parser.create_xml().toString().getBytes(StandardCharsets.UTF_8)))
            .getDocumentElement();
        assertEquals("schedule", root.getTagName());
        assertEquals("8800", root.getAttribute("schedule_id"));
        NodeList xml_events = root.getElementsByTagName("event");
        // getElementsByTagName returns all descendants in document order, so event index 2 is the
        // football event and item 5 below is the last team.
        assertEquals(3, xml_events.getLength());
        assertEquals("Oracle \"Park\" & <Co>", ((Element) xml_events.item(0)).getAttribute("event_venue_name"));
        assertEquals("905", ((Element) xml_events.item(2)).getAttribute("event_number"));
        NodeList xml_items = root.getElementsByTagName("event_item");
        // Three events with two items each give six items, and the second item holds one value
        // more than its header names.
        assertEquals(6, xml_items.getLength());
        // a value the header does not name is left out
        assertFalse(((Element) xml_items.item(1)).hasAttribute("null"));
        assertEquals("Bears", ((Element) xml_items.item(5)).getAttribute("team_name"));
    }

    @Test
    void a_list_first_in_its_record_or_before_a_field_and_a_feed_with_no_data() throws Exception {
        // x is empty, so list b is the record's first entry, and field z follows it
        HDFparser parser = new HDFparser(new StringBuilder("[a{x,b{y},z}]\n{{1}{2},,3}\n"));
        parser.parse();
        JSONObject a = new JSONObject(parser.create_json().toString()).getJSONArray("a").getJSONObject(0);
        assertEquals("2", a.getJSONArray("b").getJSONObject(1).getString("y"));
        assertEquals("3", a.getString("z"));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(parser.create_xml().toString().getBytes(StandardCharsets.UTF_8)))
            .getDocumentElement();
        assertEquals("3", root.getAttribute("z"));
        assertEquals(2, root.getElementsByTagName("b").getLength());

        HDFparser empty = new HDFparser(new StringBuilder("[a{x}]\n"));
        empty.parse();
        // With no records, the XML output is empty.
        assertEquals("", empty.create_xml().toString());
    }
}
