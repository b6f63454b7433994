/*
 * Provides a touch pad for flying-mouse control. Pressing it posts a delayed handler message and
 * sends a drag request with action 0. Releasing or cancelling removes that message, sets
 * FlyingRemoteFragment.flyMode to 1 and sends action 1. Drag requests are Volley POSTs to port
 * 8085 on the application's host address. A FlyAdjustView, whose rate and position are restored
 * from the "rate_data" preferences, is shown only when FlyingRemoteFragment.flyEnabled is true.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.fragment.view.FlyAdjustView;
import com.soldedex.cast.util.VolleyManager;

public class MotionFlyingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout flyTouch;
    private TextView noFly1, noFly2;
    private ImageView resetButton;

    private LinearLayout adjustLayout;


    /**
     * Public and static, so code outside this fragment can reach the adjust view after
     * onCreateView has assigned it.
     */
    public static FlyAdjustView flyAdjustView;
    private StarApplication app;
    private RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this screen sets flyMode to 1, the same value a touch release sets.
        FlyingRemoteFragment.flyMode = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.motion_flying_layout,
                container, false);

        flyTouch = (RelativeLayout) rootView.findViewById(R.id.fly_touch);
        noFly1 = (TextView) rootView.findViewById(R.id.no_fly1);
        noFly2 = (TextView) rootView.findViewById(R.id.no_fly2);
        adjustLayout = (LinearLayout) rootView.findViewById(R.id.fly_adjust_layout);
        resetButton = (ImageView) rootView.findViewById(R.id.reset_fly);
        resetButton.setOnClickListener(this);

        flyAdjustView = (FlyAdjustView) rootView.findViewById(R.id.fly_adjust_view);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("rate_data",
                getActivity().MODE_PRIVATE);

        // Without stored values, the view starts at rate 4 and position 255.
        float lastRate = sharedPreferences.getFloat("rate", 4f);
        int lastX = sharedPreferences.getInt("x",255);
        flyAdjustView.setRate(lastRate, lastX, false);

        // When flying is disabled, the two notices replace the adjust controls; INVISIBLE keeps
        // the adjust layout's space in the layout.
        if (FlyingRemoteFragment.flyEnabled) {
            noFly1.setVisibility(View.GONE);
            noFly2.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
        } else {
            noFly1.setVisibility(View.VISIBLE);
            noFly2.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.INVISIBLE);
        }


        flyTouch.setOnTouchListener(this);

        // The application and the request queue are set after the touch listener is attached, but
        // before any touch can arrive.
        app = StarApplication.getInstance();
        requestQueue = VolleyManager.getInstance(app).getRequestQueue();


        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bRet = false;

        if (v.getId() == R.id.fly_touch) {
            // Message 1 fires 300 ms after the press unless the finger lifts first. The press
            // itself is sent at once as drag action 0.
            if (event.getAction() == event.ACTION_DOWN) {
                handler.sendEmptyMessageDelayed(1, 300);
                sendDragRequest(0, 0, 0);
            } else if (event.getAction() == event.ACTION_UP || event.getAction() == event.ACTION_CANCEL) {
                handler.removeMessages(1);
                FlyingRemoteFragment.flyMode = 1;
                sendDragRequest(1, 0, 0);
            }
            // Returning true for the pad claims the gesture, so later events in the same touch
            // reach this listener.
            bRet = true;
        }

        return bRet;
    }


    private void sendDragRequest(int action, int startPos, int moveOffset) {
        String url = buildUrl(app.getHostAddress());
        if (url != null) {
            url = url + "drag";
            int requestMethod = Request.Method.POST;

            MotionTouchRequest dragRequest = new MotionTouchRequest(this, requestMethod, url,
                    new MotionResponseListener(this), new MotionErrorListener(this), action, startPos, moveOffset);

            requestQueue.add(dragRequest);
        }
    }

    private Handler handler = new MotionFlyingHandler(this);

    private String buildUrl(String host) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(host);
        sb.append(":8085/");
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_fly) {
            // Reset restores rate 4 and centres the position at half of getSumSize; the final true
            // is passed where onCreateView passes false.
            flyAdjustView.setRate(4f, (int)(flyAdjustView.getSumSize() / 2f), true);
        }
    }
}
