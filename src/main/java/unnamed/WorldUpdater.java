/*
 * Runs midlet.world.runTask(action) once on a thread started by the constructor, then sets
 * world.taskRunning to false.
 */
package unnamed;

import client.cMidlet;

public class WorldUpdater implements Runnable {
    cMidlet midlet;
    Thread thread;
    byte action;
    boolean running = true;

    public WorldUpdater(cMidlet midlet, byte action) {
        this.midlet = midlet;
        this.action = action;
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        midlet.world.runTask(action);
        midlet.world.taskRunning = false;
    }
}
