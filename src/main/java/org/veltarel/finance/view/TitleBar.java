/*
 * Builds a title bar as a RelativeLayout whose child views are created in code from the
 * public_titlebar attributes. It can hold a centered title or an inflated middle layout, a left
 * image, text or layout, one or two right images or right text or a right layout, and an optional
 * one-pixel bottom line. The attribute constructor reads every attribute and resolves sizes from
 * dimension resources before setupViews adds the children. Each side uses the first of its options
 * that is set, and children get fixed ids so callers can find them and the second right icon can
 * be placed beside the first. The background comes from specialBgColor at construction and can be
 * replaced through setColor, which takes effect on attach.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.utils.ToastUtils;

/**
 * 标题栏封装
 */
public class TitleBar extends RelativeLayout {

    private Context context;
    private String title = "";
    private String leftText;
    private String rightText;
    private float density;
    private boolean bottomLine;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Resource ids and pixel sizes; a resource id of 0 means the option was not given. With the
     * one-argument constructor they all stay 0, title stays empty and bottomLine stays false, so
     * setupViews adds no children.
     */
    private int leftSrc, rightSrc, rightSrc1, leftLayout, rightLayout,
            middleLayout, specialBgColor, imagePadding, titleHeight, bgDrawable,
            padding, picHeight,middleMarginLeft;

    /**
     * Background override applied in onAttachedToWindow. 0 means no override, so a fully
     * transparent color 0 cannot be set this way.
     */
    public int bgColor;

    public TitleBar(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        density = context.getResources().getDisplayMetrics().densityDpi / (float) 160;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.public_titlebar);
        title = ta.getString(R.styleable.public_titlebar_title);
        leftText = ta.getString(R.styleable.public_titlebar_leftText);
        rightText = ta.getString(R.styleable.public_titlebar_rightText);
        leftSrc = ta.getResourceId(R.styleable.public_titlebar_leftSrc, 0);
        leftLayout = ta.getResourceId(R.styleable.public_titlebar_leftLayout, 0);
        rightSrc = ta.getResourceId(R.styleable.public_titlebar_rightSrc, 0);
        rightSrc1 = ta.getResourceId(R.styleable.public_titlebar_rightSrc1, 0);
        middleLayout = ta.getResourceId(R.styleable.public_titlebar_middleLayout, 0);
        rightLayout = ta.getResourceId(R.styleable.public_titlebar_rightLayout, 0);
        bottomLine = ta.getBoolean(R.styleable.public_titlebar_isBottomLine, true);

        // This is a color resource id, not a color value; it is resolved to a color on the next
        // line.
        specialBgColor = ta.getResourceId(R.styleable.public_titlebar_specialBgColor, R.color.public_title_bg_color);

        setBackgroundColor(getResources().getColor(specialBgColor));
        // All attribute reads are done before recycle; the lookups that follow use resources, not
        // the TypedArray.
        ta.recycle();

        // The int casts truncate these dimensions to whole pixels.
        titleHeight = (int) getResources().getDimension(R.dimen.public_title_bg_height);
        bgDrawable = R.drawable.public_sl_half_tran;
        // 2 dp; text buttons use four times this, 8 dp, as their left and right padding.
        padding = ToastUtils.dpToPx(context, 2.0F);
        imagePadding = (int) getResources().getDimension(R.dimen.public_titlebar_image_padding);
        picHeight = (int) getResources().getDimension(R.dimen.public_title_pic_height);
        middleMarginLeft = (int) getResources().getDimension(R.dimen.pulibc_title_middle_margin_left);

