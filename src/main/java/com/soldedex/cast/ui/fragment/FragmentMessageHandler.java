/*
 * Carries out MyAppFragment's view and field updates, chosen by the MSG_ constants, on the thread
 * that created the handler, so network callbacks and delayed timers reach the views through
 * messages. Several cases work in pairs: MSG_1 shows the capture preview and schedules MSG_3 to
 * hide it, and MSG_5 and MSG_6 flip the sleep/wake label. MSG_7 marks an app-list request as
 * failed unless AppListResponseListener removes it first. MSG_4 and MSG_11 keep the adapter in
 * step with the shared apps list.
 */
package com.soldedex.cast.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;

class FragmentMessageHandler extends Handler{
    private final MyAppFragment outer;

    FragmentMessageHandler(MyAppFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MyAppFragment.MSG_1:
                outer.showScreenImage(outer.rootView);
                // Hides the preview after 5000 ms unless a touch removes MSG_3 first.
                outer.handler.sendEmptyMessageDelayed(MyAppFragment.MSG_3, 5000);
                break;

            case MyAppFragment.MSG_2:
                // Opens the capture view over mainContain and registers the new fragment with
                // MainActivity through addFragmentCallback.
                CapturePictureDisplayFragment fragment = new CapturePictureDisplayFragment();
                FragmentNavigator.addFragment(outer.getActivity(),R.id.mainContain,fragment);
                ((MainActivity) outer.getActivity()).addFragmentCallback((ActivityCheck) fragment);
                break;
            case MyAppFragment.MSG_3:
                // Acts only while the preview is visible, so a late or repeated MSG_3 does
                // nothing. The shown bitmap is recycled to release its pixel memory.
                if (outer.relateLayout != null && outer.relateLayout.getVisibility() == View.VISIBLE) {
                    outer.relateLayout.setVisibility(View.GONE);
                    if (outer.screenImage != null) {
                        BitmapDrawable drawable = (BitmapDrawable) outer.screenImage.getDrawable();
                        if (drawable != null) {
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                    }

                }
                break;
            case MyAppFragment.MSG_4:
                // msg.obj carries the row index. An index at or past the list size is ignored; for
                // example, position 5 with 5 items left does nothing.
                int position = (Integer) msg.obj;
                if (position < outer.apps.size()) {
                    outer.apps.remove(position);
                    outer.appAdapter.setItems(outer.apps);
                    // notifyItemRemoved lets the RecyclerView update just that row rather than
                    // every item.
                    outer.appAdapter.notifyItemRemoved(position);

                }
                break;
            case MyAppFragment.MSG_5:
                // Each of MSG_5 and MSG_6 changes the label only when it shows the opposite state,
                // so a repeated message neither flips it back nor toasts twice.
                if (outer.screenText.getText().equals(outer.getResources().getString(R.string.mytv_wakeup_item))) {
                    outer.screenText.setText(outer.getResources().getString(R.string.mytv_sleep_item));
                    outer.closeScreenImage.setImageResource(R.drawable.icon_sleep);
                    ToastUtils.makeText(outer.getActivity(), outer.getResources().getString(R.string.screen_wakeup),Toast.LENGTH_SHORT).show();
                }
                break;
            case MyAppFragment.MSG_6:
                if (outer.screenText.getText().equals(outer.getResources().getString(R.string.mytv_sleep_item))) {
                    outer.screenText.setText(outer.getResources().getString(R.string.mytv_wakeup_item));
                    outer.closeScreenImage.setImageResource(R.drawable.icon_wakeup);
                    ToastUtils.makeText(outer.getActivity(), outer.getResources().getString(R.string.mytv_sleep_toast),Toast.LENGTH_SHORT).show();

                }
                break;

            case MyAppFragment.MSG_7:
                // Setting requesting makes AppListResponseListener drop any reply that arrives
                // after this failure.
                outer.requesting = true;
                outer.finishRefresh(false);
                ToastUtils.makeText(outer.getActivity(), outer.getString(R.string.net_is_error), Toast.LENGTH_SHORT).show();
                break;
            case MyAppFragment.MSG_8:
                // Leaves delete mode only if the button still reads mytv_uninstall_no; the adapter
                // is refreshed either way.
                if (outer.uninstallButton.getText().equals(outer.getResources().getString(R.string.mytv_uninstall_no))) {
                    outer.pending = true;
                    outer.uninstallButton.setText(outer.getResources().getString(R.string.mytv_uninstall));
                    outer.appAdapter.setShowDelete(false);
                    outer.refreshLayout.setEnabled(true);
                }
                outer.appAdapter.notifyDataSetChanged();
                break;
            case MyAppFragment.MSG_9:
                outer.screenOn = true;
                break;
            case MyAppFragment.MSG_10:
                // Restores the two flags that ItemClickListener changes when it starts an
                // uninstall.
                outer.uninstallMode = false;
                outer.connectReady = true;
                break;

            case MyAppFragment.MSG_11:
                // Redraws every row after the list has changed elsewhere; nothing is done while
                // the adapter is null.
                if (outer.appAdapter != null) {
                    outer.appAdapter.notifyDataSetChanged();
                }
                break;


        }
    }
}
