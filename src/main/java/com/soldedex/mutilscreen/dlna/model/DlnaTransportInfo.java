package com.soldedex.mutilscreen.dlna.model;

/**
 * Result object the native dlna library hands to DLNAMediaController (filled on the native side).
 */
public class DlnaTransportInfo {
}
