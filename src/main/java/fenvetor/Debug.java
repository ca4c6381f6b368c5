/*
 * Prints debug lines to standard output, each prefixed with the simple class and method name of
 * the caller, found by walking the current thread's stack. Every overload funnels into one of two
 * three-argument workers: print writes the name and message, while printt also inserts the current
 * Pacific date-time from DateTimeUtils. The n variants put a newline before the message, and the
 * newlines argument prints that many blank lines first.
 */
package fenvetor;

public class Debug {
    public static boolean debug = false;
    public static boolean MSSQL = false;
    /**
     * Stack index of the caller to report. In the usual layout, index 0 is getStackTrace, 1 is
     * get_method_name, 2 is the three-argument worker and 3 is the one-argument overload, so 4 is
     * the code that called that overload.
     */
    private static final int DEFAULT_LEVEL = 4;

    public static void print(StringBuilder string_buffer) {
        print(0, string_buffer.toString(), DEFAULT_LEVEL);
    }

    public static void printn(StringBuilder string_buffer) {
        print(0, "\n" + string_buffer.toString(), DEFAULT_LEVEL);
    }

    public static void print(String string) {
        print(0, string, DEFAULT_LEVEL);
    }

    public static void printn(String string) {
        print(0, "\n" + string, DEFAULT_LEVEL);
    }

    public static void print(int newlines, StringBuilder string_buffer) {
        print(newlines, string_buffer.toString(), DEFAULT_LEVEL);
    }

    public static void print(int newlines, String string) {
        print(newlines, string, DEFAULT_LEVEL);
    }

    /**
     * When this is called directly rather than through an overload, level 4 names the caller's
     * caller, so pass 3 to name the direct caller.
     */
    public static void print(int newlines, String string, int level) {
        for (int i = 0; i < newlines; i++) {
            System.out.println();
        }
        String method_name = get_method_name(level);
        System.out.println(method_name + ":  " + string);
    }

    public static void printt(StringBuilder string) {
        printt(0, string.toString(), DEFAULT_LEVEL);
    }

    public static void printtn(StringBuilder string) {
        printt(0, "\n" + string.toString(), DEFAULT_LEVEL);
    }

    public static void printt(String string) {
        printt(0, string, DEFAULT_LEVEL);
    }

    public static void printtn(String string) {
        printt(0, "\n" + string, DEFAULT_LEVEL);
    }

    public static void printt(int newlines, StringBuilder string) {
        printt(newlines, string.toString(), DEFAULT_LEVEL);
    }

    public static void printt(int newlines, String string) {
        printt(newlines, string, DEFAULT_LEVEL);
    }

    public static void printt(int newlines, String string, int level) {
        for (int i = 0; i < newlines; i++) {
            System.out.println();
        }
        String method_name = get_method_name(level);
        System.out.println(method_name + ": " + DateTimeUtils.get_current_pacific_time() + ":  " + string);
    }

    public static String get_method_name() {
        // Frame 2 is this overload, so frame 3 is the code that called it.
        return get_method_name(DEFAULT_LEVEL - 1);
    }

    public static String get_method_name(int level) {
        StackTraceElement stacktrace[] = Thread.currentThread().getStackTrace();
        // A level past the stack depth throws ArrayIndexOutOfBoundsException.
        StackTraceElement e = stacktrace[level];
        String class_name = e.getClassName();
        int index = class_name.lastIndexOf(".");
        // Strips the package, e.g. "fenvetor.Frozen" becomes "Frozen".
        if (index > 0) {
            class_name = class_name.substring(index + 1);
        }
        return class_name + "." + e.getMethodName();
    }
}
