/*
 * Exercises ZipFiles' three ways of building an archive against files in a JUnit temporary
 * directory. Each archive is read back into a sorted map from entry name to content, so a whole
 * archive is checked with one assertEquals. The test also expects an IOException when the
 * directory to zip does not exist.
 */
package fenvetor.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFilesTest {

    @TempDir
    Path dir;

    /**
     * Reads every entry's bytes as text in the platform charset, so directory entries come out as
     * empty strings. The TreeMap sorts names, so the comparison does not depend on the order in
     * which entries were written.
     */
    private static TreeMap<String, String> entries(Path zip) throws IOException {
        TreeMap<String, String> entries = new TreeMap<>();
        try (ZipFile zip_file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip_file.entries()))
                entries.put(entry.getName(), new String(zip_file.getInputStream(entry).readAllBytes()));
        }
        return entries;
    }

    @Test
    void zips_a_directory_a_list_of_files_and_one_file() throws IOException {
        Path feeds = Files.createDirectories(dir.resolve("feeds/nba"));
        Files.writeString(dir.resolve("feeds/a.txt"), "alpha");
        Files.writeString(feeds.resolve("b.txt"), "beta");

        // Entry names keep the zipped directory's own name as their prefix, and each subdirectory
        // appears as its own entry ending in a slash.
        ZipFiles.zip_directory(dir.resolve("feeds").toString(), dir.resolve("dir.zip").toString());
        TreeMap<String, String> expected = new TreeMap<>();
        expected.put("feeds/", "");
        expected.put("feeds/a.txt", "alpha");
        expected.put("feeds/nba/", "");
        expected.put("feeds/nba/b.txt", "beta");
        assertEquals(expected, entries(dir.resolve("dir.zip")));

        // Files given as a list are stored under their base names only, so b.txt loses its nba
        // folder.
        ZipFiles.multiple_files(new ArrayList<>(Arrays.asList(dir.resolve("feeds/a.txt").toString(), feeds.resolve("b.txt").toString())), dir.resolve("list.zip").toString());
        assertEquals("{a.txt=alpha, b.txt=beta}", entries(dir.resolve("list.zip")).toString());

        ZipFiles.file(dir.resolve("one.zip").toString(), feeds.resolve("b.txt").toString());
        assertEquals("{b.txt=beta}", entries(dir.resolve("one.zip")).toString());

        assertThrows(IOException.class, () -> ZipFiles.zip_directory(dir.resolve("missing").toString(), dir.resolve("missing.zip").toString()));
    }
}
