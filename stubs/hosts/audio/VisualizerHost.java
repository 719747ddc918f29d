/*
 * Host stand-in: the device's audio effects engine as Visualizer asks it, over Robolectric's
 * ShadowVisualizer, which leaves Visualizer's static limits native. A phone's capture sizes
 * (128 to 1024 bytes) and its highest capture rate (20 Hz, in mHz). Registered for every run in
 * src/test/resources/robolectric.properties.
 */
package audio;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class VisualizerHost extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Fixed here; on a device both limits come from the effects engine.
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
