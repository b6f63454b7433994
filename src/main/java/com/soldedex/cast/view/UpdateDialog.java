/*
 * Wraps an AlertDialog whose window content is a layout chosen by DialogLayout, with setters that
 * fill whichever title, text, button and order views that layout contains. The constructor
 * inflates the layout and looks up the optional views once; a lookup that misses leaves null,
 * which most setters check. show() first shows the dialog and then installs the inflated view and
 * a fixed width into its window. When autoDismiss is set beforehand, show() queues message 0 for
 * DismissHandler, and dismiss() removes it again.
 */
package com.soldedex.cast.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;

public class UpdateDialog implements View.OnClickListener, View.OnTouchListener {
	private Context context;
	private View contentView;
	private final ShadowLayout updateButton;
	private final RelativeLayout closeButton;
	private TextView titleView;
	private TextView descView;
	private final TextView updateButtonText;
	private final TextView detailView;
	private final View detailContainer;

	private int dialogWidth = 0;
	final ImageView shadowView;
	final ScrollView scrollView;
	/**
	 * Read by show() and dismiss() and cleared by DismissHandler; set it before show() for the
	 * three-second timer to be queued.
	 */
	Boolean autoDismiss = false;// 使dialog自动dismiss
	AlertDialog dialog;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the dialog must
	 * be built on a thread with a Looper, normally the UI thread.
	 */
	private Handler handler = new DismissHandler(this);

	/**
	 * Each constant names the layout resource the constructor inflates; the layouts differ in
	 * which view ids they contain.
	 */
	public enum DialogLayout {
		new_version(R.layout.version_dialog_layout), download(R.layout.download_dialog_layout), laster_version(R.layout.laster_dialog_layout), uninstall_app(R.layout.app_uninstall_layout), notify_order(R.layout.notify_order_layout);

		public int getLayoutId() {
			return layoutId;
		}

		private int layoutId;

		private DialogLayout(int layoutId) {
			this.layoutId = layoutId;
		}
	}

	public UpdateDialog(Context context, DialogLayout dialogLayout) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		// A transparent window background lets only the inflated layout's own drawables show.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.dp264);
		// Inflated with no parent, so the root's layout size is ignored and show() sets the width
		// through the window attributes instead.
		contentView = LayoutInflater.from(context).inflate(dialogLayout.getLayoutId(), null);
		updateButton = (ShadowLayout) contentView
				.findViewById(R.id.update_btn);
		titleView = (TextView) contentView.findViewById(R.id.text_title);
		descView = (TextView) contentView.findViewById(R.id.text_des);
		closeButton = (RelativeLayout) contentView.findViewById(R.id.close_btn);
		if (closeButton != null) {
			// Any touch on the close area goes to onTouch below, which dismisses at once.
			closeButton.setOnTouchListener(this);
		}
		updateButtonText = (TextView) contentView.findViewById(R.id.text_update_btn);
		detailView = (TextView) contentView.findViewById(R.id.des_detail);
		if (detailView != null) {
			detailView.setMovementMethod(ScrollingMovementMethod.getInstance());
			detailView.setOnDragListener(new DialogDragListener(this));
		}

		detailContainer = contentView.findViewById(R.id.des_detail_contain);
		shadowView = (ImageView) contentView.findViewById(R.id.des_shadow);
		scrollView = (ScrollView) contentView.findViewById(R.id.mDesScrollView);

