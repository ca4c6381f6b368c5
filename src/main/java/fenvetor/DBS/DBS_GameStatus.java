/*
 * Three game states; ordinal and compareTo follow PREGAME, STARTED, FINAL.
 */
package fenvetor.DBS;

public enum DBS_GameStatus
{
  PREGAME, STARTED, FINAL
}
