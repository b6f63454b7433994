package com.soldedex.cast.holder;

/**
 * EventBus event posted each time a cast to the TV is started.
 */
public class CastStartEvent {
}
