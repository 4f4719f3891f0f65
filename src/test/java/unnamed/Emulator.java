package unnamed;

import client.cMidlet;
import org.microemu.app.Headless;

/**
 * Starts client.cMidlet once in-process, the way the host does, and drives its view.
 */
class Emulator {
    static synchronized cMidlet start() throws Exception {
        if (cMidlet.instance == null) {
            Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml",
                    "--appclassloader", "system", "client.cMidlet"});
        }
        waitFor(new Condition() {
            public boolean holds() {
                return cMidlet.instance != null && cMidlet.instance.world != null;
            }
        });
        return cMidlet.instance;
    }

    /** Presses and releases a key, then lets the view's tick read it. */
    static void press(int keyCode) throws InterruptedException {
        GameView view = cMidlet.instance.world;
        view.keyPressed(keyCode);
        view.keyReleased(keyCode);
        Thread.sleep(250);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.holds(); i++) Thread.sleep(50);
        if (!condition.holds()) throw new AssertionError("timed out");
    }
}
