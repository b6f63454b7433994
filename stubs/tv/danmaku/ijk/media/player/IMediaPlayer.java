// Stand-in for ijkplayer's IMediaPlayer: written from the app's callers (only the completion
// listener is used; com.dl7.player.media.IjkPlayerView is the player).
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
