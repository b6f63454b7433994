/*
 * Defines the three play modes, each carrying the int stored as the music play-mode preference. It
 * also holds the current mode in the static sPlayMode, which MusicFragment reads and writes.
 * getModeValue and getPlayMode convert between a mode and its int, and getPlayMode maps any
 * unknown int to ALL_SONG_CYCLE.
 */
package com.soldedex.cast.ui.fragment.media.player;

public enum PlayMode {

    ALL_SONG_CYCLE(0),
    ONE_SONG_CYCLE(1),
    SHUFFLE(2);

    public static final int NUM_ALL_SONG_CYCLE = 0;
    public static final int NUM_ONE_SONG_CYCLE = 1;
    public static final int NUM_SHUFFLE = 2;
    /**
     * Used as the modulus when the mode is cycled, so it must equal the number of modes.
     */
    public static final int TOTAL_TYPE_PLAY_MODE = 3;

    //创建一个静态变量对象，之后不断的将当前playMode赋给这个变量
    public static PlayMode sPlayMode = ALL_SONG_CYCLE;

    private int value = 0;

    private PlayMode(int value) {
        this.value = value;
    }

    static public int getModeValue(PlayMode playMode) {
        return playMode.value;

    }

    static public PlayMode getPlayMode(int modelValue) {
        switch (modelValue) {
            case NUM_ALL_SONG_CYCLE:
                return ALL_SONG_CYCLE;
            case NUM_ONE_SONG_CYCLE:
                return ONE_SONG_CYCLE;
            case NUM_SHUFFLE:
                return SHUFFLE;
            default:
                return ALL_SONG_CYCLE;
        }
    }
}
