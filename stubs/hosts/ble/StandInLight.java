/*
 * Stand-in for this maker's BLE light (hardware, not rebuilt): keeps the state its commands set
 * (F1 power, F2 fan, F3 brightness, F4 colour temperature, F5 green/magenta + 100, F6 RGB, F7 and
 * F8 effects, F9 speed, FA hue/saturation/brightness, FB yellow/white, FC music, FE page), answers
 * FD with a state frame and E8 with a name frame; reportPage is a page picked on the light itself,
 * which it reports with a BB FE frame. See StandInBleDevice for the link itself.
 * Usage: StandInLight light = StandInLight.install(context, "AA:BB:CC:DD:EE:01", "YONGEER-01", 1, 1);
 */
package ble;

import android.content.Context;

public class StandInLight extends StandInBleDevice {
    public int power;
    public int fan;
    public int brightness = 50;
    public int colorTemp = 4500;
    public int colorTempMax = 6464;
    public int colorTempMin = 2500;
    /** Green/magenta as sent: the shown value + 100. */
    public int gm = 100;
    public int hue;
    public int saturation = 100;
    public int fx1;
    public int fx2;
    public int speed = 1;
    public int r, g, b, y, w;
    public int musicSwitch;
    public int rhythm;
    public int page = 1;

    private StandInLight(Context context, String address, String name, int type, int subType) {
        super(context, address, name, type, subType);
    }

    /** Advertises a light; a scan running now sees it at once, a later scan when it starts. */
    public static StandInLight install(Context context, String address, String name, int type, int subType) {
        return new StandInLight(context, address, name, type, subType);
    }

    @Override
    protected void onCommand(int opcode, byte[] p) {
        switch (opcode) {
            case 0xF1: power = u(p, 0); break;
            case 0xF2: fan = u(p, 0); break;
            case 0xF3: brightness = u(p, 0); break;
            case 0xF4: colorTemp = u(p, 0) << 8 | u(p, 1); break;
            case 0xF5: gm = u(p, 0); break;
            case 0xF6: r = u(p, 0); g = u(p, 1); b = u(p, 2); break;
            case 0xF7: fx1 = u(p, 0); break;
            case 0xF8: fx2 = u(p, 0); break;
            case 0xF9: speed = u(p, 0); break;
            case 0xFA: hue = u(p, 0) << 8 | u(p, 1); saturation = u(p, 2); brightness = u(p, 3); break;
            case 0xFB: y = u(p, 0); w = u(p, 1); break;
            case 0xFC: musicSwitch = u(p, 0); rhythm = u(p, 1); break;
            case 0xFD: reply(stateFrame()); break;
            case 0xFE: page = u(p, 0); break;
            case 0xE8: reply(nameFrame()); break;
            default: break;
        }
    }

    /** The user picks a page on the light: it shows it and reports BB FE, the page, FF. */
    public void reportPage(int page) {
        this.page = page;
        reply(new byte[]{(byte) 0xBB, (byte) 0xFE, (byte) page, (byte) 0xFF});
    }

    /** BB FD, then each field a byte (two for the colour temperatures and hue, high first), FF. */
    public byte[] stateFrame() {
        return new byte[]{(byte) 0xBB, (byte) 0xFD, (byte) power, (byte) fan, (byte) brightness,
                (byte) (colorTemp >> 8), (byte) colorTemp, (byte) (colorTempMax >> 8), (byte) colorTempMax,
                (byte) (colorTempMin >> 8), (byte) colorTempMin, (byte) gm, (byte) (hue >> 8), (byte) hue,
                (byte) saturation, (byte) fx1, (byte) speed, (byte) fx2, (byte) r, (byte) g, (byte) b,
                (byte) y, (byte) w, (byte) 0xFF};
    }

    private static int u(byte[] payload, int i) {
        return i < payload.length ? payload[i] & 0xFF : 0;
    }
}
