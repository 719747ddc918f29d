/*
 * The app's Application (App) as it runs here: pointed at the backend stand-in
 * (LocationData.setFront) before App's own start, so no call leaves this machine.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.net.LocationData;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.utils.DeviceUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class HostedApp extends App {

    @Override
    public void onCreate() {
        LocationData.setFront(Backend.get().front(), true);
        super.onCreate();
    }

    /**
     * Robolectric ends each run with onTerminate: the calls still on their way land now, while the
     * app is alive, instead of in the next run's start. The light restores still due on
     * DeviceUtils' real-time Timer are dropped and the connections closed, so that nothing of this
     * run reaches the next run's lights or its connected devices.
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
        Timer restores = ReflectionHelpers.getStaticField(DeviceUtils.class, "timer");
        CountDownLatch last = new CountDownLatch(1);
        restores.schedule(new TimerTask() {
            @Override
            public void run() {
                restores.cancel();
                last.countDown();
            }
        }, 0);
        try {
            last.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        ReflectionHelpers.setStaticField(DeviceUtils.class, "timer", new Timer());
        DeviceConnectedBus2.getInstance(this).removeAllDevice();
        shadowOf(getMainLooper()).idle();
        super.onTerminate();
    }
}
