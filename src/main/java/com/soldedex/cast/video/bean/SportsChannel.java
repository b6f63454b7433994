package com.soldedex.cast.video.bean;

/**
 * The channel that shows a match (held by StarMatch, not read).
 */
public class SportsChannel {
}
