/*
 * EditText whose hint color comes from a color resource id set in XML. It applies that color at
 * construction, on every attach to a window, and on every RouterEvent posted to the default
 * EventBus while attached.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.example.common.R;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.RouterEvent;

/**
 * Title: 公共 EditText
 *
 */
public class PublicEditText extends EditText {

    /**
     * Holds a color resource id, not a color value; each use resolves it again through
     * getResources().
     */
    private int specialHintColor;

    public PublicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.public_editText);
        specialHintColor = array.getResourceId(R.styleable.public_editText_specialHintColor, R.color.sk_dim_text_color);
        int color = getResources().getColor(specialHintColor);
        setHintTextColor(color);
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration in onDetachedFromWindow are paired, so events reach
        // the view only while it is attached.
        EventBus.getDefault().register(this);
        if (specialHintColor != 0) {
            int color = getResources().getColor(specialHintColor);
            setHintTextColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RouterEvent event){
        int color = getResources().getColor(specialHintColor);
        setHintTextColor(color);
    }
}
