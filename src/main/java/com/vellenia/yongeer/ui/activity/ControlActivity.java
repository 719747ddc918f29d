/*
 * Shows the control screen for one light, built from the device and its saved state that arrive as
 * JSON in the launching intent. onCreate picks the control pages from the device type and sub-type
 * and groups them under up to four title buttons above a horizontal tab strip. Title clicks, tab
 * clicks and page numbers reported by the light all end in showFragment, which swaps the page in
 * the container, tells the light which page is showing and writes that page into the saved state.
 * curposition holds the index of the shown tab, so selecting the same tab again does nothing. The
 * screen closes itself when Bluetooth turns off or the shown device disconnects.
 */
package com.vellenia.yongeer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.core.BleManager2;
import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ble.SjtyBleDevice;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.databinding.ActivityControlBinding;
import com.vellenia.yongeer.entity.Base;
import com.vellenia.yongeer.entity.ColourAtlaInfo;
import com.vellenia.yongeer.entity.Device;
import com.vellenia.yongeer.entity.DeviceState;
import com.vellenia.yongeer.entity.PageInfo;
import com.vellenia.yongeer.entity.Scene;
import com.vellenia.yongeer.entity.SpecialEfficiencyInfo;
import com.vellenia.yongeer.ui.adapter.TabAdapter;
import com.vellenia.yongeer.ui.fragment.BaseControlFragment;
import com.vellenia.yongeer.ui.fragment.CCTFragment;
import com.vellenia.yongeer.ui.fragment.ColorsCardFragment;
import com.vellenia.yongeer.ui.fragment.FXEffectFragment;
import com.vellenia.yongeer.ui.fragment.HSLFragment;
import com.vellenia.yongeer.ui.fragment.MusicFragment;
import com.vellenia.yongeer.ui.fragment.PickUpColorsFragment;
import com.vellenia.yongeer.ui.fragment.RGBWYFragment;
import com.vellenia.yongeer.utils.DeviceUtils;
import com.vellenia.yongeer.utils.ReadColourAtlaThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlActivity extends BaseActivity {
    private String TAG = "ControlActivity";

    /**
     * Keys that getFragment looks up in a saved bundle to get back the page fragments.
     */
    public final static String CCT = "CCT";
    public final static String HSL = "HSL";
    public final static String SCENE = "SCENE";
    public final static String FX = "FX";
    public final static String COLORS_CARD = "COLORS_CARD";
    public final static String PICK_UP_COLORS = "PICK_UP_COLORS";
    public final static String MUSIC = "MUSIC";
    public final static String RGBWY = "RGBWY";


    /**
     * Localised names of the tabs this device gets, in display order; index i matches
     * fragments.get(i), pageInfoList.get(i) and curposition.
     */
    private String[] TAB_NAME;
    private ActivityControlBinding binding;

    private CCTFragment cctFragment;//第一个Fragment
    private HSLFragment hslFragment;//第二个Fragment
    private FXEffectFragment fxEffectFragment;//第三个Fragment
    private ColorsCardFragment colorsCardFragment;//第四个Fragment
    private PickUpColorsFragment pickUpColorsFragment;//第五个Fragment
    /**
     * These two start out created here, the rest in initFragment(); after a restore getFragment()
     * overwrites all seven, and initFragment() then creates any it did not find.
     */
    private RGBWYFragment rgbwyFragment = new RGBWYFragment();//第六个Fragment
    private MusicFragment musicFragment = new MusicFragment();//第七个Fragment

    private TabAdapter adapter;
    /**
     * Page fragments in the same order as TAB_NAME, chosen in initTabAndFragment by device type.
     */
    private List<BaseControlFragment> fragments;
    /**
     * Visible title buttons only; the loops that find which title owns a tab walk this list, so a
     * hidden title is never highlighted.
     */
    private List<LinearLayout> mTitleViewList = new ArrayList<>();

    /**
     * Groups tabs under title buttons: title1 holds CCT, title2 HSL, FX, colours card and pick up
     * colours, title3 scene and RGBWY, title4 anything else, such as music. A title click opens
     * the first page in its list.
     */
    private Map<LinearLayout, List<PageInfo>> titlePagesMap = new HashMap<>();
    /**
     * One entry per tab in TAB_NAME order; the tab adapter shows this list and changeViewPage
     * searches it by tab name.
     */
    private List<PageInfo> pageInfoList = new ArrayList<>();

    /**
     * Tab name for each device page number, read by changeViewPage; FX and colours card each take
     * two slots because two device pages lead to each.
     */
    private String[] devicePageIndexTabName;
    /**
     * -1 until a page is shown, so the first showFragment call always passes its curposition
     * check.
     */
    private int curposition = -1;
    /**
     * Public static so other classes can read the shown device, this activity and the state
     * without a reference; onCreate sets all three.
     */
    public static Device device;
    public static ControlActivity instance;
    public static DeviceState deviceState;



    /**
     * Registered with MainActivity at the end of onCreate and removed in onDestroy; it hears page
     * changes and state values reported by lights.
     */
    MainActivity.DeviceNotify mDeviceNotify = new MainActivity.DeviceNotify() {
        @Override
        public void changePage(int page,String address) {
            // changeViewPage ignores a page from any other address, a page with no tab on this
            // device, and a page out of range.
            changeViewPage(page,address);
            // The page the light reports is kept, so reopening the screen restores it.
            if (address.equals(deviceState.address)) {
                deviceState.page = page;
                saveDeviceState(deviceState);
            }
        }

        @Override
        public void notifyValue(DeviceState info) {

            // Null when there is no state or the shown device has left the connection bus; then
            // the report is dropped.
            DeviceState current = getCurrentDeviceState();
            if (current == null) {
                Log.e(TAG, "notifyValue: deviceState is null");
                return;
            }
            String address = current.address;
            if (!info.address.equals(address)) {
                return;
            }
        }
    };

    /**
     * Returns the shared state only while DeviceConnectedBus2 still holds a device for its
     * address, so callers can skip sending to a light that is gone.
     */
    public DeviceState getCurrentDeviceState() {
        if(deviceState == null){
            return null;
        }
        BaseDevice connected = DeviceConnectedBus2.getInstance(App.getInstance()).getDevice(deviceState.address);
        if(connected != null){
            return deviceState;
        }
        return null;
    }



    /**
     * Registered with BleManager2 in onCreate; closes this screen when Bluetooth turns off or a
     * disconnect concerns the shown light.
     */
    private final BleCallbackHelper mCallbackHelper = new BleCallbackHelper() {

        @Override
        public void stateOff() {
            super.stateOff();
            ControlActivity.this.finish();
        }

        @Override
        protected String getTagKey() {
            return "ControlActivity";
        }

        @Override
        public void disconnectedCallback(String mac, int status) {
            super.disconnectedCallback(mac, status);
            Log.d(TAG, "disConnectedCallBack: mac = " + mac);
            // With a state, only a disconnect of its own address closes the screen; other lights
            // may come and go.
            if (deviceState != null) {
                Log.d("dddd", "disConnectedCallBack: info.address = " + deviceState.address + " " + device.connect);
                if (deviceState.address.equals(mac)) {
                    finish();
                }
            } else {
                // Without a state the screen closes when nothing is connected, or when the
                // disconnected MAC is still listed among the connected devices.
                BaseDevice baseDevice;
                SjtyBleDevice sjtyBleDevice;

                Collection<BaseDevice> allConnectDevice = DeviceConnectedBus2.getInstance(App.getInstance()).getAllConnectDevice();
                Iterator<BaseDevice> iterator = allConnectDevice.iterator();
                // finish() does not return, but with an empty collection the loop below has
                // nothing to visit.
                if (allConnectDevice.size() <= 0) {
                    finish();
                }
                while (iterator.hasNext()) {
                    baseDevice = iterator.next();
                    sjtyBleDevice = (SjtyBleDevice) baseDevice;
                    if (sjtyBleDevice == null) {
                        finish();
                        continue;
                    }
                    String deviceMac = sjtyBleDevice.mMac;
                    if (deviceMac.equals(mac)) {
                        finish();
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment manager restores no page: a restored page would build its view before it
        // has the device's state. initTabAndFragment makes the pages anew.
        super.onCreate(null);
        binding = ActivityControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the system bar insets so the controls stay clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        Intent intent = getIntent();
        deviceState = null;
        device = null;
        // Both objects come as JSON string extras, "deviceState" and "device"; the state then
        // points at the parsed device, so later type checks through deviceState.device read the
        // same object.
        deviceState = new Gson().fromJson(intent.getStringExtra("deviceState"), DeviceState.class);
        device = new Gson().fromJson(intent.getStringExtra("device"), Device.class);
        deviceState.device = device;
        // For a state whose sceneId is Scene.NOM_ID the device keeps this state as its
        // single-device state.
        if (deviceState.sceneId == Scene.NOM_ID) {
            device.singleDeviceState = deviceState;
        }
        if (device == null || deviceState == null) {
            finish();
            return;
        }
        // The title shows the user's rename when one is set, otherwise the device name.
        if(!TextUtils.isEmpty(device.getReName())){
            binding.controlTitle.setText(device.getReName());
        }else{
            binding.controlTitle.setText(device.name);
        }
        deviceState.device.type = device.type;
        binding.onoffIv.setSelected(deviceState.onoff);
        binding.fanIv.setSelected(deviceState.fanOnoff);

        // initTitleViews must come first: selectTitleView below walks mTitleViewList.
        // initTabAndFragment must come before initListener, which hangs a listener on the adapter
        // it creates.
        initTitleViews();
        initTabAndFragment(savedInstanceState);
        BleManager2.getInstance(App.getInstance()).registerCallback(mCallbackHelper);
        loadColourAtla();
        initListener();

        // A saved page is shown through changeViewPage, e.g. saved page 2 reads slot 1 and opens
        // HSL; this only shows a page while the light is still on the connection bus.
        if (deviceState.page != 0) {
            Log.e(TAG, "onCreate: 需要展示" + deviceState.page + "页面,还未处理");
            changeViewPage(deviceState.page,deviceState.address);
        } else {
            // First open: selecting title1 as a click shows the CCT tab, then page 1 is sent to
            // the light and saved so the next open restores it.
            selectTitleView(binding.title1, true);
            DeviceUtils.DevicePage(deviceState.address, 1);
            deviceState.page = 1;
            saveDeviceState(deviceState);
        }
        // Registered only after the first page is chosen, so reported pages are not handled
        // mid-setup.
        MainActivity.addDeviceNotify(mDeviceNotify);

        loadFXData();
    }

    // Retries every 100 ms until the FX fragment has finished loading
    private void loadFXData() {
        if (fxEffectFragment == null || !fxEffectFragment.loaded) {
            // Posting on the title view runs the retry on the UI thread; once the FX fragment is
            // loaded, resumed() runs and the polling stops.
            binding.controlTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFXData();
                }
            }, 100);
            return;
        }
        fxEffectFragment.resumed();
    }


    private void initTabAndFragment(Bundle savedInstanceState) {
        // Both branches end in initFragment, so every page field is non-null after this; fragments
        // found in the bundle replace the ones created earlier.
        if (savedInstanceState == null) {
            Log.e(TAG, "onCreate: savedInstanceState == null");
            initFragment();
        } else {
            Log.e(TAG, "onCreate: savedInstanceState != null");
            getFragment(savedInstanceState);
            initFragment();
        }
        //初始化各fragment
        Log.e(TAG, "onCreate: type" + "  设定：" + deviceState.device.type);
        // Type 1 gets only CCT; types 2 and 6 get CCT and FX; every other type gets five tabs for
        // sub-type 3 or seven otherwise.
        if (deviceState.device.type == 1) {
            TAB_NAME = new String[]{getResources().getString(R.string.CCT)};

            fragments = new ArrayList<BaseControlFragment>() {
                {
                    add(cctFragment);
                }
            };
        } else if (deviceState.device.type == 2 || deviceState.device.type == 6) {
            TAB_NAME = new String[]{getResources().getString(R.string.CCT), getResources().getString(R.string.FX_effect)};

            fragments = new ArrayList<BaseControlFragment>() {
                {
                    add(cctFragment);
                    add(fxEffectFragment);
                }
            };
        } else {
            if (device.subType == 3) {
                TAB_NAME = new String[]{getResources().getString(R.string.CCT), getResources().getString(R.string.HSL), getResources().getString(R.string.FX_effect), getResources().getString(R.string.pick_up_colors), getResources().getString(R.string.music)};
                fragments = new ArrayList<BaseControlFragment>() {
                    {
                        add(cctFragment);
                        add(hslFragment);
                        add(fxEffectFragment);
                        add(pickUpColorsFragment);
                        add(musicFragment);
                    }
                };
            } else {
                TAB_NAME = new String[]{getResources().getString(R.string.CCT), getResources().getString(R.string.HSL), getResources().getString(R.string.FX_effect), getResources().getString(R.string.colors_card), getResources().getString(R.string.pick_up_colors), getResources().getString(R.string.RGBWY), getResources().getString(R.string.music)};
                fragments = new ArrayList<BaseControlFragment>() {
                    {
                        add(cctFragment);
                        add(hslFragment);
                        add(fxEffectFragment);
                        add(colorsCardFragment);
                        add(pickUpColorsFragment);
                        add(rgbwyFragment);
                        add(musicFragment);
                    }
                };
            }
        }

        // For device pages 1 to 7 slot page-1 is read, for 8 and 9 slot page itself, as
        // changeViewPage maps them: page 4 reads slot 3, FX, and page 9 reads slot 9, music.
        devicePageIndexTabName = new String[]{getResources().getString(R.string.CCT),
                getResources().getString(R.string.HSL),
                getResources().getString(R.string.FX_effect),
                getResources().getString(R.string.FX_effect),
                getResources().getString(R.string.colors_card),
                getResources().getString(R.string.colors_card),
                getResources().getString(R.string.pick_up_colors),
                getResources().getString(R.string.scene),
                getResources().getString(R.string.RGBWY),
                getResources().getString(R.string.music)};

        // For seven tabs this gives title1 [CCT], title2 [HSL, FX, colours card, pick up colours],
        // title3 [RGBWY], title4 [music]; for types 2 and 6 title1 [CCT] and title2 [FX].
        for (int i = 0; i < TAB_NAME.length; i++) {
            pageInfoList.add(new PageInfo(TAB_NAME[i], fragments.get(i)));
            if (TAB_NAME[i].equals(getResources().getString(R.string.CCT))) {
                List<PageInfo> pageInfos = new ArrayList<>();
                pageInfos.add(new PageInfo(TAB_NAME[i], fragments.get(i)));
                titlePagesMap.put(binding.title1, pageInfos);
            } else if (TAB_NAME[i].equals(getResources().getString(R.string.HSL))
                    || TAB_NAME[i].equals(getResources().getString(R.string.FX_effect))
                    || TAB_NAME[i].equals(getResources().getString(R.string.colors_card))
                    || TAB_NAME[i].equals(getResources().getString(R.string.pick_up_colors))) {
                List<PageInfo> pageInfos = titlePagesMap.get(binding.title2);
                if (pageInfos == null) {
                    pageInfos = new ArrayList<>();
                    titlePagesMap.put(binding.title2, pageInfos);
                }
                pageInfos.add(new PageInfo(TAB_NAME[i], fragments.get(i)));
            } else if (TAB_NAME[i].equals(getResources().getString(R.string.scene))
                    || TAB_NAME[i].equals(getResources().getString(R.string.RGBWY))) {
                List<PageInfo> pageInfos = titlePagesMap.get(binding.title3);
                if (pageInfos == null) {
                    pageInfos = new ArrayList<>();
                    titlePagesMap.put(binding.title3, pageInfos);
                }
                pageInfos.add(new PageInfo(TAB_NAME[i], fragments.get(i)));
            } else {
                List<PageInfo> pageInfos = new ArrayList<>();
                pageInfos.add(new PageInfo(TAB_NAME[i], fragments.get(i)));
                titlePagesMap.put(binding.title4, pageInfos);
            }
        }
        Log.e(TAG, "type数据" + " initView " + "pageInfoList" + "  : " + pageInfoList.size() + " " + pageInfoList);

        // The adapter shows pageInfoList in a horizontal list; its selection is moved by
        // selectTab.
        adapter = new TabAdapter(this, pageInfoList);
        //水平布局
        binding.rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        binding.rv.setAdapter(adapter);

        // Title clicks pass clicked as true, so the first page of the group is shown and its page
        // number is sent to the light.
        binding.title1.setOnClickListener(view -> {
            selectTitleView(binding.title1, true);
        });
        binding.title2.setOnClickListener(view -> {
            selectTitleView(binding.title2, true);
        });
        binding.title3.setOnClickListener(view -> {
            selectTitleView(binding.title3, true);
        });
        binding.title4.setOnClickListener(view -> {
            selectTitleView(binding.title4, true);
        });


    }

    private void initTitleViews() {
        // Shows only the titles that will own tabs, matching the tab sets chosen in
        // initTabAndFragment; mTitleViewList gets the same titles in display order.
        if (deviceState.device.type == 1) {
            binding.title2.setVisibility(View.GONE);
            binding.title3.setVisibility(View.GONE);
            binding.title4.setVisibility(View.GONE);
            mTitleViewList.add(binding.title1);
        } else if (deviceState.device.type == 2 || deviceState.device.type == 6) {
            binding.title2.setVisibility(View.VISIBLE);
            binding.title3.setVisibility(View.GONE);
            binding.title4.setVisibility(View.GONE);
            mTitleViewList.add(binding.title1);
            mTitleViewList.add(binding.title2);
        } else {
            binding.title2.setVisibility(View.VISIBLE);
            binding.title3.setVisibility(View.VISIBLE);
            binding.title4.setVisibility(View.VISIBLE);
            mTitleViewList.add(binding.title1);
            mTitleViewList.add(binding.title2);
            if (deviceState.device.subType != 3) {
                mTitleViewList.add(binding.title3);
            } else {
                // A sub-type 3 light has no tab under title3 (no scene, no RGBWY), so it is hidden.
                binding.title3.setVisibility(View.GONE);
            }
            mTitleViewList.add(binding.title4);
        }


    }

    /**
     * Compares the tab name at curposition with the pick up colours name; curposition must already
     * point at a shown tab.
     */
    public boolean currentFragmentIsPickUp() {
        if (getResources().getString(R.string.pick_up_colors).equals(TAB_NAME[curposition])) {
            return true;
        } else {
            return false;
        }
    }

    //首先要判断当前设备地址 是不是当前显示设备的地址
    //如果界面上有显示的话 就展示 ，如果界面上没有显示的话 就不管
    private void changeViewPage(int page, String address) {
        // Pages are shown only for a light still on the connection bus.
        DeviceState deviceInfo = getCurrentDeviceState();
        if (deviceInfo == null) {
            Log.e(TAG, "changePage: deviceInfo is null");
            return;
        }

        if (page < 0) {
            Log.e(TAG, "changePage: page = " + page);
            return;
        }
        if (page >= devicePageIndexTabName.length) {
            Log.e(TAG, "changePage: page 超过页面最大值");
            return;
        }
        // Converts device numbering to slots: pages 1 to 7 drop by one, so page 6 reads slot 5,
        // colours card; pages 8 and 9 keep their number.
        if (page-1 < 7) {
            page = page-1;
        }
        String tabName = devicePageIndexTabName[page];
        boolean pageExists = false;
        int pageIndex = -1;
        // Finds the tab by name; a device without that page, such as a type 1 light asked for HSL,
        // leaves pageExists false.
        for (int i = 0; i < pageInfoList.size(); i++) {
            if (pageInfoList.get(i).getTabName().equals(tabName)) {
                pageExists = true;
                pageIndex = i;
                break;
            }
        }

        if (!pageExists) {
            Log.e(TAG, "changePage: page :" + page + " 不存在，可能是多连的高等级设备切换页面");
            return;
        }
        // A page reported by another light stops here, after the lookup.
        if (!deviceInfo.address.equals(address)) {
            return;
        }
        if (curposition != pageIndex) {
            // Stamps the time of this switch in DeviceUtils.lastRePageTime.
            DeviceUtils.lastRePageTime = System.currentTimeMillis();
            // Highlights the title whose group holds the target tab, then moves the tab strip and
            // shows the fragment, all with clicked false so nothing is sent back to the light.
            for (int i = 0; i < mTitleViewList.size(); i++) {
                if (titlePagesMap.get(mTitleViewList.get(i)).contains(pageInfoList.get(pageIndex))) {
                    selectTitleView(mTitleViewList.get(i), false);
                    break;
                }
            }

            selectTab(pageIndex, false);
            selectFragment(pageIndex, false);
            // showFragment only swaps when curposition differs, so this is set after
            // selectFragment; setting it first would skip the swap.
            curposition = pageIndex;
        }
        // For pages 1 to 7 this undoes the minus one above, so page 4 becomes 3 in the lookup and
        // 4 again here.
        page++;
        // Page 4 switches FX to its RGB mode and 3 to the other; page 5 switches colour cards to
        // LEE and 6 to the other. A fragment not loaded yet shows that mode when it loads.
        if (page == 4 || page == 3) {
            if (fxEffectFragment != null) {
                fxEffectFragment.changeToRGB(page == 4);
            }
        } else if (page == 5 || page == 6) {
            if (colorsCardFragment != null) {
                colorsCardFragment.changeToLEE(page == 5);
            }
        }
    }


    private void initListener() {

        // Flips the power icon, sends the new power state, and saves it before any fragment is
        // told.
        binding.onoffIv.setOnClickListener(view -> {
            binding.onoffIv.setSelected(!binding.onoffIv.isSelected());
            DeviceUtils.DeviceSwitch(deviceState.address, binding.onoffIv.isSelected());
            //这里 直接保存数据
            deviceState.onoff = binding.onoffIv.isSelected();
            saveDeviceState(deviceState);
            // getCurrentDeviceState returns the same static state object, so this check only skips
            // the fragment updates while the light is off the bus; fragments not loaded yet are
            // skipped.
            DeviceState deviceState = getCurrentDeviceState();
            if (deviceState != null) {
                deviceState.onoff = binding.onoffIv.isSelected();
                // 首页Item点击进入设备控制界面，如果在fragment还未加载完成，走这个回调，那这里走空
                if (cctFragment != null && cctFragment.loaded) {
                    cctFragment.changePower();
                }

                if (hslFragment != null && hslFragment.loaded) {
                    hslFragment.changePower();
                }

                if (fxEffectFragment != null && fxEffectFragment.loaded) {
                    fxEffectFragment.changePower();
                }

                if (colorsCardFragment != null && colorsCardFragment.loaded) {
                    colorsCardFragment.changePower();
                }

                if (pickUpColorsFragment != null && pickUpColorsFragment.loaded) {
                    pickUpColorsFragment.changePower();
                }

                if (rgbwyFragment != null && rgbwyFragment.loaded) {
                    rgbwyFragment.changePower();
                }
                if (musicFragment != null && musicFragment.loaded) {
                    musicFragment.changePower();
                }
            }
        });
        // The CCT fragment sends and saves the fan change, whichever page shows; saving shows it
        // on the icon.
        binding.fanIv.setOnClickListener(view -> {
            if (cctFragment != null) {
                cctFragment.changeFan();
            }
        });

        // A tab strip click moves the adapter's highlight and scroll, then selectTab as a click
        // shows the page, highlights its title and sends its page number; tapping the shown tab
        // does nothing.
        adapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
            @Override
            public void onSelect(int position) {
                Log.e(TAG, "tabadapter onSelect: " + position);
                if (curposition != position) {
                    adapter.setCurposition(position);
                    binding.rv.smoothScrollToPosition(position);
                    selectTab(position, true);
                }
            }
        });
        // Pauses a loaded music page and opens MainActivity; this screen is not finished here.
        binding.backIv.setOnClickListener(view -> {
            if (musicFragment != null && musicFragment.loaded) {
                musicFragment.onPause();
            }
            Intent intent = new Intent(instance, MainActivity.class);
            startActivity(intent);
        });
    }


    private void initFragment() {
        // Creates only the fragments still missing, so fragments from getFragment are kept.
        if (cctFragment == null)
            cctFragment = new CCTFragment();
        if (hslFragment == null)
            hslFragment = new HSLFragment();
        if (fxEffectFragment == null)
            fxEffectFragment = new FXEffectFragment();
        if (colorsCardFragment == null)
            colorsCardFragment = new ColorsCardFragment();
        if (pickUpColorsFragment == null)
            pickUpColorsFragment = new PickUpColorsFragment();
        if (rgbwyFragment == null)
            rgbwyFragment = new RGBWYFragment();
        if (musicFragment == null)
            musicFragment = new MusicFragment();

    }

    /**
     * getFragment() gives null for any key the fragment manager does not hold; initFragment()
     * fills those in, as showFragment() finishes the activity if the chosen tab's fragment is null.
     */
    private void getFragment(Bundle savedInstanceState) {
        // Each key must have been saved with the matching fragment type, or the cast throws.
        cctFragment = (CCTFragment) getSupportFragmentManager().getFragment(savedInstanceState, CCT);
        hslFragment = (HSLFragment) getSupportFragmentManager().getFragment(savedInstanceState, HSL);
        fxEffectFragment = (FXEffectFragment) getSupportFragmentManager().getFragment(savedInstanceState, FX);
        colorsCardFragment = (ColorsCardFragment) getSupportFragmentManager().getFragment(savedInstanceState, COLORS_CARD);
        pickUpColorsFragment = (PickUpColorsFragment) getSupportFragmentManager().getFragment(savedInstanceState, PICK_UP_COLORS);
        rgbwyFragment = (RGBWYFragment) getSupportFragmentManager().getFragment(savedInstanceState, RGBWY);
        musicFragment = (MusicFragment) getSupportFragmentManager().getFragment(savedInstanceState, MUSIC);

    }


    public void loadColourAtla() {
        // Reads the colour lists only while the shared rosco list is empty; the result is kept in
        // Base for later screens.
        if (Base.mRoscoList.size() <= 0) {
            ReadColourAtlaThread readColourAtlaThread = new ReadColourAtlaThread(this, new ReadColourAtlaThread.OnReadModeListener() {
                @Override
                public void onReadModeSuccess(List<ColourAtlaInfo> rosco,
                                              List<ColourAtlaInfo> lee, List<SpecialEfficiencyInfo> tempSpecialEfficiency,
                                              List<SpecialEfficiencyInfo> rgbSpecialEfficiency) {
                    // Every rosco entry is marked unselected before it is added.
                    if (rosco != null && rosco.size() > 0) {
                        for (int i = 0; i < rosco.size(); i++) {
                            if (i == -1) {
                                rosco.get(i).setSelect(true);
                            } else {
                                rosco.get(i).setSelect(false);
                            }
                        }
                    }
                    // Appended to the shared lists, which makes later calls skip the read.
                    Base.mRoscoList.addAll(rosco);
                    Base.mLeeList.addAll(lee);
                    // Every colour-temperature effect is marked unselected before it goes to the
                    // effect manager.
                    if (tempSpecialEfficiency != null && tempSpecialEfficiency.size() > 0) {
                        for (int i = 0; i < tempSpecialEfficiency.size(); i++) {
                            if (i == -1) {
                                tempSpecialEfficiency.get(i).setSelect(true);
                            } else {
                                tempSpecialEfficiency.get(i).setSelect(false);
                            }
                        }
                    }
                    //添加色温数据到特效管理器
                    Base.mSpecialEfficiencyManager.addTempSpecialEfficiency(tempSpecialEfficiency);
                    //添加RGB特效模式数据到特管理器
                    Base.mSpecialEfficiencyManager.addRgbSpecialEfficiency(rgbSpecialEfficiency);
                }

                @Override
                public void onReadModeFailed(Exception e) {
                    Log.e("dddd", "===onReadModeFailed: " + e);
                }
            });
            readColourAtlaThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a state with sceneId Scene.NOM_ID is written back to the database on close; other
        // states are left as they are.
        if (deviceState != null && deviceState.sceneId == Scene.NOM_ID) {
            Log.e(TAG, "onDestroy: 单设备控制 需要修改？？？");
            if (deviceState != null)
                YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(deviceState);
        } else {
            Log.e(TAG, "onDestroy: 场景单设备控制 需要修改？？？");
        }
        MainActivity.removeDeviceNotify(mDeviceNotify);
    }

    private void selectTitleView(View view, boolean clicked) {
        // Only the given view stays highlighted among the visible titles.
        for (View titleView : mTitleViewList) {
            if (titleView != view) {
                titleView.setSelected(false);
            } else {
                titleView.setSelected(true);
            }
        }
        // On a click the group's first page is found in pageInfoList by name and shown, e.g.
        // title2 on a seven-tab light opens HSL at index 1; that fragment's page number is sent to
        // the light and saved.
        if (clicked) {
            List<PageInfo> pageInfos = titlePagesMap.get(view);
            PageInfo pageInfo = pageInfos.get(0);
            for (int i = 0; i < pageInfoList.size(); i++) {
                PageInfo tabInfo = pageInfoList.get(i);
                if (tabInfo.getTabName().equals(pageInfo.getTabName())) {
                    selectTab(i, false);
                    selectFragment(i, false);
                    if (tabInfo.getFragment() != null) {
                        int devicePageNum = tabInfo.getFragment().getDevicePageNum();
                        DeviceUtils.DevicePage(deviceState.address, devicePageNum);
                        deviceState.page = devicePageNum;
                        saveDeviceState(deviceState);
                    }
                    break;
                }
            }
        }
    }

    Gson gson = new Gson();

    /**
     * Writes the whole state row on the calling thread, and shows the fan state on the icon.
     */
    public void saveDeviceState(DeviceState update) {
        Log.e(TAG, "saveDeviceState 修改 : " + gson.toJson(update));
        YongeerDatabase.getInstance(App.getInstance()).getDeviceStateDao().update(update);
        binding.fanIv.setSelected(update.fanOnoff);
    }


    private void selectTab(int position, boolean clicked) {
        // With clicked true, from the tab strip, this shows the page, highlights its title and
        // sends and saves the fragment's page number; with false it only moves the strip's
        // highlight and scroll.
        Log.e(TAG, "selectTab: position = " + position + " fromUser = " + clicked);
        if (clicked) {
            selectFragment(position, false);
            for (int i = 0; i < mTitleViewList.size(); i++) {
                if (titlePagesMap.get(mTitleViewList.get(i)).contains(pageInfoList.get(position))) {
                    selectTitleView(mTitleViewList.get(i), false);
                    if (pageInfoList.get(position).getFragment() != null) {
                        int devicePageNum = pageInfoList.get(position).getFragment().getDevicePageNum();
                        DeviceUtils.DevicePage(deviceState.address, devicePageNum);
                        deviceState.page = devicePageNum;
                        saveDeviceState(deviceState);
                    }
                    break;
                }
            }
        } else {
            adapter.setCurposition(position);
            binding.rv.smoothScrollToPosition(position);
        }
    }

    private void selectFragment(int position, boolean clicked) {

        // With clicked true this only moves the tab strip and the title highlight; with false it
        // shows the fragment.
        Log.e(TAG, "selectFragment: position = " + position + " fromUser = " + clicked);
        if (clicked) {
            selectTab(position, false);
            for (int i = 0; i < mTitleViewList.size(); i++) {
                if (titlePagesMap.get(mTitleViewList.get(i)).contains(pageInfoList.get(position))) {
                    selectTitleView(mTitleViewList.get(i), false);
                    break;
                }
            }
        } else {
            showFragment(position);
        }
    }

    private void showFragment(int position) {
        //配置fragment
        if (curposition != position) {
            curposition = position;
            PageInfo pageInfo = pageInfoList.get(position);
            BaseControlFragment fragment = pageInfo.getFragment();
            if (fragment == null) {
                finish();
                return;
            }
            // commit() runs the replace later, so on a page's first show its loaded flag is still
            // false and the page-sending branches below are skipped.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
            // 这个回调在fragment还未加载完成，那这里走空
            fragment.onResume();
            // CCT sends page 1 and HSL page 2 here; FX and colours card leave the number to their
            // own sendPage; pick up colours uses its getDevicePageNum and opens the camera; RGBWY
            // sends 8 and music 9.
            if (fragment == cctFragment) {
                if (cctFragment != null && cctFragment.loaded) {
                    DeviceUtils.DevicePage(deviceState.address, 1);
                    deviceState.page = 1;
                    saveDeviceState(deviceState);
                }
            } else if (fragment == hslFragment) {
                if (hslFragment != null && hslFragment.loaded) {
                    DeviceUtils.DevicePage(deviceState.address, 2);
                    deviceState.page = 2;
                    saveDeviceState(deviceState);
                }
            }
            if (fragment == fxEffectFragment) {
                if (fxEffectFragment != null && fxEffectFragment.loaded) {
                    fxEffectFragment.sendPage();
                }
            } else if (fragment == colorsCardFragment) {
                if (colorsCardFragment != null && colorsCardFragment.loaded) {
                    colorsCardFragment.sendPage();
                }
            } else if (fragment == pickUpColorsFragment) {
                if (pickUpColorsFragment != null && pickUpColorsFragment.loaded) {
                    DeviceUtils.DevicePage(deviceState.address, fragment.getDevicePageNum());
                    deviceState.page = fragment.getDevicePageNum();
                    saveDeviceState(deviceState);
                    pickUpColorsFragment.toOpenCamera(true);
                }
            } else if (fragment == rgbwyFragment) {
                if (rgbwyFragment != null && rgbwyFragment.loaded) {
                    rgbwyFragment.sendPage();
                    DeviceUtils.DevicePage(deviceState.address, 8);
                    deviceState.page = 8;
                    saveDeviceState(deviceState);
                }
            } else if (fragment == musicFragment) {
                if (musicFragment != null && musicFragment.loaded) {
                    musicFragment.sendPage();
                    DeviceUtils.DevicePage(deviceState.address, 9);
                    deviceState.page = 9;
                    saveDeviceState(deviceState);
                }
            }
            // Leaving the music page pauses it and leaving pick up colours stops its camera, so
            // neither keeps running behind another page.
            if (fragment != musicFragment) {
                if (musicFragment != null && musicFragment.loaded) {
                    musicFragment.onPause();
                }
            }
            if (fragment != pickUpColorsFragment) {
                if (pickUpColorsFragment != null && pickUpColorsFragment.loaded) {
                    pickUpColorsFragment.stopCamera();
                }
            }
        }
    }

}
