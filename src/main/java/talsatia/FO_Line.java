package talsatia;

/**
 * One line as read, with the time it was read in seconds.
 */
public class FO_Line {

	private long seconds;

	@Override
	public String toString() {
		return("FO_Line: seconds (" + seconds + ")");
	}

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}
}
