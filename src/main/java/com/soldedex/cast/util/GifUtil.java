/*
 * Tests only for a ".gif" or ".GIF" ending, so a mixed-case name like "a.Gif" is not matched.
 */
package com.soldedex.cast.util;

public class GifUtil {
	public static boolean isGif(String filename){
		return (filename.endsWith(".gif") || filename.endsWith(".GIF"));
	}
}