        setupViews();
    }

    private void setupViews() {

        // The side views are added after the title, so where they overlap they are drawn above it.
        addTitleView();
        addLeftView();
        addRightViews();
        addBottomLine();
    }

    private void addTitleView() {
        // A non-empty title takes priority over middleLayout; the middle layout is inflated only
        // when no title text is given.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(context);
            tv.setId(R.id.public_tb_tv_title);
            tv.setText(title);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(getResources().getColor(R.color.public_title_oneline));
            tv.setGravity(Gravity.CENTER);

            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            // The left margin shifts the otherwise centered title by middleMarginLeft pixels.
            param.setMargins(middleMarginLeft, 0, 0, 0);
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(param);
            addView(tv);
        } else {
            if (middleLayout != 0) {
                // Inflating with this as root attaches the layout's views directly to this
                // RelativeLayout, using the layout's own parameters.
                inflate(context, middleLayout, this);
            }
        }
    }

    private void addLeftView() {
        // On the left, an image takes priority over text, and text over a custom layout; only one
        // of them is added.
        if (leftSrc != 0) {
            ImageView iv = new ImageView(context);
            iv.setId(R.id.public_tb_iv_left);
            iv.setScaleType(scaleType);
            iv.setImageDrawable(getResources().getDrawable(leftSrc));
            iv.setBackgroundResource(bgDrawable);
            iv.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

            // The left image is a picHeight square with no alignment rule, so it sits at the
            // parent's top-left.
            LayoutParams lp = new LayoutParams(picHeight, picHeight);
            iv.setLayoutParams(lp);
            addView(iv);
        } else if (!TextUtils.isEmpty(leftText)) {
            TextView tv = new TextView(context);
            tv.setId(R.id.public_tb_tv_left);
            tv.setText(leftText);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getResources().getColor(R.color.sk_main_text));
            tv.setGravity(Gravity.CENTER);
            tv.setClickable(true);
            tv.setPadding(padding * 4, 0, padding * 4, 0);
            tv.setBackgroundResource(bgDrawable);
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight));
            addView(tv);
        } else if (leftLayout != 0) {
            inflate(context, leftLayout, this);
        }
    }

    private void addRightViews() {
        // The right side uses the same priority: an image, then text, then a custom layout.
        if (rightSrc != 0) {
            ImageView iv = new ImageView(context);
            iv.setId(R.id.public_tb_iv_right);
            iv.setImageDrawable(getResources().getDrawable(rightSrc));
            iv.setScaleType(scaleType);
            iv.setBackgroundResource(bgDrawable);
            iv.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

            LayoutParams lp = new LayoutParams(titleHeight, titleHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv.setLayoutParams(lp);
            addView(iv);
            // The second icon is considered only when a first icon exists; LEFT_OF places it
            // directly left of that first icon.
            if (rightSrc1 != 0) {
                ImageView iv1 = new ImageView(context);
                iv1.setId(R.id.public_tb_iv_right1);
                iv1.setImageDrawable(getResources().getDrawable(rightSrc1));
                iv1.setScaleType(scaleType);
                iv1.setBackgroundResource(bgDrawable);
                iv1.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

                LayoutParams lp1 = new LayoutParams(titleHeight, titleHeight);
                lp1.addRule(RelativeLayout.LEFT_OF, R.id.public_tb_iv_right);
                iv1.setLayoutParams(lp1);
                addView(iv1);
            }
        } else if (!TextUtils.isEmpty(rightText)) {
            TextView tv = new TextView(context);
            tv.setId(R.id.public_tb_tv_right);
            tv.setText(rightText);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getResources().getColor(R.color.sk_main_text));
            tv.setGravity(Gravity.CENTER);
            tv.setClickable(true);
            tv.setPadding(padding * 4, 0, padding * 4, 0);
            tv.setBackgroundResource(bgDrawable);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv.setLayoutParams(lp);
            addView(tv);
        } else if (rightLayout != 0) {
            // The right layout is wrapped in its own RelativeLayout so that ALIGN_PARENT_RIGHT and
            // the title height apply to all of the inflated content.
            RelativeLayout rl = new RelativeLayout(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.setLayoutParams(lp);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(rightLayout, rl, true);

            addView(rl);
        }
    }

    private void addBottomLine() {
        if (bottomLine) {
            View bottomLine = new View(context);
            bottomLine.setId(R.id.public_tb_view_bottom);
            bottomLine.setBackgroundColor(getResources().getColor(R.color.public_title_line));
            // A height of 1 is one pixel, not one dp.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLine.setLayoutParams(lp);
            addView(bottomLine);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach and replaces the attribute background whenever setColor has stored
        // a non-zero color.
        if (this.bgColor != 0) {
            setBackgroundColor(bgColor);
        }
    }

    public void setColor(int color){
        // Only stores the color; a bar that is already attached keeps its current background until
        // it is attached again.
        this.bgColor = color;
    }
}
