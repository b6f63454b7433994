// Stand-in for com.dl7.player.media.IjkPlayerView (a fork of the IjkPlayerView library, obfuscated
// members): written from the app's callers (video/fragment/VideoPlayFragment & co). A plain player
// view that decodes nothing: it keeps the sources (per quality), headers, title, state and position
// it is given, shows a cover (a_4), a small control bar, a cast layer and the app's quality panel,
// and calls the app's listener (IjkPlayerView.a) for back, cast, play/pause and seek while casting.
// Playback completes (OnCompletionListener) when the position reaches the seek bar's max.
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerView extends FrameLayout implements View.OnClickListener, IMediaPlayer {

    /** The app's side of the player. */
    public interface a {
        /** Back pressed in the player. */
        void a();

        /** Cast button: cast now, or pick a device (isDlnaing: a cast is on). */
        void a(boolean isDlnaing);

        /** Casting stopped from the player. */
        void b();

        /** Play/pause pressed while casting; true if now paused. */
        void c(boolean isPause);

        /** Seek while casting, to position. */
        void a(long position);

        /** Pick another cast device. */
        void d(boolean isDlnaing);

        /** A message for the user. */
        void a(String msg);

        /** The source needs reloading (new authorization, default quality). */
        void c();

        /** The source needs its headers again. */
        void d();

        void e();

        /** The network is not stable while casting. */
        void f();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    private static final String[] QUALITY_NAMES = {"FLUENT", "SD", "HD", "UHD", "BD"};

    /** The cover image shown while not playing. */
    public ImageView a_4;

    private final LinearLayout controlBar;
    private final TextView backButton;
    private final TextView titleView;
    private final TextView playButton;
    private final TextView qualityButton;
    private final TextView castButton;
    private final LinearLayout castLayer;
    private final TextView castText;
    private final TextView castStopButton;
    private final TextView castChangeButton;

    private a listener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private SeekBar seekBar;
    private View qualityLayout;
    private ListView qualityList;
    private int qualityCancelId;
    private int qualityLayoutId;

    private final String[] sources = new String[QUALITY_NAMES.length];
    private int quality = -1;
    private String headers;
    private String title;
    private boolean titleShown;
    private int state = STATE_IDLE;
    private long position;
    private boolean resumeOnShow;
    private boolean casting;
    private boolean castPlaying;
    private String castDevice;
    private boolean fullScreen;
    private boolean released;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        a_4 = new ImageView(context);
        a_4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(a_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlBar = new LinearLayout(context);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x88000000);
        backButton = button(controlBar, "<");
        titleView = button(controlBar, "");
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playButton = button(controlBar, "Play");
        qualityButton = button(controlBar, "");
        castButton = button(controlBar, "TV");
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        castLayer = new LinearLayout(context);
        castLayer.setOrientation(LinearLayout.VERTICAL);
        castLayer.setGravity(Gravity.CENTER);
        castText = button(castLayer, "");
        castStopButton = button(castLayer, "Stop");
        castChangeButton = button(castLayer, "Change");
        castLayer.setVisibility(GONE);
        addView(castLayer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateViews();
    }

    private TextView button(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    /** Sets the player up for a new source: idle, controls shown. */
    public IjkPlayerView d() {
        released = false;
        state = STATE_IDLE;
        position = 0;
        controlBar.setVisibility(VISIBLE);
        updateViews();
        return this;
    }

    public void setOnBackClickListener(a playerListener) {
        listener = playerListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
    }

    /** The seek bar under the player: shows the position; a drag seeks (on the TV while casting). */
    public void setmPlayerSeek(SeekBar playerSeek) {
        seekBar = playerSeek;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (casting) {
                    if (listener != null) {
                        listener.a((long) bar.getProgress());
                    }
                } else {
                    a(bar.getProgress());
                }
            }
        });
    }

    /** The app's quality panel: its outer layout, inner panel, list and cancel button (with ids). */
    public void a(View layout, View panel, ListView list, TextView cancel, int cancelId, int layoutId) {
        qualityLayout = layout;
        qualityList = list;
        qualityCancelId = cancelId;
        qualityLayoutId = layoutId;
        layout.setVisibility(GONE);
        layout.setOnClickListener(this);
        cancel.setOnClickListener(this);
        panel.setClickable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                String name = (String) parent.getItemAtPosition(index);
                for (int i = 0; i < QUALITY_NAMES.length; i++) {
                    if (QUALITY_NAMES[i].equals(name)) {
                        quality = i;
                    }
                }
                qualityLayout.setVisibility(GONE);
                updateViews();
            }
        });
    }

    /** The sources per quality (any may be null); the lowest one given is played. */
    public IjkPlayerView a(String fluent, String sd, String hd, String uhd, String bd) {
        String[] given = {fluent, sd, hd, uhd, bd};
        quality = -1;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < given.length; i++) {
            sources[i] = given[i];
            if (given[i] != null) {
                names.add(QUALITY_NAMES[i]);
                if (quality < 0) {
                    quality = i;
                }
            }
        }
        if (qualityList != null) {
            qualityList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        }
        updateViews();
        return this;
    }

    /** Sets the request headers the source is opened with. */
    public IjkPlayerView a(String requestHeaders) {
        headers = requestHeaders;
        return this;
    }

    /** Sets the request headers for the next opening of the source. */
    public void setHeaders(String requestHeaders) {
        headers = requestHeaders;
    }

    public IjkPlayerView c(String videoTitle) {
        title = videoTitle;
        updateViews();
        return this;
    }

    /** Shows the title in the control bar. */
    public IjkPlayerView b(boolean show) {
        titleShown = show;
        updateViews();
        return this;
    }

    /** Cast state: on a device (by name), local playback pauses and the cast layer shows. */
    public void a(boolean isCasting, String deviceName) {
        casting = isCasting;
        castDevice = deviceName;
        if (casting && state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
        castPlaying = casting;
        updateViews();
    }

    /** Starts (or resumes) local playback of the chosen source. */
    public void e() {
        if (quality < 0 || released) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        updateViews();
    }

    /** Stops local playback; the position returns to 0. */
    public void i() {
        state = STATE_IDLE;
        position = 0;
        updateViews();
    }

    /** Back to the start screen after completion: cover and controls shown. */
    public void m() {
        controlBar.setVisibility(VISIBLE);
        a_4.setVisibility(VISIBLE);
        updateViews();
    }

    public void hideControls() {
        controlBar.setVisibility(GONE);
    }

    /** Play/pause state reported by the cast device (true: playing). */
    public void setPlayOrPauseState(boolean playing) {
        castPlaying = playing;
        updateViews();
    }

    /** Releases the player (its view is going away). */
    public void a(boolean isVideoAppShowing) {
        state = STATE_IDLE;
        released = true;
        updateViews();
    }

    /** Resume (host resumed). */
    public void a() {
        if (resumeOnShow && !casting) {
            resumeOnShow = false;
            e();
        }
    }

    /** Pause (host paused). */
    public void b() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            resumeOnShow = true;
            updateViews();
        }
    }

    /** Host hidden (pause) or shown again (resume unless this video is cast). */
    public void a(boolean hidden, boolean isCasting) {
        if (hidden) {
            b();
        } else if (!isCasting) {
            a();
        }
    }

    public void a(Configuration newConfig) {
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controlBar.setVisibility(VISIBLE);
    }

    /** Back pressed: leaves full screen if in it; true if the press was used. */
    public boolean c() {
        if (!fullScreen) {
            return false;
        }
        fullScreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    /** Seeks local playback to position; at the seek bar's end playback completes. */
    public void a(int positionMs) {
        position = positionMs;
        showPosition(position);
        if (seekBar != null && seekBar.getMax() > 0 && position >= seekBar.getMax() && state == STATE_PLAYING) {
            state = STATE_COMPLETED;
            updateViews();
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
    }

    /** Shows a position (the cast device's) on the seek bar. */
    public void a(long positionOnDevice) {
        showPosition(positionOnDevice);
    }

    private void showPosition(long pos) {
        if (seekBar != null) {
            seekBar.setProgress((int) Math.min(pos, Integer.MAX_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (listener != null) {
                listener.a();
            }
        } else if (v == playButton) {
            if (casting) {
                castPlaying = !castPlaying;
                if (listener != null) {
                    listener.c(!castPlaying);
                }
                updateViews();
            } else if (state == STATE_PLAYING) {
                state = STATE_PAUSED;
                updateViews();
            } else {
                e();
            }
        } else if (v == castButton) {
            if (listener != null) {
                listener.a(casting);
            }
        } else if (v == castStopButton) {
            if (listener != null) {
                listener.b();
            }
        } else if (v == castChangeButton) {
            if (listener != null) {
                listener.d(casting);
            }
        } else if (v == qualityButton) {
            if (qualityLayout != null) {
                qualityLayout.setVisibility(VISIBLE);
            }
        } else if (v.getId() == qualityCancelId || v.getId() == qualityLayoutId) {
            qualityLayout.setVisibility(GONE);
        }
    }

    private void updateViews() {
        titleView.setText(titleShown && title != null ? title : "");
        boolean playing = casting ? castPlaying : state == STATE_PLAYING;
        playButton.setText(playing ? "Pause" : "Play");
        qualityButton.setText(quality >= 0 ? QUALITY_NAMES[quality] : "");
        a_4.setVisibility(state == STATE_PLAYING && !casting ? GONE : VISIBLE);
        castLayer.setVisibility(casting ? VISIBLE : GONE);
        castText.setText(castDevice == null ? "" : castDevice);
    }

    /** The source being played (of the chosen quality), with its headers. */
    public String getSource() {
        return quality < 0 ? null : sources[quality];
    }

    public String getHeaders() {
        return headers;
    }

    public int getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }
}
