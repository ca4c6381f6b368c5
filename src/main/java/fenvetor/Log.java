/*
 * Appends a string and a newline to a log buffer, skipping null buffers.
 */
package fenvetor;

public class Log {
	public static void log(StringBuilder log, String string) {
		if (log != null)
			log.append(string).append("\n");
	}
}
