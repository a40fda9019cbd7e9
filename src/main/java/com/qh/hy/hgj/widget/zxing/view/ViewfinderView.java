/*
 * Draws the overlay that sits above the camera preview. On each draw it asks CameraManager for the
 * framing rectangle, then either paints a captured result bitmap stretched into that rectangle, or
 * paints four corner brackets and a scan line that moves down the inset area. While scanning,
 * onDraw schedules its own next pass, so the animation keeps running until drawResultBitmap stores
 * a bitmap, and drawViewfinder clears it again to restart the loop. Points passed to
 * addPossibleResultPoint go into a set that every scanning frame swaps for a fresh one.
 */
package com.qh.hy.hgj.widget.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 此View是在SurfaceView之上,用于绘制扫描线和扫描框的
 *
 */
public final class ViewfinderView extends View {
	/**
	 * Milliseconds between the delayed redraws of the frame region while scanning.
	 */
	private static final long ANIMATION_DELAY = 100L;
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	private static final int OPAQUE = 0xFF;
	public static final String PAYMENT_WECHAT = "WECHAT";
    public static final String PAYMENT_ALIPAY = "ALIPAY";
	/**
	 * Eight alpha steps that rise to fully opaque and fall back again; scannerAlpha walks them in
	 * a loop, one step per scanning frame.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };

	/**
	 * Offset in pixels of the scan line below the inset top edge; it goes back to 0 once it
	 * reaches the inset height.
	 */
	private int scanLinePosition = 0;
	private Drawable lineDrawable;

	private String paymentStyle = "";

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scannerAlpha; // SCANNER_ALPHA 中当前透明度的下标
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;
	private Rect mRect;
	private GradientDrawable mDrawable;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		Resources resources = getResources();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 遮罩层的颜色
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scannerAlpha = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);

		// Reused for the scan line bounds on each frame, so onDraw creates no new rectangle per
		// pass.
		mRect = new Rect();

		int startColor = getResources().getColor(R.color.lightgreen);
		int centerColor = getResources().getColor(R.color.green);
		int endColor = getResources().getColor(R.color.lightgreen);

		lineDrawable = getResources().getDrawable(R.drawable.zx_code_line);

		// Horizontal gradient with five stops: the outer color fills the first two and the last
		// two, so the center color shows only in the middle.
		mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { startColor, startColor, centerColor, endColor, endColor});
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 中间的扫描框
		Rect frame = CameraManager.get().getFramingRect();
		// With no framing rectangle, nothing is drawn and no redraw is scheduled.
		if (frame == null) {
			return;
		}
		// 获取屏幕的宽和高
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		if (null != resultBitmap) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(CURRENT_POINT_OPACITY);
			// A null source rectangle draws the whole bitmap scaled into frame, at alpha 0xA0, so
			// it is partly see-through.
			canvas.drawBitmap(resultBitmap,null,frame,paint);
		}else{

			if(paymentStyle.equals(PAYMENT_WECHAT)){
				paint.setColor(getResources().getColor(R.color.green_weixin_light));
			}else if(paymentStyle.equals(PAYMENT_ALIPAY)){
				paint.setColor(getResources().getColor(R.color.blue_light));
			}
			paint.setColor(getResources().getColor(R.color.blue));
			//边框线为扫描框的四个角
			int borderLength=60;
			int borderThickness=5;
			// Corners are inset 100 px from the frame, and each is two bars 5 px thick and 60 px
			// long. For a frame with left 200 and top 300, the top-left horizontal bar covers x
			// 300 to 360 and y 400 to 405.
			int offset=100;
			//画出扫描框的四个直角
			canvas.drawRect(frame.left+offset,frame.top+offset,frame.left+offset+borderLength,frame.top+offset+borderThickness,paint);
			canvas.drawRect(frame.left+offset,frame.top+offset,frame.left+offset+borderThickness,frame.top+offset+borderLength,paint);

			canvas.drawRect(frame.right-offset-borderLength,frame.top+offset,frame.right-offset,frame.top+offset+borderThickness,paint);
			canvas.drawRect(frame.right-offset-borderThickness,frame.top+offset,frame.right-offset,frame.top+offset+borderLength,paint);

			canvas.drawRect(frame.left+offset,frame.bottom-offset-borderThickness,frame.left+offset+borderLength,frame.bottom-offset,paint);
			canvas.drawRect(frame.left+offset,frame.bottom-offset-borderLength,frame.left+offset+borderThickness,frame.bottom-offset,paint);

			canvas.drawRect(frame.right-offset-borderLength,frame.bottom-offset-borderThickness,frame.right-offset,frame.bottom-offset,paint);
			canvas.drawRect(frame.right-offset-borderThickness,frame.bottom-offset-borderLength,frame.right-offset,frame.bottom-offset,paint);

			paint.setColor(getResources().getColor(R.color.red_f9));
			paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
			// The modulo wraps the index back to 0 after the eighth entry.
			scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
			scanLinePosition = scanLinePosition + 5;
			// The line moves 5 px per draw within the inset height, which is the frame height
			// minus 200. For a 600 px tall frame the limit is 400: positions 5 to 395 are drawn,
			// and at 400 the position resets to 0 and no line is drawn that frame.
			if (scanLinePosition < frame.bottom - offset - (frame.top + offset )) {
				// The bounds reach 6 px past the inset left and right edges and span 12 px
				// centered on the line position.
				mRect.set(frame.left + offset - 6, frame.top + offset
						+ scanLinePosition - 6, frame.right - offset + 6,
						frame.top + offset + 6 + scanLinePosition);
				lineDrawable.setBounds(mRect);
				lineDrawable.draw(canvas);
				invalidate();
			} else
				scanLinePosition = 0;

			lastPossibleResultPoints = possibleResultPoints;
			// Each scanning frame starts a new set; the points gathered during the previous frame
			// stay in lastPossibleResultPoints.
			possibleResultPoints = new HashSet<ResultPoint>(5);

			// Redraws only the frame region after 100 ms, which keeps the loop going even on
			// frames where the line reset and invalidate was not called.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left,
					frame.top, frame.right, frame.bottom);

		}

	}

	public void drawViewfinder() {
		// Clearing the bitmap sends onDraw back to the scanning branch, and that branch schedules
		// its own redraws again.
		resultBitmap = null;
		invalidate();
	}

	/**
	 * 显示扫描结果
	 * 
	 * @param barcode
	 *            扫描到的二维码
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// Once this is set, onDraw takes the bitmap branch, which schedules no further redraws, so
		// the scan animation stops.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// The point goes into the current frame's set, which onDraw replaces on its next scanning
		// pass.
		possibleResultPoints.add(point);
	}

}
