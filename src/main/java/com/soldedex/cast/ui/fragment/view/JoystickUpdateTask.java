/*
 * Runnable that reports the joystick's current angle, power and direction to its move listener,
 * and does nothing when no listener is set.
 */
package com.soldedex.cast.ui.fragment.view;

class JoystickUpdateTask implements Runnable {

	final JoystickView view;

	JoystickUpdateTask(JoystickView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.moveListener != null) {
			view.moveListener.onMove(view.getAngle(), view.getPower(), view.getDirection());
		}
	}
}
