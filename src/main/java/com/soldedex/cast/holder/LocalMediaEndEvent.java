package com.soldedex.cast.holder;

/**
 * EventBus event: the local media push has ended; the music and video lists reset their state.
 */
public class LocalMediaEndEvent {
}
