/*
 * Lets a user task report through isDone whether its work has finished.
 */
package talsatia;

public interface FO_UserClass {


	/****************************************************************************************************
	 * is the user task done                                                                            *
	 ****************************************************************************************************/
	public boolean isDone();
	
}
