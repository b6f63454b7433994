/*
 * Connects the native dlna library to Java listeners. The constructor picks a looper for
 * EventHandler, then passes native code a weak reference to itself. Native code calls
 * postEventFromNative, which puts the device uuid in a Bundle and posts the event code, result and
 * payload to EventHandler. EventHandler then calls the matching DeviceListener or ResultListener
 * method on that looper's thread, not inline on the native caller's thread.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.soldedex.mutilscreen.dlna.model.DlnaMediaInfo;
import com.soldedex.mutilscreen.dlna.model.DlnaMuteInfo;
import com.soldedex.mutilscreen.dlna.model.DlnaPositionInfo;
import com.soldedex.mutilscreen.dlna.model.DlnaRenderDevice;
import com.soldedex.mutilscreen.dlna.model.DlnaTransportInfo;
import com.soldedex.mutilscreen.dlna.model.DlnaTransportSettings;
import com.soldedex.mutilscreen.dlna.model.DlnaVolumeInfo;

import java.lang.ref.WeakReference;

/**
 *
 * This class controls DLNA renderers through the native dlna library. There
 * are two listeners that you'd like to implement.
 *
 *
 */
public class DLNAMediaController {
	private static final String TAG = "DLNAMediaController";

	// Handler receiving the events posted from native code
	private EventHandler eventHandler;

	// Listeners
	private DeviceListener deviceListener;
	private ResultListener resultListener;

	/**
	 * The calling thread's looper is preferred, so callbacks come back on the thread that built
	 * the controller; the main looper is the fallback.
	 */
	public DLNAMediaController() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else {
			// With no handler, postEventFromNative posts nothing, so every native event for this
			// controller is dropped.
			eventHandler = null;
		}

