/*
 * Builds a new DBS_Schedule and runs its initialize step before returning it.
 */
package fenvetor.DBS;

public class DBS_ScheduleFactory {
    public static DBS_Schedule create_schedule() {
        final DBS_Schedule schedule = new DBS_Schedule();
        schedule.initialize();
        return schedule;
    }
}
