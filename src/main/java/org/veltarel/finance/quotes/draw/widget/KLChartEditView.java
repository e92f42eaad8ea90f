/*
 * Hosts twelve chart drawing components and routes touches, gestures, settings and drawing to
 * them. Only the component whose getType() equals selectedId receives touch and gesture events,
 * show status, golden or wave-ruler values, data and draw calls. Color, value, scale, matrix,
 * transformer, digit and refresh reach every component. The public hooks onModuleChanged,
 * notifyAction, onDrag and onCancel pass events on to the DrawListener when one is set. Until
 * selectComponent runs, selectedId is -1, so only a component of type -1 would be reached.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alnobex.corechart.utils.ChartTransformer;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.utils.DensityUtil;
import org.veltarel.finance.quotes.draw.component.ArrowSegmentComponent;
import org.veltarel.finance.quotes.draw.component.ChartComponent;
import org.veltarel.finance.quotes.draw.component.CircleComponent;
import org.veltarel.finance.quotes.draw.component.EllipseComponent;
import org.veltarel.finance.quotes.draw.component.GoldenSectionComponent;
import org.veltarel.finance.quotes.draw.component.HorizontalLineComponent;
import org.veltarel.finance.quotes.draw.component.LineSegmentComponent;
import org.veltarel.finance.quotes.draw.component.ParallelLineComponent;
import org.veltarel.finance.quotes.draw.component.PolylineComponent;
import org.veltarel.finance.quotes.draw.component.RectangleComponent;
import org.veltarel.finance.quotes.draw.component.TextComponent;
import org.veltarel.finance.quotes.draw.component.TriangleComponent;
import org.veltarel.finance.quotes.draw.component.WaveRulerComponent;
import org.veltarel.finance.quotes.draw.module.KLGoldenValue;

public class KLChartEditView extends View implements GestureDetector.OnGestureListener {

    /**
     * Filled once by initComponents; its order is the order in which the loops reach components.
     */
    private List<ChartComponent> components = new ArrayList<>();
    private GestureDetector gestureDetector;

    private DrawListener drawListener;
    private Context context;
    /**
     * Stays -1 until selectComponent runs; every per-selection loop compares it with getType().
     */
    private int selectedId = -1;
    /**
     * Empty until onSizeChanged sizes it, and onDraw clips every component to it.
     */
    private RectF clipRect;  // 可以绘制该方框范围之内即可绘制，否则不在重绘区域

    public KLChartEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGesture();
        initComponents();
        clipRect = new RectF();

        // Runs after initComponents has filled the list, so each component is bound to this view
        // before its init runs.
        for (ChartComponent component : components) {
            component.bindView(this);
            component.init();
        }
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Each component reports its own type through getType(); the order here only sets the sequence
     * the loops follow.
     */
    private void initComponents() {
        HorizontalLineComponent hslComponent = new HorizontalLineComponent(context);
        LineSegmentComponent xdComponent = new LineSegmentComponent(context);
        ParallelLineComponent bxqxComponent = new ParallelLineComponent(context);
        ArrowSegmentComponent jtxdComponent = new ArrowSegmentComponent(context);
        PolylineComponent zxxComponent = new PolylineComponent(context);
        RectangleComponent jxComponent = new RectangleComponent(context);
        CircleComponent yxComponent = new CircleComponent(context);
        EllipseComponent tyComponent = new EllipseComponent(context);
        TriangleComponent sjxComponent = new TriangleComponent(context);
        GoldenSectionComponent hjfgComponent = new GoldenSectionComponent(context);

        //文字
        TextComponent wenziComponent = new TextComponent(context);

        WaveRulerComponent waveRulerComponent = new WaveRulerComponent(context);

        components.add(hslComponent);
        components.add(xdComponent);
        components.add(bxqxComponent);
        components.add(jtxdComponent);
        components.add(zxxComponent);
        components.add(jxComponent);
        components.add(yxComponent);
        components.add(tyComponent);
        components.add(sjxComponent);
        components.add(hjfgComponent);
        components.add(wenziComponent);
        components.add(waveRulerComponent);
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        // Like applyValue, applyScale, setMatrix, setTransformer, setDigit and refresh, this
        // reaches every component, not only the selected one.
        for (ChartComponent component : components) {
            component.setColor(color);
        }
    }

    public void applyValue(int yValue, float xScale) {
        for (ChartComponent component : components) {
            component.applyValue(yValue, xScale);
        }
    }

    public void applyScale(int yScale, float xScale) {
        for (ChartComponent component : components) {
            component.applyScale(yScale, xScale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees the event first, so onDown and onScroll reach the selected component
        // before its own onTouchEvent does. On UP or CANCEL, the listener's onTouchCancel also
        // runs before that. Returning true keeps the whole gesture coming to this view.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            onCancel(ev);
        }
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.onTouchEvent(ev);
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.onDown(e);
            }
        }
        // onTouchEvent ignores the detector's result and returns true anyway, so this false does
        // not stop later events.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                // distanceX and distanceY are the scroll since the previous callback, as
                // GestureDetector reports them, and are passed on unchanged.
                component.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Flings, long presses, taps and show-press are not passed to any component.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void refresh() {
        for (ChartComponent component : components) {
            component.refresh();
        }
    }

    /**
     * 是否显示某一条线
     */
    public void setShowStatus(int status) {
        // Identical to setDispalyStatus below; only the selected component takes the status.
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.setShowStatus(status);
            }
        }
    }


    /**
     * The id is kept for the per-selection filters and is also handed to every component through
     * setSelectedType.
     */
    public void selectComponent(int id) {
        this.selectedId = id;
        for (ChartComponent component : components) {
            component.setSelectedType(id);
        }
    }

    public void setPosFinish(boolean finish) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.setPosFinish(finish);
            }
        }
        // Runs even when no component matched, so every call redraws the view.
        invalidate();
    }

    /**
     * 显示隐藏状态
     */
    public void setDispalyStatus(int status) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.setShowStatus(status);
            }
        }
    }

    /**
     * 设置黄金分割的值
     */
    public void applyGoldenValues(List<KLGoldenValue> goldenValues, int way) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                // The list and way go on as given; this method makes no copy.
                component.setGoldenValues(goldenValues, way);
            }
        }
    }

    /**
     * 设置波浪尺 value
     */
    public void setWaveRulerValue(List<KLGoldenValue> waveRulerValues) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.setWaveRulerValues(waveRulerValues);
            }
        }
    }


    public void setMatrix(List<Matrix> matrix) {
        for (ChartComponent component : components) {
            component.setMatrix(matrix);
        }
    }

    public void setTransformer(ChartTransformer transformer) {
        for (ChartComponent component : components) {
            component.setTransformer(transformer);
        }
    }

    public void setDigit(int digit) {
        for (ChartComponent component : components) {
            component.setDigit(digit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip starts 4dp in from the left edge and covers the full height and the rest of the
        // width.
        clipRect.left = DensityUtil.dip2px(context, 4);
        clipRect.top = 0;
        clipRect.bottom = h;
        clipRect.right = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Restoring to the saved count undoes the clip, so it does not affect anything drawn on
        // this canvas after this view.
        int saveCount = canvas.save();
        canvas.clipRect(clipRect);
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.draw(canvas);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Only the selected component receives the list; the others keep the data they had.
     */
    public void setData(List<KLChartBaseModule> data) {
        for (ChartComponent component : components) {
            if (component.getType() == selectedId) {
                component.setData(data);
            }
        }
    }

    public void onModuleChanged(KLChartBaseModule module, boolean isDown, boolean saveStep) {
        if (drawListener != null) {
            drawListener.onModuleChanged(module, isDown, saveStep);
        }
    }

    // 事件
    public void notifyAction(MotionEvent ev, int type, String action, int id) {
        // Each action is also forwarded as a drag, so the listener's onDrag runs alongside
        // onAction.
        if (drawListener != null) {
            drawListener.onAction(type, action, id);
            drawListener.onDrag(ev);
        }
    }

    public void onDrag(MotionEvent event) {
        if (drawListener != null) {
            drawListener.onDrag(event);
        }
    }

    public void onCancel(MotionEvent event) {
        if (drawListener != null) {
            drawListener.onTouchCancel(event);
        }
    }

    /**
     * 获取module 数据
     */
    public List<KLChartBaseModule> getComponentData(int id) {
        // Matches the id argument, not selectedId; the first component of that type answers, and
        // null comes back when none matches.
        for (ChartComponent component : components) {
            if (component.getType() == id) {
                return component.getData();
            }
        }
        return null;
    }


    /**
     * onTouchCancel comes from this view's own onTouchEvent on UP and CANCEL; the other methods
     * fire only through the forwarding methods above.
     */
    public interface DrawListener {

        void onModuleChanged(KLChartBaseModule module, boolean isDown, boolean saveStep);

        void onAction(int type, String action, int id);

        void onDrag(MotionEvent event);

        void onTouchCancel(MotionEvent event);
    }
}
