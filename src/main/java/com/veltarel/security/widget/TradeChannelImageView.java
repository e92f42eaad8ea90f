/*
 * Horizontal header showing a bank image, a label and an optional arrow, built by inflating a
 * layout into this LinearLayout. Both constructors run initAttributes, which reads the XML
 * attributes and sets the arrow's starting visibility. Callers later change the image, text and
 * arrow through the setters and getters.
 */
package com.veltarel.security.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veltarel.security.R;

import org.veltarel.resource.IconFontTextView;

public class TradeChannelImageView extends LinearLayout {

    private ImageView bankImage;
    private TextView bankText;
    private IconFontTextView arrowIcon;

    public TradeChannelImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TradeChannelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // With a null AttributeSet, as from the one-argument constructor, the defaults apply and
        // has_arrow is false.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.Security_TradeChannelImageView);
        boolean hasArrow = type.getBoolean(R.styleable.Security_TradeChannelImageView_has_arrow, false);
        type.getInt(R.styleable.Security_TradeChannelImageView_channel_type, -1);
        // The TypedArray is recycled before inflating because its values have already been copied
        // out.
        type.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this layout, so the lookups
        // below search them.
        View view = inflater.inflate(R.layout.security_view_trade_channel_head, this);
        bankImage = view.findViewById(R.id.iv_channel_bank);
        bankText = view.findViewById(R.id.tv_channel_bank);
        arrowIcon = view.findViewById(R.id.iv_channel_arrow);

        //当不显示时，设置为gone,不占空间位置
        arrowIcon.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void setImgArrowVisiblity(int hasarror){
        arrowIcon.setVisibility(hasarror);
    }

    public void setImgBankDrawable( Drawable drawable){
        bankImage.setImageDrawable(drawable);
    }

    public ImageView getBankImage() {
        return bankImage;
    }

    public TextView getBankText() {
        return bankText;
    }
}
