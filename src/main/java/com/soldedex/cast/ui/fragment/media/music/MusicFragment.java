/*
 * Lists local audio tracks and pushes the chosen one for playback, supplying the audio-specific
 * handler, DLNA callback, adapter, item factory and type ids (both 1). Creating the view checks
 * the storage permission and then asks MediaLoader to scan; MusicListListener stores the result in
 * tracks and builds the play-mode header. The play mode lives in the static PlayMode.sPlayMode:
 * onCreate loads it from preferences and header clicks cycle it. playNext combines that mode with
 * the adapter's selected position to pick the index it passes to playItemAt, and it is reached
 * through handler message 2 and the header's play button.
 */
package com.soldedex.cast.ui.fragment.media.music;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.IdHolder;
import com.soldedex.cast.holder.LocalMediaEndEvent;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.media.MediaLoader.TrackListCallback;
import com.soldedex.cast.ui.fragment.media.AudioItemFactory;
import com.soldedex.cast.ui.fragment.media.BaseFragmentAudio;
import com.soldedex.cast.ui.fragment.media.MediaItemFactory;
import com.soldedex.cast.ui.fragment.media.MediaListAdapter;
import com.soldedex.cast.ui.fragment.media.player.PlayMode;
import com.soldedex.cast.ui.fragment.media.player.PlaybackState;
import com.soldedex.cast.ui.model.Track;
import com.soldedex.cast.util.PreferenceUtils;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Local music(audio) files fragment
 */
public class MusicFragment extends BaseFragmentAudio implements View.OnClickListener {
    ProgressBar loadingProgress;
    ListView listView;
    private MyTextView hintText;
    LinearLayout emptyLayout;
    ImageView playModeIcon;
    TextView playModeText;
    /**
     * Stays null until the scan callback assigns it, and playNext returns without playing while it
     * is null or empty.
     */
    ArrayList<Track> tracks = null;

    /**
     * Built at field initialisation so that createHandler and the DLNA listener, which posts to
     * this field, use the same instance.
     */
    Handler musicHandler = new MusicHandler(this);
    private TrackListCallback scanCallback = new MusicListListener(this);

