package fenvetor.HDF.parser;

import fenvetor.HDF.League;
import fenvetor.HDF.Line;
import fenvetor.HDF.Schedule;
import fenvetor.HDF.Score;
import fenvetor.HDF.Sport;
import fenvetor.HDF.Sportsbook;
import fenvetor.Log;
import fenvetor.Utils;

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
  private static Sport sports;
  private static League leagues;
  private static Sportsbook sportsbooks;
  private static Schedule schedule;
  private static Score scores;
  private static Line lines;

  private final StringBuilder log = new StringBuilder();
    
    
  // -------------------------------------------------------------
  // main program
  // -------------------------------------------------------------
  public static void main() {
    convert_from_hdf = new ConvertFromHDF();
    // Each name maps to the file HDF_<name>.txt in the fixed data directory, e.g. "scores" reads
    // HDF_scores.txt. Parsers are built with debug on, so each also logs its header and data
    // trees.
    sports_parser = convert_from_hdf.parse("sports");
    leagues_parser = convert_from_hdf.parse("leagues");
    sportsbooks_parser = convert_from_hdf.parse("sportsbooks");
    // Schedule conversion must run before the score and line conversions, because both of those
    // receive the schedule it builds.
    schedule_parser = convert_from_hdf.parse("schedule");
    scores_parser = convert_from_hdf.parse("scores");
    lines_parser = convert_from_hdf.parse("lines");
    // build Game objects from Schedule data
    schedule = Schedule.convert_from_hdf(schedule_parser);
    // convert scores from HDF
    Score.convert_from_hdf(schedule, scores_parser);
    // convert lines from HDF
    Line.convert_from_hdf(schedule, lines_parser);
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
                                "C:\\MyDocuments\\NetBeansProjects\\DBSfeed\\data\\HDF_"
                                + name
                                + ".txt"
    );
    // construct parser object
    HDFparser parser = new HDFparser(buffer, true); 
    // parse header and data into HDF_lists
    parser.parse();
    // return new HDF parser object
    return parser;
  } // end of parse method
  
} // end of ConvertFromHDF class
