/*
 * Runs `Feed_Example.main` with `System.out` sent to a UTF-8 buffer and restored in a `finally`.
 * It then checks that the printed HDF lines and the records read back from them all appear in the
 * output.
 */
package fenvetor.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class Feed_ExampleTest {

    @Test
    void main_prints_the_hdf_and_the_records_read_back_from_it() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush is on, so each printed line reaches the buffer before the output is checked.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            Feed_Example.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The bytes are decoded with the same charset used to print them.
        String output = bytes.toString(StandardCharsets.UTF_8);

        // Other tests' threads may print between lines, so each text is one line or part of one.
        for (String text : new String[] {
                "[sports{updated,sport{id,name,abbr,ML,sequence}}]", "{1401,Basketball,BKB,,1}",
                "{1410,Pro League,Professional League,PL,1401,1410,1410,0,1,0,0,15,4,12,}",
                "\n{10,1,20300501,,1410,Game lines,1,PRO LEAGUE,,\n", "\n  {1,20300501,501,,,1410,203005020200+0000,",
                "\n    {1,0,Hawks,Harbor,Hawks,HAR,Harbor Hawks,1421,", "\n    {2,1,Owls,Valley,Owls,VAL,Valley Owls,1422,",
                "\nRead back:\n", "\nSport:  id (1401) name (Basketball) abbr (BKB) ML (false) sequence (1)\n",
                "\nLeague: (1410)(Pro League)\n", "\nSchedule: id (1) date (2030-05-01)\n",
                "\nCategory: id (1) sequence (10) date (2030-05-01) end_date (null) league_id (1410) header (PRO LEAGUE) category_type (TEAM)",
                "\nEvent: id (1) date (2030-05-01) number (501) extension (0) time (2030-05-02 02:00:00)",
                "\nEvent_Item: id (1) event_id (1) sequence (0) event_item_league_team(0) event_item_league_prop(0) team (Hawks)\n",
                "\nEvent_Item: id (2) event_id (1) sequence (1) event_item_league_team(0) event_item_league_prop(0) team (Owls)\n" }) {
            // A failure shows both the missing text and the whole output.
            assertTrue(output.contains(text), text + " not in:\n" + output);
        }
    }
}
