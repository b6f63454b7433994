/*
 * Callback for error text that ClientHandler delivers from message 1.
 */
package com.soldedex.mutilscreen.remote;

public interface TextListener {
		public void onText(String text);
}
