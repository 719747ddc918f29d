/*
 * Runs a page with two modes that both drive a connected device's rhythm through
 * DeviceUtils.DeviceRhythm. Music mode lists local audio files, plays them through the shared
 * AudioController and forwards its wave values. Pickup mode reads microphone volume from a
 * SoundRecordThread and sends a smoothed level. The view is built in onCreateView, page enter and
 * exit come from onCreateAnimation and onHiddenChanged, and onDestroy releases the player and
 * stops the analysis service. Tracks live in the static Base.mMusicList, which feeds the adapter
 * and the player queue, and permission requests are remembered in a static set.
 */
package com.vellenia.yongeer.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.SoundRecordThread;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.audiolibrary.mediaplayer.utils.TimeUtils;
import com.vellenia.util.PermissionsUtil;
import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.databinding.FragmentMusicBinding;
import com.vellenia.yongeer.entity.Base;
import com.vellenia.yongeer.ui.adapter.MusicAdapter;
import com.vellenia.yongeer.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps isStart, isRhythm and the recording thread in step with the selected state of the pickup
 * and play buttons. Other code reads that selected state back: both the handler loop and the
 * pickup click test pickupPlay.isSelected().
 */
public class MusicFragment extends BaseControlFragment {
    private static final String TAG = "MusicFragment";
    /**
     * Static, so it outlives each fragment instance. A permission in this set has already been
     * requested once in this process, and later paths only check whether it was granted instead of
     * asking again. Membership says nothing about the grant itself.
     */
    static Set<IPermission> mPermissionSet = new HashSet<>();
    FragmentMusicBinding binding;
    MusicAdapter adapter;
    /**
     * Set on the enter transition and cleared on exit, on pause and in closeMusic. A second enter
     * callback with no exit between them therefore does not load tracks or ask for permissions
     * twice.
     */
    private boolean isGetData = false;
    /**
     * True while the list mode is shown, false in microphone pickup mode; changeView keeps this
     * flag and the two layouts in step.
     */
    private boolean music = true;//音乐
    /**
     * True only while the user drags the seek bar, so progress pushed by the player is not sent
     * back to it as a seek.
     */
    private boolean isTouchScroll;
    private boolean isStart = false;
    /**
     * Input span for deepTreatment: after its offset of 28, levels from 28 to 68 map linearly onto
     * 0..VOLUME_MAX_OUT_VALUE.
     */
    private static final float VOLUME_MAX_VALUE = 40f;
    private static final float VOLUME_MAX_OUT_VALUE = 128f;
    /**
     * Null until onServiceConnected runs; startRhythm marks the play button and returns early
     * while it is null.
     */
    private MusicAnalysisService.AnalysisBinder mAnalysisBinder;
    /**
     * True from initView until onDestroyView or onDestroy.
     */
    public boolean loaded = false;//页面是否加载过
    private SoundRecordThread mSoundRecordThread;
    private float mRecordRhythm;
    final private int TOKEN_RECORD = 20;
    /**
     * Runs on the main looper. A TOKEN_RECORD message reposts itself every 20 ms while the pickup
     * button is selected, and the queue is cleared once it is not. Each microphone callback
     * restarts this chain.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TOKEN_RECORD) {
                if (binding.pickupPlay.isSelected()) {
                    mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                } else {
                    mHandler.removeMessages(TOKEN_RECORD);
                }
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentMusicBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // initView needs the binding set above, since it fills views and registers listeners on
        // it.
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: music");

        Base.mMusicList.size();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e(TAG, "onHiddenChanged: music");
            // An empty shared list means nothing has been read yet, so sendPage asks for
            // permission or loads tracks. sendPage refreshes the device views itself, which is why
            // this branch returns.
            if (Base.mMusicList.size() == 0){
                sendPage();
                return;
            }
            refreshDeviceInfo();
        }
    }

    /**
     * Follows the same permission rule as the enter branch of onCreateAnimation. On first use it
     * asks for the media-audio permission and loads on a full grant. Later it loads only if that
     * permission is already granted, without asking again. The device views are refreshed in both
     * cases.
     */
    public void sendPage() {
        Log.d("dddddddd", "onResume: music");
        if (mPermissionSet.contains(PermissionLists.getReadMediaAudioPermission())) {
            if (XXPermissions.isGrantedPermission(getContext(), PermissionLists.getReadMediaAudioPermission())) {
                //权限已获取
                loadingMusic();
            }
        } else {
            // Recorded before the dialog opens, so a denial is not asked about again on later
            // visits.
            mPermissionSet.add(PermissionLists.getReadMediaAudioPermission());
            PermissionsUtil.requiresPermissions(getActivity(), new IPermission[]{PermissionLists.getReadMediaAudioPermission()}, getString(R.string.allow_music_permission),
                    new OnPermissionCallback() {
                        @Override
                        public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                            if (deniedList.isEmpty()) {
                                loadingMusic();
                            }
                        }
                    });
        }
        refreshDeviceInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can arrive without a view, in which case there is nothing to stop.
        if (binding == null) return;
        isGetData = false;
        // Pauses playback and stops microphone capture and the line view. Half a second later a
        // final level of 0 goes to the device, provided doPlay or startRhythm has set
        // isSendStopRhythm.
        stopMusic();
        doStop();
        binding.soundLineView.doStop();
        binding.pickupPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSendStopRhythm) {
                    DeviceUtils.DeviceRhythm(deviceState.address, 1, 0);
                }
            }
        }, 500);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The transition hook stands in for page enter and exit. Entering loads tracks once,
        // guarded by isGetData, and records getDevicePageNum in deviceState.page; any other call
        // is treated as leaving.
        if (enter && !isGetData) {
            isGetData = true;
            if (mPermissionSet.contains(PermissionLists.getReadMediaAudioPermission())) {
                if (XXPermissions.isGrantedPermission(getContext(), PermissionLists.getReadMediaAudioPermission())) {
                    //权限已获取
                    loadingMusic();
                }
            } else {
                mPermissionSet.add(PermissionLists.getReadMediaAudioPermission());
                PermissionsUtil.requiresPermissions(getActivity(), new IPermission[]{PermissionLists.getReadMediaAudioPermission()}, getString(R.string.allow_music_permission),
                        new OnPermissionCallback() {
                            @Override
                            public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                                if (deniedList.isEmpty()) {
                                    loadingMusic();
                                }
                            }
                        });
            }
            refreshDeviceInfo();
            deviceState.page = getDevicePageNum();
        } else {
            // Leaving runs the same teardown as onPause, plus an explicit stopRhythm, which doStop
            // also calls.
            isGetData = false;
            stopMusic();
            stopRhythm();
            doStop();
            binding.soundLineView.doStop();
            binding.pickupPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSendStopRhythm) {
                        DeviceUtils.DeviceRhythm(deviceState.address, 1, 0);
                    }
                }
            }, 500);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    /**
     * 关闭音乐 反注册回调监听
     */
    private void closeMusic() {
        // The callback is unregistered before release, so the player, which is shared through
        // getInstance, no longer reports into this fragment's views.
        isGetData = false;
        stopMusic();
        stopRhythm();
        AudioController.getInstance(App.getInstance()).removeAudioCallback(mAudioCallbackHelper);
        AudioController.getInstance(App.getInstance()).release();
    }

    @Override
    protected void refreshDeviceInfo() {
        super.refreshDeviceInfo();
        if (binding == null) return;
        binding.musicDevicePower.setSelected(deviceState.onoff);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getDevicePageNum() {
        return 9;
    }

    /**
     * Order matters here. The audio callback and the analysis service are hooked up first,
     * changeView needs the binding, and initListener needs the adapter created below. A list read
     * on an earlier visit is handed to loadingMusic at once.
     */
    private void initView() {
        loaded = true;
        refreshDeviceInfo();
        AudioController.getInstance(App.getInstance()).addAudioCallback(mAudioCallbackHelper);
        bindAndStartAnalysisService(mServiceConnection);
        changeView(music);
        // The adapter is built on the shared Base.mMusicList; loadingMusic later passes the same
        // list back through refreshList.
        adapter = new MusicAdapter(getContext(), Base.mMusicList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.rv.setLayoutManager(linearLayoutManager);
        //设置适配器
        binding.rv.setAdapter(adapter);
        // Tracks read before are listed at once, so the player gets them as its queue too.
        if (Base.mMusicList.size() > 0) {
            loadingMusic();
        }
        initListener();
    }


    /**
     * Stops microphone pickup. The thread is stopped, interrupted and dropped, because a Java
     * Thread cannot be started twice and doPlay must build a new one next time. This also ends
     * music analysis through stopRhythm and clears the pickup button.
     */
    private void doStop() {
        if (mSoundRecordThread != null) {
            mSoundRecordThread.stopRecord();
            mSoundRecordThread.interrupt();
            mSoundRecordThread = null;
        }
        isStart = false;
        binding.soundLineView.doPause();
        stopRhythm();
        if (binding.pickupPlay != null) {
            binding.pickupPlay.setSelected(false);
        }
    }

    /**
     * Reuses an existing thread and starts it only if it is not alive, so a second tap while
     * recording does not call start again. mSoundRecordCallback receives each volume reading.
     */
    public void doPlay() {
        if (mSoundRecordThread == null) {
            mSoundRecordThread = new SoundRecordThread(getActivity(), mHandler, mSoundRecordCallback);
        }
        if (!mSoundRecordThread.isAlive()) {
            isSendStopRhythm = true;
            mSoundRecordThread.start();
        }
        isStart = true;
        // The thread is already running at this point; without a binding, only the view updates
        // are skipped.
        if (binding == null) return;
        binding.soundLineView.doPlay();
        binding.pickupPlay.setSelected(isStart);
    }

    /**
     * 绑定并开启音频分析服务
     */
    public void bindAndStartAnalysisService(ServiceConnection connection) {
        Intent mediaService = new Intent(getActivity(), MusicAnalysisService.class);
        getActivity().bindService(mediaService, connection, Context.BIND_AUTO_CREATE);
        getActivity().startService(mediaService);
    }

    /**
     * 解绑并关闭音频分析服务
     */
    public void unbindAndStopAnalysisService(ServiceConnection connection) {
        // Must be paired with bindAndStartAnalysisService on the same connection, because
        // unbindService throws for a connection that is not bound.
        getActivity().unbindService(connection);
        Intent mediaService = new Intent(getActivity(), MusicAnalysisService.class);
        getActivity().stopService(mediaService);
        Log.d("dddd", "unbindAndStopAnalysisService: 关闭服务");
    }

    @Override
    public void onDestroy() {
        // binding is still set here, since onDestroyView does not clear it. The order is: stop
        // pickup, then stop and release the player, then unbind and stop the service.
        super.onDestroy();
        doStop();
        binding.soundLineView.doStop();
        closeMusic();
        unbindAndStopAnalysisService(mServiceConnection);
        loaded = false;
    }

    @Override
    public void onDestroyView() {
        Log.d("dddddddddd", "onDestroyView: ");
        super.onDestroyView();

        loaded = false;
    }

    /**
     * 音频服务连接
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @RequiresApi(api = Build.VERSION_CODES.P)
        @Override
        public void onBindingDied(ComponentName name) {

        }

        @RequiresApi(api = Build.VERSION_CODES.P)
        @Override
        public void onNullBinding(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mAnalysisBinder = (MusicAnalysisService.AnalysisBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    @SuppressLint("SetTextI18n")
    void changeView(boolean ismusic) {
        music = ismusic;
        binding.musicLl.setVisibility(ismusic ? View.VISIBLE : View.GONE);
        binding.pickupLl.setVisibility(ismusic ? View.GONE : View.VISIBLE);
        binding.titleText.setSelected(ismusic);
        binding.musicText.setSelected(!ismusic);
        binding.musicIcon.setSelected(ismusic);
        if (!ismusic) {
            stopMusic();
        } else {
            doStop();
            binding.soundLineView.doStop();
        }

    }

    /**
     * 初始化事件监听器
     */
    private void initListener() {
        adapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Analysis starts before the index changes. Positions match queue indices because
                // loadingMusic sets the queue from the same Base.mMusicList the adapter shows.
                startRhythm();
                adapter.setSelectPosition(position);
                AudioController.getInstance(App.getInstance()).setPlayIndex(position);
                binding.rv.smoothScrollToPosition(position);
            }
        });
        binding.ivUp.setOnClickListener(view -> {
            // Each transport button does nothing while the player queue is empty, which is the
            // case until loadingMusic has set it.
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0)
                return;
            AudioController.getInstance(App.getInstance()).previous();
            // The index is read after previous(), so the list scrolls to the new track.
            binding.rv.smoothScrollToPosition(AudioController.getInstance(App.getInstance()).getPlayIndex());
            startRhythm();
        });
        binding.ivPlayerOrPause.setOnClickListener(view -> {
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0)
                return;
            // A playing track is paused and analysis stops. A paused one resumes. Idle and every
            // other state call play(); these three branches also start the rhythm.
            if (AudioController.getInstance(App.getInstance()).isStartState()) {
                AudioController.getInstance(App.getInstance()).pause();
                stopMusic();
                stopRhythm();
            } else if (AudioController.getInstance(App.getInstance()).isPauseState()) {
                AudioController.getInstance(App.getInstance()).resume();
                startRhythm();
            } else if (AudioController.getInstance(App.getInstance()).isIdleState()) {
                AudioController.getInstance(App.getInstance()).play();
                startRhythm();
            } else {
                AudioController.getInstance(App.getInstance()).play();
                startRhythm();
            }
        });
        binding.ivNext.setOnClickListener(view -> {
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0)
                return;
            AudioController.getInstance(App.getInstance()).next();
            binding.rv.smoothScrollToPosition(AudioController.getInstance(App.getInstance()).getPlayIndex());
            startRhythm();
        });
        binding.sbMusicTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress calls from audioProgress also reach here, but
                // isTouchScroll is false then.
                if (isTouchScroll) {
                    if (AudioController.getInstance(App.getInstance()).getQueue().size() > 0) {
                        binding.tvCurrentTime.setText(TimeUtils.formatTime(progress));
                        AudioController.getInstance(App.getInstance()).seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is applied again on release, and the flag is cleared so
                // player progress drives the bar afterwards.
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    isTouchScroll = false;
                    if (AudioController.getInstance(App.getInstance()).getQueue().size() > 0) {
                        binding.tvCurrentTime.setText(TimeUtils.formatTime(progress));
                        AudioController.getInstance(App.getInstance()).seekTo(progress);
                    }
                }
            }
        });


        binding.replaceLl.setOnClickListener(view -> {
            music = !music;
            changeView(music);
        });

        // An empty listener makes the overlay clickable, so taps on it are consumed while the
        // device is off.
        binding.rlNoClick.setOnClickListener(view -> {

        });
        // Selected means recording. Starting needs the record permission: the first tap asks for
        // it, and later taps only check it and show a toast if it is missing.
        binding.pickupPlay.setOnClickListener(view -> {
            if (binding.pickupPlay.isSelected()) {
                doStop();
            } else {
                if (mPermissionSet.contains(PermissionLists.getRecordAudioPermission())) {
                    if (XXPermissions.isGrantedPermission(getContext(), PermissionLists.getRecordAudioPermission())) {
                        //权限已获取
                        doPlay();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.allow_audio), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPermissionSet.add(PermissionLists.getRecordAudioPermission());
                    PermissionsUtil.requiresPermissions(getActivity(), new IPermission[]{PermissionLists.getRecordAudioPermission()}, getString(R.string.allow_audio),
                            new OnPermissionCallback() {
                                @Override
                                public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                                    if (deniedList.isEmpty()) {
                                        doPlay();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.allow_audio), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
            // isStart is still false while a permission dialog is open, so the button stays
            // unselected until doPlay runs from the callback and selects it.
            binding.pickupPlay.setSelected(isStart);
        });
        binding.titleText.setOnClickListener(view -> {
            changeView(true);
        });
        binding.musicText.setOnClickListener(view -> {
            changeView(false);
        });
    }

    /**
     * Same view update as refreshDeviceInfo, without calling the base class.
     */
    public void changePower() {
        if (binding == null) return;
        boolean status = deviceState.onoff;
        Log.e(TAG, "changePower: isStatus：" + deviceState.onoff + " deviceState：" + deviceState);
        binding.musicDevicePower.setSelected(status);
        binding.rlNoClick.setVisibility(deviceState.onoff ? View.GONE : View.VISIBLE);
    }

    private void setAnalysisBinderListener() {
        // Sets the static WAVE_DELAY_TIME_MS field to 80 and replaces the controller's wave
        // callback. Each wave value goes to the device together with 1 or 0 taken from
        // deviceState.onoff. Runs on every loadingMusic call.
        AudioController.WAVE_DELAY_TIME_MS = 80L;
        AudioController.getInstance(App.getInstance()).setWaveCallback(new AudioController.MusicWaveCallback() {
            @Override
            public void waveVal(int wave) {
                Log.e(TAG, "MusicWaveCallback waveVal: " + wave);
                DeviceUtils.DeviceRhythm(deviceState.address, deviceState.onoff ? 1 : 0, wave);
            }

            @Override
            public void start() {
                Log.e(TAG, " MusicWaveCallbackstart: ");
            }

            @Override
            public void stop() {
                Log.e(TAG, "MusicWaveCallback stop: ");
            }
        });
    }

    /**
     * True between startAnalysis and stopAnalysis, so neither is called twice in a row.
     */
    private boolean isRhythm;
    /**
     * Set when microphone or music rhythm starts; the delayed pause and exit tasks send a final 0
     * level only when it is set.
     */
    private boolean isSendStopRhythm;

    /**
     * 开启音频分析
     */
    public void startRhythm() {
        Log.e("dddd", "===startRhythm: " + (mAnalysisBinder == null));

        binding.ivPlayerOrPause.setSelected(true);
        if (mAnalysisBinder == null) {
            return;
        }
        if (mPermissionSet.contains(PermissionLists.getRecordAudioPermission()) && mPermissionSet.contains(PermissionLists.getReadMediaAudioPermission())) {
            List<IPermission> permissionList = List.of(PermissionLists.getRecordAudioPermission(), PermissionLists.getReadMediaAudioPermission());
            if (XXPermissions.isGrantedPermissions(getContext(), permissionList)) {
                //权限已获取
                if (!isRhythm) {
                    isRhythm = true;
                    isSendStopRhythm = true;
                    mAnalysisBinder.startAnalysis(0, true, false);
                }
            }
        } else {
            mPermissionSet.add(PermissionLists.getRecordAudioPermission());
            mPermissionSet.add(PermissionLists.getReadMediaAudioPermission());
            PermissionsUtil.requiresPermissions(getActivity(), new IPermission[]{PermissionLists.getRecordAudioPermission(), PermissionLists.getReadMediaAudioPermission()}, getString(R.string.allow_music_permission),
                    new OnPermissionCallback() {
                        @Override
                        public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                            if (deniedList.isEmpty()) {
                                if (!isRhythm) {
                                    isRhythm = true;
                                    isSendStopRhythm = true;
                                    mAnalysisBinder.startAnalysis(0, true, false);
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.allow_music_permission), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    public void stopRhythm() {
        // Stops analysis only when the binder exists and analysis is running, and always clears
        // the play button.
        if (mAnalysisBinder != null && isRhythm) {
            isRhythm = false;
            mAnalysisBinder.stopAnalysis();
        }
        if (binding.ivPlayerOrPause != null) {
            binding.ivPlayerOrPause.setSelected(false);
        }
    }

    /**
     * Mirrors events from the shared AudioController in the controls; it is registered in initView
     * and removed in closeMusic.
     */
    private final AudioCallbackHelper mAudioCallbackHelper = new AudioCallbackHelper() {

        @Override
        public void audioPause() {
            super.audioPause();
            binding.ivPlayerOrPause.setSelected(false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void audioLoaded(Music music) {
            super.audioLoaded(music);
            // Resets the bar, then shows the name and the artist. The artist reads as unknown when
            // the album is empty or the author is the literal "<unknown>". The list highlight
            // follows the controller's index. Any exception, such as a null author with a
            // non-empty album, skips the rest.
            binding.sbMusicTime.setProgress(0);
            try {
                binding.tvSing.setText(music.getName() + "-" + (TextUtils.isEmpty(music.getAlbum()) ?
                        getResources().getString(R.string.unknown) : music.getAuthor().equals("<unknown>") ?
                        getResources().getString(R.string.unknown) : music.getAuthor()));
                int playIndex = AudioController.getInstance(App.getInstance()).getPlayIndex();
                adapter.setSelectPosition(playIndex);
                binding.rv.smoothScrollToPosition(playIndex);
            } catch (Exception e) {

            }
        }

        @Override
        public void audioStart() {
            super.audioStart();
            binding.ivPlayerOrPause.setSelected(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void audioProgress(AudioPlayer.Status status, int currentTime, int duration) {
            super.audioProgress(status, currentTime, duration);
            // Out-of-range reports are dropped. Max is set before progress because SeekBar clamps
            // progress to its current max. With max set first, currentTime 90000 of duration
            // 180000 lands at the middle even when the previous track was shorter.
            if (currentTime > duration || currentTime < 0) {
                return;
            }
            binding.tvTotalTime.setText(TimeUtils.formatTime(duration));
            binding.tvCurrentTime.setText(TimeUtils.formatTime(currentTime));
            binding.sbMusicTime.setMax(duration);
            binding.sbMusicTime.setProgress(currentTime);
        }

    };

    /**
     * Pauses only when the queue is non-empty and the player is started; a paused or idle player
     * is left as it is.
     */
    public void stopMusic() {
        if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0) return;
        if (AudioController.getInstance(App.getInstance()).isStartState()) {
            AudioController.getInstance(App.getInstance()).pause();
        }
    }

    /**
     * The background branch fills only the list and the adapter. The player queue is set by the
     * else branch on a later call, once the list has tracks. setAnalysisBinderListener runs at the
     * end on either path without waiting for the thread.
     */
    public void loadingMusic() {
        // For an empty shared list the tracks are read on a background thread. Otherwise the
        // existing list is reused.
        if (Base.mMusicList.size() <= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty result leaves the shared list empty, so the next call tries
                    // again.
                    ArrayList<Music> musicList = AudioController.getInstance(App.getInstance()).loadMusic(6000);
                    if (musicList != null && musicList.size() > 0) {
                        try {
                            for (Music linktlMusic : musicList) {
                                if (linktlMusic != null && !TextUtils.isEmpty(linktlMusic.getName())) {
                                    int dot = linktlMusic.getName().lastIndexOf(".");
                                    // Strips the extension: "song.mp3" becomes "song". dot > 0 keeps
                                    // names that start with a dot, such as ".mp3", whole.
                                    if (dot > 0) {
                                        linktlMusic.setName(linktlMusic.getName().substring(0, dot));
                                    }
                                }
                            }
                            // The list the adapter holds, and the adapter, change on the main
                            // thread only. The enter hook and the visibility change can both
                            // start a load, so only the first to finish fills the list.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Base.mMusicList.isEmpty()) {
                                        Base.mMusicList.addAll(musicList);
                                    }
                                    if (adapter != null) {
                                        // Clearing the selection with -1 before the refresh means
                                        // no row keeps a highlight from the previous contents.
                                        adapter.setSelectPosition(-1);
                                        adapter.refreshList(Base.mMusicList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }
            }).start();
        } else {
            try {
                // The queue is set only when the player has none, so coming back to the page does
                // not reset an existing queue to index 0. Any exception here, including from the
                // cast to ArrayList, is swallowed.
                if (AudioController.getInstance(App.getInstance()).getQueue().size() <= 0 && Base.mMusicList.size() > 0) {
                    AudioController.getInstance(App.getInstance()).setQueue((ArrayList<Music>) Base.mMusicList, 0);
                    if (adapter != null) {
                        adapter.setSelectPosition(-1);
                        adapter.refreshList(Base.mMusicList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }
        }

        setAnalysisBinderListener();
    }

    /**
     * The decay subtracted from falling or flat microphone levels. It is reset to 10 on each rise
     * and grows by 10 on a fall or by 5 on a flat reading.
     */
    int gain = 30;

    /**
     * Maps a raw volume onto 0..128: subtract 28, floor at 0, scale by 128/40, cap at 128. For 48
     * the steps give 20 and then 64; 20 gives 0, and anything from 68 up gives 128.
     */
    private float deepTreatment(double value) {
        float val = (float) (value - 24 - 4);
        val = val < 0 ? 0 : val;
        float out = (val / VOLUME_MAX_VALUE) * VOLUME_MAX_OUT_VALUE;
        out = out > VOLUME_MAX_OUT_VALUE ? VOLUME_MAX_OUT_VALUE : out;
        Log.i("SoundRecordThread", "最终输出：" + out + ",最大可输出值：" + VOLUME_MAX_OUT_VALUE);
        return out;
    }

    /**
     * The previous percent level, stored before gain is taken off; it starts at 30.
     */
    int lastValue = 30;

    /**
     * Turns each microphone reading into a percent level and sends it. A rise is sent as it is,
     * with 1 or less sent as 0, resets gain to 10 and uses deviceState.onoff as 1 or 0. A fall
     * adds 10 to gain and a flat reading adds 5; then level minus gain, floored at 0, is sent with
     * 1. From lastValue 30, levels 50, 50, 40, 45 send 50, 35 (gain 15), 15 (gain 25) and 45 (gain
     * reset).
     */
    private final SoundRecordThread.SoundRecordCallback mSoundRecordCallback = new SoundRecordThread.SoundRecordCallback() {

        @Override
        public void callback(double volume) {

            float val = deepTreatment(volume);

            // The deepTreatment output as a percent of 128, truncated: 64 becomes 50.
            int deepVal = (int) (val / VOLUME_MAX_OUT_VALUE * 100);

            Log.e("rhythm", "===callback:手机麦:rhy: " + deepVal + " deepTreatment: " + val);
            if (deepVal > lastValue) {
                gain = 10;
                int rhyVal = deepVal > 1 ? deepVal : 0;
                lastValue = rhyVal;
                mRecordRhythm = (float) rhyVal / 100f;

                // Every reading restarts the 20 ms handler chain, so it keeps running for as long
                // as readings arrive or the pickup button stays selected.
                mHandler.removeMessages(TOKEN_RECORD);
                mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                DeviceUtils.DeviceRhythm(deviceState.address, deviceState.onoff ? 1 : 0, rhyVal);
            } else {
                if (deepVal < lastValue) {
                    gain += 10;
                } else {
                    gain += 5;
                }
                lastValue = deepVal;
                deepVal = deepVal - gain;
                deepVal = Math.max(deepVal, 0);
                mRecordRhythm = (float) deepVal / 100f;
                mHandler.removeMessages(TOKEN_RECORD);
                mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                DeviceUtils.DeviceRhythm(deviceState.address, 1, deepVal);
            }

        }

        @Override
        public void callbackBytes(short[] shorts) {

        }
    };

}
