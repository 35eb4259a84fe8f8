package com.taltefen.fangpian.client.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taltefen.fangpian.client.R;
import com.taltefen.fangpian.client.util.Utils;

/**
 * Plays the GIF named by the layout attribute src, redrawing every delay milliseconds while
 * started; stop="true" keeps it on its current frame until start() is called. A GIF that cannot be
 * decoded leaves the view empty.
 */
public class TypegifView extends View {

	private Movie movie;
	private long movieStart;
	private int delay = 100;
	private boolean stopped;

	public TypegifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypegifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gifView);
		int src = a.getResourceId(R.styleable.gifView_src, 0);
		delay = a.getInt(R.styleable.gifView_delay, 100);
		stopped = a.getBoolean(R.styleable.gifView_stop, false);
		a.recycle();
		if (src != 0) {
			try {
				movie = Movie.decodeStream(getResources().openRawResource(src));
			} catch (Throwable e) {
				Utils.log("TypegifView: " + Log.getStackTraceString(e));
			}
		}
	}

	public void start() {
		stopped = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!stopped) {
			movie.setTime((int) ((now - movieStart) % duration));
		}
		movie.draw(canvas, 0, 0);
		if (!stopped) {
			postInvalidateDelayed(delay);
		}
	}
}