		// Setup native side
		_native_setup(new WeakReference<>(this));
	}

	/**
	 * Native code keeps only a weak reference, so once the controller has been collected get()
	 * returns null and the event is discarded. what becomes the message code, arg1 the result code
	 * and obj the payload, while uuid travels in the Bundle under the key "uuid".
	 */
	@SuppressWarnings("unused")
	private static void postEventFromNative(Object dlnamediacontroller_ref, int what, int arg1, String uuid,
			Object obj) {
		DLNAMediaController c = (DLNAMediaController) ((WeakReference<?>) dlnamediacontroller_ref).get();
		if (c == null) {
			return;
		}

		if (c.eventHandler != null) {
			Bundle bundle = new Bundle();

			// media control device uuid
			bundle.putString("uuid", uuid);

			// post a event
			Message m = c.eventHandler.obtainMessage(what, arg1, 0, obj);
			m.setData(bundle);
			c.eventHandler.sendMessage(m);
		}
	}

	/**
	 * Being an inner class, it reads the outer deviceListener and resultListener fields at
	 * dispatch time, so a listener changed after posting still gets the event.
	 */
	private class EventHandler extends Handler {
		private DLNAMediaController controller;

		public EventHandler(DLNAMediaController mc, Looper looper) {
			super(looper);
			controller = mc;
		}

		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			String uuid = null;

			// uuid stays null when the bundle lacks the key, and listeners receive that null as
			// is.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				uuid = bundle.getString("uuid");
			}

			// Codes 0 and 1 go to DeviceListener with obj cast to DlnaRenderDevice. The other
			// handled codes go to ResultListener with arg1 as the result, and info events also
			// cast obj to their model class. A payload of the wrong type throws ClassCastException
			// on the looper thread.
			switch (msg.what) {
			case 0: {
				Log.i(TAG, "EVENT_RENDER_DEVICE_ADD");
				if (deviceListener != null) {
					deviceListener.onDeviceAdded((DlnaRenderDevice) msg.obj);
				}
				break;
			}

			case 1: {
				Log.i(TAG, "EVENT_RENDER_DEVICE_REMOVE");
				if (deviceListener != null) {
					deviceListener.onDeviceRemoved((DlnaRenderDevice) msg.obj);
				}
				break;
			}

			case 2: {
				Log.i(TAG, "EVENT_MEDIAINFO_RESULT");
				if (resultListener != null) {
					resultListener.onMediaInfo(uuid, arg1, (DlnaMediaInfo) msg.obj);
				}
				break;
			}

			case 3: {
				Log.i(TAG, "EVENT_POSITION_INFO_RESULT");
				if (resultListener != null) {
					resultListener.onPositionInfo(uuid, arg1, (DlnaPositionInfo) msg.obj);
				}
				break;
			}

			case 4: {
				Log.i(TAG, "EVENT_TRANSPORT_INFO_RESULT");

				if (resultListener != null) {
					resultListener.onTransportInfo(uuid, arg1, (DlnaTransportInfo) msg.obj);
				}
				break;
			}

			case 5: {
				Log.i(TAG, "EVENT_TRANSPORT_SETTING_RESULT");

				if (resultListener != null) {
					resultListener.onTransportSettings(uuid, arg1, (DlnaTransportSettings) msg.obj);
				}
				break;
			}

			case 6: {
				Log.i(TAG, "EVENT_PLAY_RESULT");
				if (resultListener != null) {
					resultListener.onPlayResult(uuid, arg1);
				}
				break;
			}

			case 7: {
				Log.i(TAG, "EVENT_PAUSE_RESULT");
				if (resultListener != null) {
					resultListener.onPauseResult(uuid, arg1);
				}
				break;
			}

			case 8: {
				Log.i(TAG, "EVENT_STOP_RESULT");
				if (resultListener != null) {
					resultListener.onStopResult(uuid, arg1);
				}
				break;
			}

			case 11: {
				Log.i(TAG, "EVENT_SEEK_RESULT");
				if (resultListener != null) {
					resultListener.onSeekResult(uuid, arg1);
				}
				break;
			}

			case 12: {
				Log.i(TAG, "EVENT_SET_MEDIAURI_RESULT");
				if (resultListener != null) {
					resultListener.onSetMediaUriResult(uuid, arg1);
				}
				break;
			}

			case 13: {
				Log.i(TAG, "EVENT_SET_PLAYMODE_RESULT");
				if (resultListener != null) {
					resultListener.onSetPlayModeResult(uuid, arg1);
				}
				break;
			}

			case 14: {
				Log.i(TAG, "EVENT_SET_MUTE_RESULT");
				if (resultListener != null) {
					resultListener.onSetMuteResult(uuid, arg1);
				}
				break;
			}

			case 15: {
				Log.i(TAG, "EVENT_GET_MUTE_RESULT");
				if (resultListener != null) {
					resultListener.onMuteInfo(uuid, arg1, (DlnaMuteInfo) msg.obj);
				}
				break;
			}

			case 16: {
				Log.i(TAG, "EVENT_SET_VOLUME_RESULT");
				if (resultListener != null) {
					resultListener.onSetVolumeResult(uuid, arg1);
				}
				break;
			}

			case 17: {
				Log.i(TAG, "EVENT_GET_VOLUME_RESULT");
				if (resultListener != null) {
					resultListener.onVolumeInfo(uuid, arg1, (DlnaVolumeInfo) msg.obj);
				}
				break;
			}

			// Codes 9 and 10, and any code not listed above, are ignored.
			default:
				break;
			}
		}
	}

	/**
	 * Receives renderer devices as native discovery reports them appearing and disappearing.
	 */
	public interface DeviceListener {
		void onDeviceAdded(DlnaRenderDevice device);

		void onDeviceRemoved(DlnaRenderDevice device);
	}

	/**
	 * Every method gets the uuid from the event Bundle, which may be null, and arg1 as its result
	 * code; methods with a model parameter get msg.obj cast to that type.
	 */
	public interface ResultListener {
		void onPlayResult(String uuid, int result);

		void onPauseResult(String uuid, int result);

		void onStopResult(String uuid, int result);

		void onSeekResult(String uuid, int result);

		void onSetMediaUriResult(String uuid, int result);

		void onSetPlayModeResult(String uuid, int result);

		void onSetMuteResult(String uuid, int result);

		void onSetVolumeResult(String uuid, int result);

		void onMediaInfo(String uuid, int result, DlnaMediaInfo mediaInfo);

		void onPositionInfo(String uuid, int result, DlnaPositionInfo positionInfo);

		void onTransportInfo(String uuid, int result, DlnaTransportInfo transportInfo);

		void onTransportSettings(String uuid, int result, DlnaTransportSettings transportSettings);

		void onMuteInfo(String uuid, int result, DlnaMuteInfo info);

		void onVolumeInfo(String uuid, int result, DlnaVolumeInfo info);
	}

	/*
	 * native
	 */
	private native void _native_setup(Object dlnamediacontroller_this);

	private static native void _native_initialize();

	static {
		// Load native library
		System.loadLibrary("dlna");
		// This runs once when the class loads, after the library is in memory and before any
		// constructor's _native_setup. If the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and the class fails to load.
		_native_initialize();
	}
}
