/*
 * Reloads the ads through MainMidlet while holding this task's own monitor.
 */
package unnamed;

final class UpdateTask implements Runnable {


    public final void run() {
        synchronized (this) {
            MainMidlet.reloadAds();
       }
    }

}
