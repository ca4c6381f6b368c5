package fenvetor.HDF.create;

import fenvetor.HDF.parser.HDFparser;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base for HDF builders. A subclass builds text in process() and stores it with setHDF_data. The
 * stored text is guarded by a read/write lock.
 */
public abstract class Data {
    private final String name;
    private final String command;
    private final ReadWriteLock read_write_lock = new ReentrantReadWriteLock();
    private StringBuilder hdf_data;
    protected HDFparser hdf_parser;

    public abstract StringBuilder header();

    public abstract void process();

    public Data(String name) {
        this.name = name;
        // The command is the upper-cased name, so "events" becomes "EVENTS".
        this.command = name.toUpperCase();
    }

    /**
     * Returns a copy, so callers cannot change the stored buffer. Returns null before process()
     * has stored anything.
     */
    public StringBuilder getHDF_data() {
        StringBuilder destination = new StringBuilder();
        read_write_lock.readLock().lock();
        try {
            if (hdf_data == null)
                return null;
            destination.append(hdf_data);
        } finally {
            read_write_lock.readLock().unlock();
        }
        return destination;
    }

    /**
     * The parser is built on the first request after setHDF_data and reused after that.
     */
    public HDFparser getHDF_parser() {
        // The write lock lets one caller build and parse it while the others wait.
        read_write_lock.writeLock().lock();
        try {
            if (hdf_parser == null)
                parseHDF_data(false);
            return hdf_parser;
        } finally {
            read_write_lock.writeLock().unlock();
        }
    }

    protected void setHDF_data(StringBuilder source) {
        read_write_lock.writeLock().lock();
        try {
            hdf_data = source;
            hdf_parser = null;
        } finally {
            read_write_lock.writeLock().unlock();
        }
    }

    public void parseHDF_data(boolean debug) {
        hdf_parser = new HDFparser(hdf_data, debug);
        hdf_parser.parse();
    }

    public static String in_quotes(StringBuilder string) {
        return in_quotes(string.toString());
    }
    // Surround the string with quotes if it contains either a quote or comma.
    // Check if there are any quotes in the string.
    // Escape them.
    public static String in_quotes(String string) {
        if (string == null || string.length() == 0)
            return "";
        // A null or empty string gives an empty field. For example, a,"b" becomes "a,""b""": inner
        // quotes are doubled and the whole value is wrapped in quotes.
        if (string.contains("\"") || string.contains(",")) {
            return "\"" + string.replaceAll("\"", "\"\"") + "\"";
        } else
            return string;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the command
     */
    public String getCommand() {
        return command;
    }
}
