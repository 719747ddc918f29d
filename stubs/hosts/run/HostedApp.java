/*
 * The app's Application (App) as it runs here: pointed at the backend stand-in
 * (LocationData.setFront) before App's own start, so no call leaves this machine.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import com.vellenia.net.LocationData;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.yongeer.App;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

public class HostedApp extends App {

    @Override
    public void onCreate() {
        LocationData.setFront(Backend.get().front(), true);
        super.onCreate();
    }

    /**
     * Robolectric ends each run with onTerminate: the calls still on their way land now, while the
     * app is alive, instead of in the next run's start.
     */
    @Override
    public void onTerminate() {
        ThreadPoolExecutor net = ReflectionHelpers.getStaticField(ThreadPool.class, "EXECUTOR");
        long end = System.currentTimeMillis() + 5000;
        while (net.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
        super.onTerminate();
    }
}
