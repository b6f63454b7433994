// Stand-in for iFlytek MSC's SpeechUtility: written from the app's callers. Keeps the init parameters
// ("appid=..."); no engine is loaded.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    final Context context;
    final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, params);
        return utility;
    }
}
