package fenvetor.HDF.parser;

import fenvetor.HDF.League;
import fenvetor.HDF.Line;
import fenvetor.HDF.Schedule;
import fenvetor.HDF.Score;
import fenvetor.HDF.Sport;
import fenvetor.HDF.Sportsbook;
import fenvetor.Log;
import fenvetor.Utils;

import java.nio.file.Paths;

/**
 * Parsers and converted objects are static, so every call to main replaces the previous ones.
 */
public class ConvertFromHDF {
  
  // -------------------------------------------------------------
  // class variables
  // -------------------------------------------------------------
  
  private static ConvertFromHDF convert_from_hdf;
  private static HDFparser sports_parser;
  private static HDFparser leagues_parser;
  private static HDFparser sportsbooks_parser;
  private static HDFparser schedule_parser;
  private static HDFparser scores_parser;
  private static HDFparser lines_parser;
  private static Schedule schedule;
  /**
   * The folder read by main; the fixed default can be replaced with setData_directory.
   */
  private static String data_directory = "C:\\MyDocuments\\NetBeansProjects\\DBSfeed\\data";

  private final StringBuilder log = new StringBuilder();
    
    
  // -------------------------------------------------------------
  // main program
  // -------------------------------------------------------------
  public static void main() {
    convert_from_hdf = new ConvertFromHDF();
    // Each name maps to the file HDF_<name>.txt in the data directory, e.g. "scores" reads
    // HDF_scores.txt. Parsers are built with debug on, so each also logs its header and data
    // trees. A file that cannot be read gives a null parser, and its conversion is skipped.
    sports_parser = convert_from_hdf.parse("sports");
    leagues_parser = convert_from_hdf.parse("leagues");
    sportsbooks_parser = convert_from_hdf.parse("sportsbooks");
    // Schedule conversion must run before the score and line conversions, because both of those
    // receive the schedule it builds.
    schedule_parser = convert_from_hdf.parse("schedule");
    scores_parser = convert_from_hdf.parse("scores");
    lines_parser = convert_from_hdf.parse("lines");
    // sports and leagues first, so that the schedule finds the leagues of its categories
    if (sports_parser != null) Sport.convert_from_hdf(sports_parser);
    if (leagues_parser != null) League.convert_from_hdf(leagues_parser);
    if (sportsbooks_parser != null) Sportsbook.convert_from_hdf(sportsbooks_parser);
    // build Game objects from Schedule data
    schedule = (schedule_parser == null) ? null : Schedule.convert_from_hdf(schedule_parser);
    if (schedule == null) return;
    // convert scores from HDF
    if (scores_parser != null) Score.convert_from_hdf(schedule, scores_parser);
    // convert lines from HDF
    if (lines_parser != null) Line.convert_from_hdf(schedule, lines_parser);
  }

  public static String getData_directory() {
    return data_directory;
  }

  public static void setData_directory(String data_directory) {
    ConvertFromHDF.data_directory = data_directory;
  }

  /**
   * The schedule built by the last main, with its scores and lines; null before main or when the
   * schedule could not be read.
   */
  public static Schedule getSchedule() {
    return schedule;
  }
  
  // -------------------------------------------------------------
  // parse input file into StringBuilder
  // -------------------------------------------------------------
  private HDFparser parse(String name) {
    // log message
    Log.log(log,
            "Parsing " + name);
    // read HDF file into StringBuilder
    StringBuilder buffer = Utils.read_from_file(
                                Paths.get(data_directory, "HDF_" + name + ".txt").toString()
    );
    // read_from_file has already reported why the file could not be read
    if (buffer == null) return null;
    // construct parser object
    HDFparser parser = new HDFparser(buffer, true); 
    // parse header and data into HDF_lists
    parser.parse();
    // return new HDF parser object
    return parser;
  } // end of parse method
  
} // end of ConvertFromHDF class
