package com.soldedex.cast.video.bean;

/**
 * The programme of a match (held by StarMatch, not read).
 */
public class ProgramVO {
}
