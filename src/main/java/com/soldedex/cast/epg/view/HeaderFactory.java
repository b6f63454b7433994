/*
 * Creates a pull-to-refresh header from the SmartRefreshLayout library with the app's dimensions,
 * arrow image, grey title colour and a last-update time format. Its texts switch to English
 * outside Chinese locales.
 */
package com.soldedex.cast.epg.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.soldedex.cast.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HeaderFactory {

    public static ClassicsHeader createClassicsHeader(Context context) {

        ClassicsHeader mClassicsHeader = new ClassicsHeader(context);

        mClassicsHeader.a(0, context.getResources().getDimensionPixelSize(R.dimen.dp12));
        mClassicsHeader.b(0, context.getResources().getDimensionPixelSize(R.dimen.dp10));
        mClassicsHeader.d(context.getResources().getDimensionPixelSize(R.dimen.dp15));
        // 设置刷新箭头图片
        mClassicsHeader.a(R.drawable.refresh);
        // 更改刷新标题颜色
        mClassicsHeader.getTitleText().setTextColor(0xff7c7c7c);
        // 更新时间的格式
        mClassicsHeader.a(new SimpleDateFormat("上次更新 HH:mm", Locale.CHINA));

        // Any default language other than "zh" gets English labels. These fields are static, so
        // the assignment changes the labels of every ClassicsHeader, not only this one, and stays
        // in place afterwards.
        if (! Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
            ClassicsHeader.a = "Pull down to refresh";
            ClassicsHeader.b_3 = "Refreshing...";
            ClassicsHeader.c_3 = "Loading";
            ClassicsHeader.d = "Release to refresh";
            ClassicsHeader.e = "Finish";
            ClassicsHeader.f_3 = "Failed";
            // 更新时间的格式
            mClassicsHeader.a(new SimpleDateFormat("'Last update' HH:mm", Locale.CHINA));
        }
        return mClassicsHeader;
    }
}
