// Stand-in for iFlytek MSC's SpeechRecognizer: written from the app's callers. No audio is recorded
// and nothing is sent: what is "heard" is the phrase held by the setting
//     SharedPreferences file "msc_standin", key "heard"   (of the Context given to createRecognizer)
// (a recognizer parameter "heard", set with setParameter, takes its place when present).
// startListening delivers, on the main thread, onBeginOfSpeech, onVolumeChanged, onEndOfSpeech and
// one last onResult whose JSON has one "ws" entry per word ({"sn":1,"ls":true,"ws":[{"cw":[{"w":..}]}]},
// the format util/JsonResultParser reads), or, with an empty setting, onError with 10118 (no speech).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {

    public static final String PREFS = "msc_standin";
    public static final String KEY_HEARD = "heard";
    /** "No speech detected". */
    static final int ERROR_NO_SPEECH = 10118;

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable session;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts a session; returns 0 (started). */
    public int startListening(final RecognizerListener listener) {
        cancel();
        final String heard = params.containsKey(KEY_HEARD) ? params.get(KEY_HEARD)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_HEARD, "");
        session = new Runnable() {
            @Override
            public void run() {
                session = null;
                listener.onBeginOfSpeech();
                if (heard == null || heard.trim().isEmpty()) {
                    listener.onVolumeChanged(0, new byte[0]);
                    listener.onEndOfSpeech();
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
                    return;
                }
                listener.onVolumeChanged(10, new byte[0]);
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(toJson(heard, 1)), true);
            }
        };
        handler.post(session);
        return 0;
    }

    /** Stops the running session without delivering anything more. */
    public void cancel() {
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** One "ws" entry per word; a word keeps the blank before it, so the joined words give the phrase. */
    static String toJson(String phrase, int sn) {
        try {
            JSONArray ws = new JSONArray();
            Matcher m = Pattern.compile("\\s*\\S+").matcher(phrase.trim());
            while (m.find()) {
                JSONObject w = new JSONObject().put("w", m.group()).put("sc", 0);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
