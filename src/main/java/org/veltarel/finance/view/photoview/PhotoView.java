/*
 * Image view that draws through a combined matrix. A base matrix fits the drawable centred in the
 * view, a supplementary matrix holds the user's zoom and pan, and a vertical offset holds a
 * pull-down drag. Pinch zoom stays between 1x and 3x, double tap switches between 2x and the
 * fitted size, and scrolling pans only while zoomed. At the fitted size, a one-finger downward
 * drag moves the image and reports a fading percentage; releasing past a quarter of the height
 * tells the listener it may finish. Every change goes through applyMatrix, which rebuilds the draw
 * matrix.
 */
package org.veltarel.finance.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 看大图: 双指缩放、放大后拖动、双击放大还原; 未放大时单指下拉, 拖过阈值松手关闭页面
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper zoom limit; the lower limit is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private OnSingleDragListener singleDragListener;
    /**
     * Kept apart from View's own long-click listener and fired from the gesture detector's long
     * press.
     */
    private OnLongClickListener longClickListener;
    private int[] widthHeight;
    private int[] locationXY;

    /**
     * -1 means no drag reference was recorded from an ACTION_DOWN at the fitted size.
     */
    private float dragStartY = -1;
    private float dragOffsetY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Allows zooming in below 3x or out above 1x, and ignores pinches that push past
                // either limit.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    // The target is clamped and only the ratio is applied. At scale 2.5, a factor
                    // of 1.4 would give 3.5, so the target becomes 3 and the matrix is scaled by
                    // 1.2 around the pinch focus.
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, resetting returns to the fitted view; otherwise the image zooms
                // to 2x around the tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size it returns false and leaves the movement to the single-drag
                // handling.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoView.this);
                }
            }
        });
    }

    public void setSingleDragListener(OnSingleDragListener listener) {
        this.singleDragListener = listener;
    }

    public void setmLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /* 缩略图的宽高 */
    public void setWidthHeight(int[] widthHeight) {
        this.widthHeight = widthHeight;
    }

    /* 缩略图在屏幕上的中心点 */
    public void setLocationXY(int[] locationXY) {
        this.locationXY = locationXY;
    }

    public float getScale() {
        // Reads only the x scale of the supplementary matrix, so 1 means fitted whatever the base
        // fit scale is.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable drops any earlier zoom and pan before the base fit is recomputed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /* 图片按比例居中放进控件 */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out width or an intrinsic width, the base stays identity.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // Order matters: the base fit comes first, then user zoom and pan in view coordinates,
        // then the drag offset.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.postTranslate(0, dragOffsetY);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector gets every event, whatever the gesture detector does with it.
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        // Drag-to-close runs only at the fitted size, with one finger, and outside a pinch.
        if (getScale() <= 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            handleSingleDrag(event);
        }
        if (getParent() != null) {
            // While zoomed, the parent is told not to take over the pan; at the fitted size it may
            // intercept again.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always consumes the event so this view receives the rest of the gesture.
        return true;
    }

    private void handleSingleDrag(MotionEvent event) {
        // A quarter of the height. Before layout it is 0, which turns off both the percentage
        // callback and finishing.
        float threshold = getHeight() / 4f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragStartY >= 0) {
                    // Upward movement is clamped to 0, so the image follows only downward drags.
                    dragOffsetY = Math.max(0, event.getY() - dragStartY);
                    applyMatrix();
                    if (singleDragListener != null && threshold > 0) {
                        // A height of 800 gives a threshold of 200; a 100-pixel drag reports 0.5,
                        // and 200 pixels or more reports 0.
                        singleDragListener.onDrag(1f - Math.min(1f, dragOffsetY / threshold), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Worked out before the offset is cleared. The image snaps back either way, and
                // the listener gets a percent of 1.
                boolean finish = threshold > 0 && dragOffsetY > threshold;
                dragStartY = -1;
                dragOffsetY = 0;
                applyMatrix();
                if (singleDragListener != null) {
                    singleDragListener.onDrag(1f, finish);
                }
                break;
            default:
                break;
        }
    }

    public interface OnSingleDragListener {
        /**
         * @param percent   背景透明度 0~1, 越往下拖越小
         * @param canFinish 松手时拖过了阈值
         */
        void onDrag(float percent, boolean canFinish);
    }
}
