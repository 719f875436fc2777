/*
 * Gives access to a scheduler and to a shared mutable flag.
 */
package schedule.model;

import scheduling.Scheduler;

public interface StateProvider {

    Scheduler getScheduler();

    FlagHolder getFlag();

}
