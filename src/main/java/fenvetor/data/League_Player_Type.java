/*
 * Ordinal order matters: League_Player maps stored type ids to these constants by index.
 */
package fenvetor.data;

public enum League_Player_Type {
    UNSET,
    REGULAR,
    INFO,
    ALERT
}
