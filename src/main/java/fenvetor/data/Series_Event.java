/*
 * Package-private holder tying an event id to a series event id and a sequence number.
 */
package fenvetor.data;

public class Series_Event {
	int series_event_id;
	int sequence;
	int event_id;
}
