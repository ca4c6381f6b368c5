/*
 * Holds one period's betting lines for one sportsbook in per-market arrays indexed by side, and
 * turns them into brace-delimited screen records. An instance is built either with sized arrays or
 * from a period label, then filled by outside code, and can be mirrored with swap_away_home. The
 * static create_screen_data then reads it: it picks the lines for the requested screen line type
 * and appends one record per non-empty row (away, home, then draw or extra lines) to a caller's
 * StringBuilder. Each record carries an age class and timestamp from get_css, which compares a
 * line's epoch-second stamp with the current clock.
 */
package fenvetor.HDF;

import fenvetor.data.Odds_Sportsbook;
import fenvetor.data.Screen_Line_Type;
import fenvetor.lines.Event_Line;

import java.time.Instant;

/* This class packages period lines together
 * Instances are usually elements of an array indexed by sportsbook id
 * 
 */
public class Period_Lines {
 /**
  * Set only by the String constructor; the sized constructors leave it null.
  */
 public Period period;
 
 /**
  * A single line shared by both sides rather than an away/home pair. toString prints its points,
  * moneyline1 and moneyline2, and create_screen_data wraps it in an Event_Total for display.
  */
 public Line event_total;
 /**
  * Allocated with one slot more than the item count. Besides the soccer draw at index 2,
  * create_screen_data reads indices 2 up to number_of_teams minus one as extra competitors, so
  * this array must be long enough for the team count it is given.
  */
 public Line event_item_ml[];      // lines[0] = away | lines [1] = home | lines[2] = draw (soccer)
 /**
  * Read only by the THREE_WAY screen type, which puts index 2 in its own third row.
  */
 public Line event_3_way_ml[];         // lines[0] = away | lines [1] = home | lines[2] = draw (soccer)
 public Line event_item_spread[];  // lines[0] = away | lines [1] = home 
 public Line event_item_team_total[]; // lines[0] = away | lines [1] = home
 /**
  * Hold preformatted text lines; when any of the four string entries is set, the DEFAULT screen
  * shows their text in place of the numeric lines.
  */
 public Line event_item_string_spread[]; // lines[0] = away | lines [1] = home 
 public Line event_item_string_ML[]; // lines[0] = away | lines [1] = home 
 
 /**
  * Age thresholds in seconds (120, 300 and 600), used only by get_css.
  */
 private static final long TWO_MINUTES = 60*2;
 private static final long FIVE_MINUTES = 60*5;
 private static final long TEN_MINUTES = 60*10;
 
 

 @Override
 public String toString() {
  // Only the money line, spread and total sections are printed, and the two-sided ones only when
  // both away and home lines are present; three-way, team total and string lines never appear.
  String value = "Period_Lines:" +
     ((this.event_item_ml != null && this.event_item_ml[0] != null && this.event_item_ml[1] != null) ? "\nML (" + this.event_item_ml[0].moneyline1 + ")" +
                                         "(" + this.event_item_ml[1].moneyline1 + ")" : "") +
     ((this.event_item_spread != null && this.event_item_spread[0] != null && this.event_item_spread[1]!= null) ? "\nSp (" + this.event_item_spread[0].points + ")" +
                                           "(" + this.event_item_spread[0].moneyline1 + ")" +
                                           "(" + this.event_item_spread[1].points + ")" +
                                           "(" + this.event_item_spread[1].moneyline1 + ")" : "") +
     ((this.event_total == null) ? "" : "\nTtl(" + this.event_total.points + ")" +
                                           "(" + this.event_total.moneyline1 + ")" +
                                           "(" + this.event_total.moneyline2 + ")" );
  
  return value;
 }
 
 /**
  * Spread, team total and string arrays get exactly size slots, while the two money-line arrays
  * get size plus one for the draw. swap_away_home and create_screen_data read indices 0 and 1 of
  * every array and index 2 of the money-line arrays, so both need size at least 2.
  */
 private void initialize(int size) {
  event_item_ml             = new Line[size+1];
  event_3_way_ml            = new Line[size+1];
  event_item_spread         = new Line[size];
  event_item_team_total     = new Line[size];
  event_item_string_spread  = new Line[size];
  event_item_string_ML      = new Line[size];
 }
 
