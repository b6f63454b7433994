/*
 * Base for fragments that react to network state. onCreate registers a connectivity-change
 * receiver on the host activity and makes this fragment its listener, and onDestroy unregisters
 * it. onViewCreated binds the shared status views before the base call. showNetworkState switches
 * those views between the empty and no-network messages, and tapping netDialogText opens the
 * network error dialog. A subclass's layout must contain these view ids.
 */
package com.soldedex.cast.ui.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.broadcast.NetworkConnectChangedReceiver;
import com.soldedex.cast.util.NetworkUtil;

/**
 * 网络的时候需要继承自NetFragment(在网络异常提示dialog点击时执行的功能)
 *
 */
public abstract class NetFragment extends Fragment implements View.OnClickListener, com.soldedex.cast.apps.broadcast.NetworkConnectChangedReceiver.NetworkStateListener {
    private NetworkConnectChangedReceiver networkReceiver;  // 网络监听广播
    protected MyTextView netDialogText;
    protected MyTextView statusTitle;// 无网络或加载状态
    public RelativeLayout disconnectLayout;// 无网络
    public ProgressBar progressBar;// 加载状态

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity, so the fragment must already be attached. The listener can only be set
        // after the receiver has been created here.
        registerNetworkReceiver();
        networkReceiver.setNetworkStateListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragment's default implementation returns null, so a subclass must override this to have
        // any views to bind.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        disconnectLayout = (RelativeLayout) view.findViewById(R.id.rl_disconnect_net);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);
        netDialogText = (MyTextView) view.findViewById(R.id.mytv_net_dialog);
        statusTitle = (MyTextView) view.findViewById(R.id.tv_status_title);
        // showNetworkState needs statusTitle, netDialogText and disconnectLayout to all be present
        // in the layout.
        if (netDialogText != null) {
            netDialogText.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        getActivity().unregisterReceiver(networkReceiver);
    }

    public void showNetworkState(boolean isUp) {
        // Example: true shows nothing_show and hides the retry text; false shows
        // network_not_connect with the retry text. disconnectLayout becomes visible in both cases.
        statusTitle.setText(isUp ? R.string.nothing_show : R.string.network_not_connect);
        netDialogText.setVisibility(isUp ? View.GONE : View.VISIBLE);
        disconnectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog://网络异常提示
                NetworkUtil.showNetworkErrorDialog(getActivity());
                break;
        }
    }
}
