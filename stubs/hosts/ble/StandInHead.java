/*
 * Stand-in for this maker's BLE pan/tilt head (hardware, not rebuilt), advertised with type 7 and
 * sub-type 5: D0 moves it one step (0 up, 1 down, 2 left, 3 right), D1 n records the position as
 * preset n, D2 moves it back to the centre. It answers E8 with a name frame, like the lights.
 * See StandInBleDevice for the link itself.
 * Usage: StandInHead head = StandInHead.install(context, "AA:BB:CC:DD:EE:07", "YONGEER-DTYD-A1");
 */
package ble;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StandInHead extends StandInBleDevice {
    public static final int TYPE = 7;
    public static final int SUB_TYPE = 5;

    public int pan;
    public int tilt;
    /** Preset number to {pan, tilt}. */
    public final Map<Integer, int[]> presets = new HashMap<>();

    private StandInHead(Context context, String address, String name) {
        super(context, address, name, TYPE, SUB_TYPE);
    }

    public static StandInHead install(Context context, String address, String name) {
        return new StandInHead(context, address, name);
    }

    @Override
    protected void onCommand(int opcode, byte[] p) {
        int arg = p.length > 0 ? p[0] & 0xFF : 0;
        switch (opcode) {
            case 0xD0:
                tilt += arg == 0 ? 1 : arg == 1 ? -1 : 0;
                pan += arg == 3 ? 1 : arg == 2 ? -1 : 0;
                break;
            case 0xD1: presets.put(arg, new int[]{pan, tilt}); break;
            case 0xD2: pan = 0; tilt = 0; break;
            case 0xE8: reply(nameFrame()); break;
            default: break;
        }
    }
}