 public Period_Lines() {
  this.initialize(2);
 }
 
 public Period_Lines(int number_of_items) {
  // A count of 1 is raised to 2 so each side has a slot; any other count is used as given.
  this.initialize(number_of_items==1 ? 2 : number_of_items);
 }
 
 /**
  * This constructor allocates no line arrays, so they stay null and must be assigned before
  * swap_away_home or create_screen_data is called. An unmatched name leaves period null. The get()
  * keys are the Period ids.
  */
 public Period_Lines(String period_string) {
  // Labels are compared with String.equals, so matching is exact and case-sensitive, and a null
  // label throws NullPointerException.
  switch(period_string) {
  case "Game"        :  this.period   = Period.getPeriods().get(Period.GAME);
                        break;
  case "1st Half"    :  this.period   = Period.getPeriods().get(Period.HALF_1);
                        break;
  case "2nd Half"    :  this.period   = Period.getPeriods().get(Period.HALF_2);
                        break;
  case "1st Quarter" :  this.period   = Period.getPeriods().get(Period.QUARTER_1);
                        break;
  case "2nd Quarter" :  this.period   = Period.getPeriods().get(Period.QUARTER_2);
                        break;
  case "3rd Quarter" :  this.period   = Period.getPeriods().get(Period.QUARTER_3);
                        break;
  case "4th Quarter" :  this.period   = Period.getPeriods().get(Period.QUARTER_4);
                        break;
  default: 
  }
 }
 
 /**
  * Exchanges indices 0 and 1 in all six side arrays so away and home trade places; the draw slot,
  * any extra competitors and event_total stay put. Calling it twice restores the original order.
  * All six arrays must be allocated.
  */
 public void swap_away_home() {
  Line temp_ml                 = event_item_ml[0];
  event_item_ml[0]             = event_item_ml[1];
  event_item_ml[1]             = temp_ml;
  // 3-Way
  Line temp_3_way_ml           = event_3_way_ml[0];
  event_3_way_ml[0]            = event_3_way_ml[1];
  event_3_way_ml[1]            = temp_3_way_ml;
  Line temp_spread             = event_item_spread[0];
  event_item_spread[0]         = event_item_spread[1];
  event_item_spread[1]         = temp_spread;
  Line temp_TT                 = event_item_team_total[0];
  event_item_team_total[0]         = event_item_team_total[1];
  event_item_team_total[1]         = temp_TT;
  Line temp_string_spread      = event_item_string_spread[0];
  event_item_string_spread[0]  = event_item_string_spread[1];
  event_item_string_spread[1]  = temp_string_spread;
  Line temp_string_ML          = event_item_string_ML[0];
  event_item_string_ML[0]      = event_item_string_ML[1];
  event_item_string_ML[1]      = temp_string_ML;  
 }
 
 /* This method creates the screen data for a sportsbook and period for a set of lines 
  * Returns true when the sportsbook is skipped
  */
 