    private PlaybackCallback dlnaListener = new DlnaPlaybackListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the header that MusicListListener builds later already
        // shows the saved mode.
        PlayMode.sPlayMode = loadPlayMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.music_fragment_layout, container, false);
        this.loadingProgress = (ProgressBar) mView.findViewById(R.id.loadingProgressBar_app);
        this.listView = (ListView) mView.findViewById(R.id.musicList);
        hintText = (MyTextView) mView.findViewById(R.id.tv_music);
        emptyLayout = (LinearLayout) mView.findViewById(R.id.music_layout_nothing);

        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(this);

        // The track list only fills if the scan starts here, so without the permission the list
        // stays empty until the fragment is created again.
        checkPermission();

        StarApplication.getInstance().sendScreenView("Music Push Screen");

        return mView;
    }

    /**
     * On API 23 and above it scans only when READ_EXTERNAL_STORAGE is granted. Otherwise it swaps
     * the loading spinner for the empty layout with a no-permission and restart hint, but only
     * while the spinner is still visible. It never requests the permission itself. Below API 23 it
     * scans directly.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.i("permission", "MusicFragment have permission");
                scanLocalMusic();
            } else {
                Log.i("permission", "MusicFargment not have permission");
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hintText.setText(getString(R.string.no_permission) + "\n" + getString(R.string.notify_restart));
                }
            }
        } else {
            scanLocalMusic();
        }
    }

    @Override
    protected MediaItemFactory createMediaProvider() {
        return new AudioItemFactory();
    }

    /**
     * The result arrives asynchronously in MusicListListener.onTracksLoaded, which fills tracks
     * and the adapter.
     */
    public void scanLocalMusic() {
        MediaLoader.getInstance().loadTracks(getActivity(), scanCallback);
    }

    @Override
    public void onClick(View v) {
        // The mode icon and mode text both cycle the mode, while the header play button starts
        // from index selection with a zero minimum interval.
        switch (v.getId()) {
            case R.id.music_list_head_layout_play_mode:
            case R.id.music_list_head_layout_play_txt:
                togglePlayMode();
                break;
            case R.id.music_list_head_layout_play:
                //这个是播放音乐的时候，重头开始播放
                playNext(0);
                break;
        }
    }

    @Override
    public void EventPlayTypeListener(IdHolder event) {
        super.EventPlayTypeListener(event);
        // An event id other than this fragment's media type 1 stops this list's playback, but only
        // if the adapter is currently active.
        if (event.getId() != 1 && getAdapter().isActive()) {
            notifyPlayerStopped(false);
        }
    }

    @Override
    protected Handler createHandler() {
        return musicHandler;
    }

    @Override
    protected int getMediaType() {
        return 1;
    }


    @Override
    protected PlaybackCallback createDlnaCallback() {
        return dlnaListener;
    }

    @Override
    protected int getRendererId() {
        return 1;
    }

    @Override
    protected MediaListAdapter createAdapter() {
        return new TrackAdapter(getActivity(), this);
    }

    /**
     * 默认的播放模式是顺序播放
     */
    private PlayMode loadPlayMode() {
        // With nothing stored, the default is value 0 (ALL_SONG_CYCLE); an unknown stored value
        // also maps to ALL_SONG_CYCLE through getPlayMode.
        int modeIndex = (int) PreferenceUtils.getPreference(
                StarApplication.getInstance(), "key_music_player_play_mode",
                PlayMode.getModeValue(PlayMode.ALL_SONG_CYCLE));
        return PlayMode.getPlayMode(modeIndex);
    }

    private void togglePlayMode() {
        // Cycles values 0, 1, 2 and back to 0; for example SHUFFLE is 2, so (2 + 1) % 3 = 0 gives
        // ALL_SONG_CYCLE. The new value is saved before it is applied, so the next onCreate
        // restores it.
        int playMode = (PlayMode.getModeValue(PlayMode.sPlayMode) + 1) % PlayMode.TOTAL_TYPE_PLAY_MODE;
        PreferenceUtils.putPreference(StarApplication.getInstance(), "key_music_player_play_mode", playMode);
        setPlayMode(playMode);
    }

    private void setPlayMode(int playMode) {
        // Any value outside 0..2 falls back to 0 before it becomes the shared static mode.
        PlayMode.sPlayMode = PlayMode.getPlayMode((playMode < 0 || playMode > 2) ? 0 : playMode);
        updatePlayModeView();
    }

    /**
     * 更新界面UI:当用户点击play图标转变状态时，需要及时更新播放状态，这里统一一起做
     */
    final void updatePlayModeView() {
        if (playModeIcon != null) {
            switch (PlayMode.sPlayMode) {
                case ALL_SONG_CYCLE:
                    playModeIcon.setImageResource(R.drawable.music_all_song_cycle);
                    playModeText.setText(getResources().getString(R.string.music_order_play_all));
                    break;
                case ONE_SONG_CYCLE:
                    playModeIcon.setImageResource(R.drawable.music_one_song_cycle);
                    playModeText.setText(getResources().getString(R.string.music_sing_play));
                    break;
                case SHUFFLE:
                    playModeIcon.setImageResource(R.drawable.music_shuffle);
                    playModeText.setText(getResources().getString(R.string.music_random_play_all));
                    break;
            }
        }
    }


    /**
     * 播放本地音频Local Audio的时候：计算需要播放的下一个音频歌曲的index
     * 当点击播放本地音频的时候minInterval 为0
     */
    void playNext(int minInterval) {
        if (tracks == null || tracks.size() == 0)
            return;
        int index = 0;
        switch (PlayMode.sPlayMode) {
            case ONE_SONG_CYCLE:
                // Repeats the currently selected position.
                index = getAdapter().getSelectedPosition();
                break;
            case SHUFFLE:
                Random random = new Random();
                // Draws again until the result differs from the current selection, for example 5
                // tracks with 2 selected yields 0, 1, 3 or 4. With one track the size check ends
                // the loop at once with index 0.
                do {
                    index = random.nextInt(tracks.size());
                } while (tracks.size() > 1 && getAdapter().getSelectedPosition() == index);
                break;
            case ALL_SONG_CYCLE:
                // Wraps to the start: with 5 tracks and position 4 selected, (4 + 1) % 5 = 0.
                index = (getAdapter().getSelectedPosition() + 1) % tracks.size();
                break;
        }
        // minInterval is passed through unchanged: 0 from the play button, arg1 from message 2
        // (4000 from the DLNA listener).
        playItemAt(index, minInterval);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalMediaEndEvent(LocalMediaEndEvent event) {
        // Handles the end of local playback the same way as a DLNA STOPPED state: it marks the
        // list stopped and posts 26 so the handler calls stopPlayer.
        if (event != null) {
            getAdapter().setPlaybackState(PlaybackState.STATE_STOPPED);
            musicHandler.sendEmptyMessage(26);
        }
    }
}
