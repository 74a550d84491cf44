/*
 * Runs a mission that can first log in again with its own account name before handing each call to
 * the base mission logic. `process` logs in once and returns when the unit's defense is 3 and the
 * task is not yet enabled; every other call goes to `super.process`. `canRun` only admits units
 * whose defense is at least 17.
 */
package game2;

public final class AutoMissionTask extends BaseMission {

    private boolean enabled;
    private String taskName;

    public AutoMissionTask(String name) {
        super(6);
        // The task starts enabled when the device is not locked, so the login step is skipped. It
        // starts disabled when the device is locked, so the login step can run.
        enabled = !Device.isLocked();
        taskName = name;
    }

    @Override
    public final void process(Unit unit, byte z, byte n) {
        // Log in once with the task's account, then wait before going on
        boolean attemptRelogin = unit.defense == 3 && !this.enabled;
        if (attemptRelogin) {
            try {
                Launcher.getClient().close();
                Launcher.getSession().login(this.taskName, "PASSWORD_PLACEHOLDER", "");
                Thread.sleep(5000);
                // Set only after the login and the wait, so later calls skip straight to the base
                // processing.
                this.enabled = true;
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        super.process(unit, z, n);
    }

    @Override
    public final boolean canRun(Unit unit) {
        return unit.defense >= 17;
    }

    @Override
    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }
}
