/*
 * Checks that ConvertFromHDF.main reloads sports, leagues, sportsbooks and the schedule from the
 * HDF files in its data directory, even after the registries have been changed. Six builders write
 * their text to HDF_ plus their name in a temporary folder, the registries are altered, and main
 * is pointed at that folder. Files are then deleted one at a time to check that a missing file
 * skips only its own conversion.
 */
package fenvetor.HDF.parser;

import static fenvetor.HDF.Test_schedule.BOOK_B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.HDF.League;
import fenvetor.HDF.Schedule;
import fenvetor.HDF.Sport;
import fenvetor.HDF.Sportsbook;
import fenvetor.HDF.Test_schedule;
import fenvetor.HDF.create.Data;
import fenvetor.HDF.create.Leagues;
import fenvetor.HDF.create.Lines;
import fenvetor.HDF.create.Scores;
import fenvetor.HDF.create.Sports;
import fenvetor.HDF.create.Sportsbooks;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertFromHDFTest {

    @TempDir
    Path folder;

    @Test
    void main_converts_the_files_the_builders_wrote() throws Exception {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        for (Data builder : new Data[] { new Sports(), new Leagues(), new Sportsbooks(),
            new fenvetor.HDF.create.Schedule(data), new Scores("feed", data), new Lines(data) }) {
            builder.process();
            // Each file is named HDF_ plus getName, the pattern main is expected to look for in
            // its data directory.
            Files.writeString(folder.resolve("HDF_" + builder.getName() + ".txt"), builder.getHDF_data());
        }
        // the registries now hold other names than the files, and no leagues or sportsbooks
        fenvetor.data.Sport.get_sport(Test_schedule.BASEBALL).setName("stale");
        Sport.convert_from_data();
        League.getLeagues().clear();
        fenvetor.data.League.getLeagues().remove(Test_schedule.NFL);
        Sportsbook.convert_from_hdf(Test_schedule.parse("[sportsbooks{updated}]\n{now}"));
        // The data directory is static, so the old value is kept and restored in finally for other
        // tests.
        String default_folder = ConvertFromHDF.getData_directory();
        ConvertFromHDF.setData_directory(folder.toString());
        try {
            ConvertFromHDF.main();
            // Baseball replaces the stale name, which shows the sport was read from the file and
            // not kept from the registry.
            assertEquals("Baseball", Sport.get_sport(Test_schedule.BASEBALL).getName());
            assertEquals("NFL", League.get_league(Test_schedule.NFL).getName());
            assertEquals("Book B", Sportsbook.get_sportsbook(BOOK_B).getName());
            Schedule schedule = ConvertFromHDF.getSchedule();
            assertEquals("[8831, 8832]", schedule.getCategories_by_id().keySet().toString());
            assertEquals(3, schedule.getEvents_by_id().size());
            assertEquals("3", schedule.getEvents_by_id().get(8841).getScore().getAway_score());
            assertEquals(10, schedule.getLines().size());
            assertEquals(1, Sport.get_sport(Test_schedule.BASEBALL).number_of_existing_leagues());

            // a missing file is reported and its conversion skipped; the others are still read
            Files.delete(folder.resolve("HDF_lines.txt"));
            ConvertFromHDF.main();
            schedule = ConvertFromHDF.getSchedule();
            assertEquals("Top 7th", schedule.getEvents_by_id().get(8841).getScore().getStatus2());
            // Without the lines file the schedule still loads, with its scores, but holds no
            // lines.
            assertTrue(schedule.getLines().isEmpty());
            Files.delete(folder.resolve("HDF_schedule.txt"));
            ConvertFromHDF.main();
            // Without the schedule file there is no schedule at all.
            assertNull(ConvertFromHDF.getSchedule());
        } finally {
            ConvertFromHDF.setData_directory(default_folder);
        }
    }
}
