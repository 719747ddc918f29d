/*
 * The app's Application (App) as it runs here: pointed at the backend stand-in
 * (LocationData.setFront) before App's own start, so no call leaves this machine.
 */
package run;

import com.vellenia.net.LocationData;
import com.vellenia.yongeer.App;

import backend.Backend;

public class HostedApp extends App {

    @Override
    public void onCreate() {
        LocationData.setFront(Backend.get().front(), true);
        super.onCreate();
    }
}
