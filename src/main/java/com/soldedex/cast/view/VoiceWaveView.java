/*
 * Custom view that animates layered sine waves whose swell follows the volume given to setVolume.
 * start() launches RefreshThread, which posts message 1 every 3 ms to WaveRefreshHandler; that
 * handler invalidates the view and advances the angle, and each onDraw rebuilds all paths from
 * per-pixel amplitudes. onLayout must run before the first draw, since it sizes the pointValues
 * array that computePaths indexes by pixel.
 */
package com.soldedex.cast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class VoiceWaveView extends View {

	private int phase = 0;
	/**
	 * Set by start() and checked by WaveRefreshHandler before every redraw.
	 */
	boolean running = false;
	private RefreshThread refreshThread;
	// 主paint
	private Paint primaryPaint;
	// 从属paint
	private Paint secondPaint;
	private Paint tertiaryPaint;
	private Paint quaternaryPaint;

	private Path primaryPath;
	private Path secondPath;
	private Path thirdPath;
	private Path fourthPath;

	private RectF bounds;

	private int viewHeight;
	private int viewWidth;
	// 中心高度
	private float centerY = 300;
	// 波纹的颜色
	private int waveColor = 0xff0099cc;
	// 一次旋转的角度
	private int angle = 0;
	// 每个像素对应的角度
	private float frequency = 1f;
	// 每个点的振幅
	private int[] pointValues;
	// 波的振幅
	private int amplitude = 6;
	/**
	 * Slope of the wave's envelope, eased toward a volume-dependent target by adjustAmplitude;
	 * starts at 0.01.
	 */
	private double amplitudeStep = 0.01;
	private int volume;

	private boolean inputEnded = false;

	/**
	 * Created on the constructing thread's Looper, normally the UI thread, so RefreshThread's
	 * messages run where invalidate() is allowed.
	 */
	private Handler handler = new WaveRefreshHandler(this);

	public VoiceWaveView(Context context) {
		super(context);
		initPaints();
	}

	public VoiceWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public VoiceWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWave(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// One amplitude slot per pixel column, reallocated on every layout pass.
		pointValues = new int[viewWidth];

		bounds = new RectF(viewWidth / 2 - 100, viewHeight / 4 - 100, viewWidth / 2 + 100, viewHeight / 4 + 100);

		super.onLayout(changed, left, top, right, bottom);
	}

	public void setInputEnd(boolean end) {
		// Resetting volume along with the flag lets the waves settle toward the 0.01 target.
		inputEnded = end;
		volume = 0;
	}

	/**
	 * 设置分贝。根据情况，价格波浪的振幅
	 * 
	 * @param volume
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void start() {
		if (refreshThread == null) {
			// A Thread object can only be started once, so stop() must run before start() is
			// called again.
			refreshThread = new RefreshThread(3);
		}
		refreshThread.running = true;
		refreshThread.start();
		running = true;
	}

	public void stop() {
		if (refreshThread != null) {
			// The thread exits after its current sleep, once the loop condition sees false.
			refreshThread.running = false;
			refreshThread = null;
		}
	}

	/**
	 * 初始化波纹外观、路径
	 */
	private void initPaints() {
		// 主色
		primaryPaint = new Paint();
		primaryPaint.setStyle(Paint.Style.STROKE);
		primaryPaint.setStrokeWidth(4);
		primaryPaint.setAntiAlias(true);
		primaryPaint.setColor(waveColor);

		// 从属色
		secondPaint = new Paint();
		secondPaint.setStyle(Paint.Style.STROKE);
		secondPaint.setStrokeWidth(3);
		secondPaint.setAntiAlias(true);
		secondPaint.setColor(0xff0c80b1);

		tertiaryPaint = new Paint();
		tertiaryPaint.setStyle(Paint.Style.STROKE);
		tertiaryPaint.setStrokeWidth(3);
		tertiaryPaint.setAntiAlias(true);
		tertiaryPaint.setColor(0xff126182);

		quaternaryPaint = new Paint();
		quaternaryPaint.setStyle(Paint.Style.STROKE);
		quaternaryPaint.setStrokeWidth(3);
		quaternaryPaint.setAntiAlias(true);
		quaternaryPaint.setColor(0xff194359);

		primaryPath = new Path();
		secondPath = new Path();
		thirdPath = new Path();
		fourthPath = new Path();
	}

	/**
	 * 绘制波纹
	 */
	private void drawWave(Canvas canvas) {
		computePaths();
		// 绘制最底下的path，最后绘制最上面
		canvas.drawPath(secondPath, secondPaint);
		canvas.drawPath(thirdPath, tertiaryPaint);
		canvas.drawPath(fourthPath, quaternaryPaint);
		canvas.drawPath(primaryPath, primaryPaint);
	}

	/**
	 * 更新波纹上的点
	 */
	private void updatePoints() {

		// Maps volume bands to a target slope, e.g. volume 6 aims at 0.04, and 0 or negative aims
		// at 0; amplitude itself is fixed at 4.
		int pointCount = pointValues.length;

		if (inputEnded) {
			adjustAmplitude(0.01);
			amplitude = 4;
		} else {
			if (volume > 0 && volume < 2) {
				adjustAmplitude(0.02);
				amplitude = 4;
			} else if (volume >= 2 && volume < 5) {
				adjustAmplitude(0.03);
				amplitude = 4;
			} else if (volume >= 5 && volume < 8) {
				adjustAmplitude(0.04);
				amplitude = 4;
			} else if (volume >= 8 && volume < 12) {
				adjustAmplitude(0.05);
				amplitude = 4;
			} else if (volume >= 12 && volume <= 25) {
				adjustAmplitude(0.06);
				amplitude = 4;
			} else if (volume > 25) {
				adjustAmplitude(0.07);
				amplitude = 4;
			} else {
				adjustAmplitude(0);
				amplitude = 4;
			}
		}

		// 计算振幅
		for (int i = 0; i < pointCount; i++) {
			if (i < pointCount / 6) {
				pointValues[i] = amplitude;
			} else if (i >= pointCount / 6 && i < pointCount / 2) {
				pointValues[i] = (int) (amplitude + (i - pointCount / 6) * amplitude * amplitudeStep);
			} else if (i >= pointCount / 2 && i < pointCount / 6 * 5) {
				pointValues[i] = (int) (amplitude + (pointCount / 6 * 5 - i) * amplitude * amplitudeStep);
			} else {
				pointValues[i] = amplitude;
			}
		}

	}

	/**
	 * Moves amplitudeStep 0.001 toward the target each frame; with no equal case, once there it
	 * hovers within 0.001 of it.
	 */
	private void adjustAmplitude(double defaultAmplitude) {
		if (amplitudeStep > defaultAmplitude) {
			amplitudeStep -= 0.001;
		} else {
			amplitudeStep += 0.001;
		}
	}

	/**
	 * 计算波纹的路径
	 */
	private void computePaths() {
		// Each point sits at centerY plus its amplitude times the sine of x*frequency+angle
		// degrees; e.g. x=90, angle 0, amplitude 4, viewHeight 400 gives Y = 100 + 4 = 104.
		centerY = viewHeight / 4;
		updatePoints();
		int Y;

		// 主色
		primaryPath.reset();

		for (int x = 0; x < viewWidth; x++) {
			Y = (int) (centerY + pointValues[x] * Math.sin((x * frequency + angle) * Math.PI / 180));

			if (x == 0) {
				primaryPath.moveTo(x, Y);
			}

			primaryPath.quadTo(x, Y, x + 1, Y);
		}

		// 第二色
		secondPath.reset();

		for (int x = 0; x < viewWidth; x++) {
			// Secondary waves share the same phase and scale the amplitude down: by 1.2 and 1.5 in
			// floating point, by 2 and 4 with integer division, so 35 becomes 17 and 8.
			Y = (int) (centerY + (pointValues[x] / 1.2) * Math.sin((x * frequency + angle) * Math.PI / 180));

			if (x == 0) {
				secondPath.moveTo(x, Y);
			}

			secondPath.quadTo(x, Y, x + 1, Y);
		}

		// 第三色
		thirdPath.reset();

		for (int x = 0; x < viewWidth; x++) {
			Y = (int) (centerY + (pointValues[x] / 1.5) * Math.sin((x * frequency + angle) * Math.PI / 180));

			if (x == 0) {
				thirdPath.moveTo(x, Y);
			}

			thirdPath.quadTo(x, Y, x + 1, Y);
		}

		// 第四色
		fourthPath.reset();

		for (int x = 0; x < viewWidth; x++) {
			Y = (int) (centerY + (pointValues[x] / 2) * Math.sin((x * frequency + angle) * Math.PI / 180));

			if (x == 0) {
				fourthPath.moveTo(x, Y);
			}

			fourthPath.quadTo(x, Y, x + 1, Y);
		}

		// Adds a second, quarter-amplitude curve to fourthPath; moveTo at x 0 starts a new
		// contour, so both are stroked with quaternaryPaint.
		for (int x = 0; x < viewWidth; x++) {
			Y = (int) (centerY + (pointValues[x] / 4) * Math.sin((x * frequency + angle) * Math.PI / 180));

			if (x == 0) {
				fourthPath.moveTo(x, Y);
			}

			fourthPath.quadTo(x, Y, x + 1, Y);
		}

	}

	/**
	 * 向右移动角度和相位形成线性动画
	 */
	final void advancePhase() {
		// Called after invalidate(), so the new angle takes effect on the next onDraw.
		angle++;

		if (angle == 360) {
			angle = 0;
		}

		phase += 10;

		if (phase == 180) {
			phase = 0;
		}
	}

	private class RefreshThread extends Thread {
		int interval;
		volatile boolean running;

		public RefreshThread(int interval) {
			this.interval = interval;
		}

		@Override
		public void run() {

			// The do-while posts at least once, and once more if running turns false mid-sleep; an
			// interrupt is only printed and the loop goes on.
			do {
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			} while (running);
		}

	}
}
