/*
 * StateProvider that returns the scheduler and flag it was built with. The creation time and
 * config are kept only as public fields and are not reachable through the interface.
 */
package schedule.model;

import scheduling.Scheduler;

public class SimpleStateProvider implements StateProvider {

    public final Scheduler scheduler;
    public final long createdAt;
    public final Config config;
    public final FlagHolder flag;

    public SimpleStateProvider(
            long createdAt,
            Config notificationPrefsConfig,
            Scheduler scheduler,
            FlagHolder flag,
            int deadlineHours,
            int leadTimeMinutes) {
        this.createdAt = createdAt;
        this.config = notificationPrefsConfig;
        this.scheduler = scheduler;
        this.flag = flag;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public FlagHolder getFlag() {
        return flag;
    }

}
