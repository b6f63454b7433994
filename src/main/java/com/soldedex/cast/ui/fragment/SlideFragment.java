/*
 * Builds the home screen. A sliding menu holds a four-page ViewPager with a tab bar in the center
 * and a settings panel with vibration and screen-light switches on the left, together with a
 * device-name title and a connection banner. Tab clicks move the pager and recolor the tabs, and
 * refreshConnectState recomputes the banner whenever the network or keyboard callbacks fire. In
 * onCreate the fragment registers itself with the control point and MainActivity, so callbacks can
 * arrive before its views exist, which is why they check view fields for null. Timestamps, some of
 * them static and shared by all instances, debounce the logo press, remote opening and
 * back-to-exit.
 */
package com.soldedex.cast.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.ScannerThread;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.ui.fragment.view.SlideSwitch;
import com.soldedex.cast.ui.fragment.view.SlidingMenu;
import com.soldedex.cast.util.AppVersionHelper;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.LockLightSetting;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.util.VibrateUtils;
import com.soldedex.mutilscreen.remote.TextListener;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.util.List;

/**
 * Acts as its own listener for clicks, touches, logo presses, switch changes, MainActivity key and
 * fragment callbacks, and device-name text from the control point.
 */
public class SlideFragment extends AbsFragment implements OnClickListener,
	 OnTouchListener, MainActivity.KeyListener, ShadowLayout.BtnPressListener, SlideSwitch.SlideSwitchListener, TextListener{
    long startTime;

	private SlidingMenu slidingMenu;
	private View leftView;
	private View centerView;
	private StarApplication app;
	List<PeerDevice> deviceList;
	boolean ready = false;
	/**
	 * ********************   touch mainpage view define ******************************
	 */
    private ViewPager mainPager;
    private TextView connectNotifyText;

    private LinearLayout toastLayout;
    private ImageView guideImg ;
    private ImageView castImg ;
    private ImageView mytvImg ;
    private ImageView appsImg ;
    private TextView guideText ;
    private TextView castText ;
    private TextView mytvText ;
    private TextView appsText ;
	
	private TextView deviceNameText;
	/**
	 * Set in onCreateView. The static vibrate method needs that to have run at least once.
	 */
	private static Vibrator vibrator;
	// 长按监听
	ShadowLayout logoShadow;
	
	// static param
	private static boolean vibrationEnabled = false;
	/**
	 * Static, so the 500 ms logo-press window is shared by every instance of this fragment.
	 */
	private static double lastLogoPressTime = 0;
	/**
	 * Static. It gates the remote screen to one opening per 1000 ms, and setRemoteOpenTime can
	 * move it from outside.
	 */
	private static long lastRemoteOpenTime = 0;
	/**
	 * Per instance. Two back actions within 1500 ms of each other close the activity.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Each value equals a pager position and a tab: 0 is guide, 1 is multi-screen, 2 is my apps
	 * and 3 is recommend.
	 */
	public static enum PageMode{
	    GUIDE(0),
        MUTIL(1),
	    MYAPP    (2),
	    RECOMMEND(3);
	    
	    private int value;
	    private PageMode(int v){
	        this.value = v;
	    }
	    
	    public int getValue(){
	        return this.value;
	    }
	    
	    /**
	     * Any value outside 1 to 3 falls to GUIDE. For example, 7 and -1 both return GUIDE.
	     */
	    public static PageMode getModeByValue(int value){
	        PageMode result ;
	        switch(value){
	            case 1 : result = MUTIL;break;
	            case 2 : result = MYAPP;break;
	            case 3 : result = RECOMMEND;break;
	            case 0 :
	            default: result = GUIDE;
	        }
	        return result;
	    }
	    
	    /**
	     * Builds a new fragment on every call. Unknown values give a SelectedFragment, the same
	     * page as position 0.
	     */
	    public static Fragment getFragemntByValue(int value){
            Fragment result ;
            switch(value){
                case 1 : result = new MutilScreenFragment();break;
                case 2 : result = new MyAppFragment();break;
                case 3 : result = new RecommendFragment();break;
                case 0 :
                default: result = new SelectedFragment();
            }
            return result;
        }
	    
	    /**
	     * Returns MYAPP. The pager itself starts on position 0, GUIDE.
	     */
	    public static PageMode getDefaultValue(){
	         return MYAPP;
	    }
	}
	/**
	 * A callback object holding this fragment, handed to a scanner to receive device results.
	 */
	private ScannerThread.ScannerListener scannerListener = new SlideDeviceCallback(this);
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = StarApplication.getInstance();
		app.getControlPoint().addTextListener(this);
		((MainActivity) getActivity()).addKeyListener(this);  
		((MainActivity) getActivity()).addFragmentCallback(this);
	}   
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.slide_fragment_layout, viewGroup, false);
		
		// The side and center views are inflated without a parent and only attached when they are
		// passed to the sliding menu.
		leftView = getActivity().getLayoutInflater().inflate(R.layout.left_view_main, null);
		centerView = getActivity().getLayoutInflater().inflate(R.layout.center_view, null);
		
		slidingMenu = (SlidingMenu) view.findViewById(R.id.slidingMenu);
		slidingMenu.setLeftView(leftView);
		slidingMenu.setCenterView(centerView);
		slidingMenu.setIsSlide(true);
		
		// main pageview
		mainPager = (ViewPager)view.findViewById(R.id.mainViewPager);
		// The pages are added through the activity's support FragmentManager rather than through
		// this fragment's child manager.
		mainPager.setAdapter(new SlidePagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager()));
		// With four pages and a limit of 4, every page stays alive once it has been created.
		mainPager.setOffscreenPageLimit(4);
		// Page 0 matches the guide tab that is highlighted a few lines below.
		mainPager.setCurrentItem(0);
		view.findViewById(R.id.showRemoteImg).setOnClickListener(this);
		view.findViewById(R.id.guideLL).setOnClickListener(this);
		view.findViewById(R.id.mutilScreenLL).setOnClickListener(this);
		view.findViewById(R.id.myAppLL).setOnClickListener(this);
		view.findViewById(R.id.recommendAppLL).setOnClickListener(this);
		
		guideImg  = (ImageView)view.findViewById(R.id.guide_img);
		castImg   = (ImageView)view.findViewById(R.id.cast_img);
		mytvImg   = (ImageView)view.findViewById(R.id.mytv_img);
		appsImg   = (ImageView)view.findViewById(R.id.apps_img);
		guideText = (TextView)view.findViewById(R.id.guide_text);
		castText  = (TextView)view.findViewById(R.id.cast_text);
		mytvText  = (TextView)view.findViewById(R.id.mytv_text);
		appsText  = (TextView)view.findViewById(R.id.apps_text);
		
		guideImg.setSelected(true);
		guideText.setTextColor(Color.parseColor("#27a2d6"));
		
		// version info
		AppVersionHelper appVersionHelper = new AppVersionHelper(getActivity());
		TextView versionNameText = (TextView) leftView.findViewById(R.id.versionName);
		// Fills the version_name format string with versionName from the package info.
		versionNameText.setText(String.format(getString(R.string.version_name), appVersionHelper.getPackageInfo().versionName));
		
		// option item define
        View item5 = view.findViewById(R.id.menu_item5);
        View item7 = view.findViewById(R.id.menu_item7);
        View item8 = view.findViewById(R.id.menu_item8);
        View item9 = view.findViewById(R.id.menu_item9);
		
		final SlideSwitch slideSwitch5 = (SlideSwitch) item5.findViewById(R.id.vibration_switch);
		final SlideSwitch slideSwitch9 = (SlideSwitch) item9.findViewById(R.id.switch_lock_light);
        // Each switch starts with the saved setting, which the helper also applies. The false flag
        // separates this startup call from a user toggle, which passes true.
        slideSwitch9.setState(LockLightSetting.applySavedScreenLight(getActivity()), false);
		slideSwitch5.setState(VibrateUtils.applySavedVibrate(getActivity()), false);
		
		// All four menu rows share one listener object. The switches also report their changes to
		// onStateChanged on this fragment.
		item5.setOnClickListener(menuClickListener);
        item7.setOnClickListener(menuClickListener);
        item8.setOnClickListener(menuClickListener);
        item9.setOnClickListener(menuClickListener);
		slideSwitch5.setSlideListener(this);
        slideSwitch9.setSlideListener(this);
		
		logoShadow = (ShadowLayout) view.findViewById(R.id.logoShadow);
		logoShadow.setOnBtnPressListener(this);
		
		// main text
		deviceNameText = (TextView) view.findViewById(R.id.deviceName);
		// Shows the stored device name, or the no-connect text when the name is empty.
		deviceNameText.setText(deviceTitle(false));
		
		// The sliding menu is held statically so that center pages can close it. onDestroy clears
		// it.
		AbsSlidingCenterFragment.setSlidingMenu(slidingMenu);
		
		// Skipped when MainActivity reports that it was recreated.
		if(!GlobalState.mainActivity.isRecreated()) {
			reconnect();
		}
		
	    vibrator =  (Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);
	    
	    connectNotifyText = (TextView) view.findViewById(R.id.connect_notify);
	    toastLayout = (LinearLayout) view.findViewById(R.id.toast_layout);
	    toastLayout.setOnTouchListener(this);
	    // Run once the banner views exist, so the first banner reflects the state at creation.
	    refreshConnectState(DlnaManager.getInstance() != null);
		return view;
	}
	
	@Override
    public void onNetworkChanged(boolean isOnline) {
        // Callbacks can arrive before onCreateView, and the banner refresh needs the view to
        // exist.
        if (connectNotifyText == null) {
            return;
        }
        refreshConnectState(DlnaManager.getInstance() != null);
    }
    
    @Override
    public void onKeyboardVisible(boolean isVisible) {
        refreshConnectState(DlnaManager.getInstance() != null);
    }
    
    /**
     * Returns false, so no key event is consumed here.
     */
    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        return false;
    }
    
    
	/**
	 * Back-twice-to-exit. A press at time T shows the toast and records T. A press before T+1500
	 * finishes the activity, and a later press shows the toast again and records the new time.
	 */
	private void exitApp() {
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            String toastStr = getActivity().getResources().getString(R.string.toast_exit_program);
           ToastUtils.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
           lastBackPressTime = System.currentTimeMillis();
        } else {
           getActivity().finish();
        }
    }
	
	/**
	 * Checks in priority order. An empty device name gives not-found. Next, offline gives
	 * not-stable. Next, GlobalState.enabled set or no DlnaManager instance gives push-unavailable.
	 * Only when none of these apply is the banner hidden.
	 */
	public void refreshConnectState(boolean connected) {
	    if (connectNotifyText != null) {
            if(!MainActivity.getDeviceName().equals("")){
                if(!MainActivity.isNetworkOnline()){
                    String notifyStr = getResources().getString(R.string.network_not_stable);
                    connectNotifyText.setText(notifyStr);
                    toastLayout.setVisibility(View.VISIBLE);
                    connectNotifyText.setVisibility(View.VISIBLE);
                }else{
                    if(GlobalState.enabled){
                        String notifyStr = getResources().getString(R.string.media_push_not_available);
                        connectNotifyText.setText(notifyStr);
                        toastLayout.setVisibility(View.VISIBLE);
                        connectNotifyText.setVisibility(View.VISIBLE);
                    }else{
                        if(DlnaManager.getInstance() == null){
                            String notifyStr = getResources().getString(R.string.media_push_not_available);
                            connectNotifyText.setText(notifyStr);
                            toastLayout.setVisibility(View.VISIBLE);
                            connectNotifyText.setVisibility(View.VISIBLE);
                        }else{
                            String text = getResources().getString(R.string.media_push_not_available);
                            connectNotifyText.setText(text);
                            // The text is set even on this branch, but the layout is GONE, so
                            // nothing is shown.
                            connectNotifyText.setVisibility(View.INVISIBLE);
                            toastLayout.setVisibility(View.GONE);
                        }
                    }
                }
                
                 
            }else{
                String notifyStr = getResources().getString(R.string.devices_not_found_connect);
                connectNotifyText.setText(notifyStr);
                toastLayout.setVisibility(View.VISIBLE);
                connectNotifyText.setVisibility(View.VISIBLE);
            }
        }
	}

    /**
     * Touching the banner on ACTION_DOWN opens the device list and consumes the event. Other
     * actions and views return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if(v.getId() == R.id.toast_layout && event.ACTION_DOWN == event.getAction()){
            switchFragment(new DeviceListContainFragment());
            result = true;
        }
        return result;
    }
	
	/**
	 * isMute does not affect the result. Both calls return the device name when it is non-empty,
	 * and the no-connect text otherwise.
	 */
	private String deviceTitle(boolean isMute){
		if(!MainActivity.getDeviceName().equals("")){
		    return MainActivity.getDeviceName();
		}else{
		    return getResources().getString(R.string.no_connect);
		}
	}
	
	private void reconnect() {
	}
	
    /**
     * Returns true in both cases. When the search is done, the sliding menu closes; otherwise the
     * double-back exit logic runs.
     */
    @Override
    public boolean isAvailable(Activity activity) {
        if(GlobalState.isSearchDone()){
            AbsSlidingCenterFragment.closeSlidingMenu();
        } else{
            exitApp();
        }
        return true;
    }
    
    /**
     * SlideHandler receives message 0 when the logo is pressed.
     */
    Handler pressHandler = new SlideHandler(this);
    
	@Override
	public void onPress(ShadowLayout view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(System.currentTimeMillis() - lastLogoPressTime > 500){
                lastLogoPressTime = System.currentTimeMillis();
            }else{
                return;
            }
            switch (view.getId()) {
                case R.id.logoShadow:
                    // Starts the logo's wave before message 0 is queued to the press handler.
                    logoShadow.setAutoWave(true);
                    pressHandler.sendEmptyMessage(0);
                    break;
                default:break;
            }
        }
		
	}
	
	/**
	 * Places the target fragment in mainContain and registers it as a MainActivity fragment
	 * callback.
	 */
	public void switchFragment(AbsFragment targetFragment){

		FragmentNavigator.addFragment(getActivity(),R.id.mainContain, 
				targetFragment);
		((MainActivity) getActivity()).addFragmentCallback(targetFragment);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again, the title is refreshed because the device name
		// may have changed while it was hidden.
		if (!hidden) {
			if (deviceNameText != null) {
				deviceNameText.setText(deviceTitle(true));
			}
		}
	}
	
	/**
	 * A static bridge that lets other classes in the package call the private toggleSwitch on a
	 * given fragment.
	 */
	static boolean accessToggleSwitch(SlideFragment fragment, int id, View view) {
		return fragment.toggleSwitch(id, view);
	}
	
	/**
	 * Flips the switch found under view and returns its new state. It passes true to setState,
	 * where startup passes false.
	 */
	private boolean toggleSwitch(int id, View view) {
		SlideSwitch switch1 = (SlideSwitch) view.findViewById(id);
		boolean isOpened = !switch1.getState();
		switch1.setState(isOpened, true);
		return isOpened;
	}
	
	/**
	 * 开启时短暂震动
	 * @param isVibrated
	 */
    public static void vibrate(boolean isVibrated) {
        // Vibrates for 40 ms, and only when the flag is true.
        if (isVibrated) {
            int vibrateTime = 40;
            vibrator.vibrate(vibrateTime);
        }
    }
    @Override 
    public void onMuteState(boolean isMute){
    	// Skips the update before the view exists. The mute state does not change the text.
    	if(deviceNameText != null){
    		deviceNameText.setText(deviceTitle(isMute));
    		
    	}
    }
	@Override
    public void onText(String device) {
        if (null != deviceNameText) {
            MainActivity.setDeviceName(device);
	        deviceNameText.setText(device);
	    }
    }
	@Override
	public void onDestroy() {
		// Reverses the text-listener registration and drops the static sliding-menu reference so
		// it does not outlive this fragment.
		super.onDestroy();
		app.getControlPoint().removeTextListener(this);
		AbsSlidingCenterFragment.setSlidingMenu(null);
	}
	@Override
	public void onStateChanged(View view, boolean slideOn) {
		switch (view.getId()) {
		  case R.id.vibration_switch:
		  	if (slideOn) {
		        VibrateUtils.enableVibrate(getActivity());
		  	}else {
		  		VibrateUtils.disableVibrate(getActivity());
		  	}
		  	break;
		  case R.id.switch_lock_light:
		        if (slideOn) {
		            LockLightSetting.keepScreenOn(getActivity());
		        }else {
		            LockLightSetting.releaseScreenOn(getActivity());
		        }
		        break; 
		  default:break;
		}
	}
	 /**
	  * Gives the pager four pages, and each position is built through PageMode.getFragemntByValue.
	  */
	 private class SlidePagerAdapter extends FragmentPagerAdapter{

	          
	        public SlidePagerAdapter(FragmentManager fm) {
	            super(fm);
	        }
	        @Override
	        public Fragment getItem(int position) {
	            return PageMode.getFragemntByValue(position);
	        }
	                @Override
	                public int getCount() {
	                    return 4;
	                }
	                
	            }
	 
	 private OnClickListener menuClickListener = new SlideClickListener(this);
    /**
     * Lets other code move the 1000 ms remote-open window, for example so the remote can be
     * reopened at once.
     */
    public static void setRemoteOpenTime(long accessTime) {
        lastRemoteOpenTime = accessTime;
    }
	 
	 @Override
    public void onClick(View view) {
	     long newTime;
        switch (view.getId()) {
            case R.id.guideLL:
                mainPager.setCurrentItem(PageMode.GUIDE.getValue(),false);
                selectTab(guideImg,castImg,mytvImg,appsImg,guideText,castText,mytvText,appsText);
                break;
            case R.id.mutilScreenLL:
                mainPager.setCurrentItem(PageMode.MUTIL.getValue(),false);
                selectTab(castImg,guideImg,mytvImg,appsImg,castText,guideText,mytvText,appsText);
                break;
            case R.id.myAppLL:
                mainPager.setCurrentItem(PageMode.MYAPP.getValue(),false);
                selectTab(mytvImg,guideImg,castImg,appsImg,mytvText,guideText,castText,appsText);
                break;
            case R.id.recommendAppLL:
                mainPager.setCurrentItem(PageMode.RECOMMEND.getValue(),false);
                selectTab(appsImg,guideImg,castImg,mytvImg,appsText,guideText,castText,mytvText);
                break;
            case R.id.showRemoteImg:
                    newTime = System.currentTimeMillis();
                    if (newTime-lastRemoteOpenTime > 1000){
                        if (hasStoragePermission()) {
                            FragmentNavigator.addFragmentWithAnimation(getActivity(), R.id.mActivityRoot, new RemoteFragment(),R.animator.enter_translate_y, R.animator.exit_translate_y);
                            // Recorded only after a successful opening, so a denied permission
                            // does not start the 1000 ms window.
                            lastRemoteOpenTime = newTime;
                        } else {
                            String toastStr = getString(R.string.no_permission);
                            ToastUtils.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                break;

            default:
                break;
        }
    }
	 
	 /**
	  * The first image and text pair are marked selected and blue. The other three images are
	  * cleared and their texts dimmed.
	  */
	 private void  selectTab(ImageView imgF,ImageView imgS,ImageView imgT,ImageView imgFo,TextView textF,TextView textS,TextView textT,TextView textFo){
	     imgF.setSelected(true);
         imgS.setSelected(false);
         imgT.setSelected(false);
         imgFo.setSelected(false);
         textF.setTextColor(Color.parseColor("#27a2d6"));
         textS.setTextColor(Color.parseColor("#b2ffffff"));
         textT.setTextColor(Color.parseColor("#b2ffffff"));
         textFo.setTextColor(Color.parseColor("#b2ffffff"));
	 }
	 
    private boolean hasStoragePermission() {
        final int currentSDK = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time, so the check returns true without
        // asking.
        if (currentSDK < 23) {
            return true;
        } else {
            int permissionResult = ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            return permissionResult == PackageManager.PERMISSION_GRANTED;
        }
    }

}
