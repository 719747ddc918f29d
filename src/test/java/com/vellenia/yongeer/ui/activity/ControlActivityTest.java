package com.vellenia.yongeer.ui.activity;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.camera.Camera2Helper;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ble.StandInLight;
import camera.CameraHost;
import run.Home;

/** The control screen of a stand-in light with all seven pages (type 5), opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    private static final String L1 = "AA:BB:CC:DD:EE:01";

    private Application app;
    private YongeerDatabase db;
    private ActivityController<MainActivity> home;
    private ActivityController<ControlActivity> controller;
    private StandInLight light;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = YongeerDatabase.getInstance(app);
        // The field is static, so its value carries across tests in the same JVM. Zeroing it gives
        // every test the same start.
        DeviceUtils.lastRePageTime = 0; // a page the light reported in another test
        // The other three addresses are remembered too, so theTabsFollowTheLightsType can put them
        // in range later and find them on home.
        home = Home.start(app, L1 + ",AA:BB:CC:DD:EE:02,AA:BB:CC:DD:EE:03,AA:BB:CC:DD:EE:04");
        light = StandInLight.install(app, L1, "YONGEER-01", 5, 1);
        idle(1000);
    }

    @After
    public void tearDown() {
        // Taking the control screen through its whole lifecycle keeps what it scheduled from
        // running on into the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Back on the home screen, the user taps the light's row (the home screen starts the control screen). */
    private void open(String name) {
        if (controller != null) controller.pause().stop().destroy();
        home.pause().resume();
        // rv_1 is the home list of lights, laid out by hand so that it has rows to search.
        RecyclerView rows = laidOut(home.get().findViewById(R.id.rv_1));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.deivce_name).equals(name)) {
                // Only the row with the matching name gets its connect_device_ll clicked, which
                // makes home start ControlActivity.
                rows.getChildAt(i).findViewById(R.id.connect_device_ll).performClick();
            }
        }
        started();
    }

    /** The control screen opens while the app restores the light's last state, on a real-time Timer (600 ms). */
    private void started() {
        controller = Robolectric.buildActivity(ControlActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        // The restore runs on a real Timer, not on the Robolectric looper. The test therefore
        // waits wall-clock time, 700 ms against the 600 ms delay, and then idles so that what the
        // Timer handed to the main thread runs.
        long restored = System.currentTimeMillis() + 700;
        await(() -> System.currentTimeMillis() > restored);
        idle(1000);
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // 150 ms of looper time lets the command reach the light.
        idle(150);
    }

    private void click(int id) {
        click(view(id));
    }

    /** The "+" (or "-") beside a slider, one step. */
    private void step(int slider, int button) {
        // The button is looked up inside the slider's own view, because every slider uses the same
        // button ids.
        click(view(slider).findViewById(button));
    }

    /** The item of a list that shows this text. */
    private View item(int list, int textId, String text) {
        RecyclerView items = laidOut(view(list));
        for (int i = 0; i < items.getChildCount(); i++) {
            // The text view itself is returned, not the row; tab() clicks its parent, the row.
            if (text(items.getChildAt(i), textId).equals(text)) return items.getChildAt(i).findViewById(textId);
        }
        throw new AssertionError(text + " not shown");
    }

    private List<String> tabs() {
        RecyclerView strip = laidOut(view(R.id.rv));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) names.add(text(strip.getChildAt(i), R.id.tab_text));
        return names;
    }

    private void tab(String name) {
        click((View) item(R.id.rv, R.id.tab_text, name).getParent());
        // A second of looper time lets the page switch and its command to the light finish.
        idle(1000);
    }

    private DeviceState state() {
        // The light's state is read back under scene 1.
        return db.getDeviceStateDao().getById(L1, 1);
    }

    @Test
    public void theTabsFollowTheLightsType() {
        // These lights are put in range with types 1, 2 and 5. The tabs each one shows are checked
        // after it is opened.
        StandInLight.install(app, "AA:BB:CC:DD:EE:02", "YONGEER-02", 1, 1);
        StandInLight.install(app, "AA:BB:CC:DD:EE:03", "YONGEER-03", 2, 1);
        StandInLight.install(app, "AA:BB:CC:DD:EE:04", "YONGEER-04", 5, 3);
        idle(3000);
        home.pause().resume();
        home.get().findViewById(R.id.control_ll).performClick(); // the menu opens the first light
        started();
        assertEquals("YONGEER-01", text(controller.get().getWindow().getDecorView(), R.id.control_title));
        assertEquals(Arrays.asList("CCT", "HSL", "Effects", "Color cards", "Pick color", "RGBWY", "Music"), tabs());
        open("YONGEER-02");
        assertEquals(Arrays.asList("CCT"), tabs());
        open("YONGEER-03");
        assertEquals(Arrays.asList("CCT", "Effects"), tabs());
        open("YONGEER-04");
        assertEquals(Arrays.asList("CCT", "HSL", "Effects", "Pick color", "Music"), tabs());
        assertEquals(View.GONE, view(R.id.title3).getVisibility());
        tab("Music");
        open("YONGEER-04"); // reopens on the music page it was left on
        assertTrue(view(R.id.title4).isSelected());
    }

    @Test
    public void powerAndFanSwitchTheLightAndAreKept() {
        open("YONGEER-01");
        assertEquals(1, light.power);
        click(R.id.onoff_iv);
        // One click switches the light off, saves onoff as false and makes rl_no_click visible.
        assertEquals(0, light.power);
        assertFalse(state().onoff);
        assertEquals(View.VISIBLE, view(R.id.rl_no_click).getVisibility());
        // Power is turned back on before the fan is tried.
        click(R.id.onoff_iv);
        click(R.id.fan_iv);
        assertEquals(1, light.fan);
        assertTrue(state().fanOnoff);
        // The header fan button and the CCT page's fan button share one state, so switching either
        // one updates the other.
        assertTrue(view(R.id.cct_device_fan).isSelected());
        click(R.id.cct_device_fan); // the page's own fan button
        assertEquals(0, light.fan);
        assertFalse(view(R.id.fan_iv).isSelected());

        tab("Effects");
        open("YONGEER-01"); // reopens on the effects page, the CCT page not shown yet
        // The header fan still reaches the light and shows its state.
        click(R.id.fan_iv);
        assertEquals(1, light.fan);
        assertTrue(view(R.id.fan_iv).isSelected());
    }

    @Test
    public void theCctPageSendsBrightnessColourTemperatureGmAndAPreset() {
        open("YONGEER-01");
        step(R.id.seekbar1, R.id.seekbar_increase);
        step(R.id.seekbar2, R.id.seekbar_increase);
        step(R.id.seekbar3, R.id.seekbar_reduce);
        // Each step moves a value by one, for example brightness 50 to 51 and temperature 4500 to
        // 4501. The gm step gives -1 in the state but 99 on the light, so the light gets the
        // stored gm plus 100.
        assertEquals(51, light.brightness);
        assertEquals(4501, light.colorTemp);
        assertEquals(99, light.gm);
        assertEquals(51, state().brightness);
        assertEquals(4501, state().colorTemp);
        assertEquals(-1, state().gm);
        // A preset button sets colorTemp directly, both on the light and in the state, and stays
        // selected.
        click(item(R.id.rv2, R.id.cct_button, "3200k"));
        assertEquals(3200, light.colorTemp);
        assertEquals(3200, state().colorTemp);
        assertTrue(item(R.id.rv2, R.id.cct_button, "3200k").isSelected());
    }

    @Test
    public void theHslPageSendsHueSaturationAndASwatch() {
        open("YONGEER-01");
        tab("HSL");
        // Choosing the HSL tab sends page 2 to the light.
        assertEquals(2, light.page);
        step(R.id.seekbar2, R.id.seekbar_increase);
        step(R.id.seekbar3, R.id.seekbar_reduce);
        // One hue step gives 1 and one saturation step down gives 99. The green swatch then sends
        // hue 120 at full saturation, 100.
        assertEquals(1, light.hue);
        assertEquals(99, light.saturation);
        assertEquals(99, state().saturation);
        click(R.id.rcv_green);
        assertEquals(120, light.hue);
        assertEquals(100, light.saturation);
        assertEquals(120, state().hue);
    }

    @Test
    public void theEffectsPageSendsAnEffectAndItsSpeedAndTheLightGetsThemBack() {
        open("YONGEER-01");
        tab("Effects");
        // The effects tab is page 3. The third item (index 2) sets fx1 to 2, and one speed step
        // gives speed 2.
        assertEquals(3, light.page);
        click(laidOut(view(R.id.rcv_special_effect_list)).getChildAt(2));
        step(R.id.seekbar_speed, R.id.seekbar_increase);
        assertEquals(2, light.fx1);
        assertEquals(2, light.speed);
        assertEquals(2, state().fx1);
        assertEquals(2, state().speed);
        // rgb switches to the second effect list on page 4, where the item at index 1 sets fx2 to
        // 1.
        click(R.id.rgb);
        click(laidOut(view(R.id.rcv_special_effect_list)).getChildAt(1));
        assertEquals(4, light.page);
        assertEquals(1, light.fx2);
        assertEquals(1, state().fx2);

        light.page = 1; // the light forgot, as after a power cut
        light.fx2 = 0;
        open("YONGEER-01");
        // Opening the screen resends the saved page and fx2, restoring the light to 4 and 1 and
        // showing rgb selected.
        assertEquals(4, light.page);
        assertEquals(1, light.fx2);
        assertTrue(view(R.id.rgb).isSelected());
    }

    @Test
    public void theColourCardsSendARoscoAndALeeCard() {
        open("YONGEER-01");
        tab("Color cards");
        assertEquals(6, light.page);
        click(laidOut(view(R.id.rcv_color_card)).getChildAt(0)); // R02 Bastard Amber, #FFD5A8
        assertEquals(Arrays.asList(255, 213, 168), Arrays.asList(light.r, light.g, light.b));
        click(R.id.lee);
        // Choosing LEE switches the light to page 5, and its cards are saved into the state as
        // well as sent.
        assertEquals(5, light.page);
        click(laidOut(view(R.id.rcv_color_card)).getChildAt(1)); // L010 Medium Yellow, #FFE23D
        assertEquals(Arrays.asList(255, 226, 61), Arrays.asList(light.r, light.g, light.b));
        assertEquals(Arrays.asList(255, 226, 61), Arrays.asList(state().r, state().g, state().b));
    }

    @Test
    public void theCameraColourPickedReachesTheLight() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // CameraHost.install makes a camera available to the app, and showPreview gives the
        // preview view its surface.
        CameraHost.install(app);
        open("YONGEER-01");
        tab("Pick color");
        assertEquals(7, light.page);
        CameraHost.showPreview(view(R.id.aftv_preview));
        idle(100);
        // The fragment's camera helper is read by reflection, and a non-null capture session shows
        // the preview started.
        Object camera = ReflectionHelpers.getField(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment), "mCamera2Helper");
        assertNotNull(ReflectionHelpers.getField(camera, "mCameraCaptureSession")); // the preview runs
        Camera2Helper.ImageColorListener frames = ReflectionHelpers.getField(camera, "mImageColorListener");
        // A blue frame goes straight to the helper's colour listener. After the looper runs, the
        // fragment shows hue 240°.
        frames.imgByte(CameraHost.frame(Color.BLUE));
        idle(100);
        assertEquals("240°", text(view(R.id.fragment), R.id.tv_hue));
        click(R.id.btGetColor); // the pick itself sends the colour
        assertEquals(240, light.hue);
        assertEquals(240, state().hue);
        // A second click resets the button's text to the color_selection string.
        click(R.id.btGetColor);
        assertEquals(app.getString(R.string.color_selection), text(view(R.id.fragment), R.id.btGetColor));
    }

    @Test
    public void theScreenComesBackWhenItIsRecreated() {
        open("YONGEER-01");
        // The recreated screen must stay open and keep sending; HSL's green swatch still reaches
        // the light as hue 120.
        controller.recreate();
        idle(1000);
        assertFalse(controller.get().isFinishing());
        tab("HSL");
        click(R.id.rcv_green);
        assertEquals(120, light.hue);
    }

    private void drag(int id, int to) {
        SeekBar bar = view(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener's start and stop calls wrap setProgress as a user drag would, so code that
        // acts when tracking stops runs.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(to);
        listener.onStopTrackingTouch(bar);
        idle(150);
    }

    @Test
    public void theRgbwyPageSendsRedAndWhiteYellow() {
        open("YONGEER-01");
        tab("RGBWY");
        // The RGBWY page is 8. Red dragged to 200 and white to 40 are both sent and saved, and the
        // red label reads 200.
        assertEquals(8, light.page);
        drag(R.id.seekbar_red, 200);
        drag(R.id.seekbar_white, 40);
        assertEquals(200, light.r);
        assertEquals(40, light.w);
        assertEquals(200, state().r);
        assertEquals(40, state().w);
        assertEquals("200", text(view(R.id.fragment), R.id.tv_red_value));
    }

    @Test
    public void aPagePickedOnTheLightSwitchesTheTab() {
        open("YONGEER-01");
        // The light reports page 8 as if it had been chosen on the light. The app selects the
        // RGBWY tab and title3 and shows rgbwy_ll.
        light.reportPage(8);
        idle(1000);
        assertTrue(item(R.id.rv, R.id.tab_text, "RGBWY").isSelected());
        assertTrue(view(R.id.title3).isSelected());
        assertNotNull(view(R.id.rgbwy_ll));

        light.reportPage(5); // the LEE cards
        idle(1000);
        assertTrue(view(R.id.lee).isSelected());
        open("YONGEER-01"); // restores the page the light reported
        // Reopening resends the last page the light reported, 5, and keeps LEE selected.
        assertEquals(5, light.page);
        assertTrue(view(R.id.lee).isSelected());
    }

    @Test
    public void aSceneNeedsAName() {
        open("YONGEER-01");
        click(R.id.cct_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty name the confirm button shows the limit toast and leaves the dialog open.
        dialog.findViewById(R.id.save_scene_comfirm).performClick();
        assertEquals(app.getString(R.string.limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_scene_name)).setText("Evening");
        // Once a name is entered, confirming closes the dialog.
        click(dialog.findViewById(R.id.save_scene_comfirm));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCameraPicturesComeInASizeTheCameraWrites() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraHost.install(app);
        open("YONGEER-01");
        tab("Pick color");
        CameraHost.showPreview(view(R.id.aftv_preview));
        idle(100);
        Object camera = ReflectionHelpers.getField(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment), "mCamera2Helper");
        ImageReader pictures = ReflectionHelpers.getField(camera, "mImageReader");
        // The ImageReader's size has to be one of CameraHost.JPEG_SIZES; the failure message shows
        // the size actually chosen.
        assertTrue(pictures.getWidth() + "x" + pictures.getHeight(), Arrays.asList(CameraHost.JPEG_SIZES).contains(new Size(pictures.getWidth(), pictures.getHeight())));
    }
}
