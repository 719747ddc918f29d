/*
 * Hosts the scene page: it inflates FragmentSceneBinding and routes creation, becoming visible and
 * sendPage into refresh methods. The bodies of those methods are empty here, so the calls change
 * nothing on screen. The page reports -1 from getDevicePageNum.
 */
package com.vellenia.yongeer.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vellenia.yongeer.databinding.FragmentSceneBinding;
import com.vellenia.yongeer.ui.dialog.SaveSceneDialog;

public class SceneFragment extends BaseControlFragment {
    private static final String TAG = "SceneFragment";
    FragmentSceneBinding binding;
    SaveSceneDialog saveSceneDialog;

    private OnItemClickListener onItemClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        binding = FragmentSceneBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDeviceInfo();
        }
    }

    /**
     * Runs refreshDeviceInfo and then refreshSCeneList, which calls showEmptyView; both have empty
     * bodies.
     */
    public void sendPage() {
        refreshDeviceInfo();
        refreshSCeneList();
    }

    /**
     * Cleared in onDestroyView and onDestroy; nothing in this class sets it true.
     */
    public boolean loaded = false;

    @Override
    public void onDestroyView() {
        Log.d("dddddddddd", "onDestroyView: ");
        super.onDestroyView();
        loaded = false;
    }

    private void refreshSCeneList() {

        showEmptyView();
    }

    private void initView() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;

    }

    private void initListener() {
        // The empty-state area and the add label both route to addSceneClick.
        binding.emptyLl.setOnClickListener(view -> addSceneClick());
        binding.addSceneTv.setOnClickListener(view -> addSceneClick());
        // An empty listener makes the overlay consume clicks.
        binding.rlNoClick.setOnClickListener(view -> {});
    }

    /**
     * Keeps a single callback; a later call replaces the earlier one, and passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onSelect(int position);
    }

    private void addSceneClick() {

    }

    public void changePower() {

    }

    @Override
    protected void refreshDeviceInfo() {

    }

    private void showEmptyView() {

    }

    @Override
    public int getDevicePageNum() {
        return -1;
    }
}
