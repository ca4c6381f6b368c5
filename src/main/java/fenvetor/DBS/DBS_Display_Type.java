/*
 * Values for the display_type of DBS_Event_Team_Line, which starts null.
 */
package fenvetor.DBS;

public enum DBS_Display_Type
{
  SPREAD, MONEYLINE, TEAM_TOTAL
}
