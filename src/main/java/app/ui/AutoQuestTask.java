/*
 * Agent task that, when shotPower is 3 and it is not yet enabled, disconnects, logs in under the
 * task name, sleeps five seconds and enables itself; all other ticks go to the Agent base. It is
 * ready at shotPower 17 or more.
 */
package app.ui;

public final class AutoQuestTask extends Agent
{
    private String taskName;
    private boolean enabled;
    
    public AutoQuestTask(final String taskName) {
        super(6);
        // Starts enabled only when Device reports no session, so the relogin step is skipped in
        // that case.
        this.enabled = !Device.hasSession();
        this.taskName = taskName;
    }
    
    @Override
    public final void onTick(final Character character, final byte b, final byte b2) {
        if (character.shotPower == 3) {
            if (!this.enabled) {
                try {
                    GameClient.getSession().disconnect();
                    GameClient.getAccount().login(this.taskName, "YOUR_PASSWORD", "");
                    Thread.sleep(5000L);
                    this.enabled = true;
                    return;
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
        super.onTick(character, b, b2);
    }
    
    @Override
    public final boolean isReady(final Character character) {
        return character.shotPower >= 17;
    }
    
    @Override
    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }
}