 public static boolean create_screen_data(boolean development,
                                              int sportsbook_id, 
                                              int period_id,
                                              Sportsbook_Lines sportsbook_lines,  // - all of the lines
                                              Screen_Line_Type line_type,         // screen line type
                                              Sport sport,
                                              int sport_id,
                                              League league,
                                              int number_of_teams,
                                              StringBuilder buffer,               // Output
                                              int game_number,
                                              int openers_index) {
  // Reads the Period_Lines stored for this sportsbook under openers_index, fills up to four column
  // texts according to line_type, and appends them to buffer as records. Away and home go to rows
  // r1 and r2, and row r3 holds either the three-way draw or the extra money-line text. Each css
  // variable ends up null, empty or a get_css-style class and seconds pair that becomes the
  // record's middle fields.
  StringBuilder column_data_away = new StringBuilder();
  StringBuilder column_data_home = new StringBuilder();   
  StringBuilder column_data_draw = new StringBuilder();
  StringBuilder column_data_more = new StringBuilder();
  
  String away_css = null;
  String home_css = null;
  String draw_css = null;
  String total_css = null;
  String total = "";
  
  // Both lookups must succeed before anything is appended; this one logs a message when it fails,
  // while the next one skips silently.
  Sportsbook sportsbook = Sportsbook.get_sportsbook(sportsbook_id);     
  if (sportsbook == null) {
   System.out.println("CreateDataFilesFromHDF.create_screen_data:  *** sportsbook is NULL ***");
   return true;
  }

  Odds_Sportsbook talsatia_sportsbook = Odds_Sportsbook.getSportsbook_map().get(sportsbook_id);
  if (talsatia_sportsbook == null) {
   return true;    // Skip this one
  }
  
 
  
  // The entry must exist and its arrays must be allocated, because the lines below index into them
  // without null checks. Index 2 of both money-line arrays is read, so those need at least three
  // slots.
  Period_Lines period_lines = sportsbook_lines.period_lines[openers_index].get(sportsbook_id);
  
  // The raw Line in period_lines.event_total still supplies the timestamps, while the Event_Total
  // wrapper supplies the display text.
  Event_Total event_total                     = period_lines.event_total == null ? null : new Event_Total(period_lines.event_total);
  Line away_event_item_ml                     = period_lines.event_item_ml[0];
  Line home_event_item_ml                     = period_lines.event_item_ml[1];
  Line draw_event_item_ml                     = period_lines.event_item_ml[2];
  Line away_event_3_way_ml                    = period_lines.event_3_way_ml[0];
  Line home_event_3_way_ml                    = period_lines.event_3_way_ml[1];
  Line draw_event_3_way_ml                    = period_lines.event_3_way_ml[2];
  Line away_event_item_spread                 = period_lines.event_item_spread[0];
  Line home_event_item_spread                 = period_lines.event_item_spread[1];
  Line away_event_item_team_total             = period_lines.event_item_team_total[0];
  Line home_event_item_team_total             = period_lines.event_item_team_total[1];
  Line away_event_item_string_spread          = period_lines.event_item_string_spread[0];
  Line home_event_item_string_spread          = period_lines.event_item_string_spread[1];
  Line away_event_item_string_ML              = period_lines.event_item_string_ML[0];
  Line home_event_item_string_ML              = period_lines.event_item_string_ML[1];
    
  // Only one case runs, so the draw column, filled only by THREE_WAY, and the extra column, filled
  // only by DEFAULT, are never both set.
  switch (line_type) {
   case DEFAULT:
    // Numeric lines are used only when all four string entries are null; any string entry switches
    // DEFAULT to the string layout below.
    if (away_event_item_string_spread == null &&
        home_event_item_string_spread == null && 
        away_event_item_string_ML     == null &&
        home_event_item_string_ML     == null) {
     if (period_lines.event_total != null && event_total != null ) {
      // No age class is computed for the total here: total_css is an empty class followed by the
      // stamp, the same two-field shape get_css returns, so records using it get an empty class
      // field.
      total_css = "," + period_lines.event_total.getTimestamp().toEpochSecond();
      total = event_total.display_default();
     }
     if (sport.isML()) {
      // Baseball, hockey and fighting split on the league's series-price flag; every other
      // money-line sport takes the per-side layout further down.
      if (sport_id == fenvetor.data.Sport.BASEBALL || sport_id == fenvetor.data.Sport.HOCKEY || sport_id == fenvetor.data.Sport.FIGHTING) {
       // With the flag false, both prices are shown together on the favorite's row and the total
       // on the other row.
       if (league.isSeries_price() == false) {
        // Have to handle euros
        if ((away_event_item_ml != null && home_event_item_ml != null) && 
            (away_event_item_ml.getMoneyline1() != 0 && home_event_item_ml.getMoneyline1() != 0)) {                                           // Handling Euros
         // The lower moneyline1 counts as the favorite. Example: away -150 and home +130 put the
         // formatted away price, a slash and the home price on the away row with the away line's
         // age class, and the total on the home row with total_css. Equal prices fall to the else
         // branch, putting the pair on the home row.
         if (away_event_item_ml.getMoneyline1() < home_event_item_ml.getMoneyline1()) {
          column_data_away.append(Event_Line.get_money_string(away_event_item_ml.getMoneyline1()))
                            .append("/").append(Event_Line.get_money_string(home_event_item_ml.getMoneyline1()));
          column_data_home.append(total);
          away_css = get_css(away_event_item_ml.getTimestamp().toEpochSecond());
          home_css = total_css;
         }
         else {
          column_data_away.append(total);
          column_data_home.append(Event_Line.get_money_string(home_event_item_ml.getMoneyline1()))
                            .append("/").append(Event_Line.get_money_string(away_event_item_ml.getMoneyline1()));
          away_css = total_css;
          home_css = get_css(home_event_item_ml.getTimestamp().toEpochSecond());
         }
        }
        else {     // Euros
         // Reached when either side is missing or has a moneyline1 of 0. Only the total is shown,
         // on the away row with no css; if the total is also empty, neither row is emitted.
         column_data_away.append(total);
         away_css =  null;
         column_data_home.append("");
         home_css = null;
        }
       } //--- IsSeries is false
       else { // Plain old money lines
        // MONEYLINES
        if (away_event_item_ml == null && home_event_item_ml == null) {
          column_data_away.append("");
          away_css = null;
          column_data_home.append("");
          home_css = null;
        } 
        else {
         if (away_event_item_ml == null) {
          column_data_away.append("");
          away_css = null;
         }                  
         else {
          // Each side is shown alone with its own age class; a missing side leaves its column
          // empty, so its row is not emitted.
          column_data_away.append(Event_Line.get_money_string(away_event_item_ml.getMoneyline1()));
          away_css = get_css(away_event_item_ml.getTimestamp().toEpochSecond());
         }
         if (home_event_item_ml == null) {
          column_data_home.append("");
          home_css = null;
         }
         else {
          column_data_home.append(Event_Line.get_money_string(home_event_item_ml.getMoneyline1()));
          home_css = get_css(home_event_item_ml.getTimestamp().toEpochSecond());
         }
         if (sport_id == fenvetor.data.Sport.SOCCER) {  // Soccer draw
          if (draw_event_item_ml != null) {
           column_data_more.append(Event_Line.get_money_string(draw_event_item_ml.getMoneyline1()));
          }
          // The third column carries the draw price, if any, then a non-breaking space, a line
          // break and the total, so for soccer the total sits in the third row rather than beside
          // a side price.
          column_data_more.append("&nbsp;").append("<br>").append(total);
         }
         else {  // More than two teams - List money lines
          // Each extra competitor adds a comma, its price or nothing, and another comma. Example:
          // number_of_teams 4 with prices p2 and p3 gives ",p2,,p3,"; with p3 missing it gives
          // ",p2,,,". With two teams or fewer the loop does not run and no third row is emitted.
          for (int i = 2; i<number_of_teams; i++) {
           Line event_item_ml = period_lines.event_item_ml[i];
           column_data_more.append(",");
           if (event_item_ml == null) {
           }
           else {
            column_data_more.append(Event_Line.get_money_string(event_item_ml.getMoneyline1()));
           }
           column_data_more.append(",");
          } // loop thru all lines
         } // Not Soccer
        } // Not missing money line 
       } // Not Euros
      } // sport 3, 4 or 6
      else { // Plain old money lines
       // MONEYLINES
       if (away_event_item_ml == null && home_event_item_ml == null) {
         // Same per-side layout as the series-price branch above, used for money-line sports other
         // than baseball, hockey and fighting.
         column_data_away.append("");
         away_css = null;
         column_data_home.append("");
         home_css = null;
       } 
       else {
        if (away_event_item_ml == null) {
         column_data_away.append("");
         away_css = null;
        }                  
        else {
         column_data_away.append(Event_Line.get_money_string(away_event_item_ml.getMoneyline1()));
         away_css = get_css(away_event_item_ml.getTimestamp().toEpochSecond());
        }
        if (home_event_item_ml == null) {
         column_data_home.append("");
         home_css = null;
        }
        else {
         column_data_home.append(Event_Line.get_money_string(home_event_item_ml.getMoneyline1()));
         home_css = get_css(home_event_item_ml.getTimestamp().toEpochSecond());
        }
        if (sport_id == fenvetor.data.Sport.SOCCER) {  // Soccer draw
         if (draw_event_item_ml != null) {
          column_data_more.append(Event_Line.get_money_string(draw_event_item_ml.getMoneyline1()));
         }
         column_data_more.append("&nbsp;").append("<br>").append(total);
        }
        else {  // More than two teams - List money lines
         for (int i = 2; i<number_of_teams; i++) {
          Line event_item_ml = period_lines.event_item_ml[i];
          column_data_more.append(",");
          if (event_item_ml == null) {
          }
          else {
           column_data_more.append(Event_Line.get_money_string(event_item_ml.getMoneyline1()));
          }
          column_data_more.append(",");
         } // loop thru all lines
        } // Not Soccer
       } // Not missing money line 
      } // plain money line
     } // Is Moneyline (vs. spreads) 
     else { // This is not a Money line
      // Spread sports show one spread per game. The side with the smaller points value, the
      // favorite, gets its spread and age class, and the other row shows the total with total_css.
      // Example: away -3.5 and home +3.5 put the -3.5 spread on the away row and the total on the
      // home row; equal points go to the home side.
      if (away_event_item_spread != null && home_event_item_spread != null) {
       if (away_event_item_spread.getPoints().compareTo(home_event_item_spread.getPoints()) < 0) {   // Favorite (negative sign)
        column_data_away.append(Event_Line.get_spread(away_event_item_spread.getPoints(),    
                                                      away_event_item_spread.getMoneyline1()));
        column_data_home.append(total);
        away_css = get_css(away_event_item_spread.getTimestamp().toEpochSecond());
        home_css = total_css ;
       }
       else {
        column_data_away.append(total);
        column_data_home.append(Event_Line.get_spread(home_event_item_spread.getPoints(), home_event_item_spread.getMoneyline1()));
        away_css = total_css;
        home_css = get_css(home_event_item_spread.getTimestamp().toEpochSecond());
       }
      }
      else{
       // Without both spread sides, the total goes on the away row and the home row stays empty.
       column_data_away.append(total);   
       column_data_home.append("");
      away_css = total_css;
      home_css = null;
      }
     } // Spreads
    } // string lines missing
    else { // String lines present
     // Spread sports show each side's string spread as given, with a null string shown as empty;
     // string money lines are ignored here.
     if (sport.isML() == false) {                                                          // Event Item string spread
      if (away_event_item_string_spread != null) {
       away_css = get_css(away_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_away.append(away_event_item_string_spread.getString() == null ? "" : away_event_item_string_spread.getString());
      }
      if (home_event_item_string_spread != null) {
       home_css = get_css(home_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_home.append(home_event_item_string_spread.getString() == null ?  "" : home_event_item_string_spread.getString())
        ;
      }
     } 
     else {  //  Money line sport
      // Money-line sports pick one string per side. With no string money lines and both string
      // spreads present, the spreads are shown; with both string money lines present, those are
      // shown whatever the spreads hold; a single string money line is paired with the other
      // side's string spread. Any other mix leaves both columns empty.
      if (away_event_item_string_ML == null && 
          home_event_item_string_ML == null &&
          away_event_item_string_spread != null &&
          home_event_item_string_spread != null) {
       away_css = get_css(away_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_away.append(away_event_item_string_spread.getString() == null ? "" : away_event_item_string_spread.getString());
       home_css = get_css(home_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_home.append(home_event_item_string_spread.getString() == null ? "" : home_event_item_string_spread.getString());
      }
      else if (away_event_item_string_ML != null && home_event_item_string_ML != null) {
       away_css = get_css(away_event_item_string_ML.getTimestamp().toEpochSecond());
       column_data_away.append(away_event_item_string_ML.getString() == null ? "" : away_event_item_string_ML.getString());
       home_css = get_css(home_event_item_string_ML.getTimestamp().toEpochSecond());
       column_data_home.append(home_event_item_string_ML.getString() == null ? "" : home_event_item_string_ML.getString());
      }
      else if (away_event_item_string_ML == null && 
               home_event_item_string_ML != null &&
               away_event_item_string_spread != null) {
       away_css = get_css(away_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_away.append(away_event_item_string_spread.getString() == null ? 
                                           "" : 
                                           away_event_item_string_spread.getString());
       home_css = get_css(home_event_item_string_ML.getTimestamp().toEpochSecond());
       column_data_home.append(home_event_item_string_ML.getString() == null ? 
                                           "" : 
                                           home_event_item_string_ML.getString());
      }
      else if (away_event_item_string_ML != null && 
               home_event_item_string_ML == null &&
               home_event_item_string_spread != null) {
       away_css = get_css(away_event_item_string_ML.getTimestamp().toEpochSecond());
       column_data_away.append(away_event_item_string_ML.getString() == null ? 
                                           "" : 
                                           away_event_item_string_ML.getString());
       home_css = get_css(home_event_item_string_spread.getTimestamp().toEpochSecond());
       column_data_home.append(home_event_item_string_spread.getString() == null ? 
                                           "" : 
                                           home_event_item_string_spread.getString());
      }
     } // Money line sport
    } // string lines present
    break;
   // The explicit types SPREADS, MONEYLINES, THREE_WAY and TEAM_TOTALS each show one market per
   // side and emit nothing when every side is missing; a missing side gets an empty column and an
   // empty css, so its row is dropped.
   case SPREADS: if (away_event_item_spread == null &&
                     home_event_item_spread == null) break;
    column_data_away.append(away_event_item_spread == null ? "" : Event_Line.get_spread(away_event_item_spread.getPoints(), 
                                                                                        away_event_item_spread.getMoneyline1()));
     away_css = away_event_item_spread == null ? "" : get_css(away_event_item_spread.getTimestamp().toEpochSecond());
    column_data_home.append(home_event_item_spread == null ? "" : Event_Line.get_spread(home_event_item_spread.getPoints(), 
                                                                                        home_event_item_spread.getMoneyline1()));
      home_css = home_event_item_spread == null ? "" : get_css(home_event_item_spread.getTimestamp().toEpochSecond());
    break;
   case MONEYLINES: if (away_event_item_ml == null &&
                        home_event_item_ml == null) break;
    column_data_away.append(away_event_item_ml == null ? "" : Event_Line.get_money_string(away_event_item_ml.getMoneyline1()));
    away_css = away_event_item_ml == null ? "" : get_css(away_event_item_ml.getTimestamp().toEpochSecond());
    column_data_home.append(home_event_item_ml == null ? "" : Event_Line.get_money_string(home_event_item_ml.getMoneyline1()));
    home_css = home_event_item_ml == null ? "" : get_css(home_event_item_ml.getTimestamp().toEpochSecond());
    break;
   case THREE_WAY: if (away_event_3_way_ml == null &&
                       home_event_3_way_ml == null &&
                       draw_event_3_way_ml == null) break;
    column_data_away.append(away_event_3_way_ml == null ? "" : Event_Line.get_money_string(away_event_3_way_ml.getMoneyline1()));
    away_css = away_event_3_way_ml == null ? "" : get_css(away_event_3_way_ml.getTimestamp().toEpochSecond());
    column_data_home.append(home_event_3_way_ml == null ? "" : Event_Line.get_money_string(home_event_3_way_ml.getMoneyline1()));
    home_css = home_event_3_way_ml == null ? "" : get_css(home_event_3_way_ml.getTimestamp().toEpochSecond());
    column_data_draw.append(draw_event_3_way_ml == null ? "" : Event_Line.get_money_string(draw_event_3_way_ml.getMoneyline1()));
    draw_css = draw_event_3_way_ml == null ? "" : get_css(draw_event_3_way_ml.getTimestamp().toEpochSecond());
    break;
    // Team totals
   case TEAM_TOTALS: if (away_event_item_team_total == null &&
                              home_event_item_team_total == null) break;
    // Team totals show the points together with both moneylines, formatted by
    // Event_Line.get_total.
    column_data_away.append(away_event_item_team_total == null ? "" : Event_Line.get_total(away_event_item_team_total.getPoints(), 
                                                                                           away_event_item_team_total.getMoneyline1(),
                                                                                           away_event_item_team_total.getMoneyline2()));
    away_css = away_event_item_team_total == null ? "" : get_css(away_event_item_team_total.getTimestamp().toEpochSecond());
    column_data_home.append(home_event_item_team_total == null ? "" : Event_Line.get_total(home_event_item_team_total.getPoints(), 
                                                                                           home_event_item_team_total.getMoneyline1(),
                                                                                           home_event_item_team_total.getMoneyline2()));
    home_css = home_event_item_team_total == null ? "" : get_css(home_event_item_team_total.getTimestamp().toEpochSecond());
    break;
  // Over goes to the away row and under to the home row, both with the total's age class from
  // get_css, unlike the class-less total_css used by DEFAULT.
  case TOTALS:
    if (period_lines.event_total == null || event_total == null ) break;
    column_data_away.append(event_total.display_over_string());
    away_css = get_css(period_lines.event_total.getTimestamp().toEpochSecond());
    column_data_home.append(event_total.display_under_string());
    home_css = get_css(period_lines.event_total.getTimestamp().toEpochSecond());
    break;
   default:
    break;
   }; // end switch
 // Assemble pieces
 if (column_data_away.length() > 0) {
   if (away_css == null||away_css.length()==0) {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r1").append(",").append(",")
    .append(",")
    .append(column_data_away)
    .append("}");
   }
   else {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r1").append(",").append(away_css)
    .append(",")
    .append(column_data_away)
    .append("}");
   }
 }
 // Home row
 if (column_data_home.length() > 0) {
   if (home_css == null||home_css.length()==0) {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r2").append(",")
    .append(",")
    .append(",")
    .append(column_data_home)
    .append("}");
  }
   else {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r2").append(",")
    .append(home_css)
    .append(",")
    .append(column_data_home)
    .append("}");
   }
 }

 // The three-way draw takes the third row when present; otherwise the DEFAULT extra column may use
 // it.
 if (column_data_draw.length()>0) // Have a draw value
 { 
  if (draw_css == null||draw_css.length()==0) {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r3").append(",")
    .append(",")
    .append(",")
    .append(column_data_draw)
    .append("}");
  }
   else {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r3").append(",")
    .append(draw_css)
    .append(",")
    .append(column_data_draw)
    .append("}");
   }
 }
 else {
  if (column_data_more.length() > 0 )  // Have draw and or more additional lines
  {
   // The extra row takes its class and stamp fields from total_css, which is set only when a total
   // exists.
   if (total_css == null||total_css.length()==0) {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r3").append(",")
    .append(",")
    .append(",")
    .append(column_data_more)
    .append("}");
    
   }
   else {
    buffer.append("{t").append(game_number).append("p").append(period_id).append("b").append(sportsbook_id).append("r3").append(",")
    .append(total_css)
    .append(",")
    .append(column_data_more)
    .append("}");
   }
 }
 } // has draw/more data
 // False means the sportsbook was handled, even if no record was appended.
 return(false);
}
  
 // Age class ("2", "5", "10" or "") of a line stamped at the given epoch second, followed by that
 // second
 public static String get_css(Long seconds) {
  // Examples, for a line stamped at second s: 90 seconds ago gives "2,s", 200 ago gives "5,s",
  // 450 ago gives "10,s", and 600 or more ago gives ",s". A null argument gives ",null".
  Long age = (seconds == null) ? null : Instant.now().getEpochSecond() - seconds;
  // A stamp in the future gives a negative age and therefore class "2".
  String value = (age == null) ? "" :
                 (age < TWO_MINUTES) ? "2": 
                       (age < FIVE_MINUTES) ? "5" : 
                              (age<TEN_MINUTES) ? "10" : "";

  // The comma is added in every case, so the result always splits into a class field and a stamp
  // field.
  value = value + ","+ seconds;

  return value;
 }
}
