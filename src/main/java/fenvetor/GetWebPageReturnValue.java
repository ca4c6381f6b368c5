package fenvetor;

/**
 * These values are for looking at the return values from getting a web page.
 */
public class GetWebPageReturnValue {
	/**
	 * No logic here; both fields start null until a caller sets them.
	 */
	public StringBuilder buffer;
	public String error;
	
	
	
}
