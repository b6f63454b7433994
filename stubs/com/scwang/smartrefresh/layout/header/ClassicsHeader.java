// Stand-in for SmartRefreshLayout 1.x ClassicsHeader (obfuscated members): written from the app's
// callers (epg/view/HeaderFactory). An arrow, a title and a "last update" line; SmartRefreshLayout
// calls onStateChanged/onFinish as the pull goes on.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.internal.a;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * In this stub the header is a LinearLayout that implements no header interface, while the
 * library's ClassicsHeader is a RelativeLayout that implements RefreshHeader.
 */
public class ClassicsHeader extends LinearLayout {

    /** Texts of the states: pull down, refreshing, loading, release, finish, failed. */
    public static String a = "下拉可以刷新";
    public static String b_3 = "正在刷新...";
    public static String c_3 = "正在加载...";
    public static String d = "释放立即刷新";
    public static String e = "刷新完成";
    public static String f_3 = "刷新失败";

    private final ImageView arrowView;
    private final TextView titleText;
    private final TextView timeText;
    private final a progressDrawable = new a();
    private int arrowResource;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        arrowView = new ImageView(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(arrowView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setText(a);
        timeText = new TextView(context);
        texts.addView(titleText);
        texts.addView(timeText);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(texts, textParams);
        a(new Date());
    }

    /** Title text size in the given unit (TypedValue.COMPLEX_UNIT_*). */
    public ClassicsHeader a(int unit, float size) {
        titleText.setTextSize(unit, size);
        return this;
    }

    /** "Last update" text size in the given unit. */
    public ClassicsHeader b(int unit, float size) {
        timeText.setTextSize(unit, size);
        return this;
    }

    /** Arrow/spinner size in px. */
    public ClassicsHeader d(int px) {
        LayoutParams params = (LayoutParams) arrowView.getLayoutParams();
        params.width = px;
        params.height = px;
        arrowView.setLayoutParams(params);
        return this;
    }

    /** Arrow image resource. */
    public ClassicsHeader a(int resId) {
        arrowResource = resId;
        arrowView.setImageResource(resId);
        return this;
    }

    /** Format of the "last update" line. */
    public ClassicsHeader a(DateFormat format) {
        timeFormat = format;
        timeText.setText(format.format(lastTime));
        return this;
    }

    public TextView getTitleText() {
        return titleText;
    }

    private void a(Date time) {
        lastTime = time;
        timeText.setText(timeFormat.format(time));
    }

    /** Called by SmartRefreshLayout when its state changes. */
    public void onStateChanged(b state) {
        // This stub takes only the new state, while the library's onStateChanged is also passed
        // the layout and the old state.
        switch (state) {
            case PullDownToRefresh:
                titleText.setText(a);
                showArrow(0);
                break;
            case ReleaseToRefresh:
                titleText.setText(d);
                showArrow(180);
                break;
            case Refreshing:
                titleText.setText(b_3);
                arrowView.setRotation(0);
                arrowView.setImageDrawable(progressDrawable);
                progressDrawable.start();
                break;
            default:
                break;
        }
    }

    /** Called by SmartRefreshLayout when the refresh ends. */
    public void onFinish(boolean success) {
        // In this stub nothing is returned, while the library's onFinish also takes the layout and
        // returns how many milliseconds the header stays shown.
        progressDrawable.stop();
        titleText.setText(success ? e : f_3);
        if (success) {
            a(new Date());
        }
        showArrow(0);
    }

    private void showArrow(float rotation) {
        progressDrawable.stop();
        if (arrowResource != 0) {
            arrowView.setImageResource(arrowResource);
        } else {
            arrowView.setImageDrawable(null);
        }
        arrowView.setRotation(rotation);
    }
}
