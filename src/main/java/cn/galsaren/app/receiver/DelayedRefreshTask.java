/*
 * Stateless singleton Runnable that calls JPushReceiver.postRefreshEvent when run; JPushReceiver
 * posts it with a 50 ms delay after a "live" notification is opened.
 */
package cn.galsaren.app.receiver;

final class DelayedRefreshTask implements Runnable {
    private static final DelayedRefreshTask INSTANCE=new DelayedRefreshTask();

    private DelayedRefreshTask(){}
    @Override
    public void run() {
        JPushReceiver.postRefreshEvent();
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }
}
