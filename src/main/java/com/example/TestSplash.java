package com.example;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quametia.DrawingUtils;
import com.zalritia.datastructure.TouchRect;
import com.zalritia.simplestart.TreeViewActivity;
import com.zalritia.viewUtils.BitmapSource;

/**
 * Draws a bitmap over a black rectangle, rotating further on each pass; onDraw runs draw() on the
 * canvas of that pass.
 */
public class TestSplash extends View
{
	private Activity mActivity = null;
	private RelativeLayout mPencilContainer = null;
	Canvas mCanvas = null;

	public TestSplash(Activity context, RelativeLayout container)
	{
		super(context);
		mActivity = context;
		mPencilContainer = container;
	}

	public TestSplash(TreeViewActivity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// draw() paints onto the canvas of this pass only.
		mCanvas = canvas;
		DrawingUtils.rect(300,100,
				BitmapSource.getInstance().getBitmap(1003,mActivity).getWidth(),
				BitmapSource.getInstance().getBitmap(1003,mActivity).getHeight());
		new Paint().setColor(Color.WHITE);
		draw();
		// When none is pending, onDraw queues 30 messages, one second apart, and each one asks
		// for another pass.
		boolean queue = !mHandler.hasMessages(0);
		for(int i=0; queue && i<30 ;i++)
		{
			mHandler.sendEmptyMessageDelayed(0, 1000L * i);
		}
	}

	private void refreshDraw(TouchRect rect)
	{
		invalidate();
	}

	/**
	 * Bound to the main looper, so the redraw is asked for on the UI thread whichever thread sends
	 * the message.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			invalidate();
		}
	};

	int mTimes = 10;

	private void draw(){
			RectF rect = DrawingUtils.rect(300,100,
					BitmapSource.getInstance().getBitmap(1003,mActivity).getWidth(),
					BitmapSource.getInstance().getBitmap(1003,mActivity).getHeight());
			mCanvas.save();
			// mTimes grows by 10 before use: the first call rotates 20 degrees, the next 30, and
			// so on, about the canvas origin.
			mCanvas.rotate(mTimes = mTimes + 10);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			mCanvas.drawRect(rect, paint);
			paint.reset();
			paint.setColor(Color.WHITE);

			mCanvas.drawBitmap(BitmapSource.getInstance().
							getBitmap(1003,
									mActivity),
					null, rect, paint);
			mCanvas.restore();
	}
}