		if (scrollView != null) {
			scrollView.setHorizontalFadingEdgeEnabled(false);
			// Shows or hides the shadow image as the description scrolls.
			scrollView.setOnTouchListener(new ScrollTouchListener(this));
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置详情描述
	 * 
	 * @param desc
	 */
	public void setDesc(String desc) {
		if (descView != null) {
			descView.setText(desc);
		}
	}

	/**
	 * 设置更新按钮文字
	 * 
	 * @param text
	 */
	public void setUpdateButtonText(String text) {
		// Requires a layout containing text_update_btn, since the view is used directly.
		updateButtonText.setText(text);
	}

	/**
	 * 设置详情描述
	 * 
	 * @param detail
	 */
	public void setDetail(String detail) {
		if (detailView != null) {
			detailView.setText(detail);
		}
	}

	/**
	 * 设置自动消失功能
	 * 
	 * @param autoDismiss
	 */
	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		// Content is installed only after dialog.show(), replacing the AlertDialog's default view;
		// the width from dp264 is applied after it.
		window.setContentView(contentView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = dialogWidth;
		window.setAttributes(params);
		if (autoDismiss) {
			// Posts message 0 to DismissHandler after 3000 ms; dismiss() cancels it if called
			// first.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	public void dismiss() {
		dialog.dismiss();
		// If DismissHandler already ran, it cleared autoDismiss, so nothing is removed then.
		if (autoDismiss) {
			handler.removeMessages(0);
		}
	}

	public void setOkClickListerner(View.OnClickListener listerner) {
		if (updateButton != null) {
			updateButton.setOnClickListener(listerner);
		}
	}

	public void setCancleClickListerner(View.OnClickListener listerner) {
		if (closeButton != null) {
		}
	}

	public void setProgramName(String text) {
		// Looked up on each call rather than in the constructor; layouts without tv_program_name
		// are skipped.
		TextView tv_program = (TextView) contentView
				.findViewById(R.id.tv_program_name);
		if (tv_program != null) {
			tv_program.setText(text);
		}
	}

	public void setOrderState(int val, String sChaNo, String tChaNo) {
		LinearLayout ll_order = (LinearLayout) contentView
				.findViewById(R.id.ll_order);
		ShadowLayout confirm = (ShadowLayout) contentView
				.findViewById(R.id.btn_order_confirm);
		MyTextView tv_sChaNo = (MyTextView) contentView
				.findViewById(R.id.tv_schannelnum);
		MyTextView tv_tChaNo = (MyTextView) contentView
				.findViewById(R.id.tv_tchannelnum);

		// val 1 shows only the confirm button, val 2 shows the order row and fills both channel
		// numbers, e.g. (2, "5", "12"); any other value changes nothing.
		switch (val) {
		case 1:// 确定订购
			if (ll_order != null && confirm != null) {
				ll_order.setVisibility(View.GONE);
				confirm.setVisibility(View.VISIBLE);
			}
			break;
		case 2:// 首选台频道切换
			if (ll_order != null && confirm != null) {
				ll_order.setVisibility(View.VISIBLE);
				confirm.setVisibility(View.GONE);
			}
			if (tv_sChaNo != null && tv_tChaNo != null) {
				tv_sChaNo.setText(sChaNo);
				tv_tChaNo.setText(tChaNo);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The one listener is attached to each of the three buttons that the current layout contains.
	 */
	public void setChangeListener(ShadowLayout.BtnPressListener l) {
		ShadowLayout confirm = (ShadowLayout) contentView
				.findViewById(R.id.btn_order_confirm);
		ShadowLayout change_s = (ShadowLayout) contentView
				.findViewById(R.id.btn_change2s);//首选台
		ShadowLayout change_t = (ShadowLayout) contentView
				.findViewById(R.id.btn_change2t);//特色服务

		if (confirm != null) {
			confirm.setOnBtnPressListener(l);
		}
		if (change_s != null) {
			change_s.setOnBtnPressListener(l);
		}
		if (change_t != null) {
			change_t.setOnBtnPressListener(l);
		}
	}

	@Override
	public void onClick(View view) {
		// Dismisses the AlertDialog directly, so a pending auto-dismiss message stays queued.
		dialog.dismiss();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listerner) {
		dialog.setOnDismissListener(listerner);
	}

	/**
	 * 触摸对话框任意地方，自动消失
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch action, including ACTION_DOWN, dismisses, and returning true consumes the
		// event so the close area gets no further handling.
		if (dialog != null) {
			dialog.dismiss();
			return true;
		}

		return true;
	}
}
