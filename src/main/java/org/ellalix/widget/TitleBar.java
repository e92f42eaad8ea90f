/*
 * Builds a title bar in code from XML attributes: a centre title or an inflated middle layout, a
 * left slot, a right slot and an optional bottom line. The attribute constructor reads every
 * attribute into fields, and init() then creates the children once, in the order title, left,
 * right, bottom line; each slot builds the first option that is set and ignores the rest.
 * onThemeUpdate reads colours and skinned icons from resources again, and the view passes itself
 * to b_2.b() on attach and detach. setTitle, setColor and the getters work on the children built
 * at construction.
 */
package org.ellalix.widget;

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

import androidx.annotation.ColorInt;

import cn.feng.skin.manager.c.c_2;
import cn.feng.skin.manager.d.b_2;

import org.ellalix.utils.ToastUtils;
import org.veltarel.resource.IconFontTextView;

/**
 * 通用标题栏 支持内部各种布局
 */
public class TitleBar extends RelativeLayout implements c_2 {

    /**
     * Every child view created here is built with this context.
     */
    private Context context;
    private float density;
    /**
     * Starts as "", so the one-argument constructor's init finds no title and adds none.
     */
    private String title = "";
    private String leftText;
    private String rightText;
    /**
     * Drawable resource id of the left icon; 0 means none, and when set it wins over leftText,
     * leftIconFont and leftLayout.
     */
    @Deprecated
    private int leftSrc;
    private int leftLayout;
    @Deprecated
    private int rightSrc;
    /**
     * The second right icon is built only when rightSrc is also set.
     */
    private int rightSrc1;
    /**
     * Background override applied on each attach when non-zero; 0 means no override, so a fully
     * transparent colour cannot be requested this way.
     */
    public int color;
    private int middleLayout;
    private int rightLayout;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean isBottomLine;
    private View bottomLineView;// 底部分割线
    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView secondRightImageView;// 右边第二个图标
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleView;
    private int titleHeight;// title的高度
    private int bgDrawable;
    private int imagePadding;
    /**
     * 2 dp in pixels; the text slots pad by four of these on each side.
     */
    private int paddingUnit;// 文字padding的单位
    /**
     * A colour resource id, not a colour value; it is resolved with getColor each time it is used.
     */
    private int specialBgColor;
    private int titleMarginLeft;// 标题距离左边距距离
    /**
     * Side of the square left icon, taken from public_title_pic_height, while the right icons use
     * titleHeight.
     */
    private int picHeight;

    private String leftIconFont;
    private String rightIconFont;
    private IconFontTextView leftIconFontView;
    private IconFontTextView rightIconFontView;
    /**
     * Pixel size used for both the box and the text of the icon-font views (40 dp).
     */
    private int iconSize;// iconfont 的大小

    /**
     * Chooses b_2.b().b(id) over plain getDrawable for the icons; it is read only while children
     * are built, so changing it later does not rebuild them.
     */
    private boolean supportNightMode = true;// 是否支持夜间模式的切换

    /**
     * Reads no attributes, so every field keeps its default (title "", resource ids 0, strings
     * null, no bottom line), and init() adds no child and sets no background.
     */
    public TitleBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // densityDpi / 160, e.g. a 480 dpi screen gives 3.0.
        density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        // All the reads below come from this array, which is recycled only after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_titlebar);
        supportNightMode = typedArray.getBoolean(R.styleable.public_titlebar_isSupportNight, true);
        title = typedArray.getString(R.styleable.public_titlebar_title);
        leftText = typedArray.getString(R.styleable.public_titlebar_leftText);
        rightText = typedArray.getString(R.styleable.public_titlebar_rightText);
        leftSrc = typedArray.getResourceId(R.styleable.public_titlebar_leftSrc, 0);
        leftLayout = typedArray.getResourceId(R.styleable.public_titlebar_leftLayout, 0);
        rightSrc = typedArray.getResourceId(R.styleable.public_titlebar_rightSrc, 0);
        rightSrc1 = typedArray.getResourceId(R.styleable.public_titlebar_rightSrc1, 0);
        middleLayout = typedArray.getResourceId(R.styleable.public_titlebar_middleLayout, 0);
        rightLayout = typedArray.getResourceId(R.styleable.public_titlebar_rightLayout, 0);
        isBottomLine = typedArray.getBoolean(R.styleable.public_titlebar_isBottomLine, false);
        // Defaults to the sk_card_color resource when the attribute is absent.
        specialBgColor = typedArray.getResourceId(R.styleable.public_titlebar_specialBgColor, R.color.sk_card_color);
        // -1 marks "not set", so the public_titlebar_image_padding dimen can fill it in below.
        imagePadding = typedArray.getDimensionPixelSize(R.styleable.public_titlebar_image_padding, -1);

        if (supportNightMode) {
            setBackgroundColor(getResources().getColor(specialBgColor));
        } else {
            setBackgroundColor(getResources().getColor(specialBgColor));
        }

        leftIconFont = typedArray.getString(R.styleable.public_titlebar_leftIconFont1);
        rightIconFont = typedArray.getString(R.styleable.public_titlebar_rightIconFont1);

        typedArray.recycle();

        // Truncated to whole pixels; this is also the height of the text slots, the right icons
        // and the right-layout wrapper.
        titleHeight = (int) getResources().getDimension(R.dimen.public_title_bg_height);
        bgDrawable = R.drawable.public_sl_half_tran;
        paddingUnit = ToastUtils.dpToPx(context, 2.0F);
        if (imagePadding == -1) {
            imagePadding = (int) getResources().getDimension(R.dimen.public_titlebar_image_padding);
        }
        picHeight = (int) getResources().getDimension(R.dimen.public_title_pic_height);
        iconSize = dpToPx(40);

        titleMarginLeft = (int) getResources().getDimension(R.dimen.pulibc_title_middle_margin_left);
        // init() comes last because every step in it reads the fields set above.
        init();
    }

    private void init() {
        initTitle();
        initLeft();
        initRight();
        initBottomLine();
    }

    public void setSupportNightMode(boolean supportNightMode) {
        this.supportNightMode = supportNightMode;
    }

    /**
     * 中间的textview显示
     */
    private void initTitle() {
        // A non-empty title wins; middleLayout is inflated only when there is none.
        if (!TextUtils.isEmpty(title)) {
            titleView = new TextView(context);
            titleView.setId(R.id.public_tb_tv_title);
            titleView.setText(title);
            titleView.setPadding(0, 0, 0, 0);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to avoid
            // scaling it again.
            float textSize = getResources().getDimensionPixelSize(R.dimen.public_title_text);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (supportNightMode) {
                titleView.setTextColor(getResources().getColor(R.color.sk_main_text));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
            titleView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(titleMarginLeft, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(params);
            addView(titleView);
        } else {
            if (middleLayout != 0) {
                // Passing this as root attaches the layout's root straight to the bar, with no
                // alignment rule added here.
                inflate(context, middleLayout, this);
            }
        }
    }

    /**
     * 左边区域显示
     */
    private void initLeft() {
        // Left slot order: icon, then text, then icon font, then leftLayout; only the first one
        // that is set is built.
        if (leftSrc != 0) {// 图标优先
            leftImageView = new ImageView(context);
            leftImageView.setId(R.id.public_tb_iv_left);
            leftImageView.setScaleType(scaleType);
            leftImageView.setImageDrawable(supportNightMode ? b_2.b().b(leftSrc) : getResources().getDrawable(leftSrc));
            leftImageView.setBackgroundResource(bgDrawable);
            leftImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // A square of picHeight with no alignment rule, so it sits at the bar's top-left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picHeight, picHeight);
            leftImageView.setLayoutParams(params);
            addView(leftImageView);
        } else if (!TextUtils.isEmpty(leftText)) {
            leftTextView = new TextView(context);
            leftTextView.setId(R.id.public_tb_tv_left);
            leftTextView.setText(leftText);
            // 14dp, which does not follow the user's font scale.
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (supportNightMode) {
                leftTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
            } else {
                leftTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
            leftTextView.setGravity(Gravity.CENTER);
            leftTextView.setClickable(true);
            // With paddingUnit at 2 dp on a 3.0-density screen (about 6 px), the text gets about
            // 24 px on each side.
            leftTextView.setPadding(4 * paddingUnit, 0, 4 * paddingUnit, 0);
            leftTextView.setBackgroundResource(bgDrawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            leftTextView.setLayoutParams(params);
            addView(leftTextView);
        } else if (!TextUtils.isEmpty(leftIconFont)) {
            leftIconFontView = new IconFontTextView(context);
            leftIconFontView.setTypeFace(4);
            leftIconFontView.setId(R.id.public_tb_tv_icon1_left);
            leftIconFontView.setText(leftIconFont);
            leftIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            if (supportNightMode) {
                leftIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
            } else {
                leftIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
            leftIconFontView.setGravity(Gravity.CENTER);
            leftIconFontView.setClickable(true);
            leftIconFontView.setPadding(0, 0, 0, 0);
            // Turning off font padding and setting zero padding removes the font's extra top and
            // bottom space, so the glyph sits centred in the iconSize box.
            leftIconFontView.setIncludeFontPadding(false);
            leftIconFontView.setBackgroundResource(bgDrawable);
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            params.addRule(CENTER_VERTICAL);
            // Placed 6 dp from the left edge and centred vertically.
            params.leftMargin = dpToPx(6);
            addView(leftIconFontView, params);
        } else {
            if (leftLayout != 0) {
                inflate(context, leftLayout, this);
            }
        }
    }

    /**
     * The cast rounds down: 6 dp at density 2.75 is 16.5, which becomes 16 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 右边区域显示
     */
    private void initRight() {

        // Right slot order: icon, then text, then icon font, then rightLayout; only the first one
        // that is set is built.
        if (rightSrc != 0) {
            rightImageView = new ImageView(context);
            // The id has to be set here because the second icon's LEFT_OF rule below refers to it.
            rightImageView.setId(R.id.public_tb_iv_right);
            rightImageView.setImageDrawable(supportNightMode ? b_2.b().b(rightSrc) : getResources().getDrawable(rightSrc));
            rightImageView.setScaleType(scaleType);
            rightImageView.setBackgroundResource(bgDrawable);
            rightImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // A square of titleHeight pinned to the right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightImageView.setLayoutParams(params);
            addView(rightImageView);

            // 第二个图标
            if (rightSrc1 != 0) {
                secondRightImageView = new ImageView(context);
                secondRightImageView.setId(R.id.public_tb_iv_right1);
                secondRightImageView.setImageDrawable(supportNightMode ? b_2.b().b(rightSrc1) : getResources().getDrawable(rightSrc1));
                secondRightImageView.setScaleType(scaleType);
                secondRightImageView.setBackgroundResource(bgDrawable);
                secondRightImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
                params2.addRule(RelativeLayout.LEFT_OF, R.id.public_tb_iv_right);
                secondRightImageView.setLayoutParams(params2);
                addView(secondRightImageView);
            }

        } else if (!TextUtils.isEmpty(rightText)) {
            rightTextView = new TextView(context);
            rightTextView.setId(R.id.public_tb_tv_right);
            rightTextView.setText(rightText);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (supportNightMode) {
                rightTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
            } else {
                rightTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
            rightTextView.setGravity(Gravity.CENTER);
            rightTextView.setClickable(true);
            rightTextView.setPadding(4 * paddingUnit, 0, 4 * paddingUnit, 0);
            rightTextView.setBackgroundResource(bgDrawable);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, titleHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            rightTextView.setLayoutParams(params);
            addView(rightTextView);
        } else if (!TextUtils.isEmpty(rightIconFont)) {

            rightIconFontView = new IconFontTextView(context);
            rightIconFontView.setTypeFace(4);
            rightIconFontView.setId(R.id.public_tb_tv_icon1_right);
            if (supportNightMode) {
                rightIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
            } else {
                rightIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
            }
            rightIconFontView.setText(rightIconFont);
            rightIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            rightIconFontView.setBackgroundResource(bgDrawable);
            rightIconFontView.setGravity(Gravity.CENTER);
            rightIconFontView.setPadding(0, 0, 0, 0);
            rightIconFontView.setIncludeFontPadding(false);
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = dpToPx(6);
            addView(rightIconFontView, params);
        } else if (rightLayout != 0) {
            // The inflated layout goes inside a right-aligned RelativeLayout of height
            // titleHeight, whose width follows its content; the bar positions the wrapper, and the
            // layout keeps its own params inside it.
            RelativeLayout tempLayout = new RelativeLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            tempLayout.setLayoutParams(params);
            LayoutInflater.from(context).inflate(rightLayout, tempLayout, true);
            addView(tempLayout);
        }
    }

    /**
     * 底部横线
     */
    private void initBottomLine() {
        if (isBottomLine) {
            bottomLineView = new View(context);
            bottomLineView.setId(R.id.public_tb_view_bottom);
            if (supportNightMode) {
                bottomLineView.setBackgroundColor(getResources().getColor(R.color.sk_card_line));
            } else {
                bottomLineView.setBackgroundColor(getResources().getColor(R.color.sk_card_line));
            }
            // A height of 1 is raw pixels, not dp, so the line is one pixel thick on every screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLineView.setLayoutParams(params);
            addView(bottomLineView);
        }

    }

    /**
     * Returns whichever text-based left child exists; null when the left slot is an image, a
     * layout or empty.
     */
    public TextView getLeftTextView() {
        return leftTextView != null ? leftTextView : leftIconFontView;
    }

    /**
     * Same rule for the right slot: the text view, else the icon-font view, else null.
     */
    public TextView getRightTextView() {
        return rightTextView != null ? rightTextView : rightIconFontView;
    }

    /**
     * 设置iconfont点击消息
     *
     * @param onClickListener
     */
    public void setLeftFontTextViewClick(OnClickListener onClickListener) {
        // Does nothing unless the left slot is an icon font; a plain left text view gets its
        // listener through getLeftTextView().
        if (leftIconFontView != null) {
            leftIconFontView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置左侧iconfont的颜色
     *
     * @param color
     */
    public void setLeftIconFontColor(@ColorInt int color) {
        // Does nothing without a left icon-font view; onThemeUpdate later sets this colour back to
        // sk_main_text.
        if (leftIconFontView != null) {
            leftIconFontView.setTextColor(color);
        }
    }

    /**
     * 设置右侧iconfont的颜色
     *
     * @param color
     */
    public void setRightIconFontColor(@ColorInt int color) {
        if (rightIconFontView != null) {
            rightIconFontView.setTextColor(color);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on every attach; setColor on its own does not repaint until the next attach.
        if (color != 0) {
            setBackgroundColor(color);
        }
        // Matched by b_2.b().b(this) in onDetachedFromWindow, so each attach has one matching
        // detach call.
        b_2.b().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        b_2.b().b(this);
    }

    /**
     * 覆盖原有的背景色
     */
    public void setColor(int color) {
        // Only stores the value; onThemeUpdate paints specialBgColor and so replaces this colour
        // until the next attach.
        this.color = color;
    }

    /**
     * 设置中间标题
     */
    public void setTitle(String titleString) {
        // Reuses the view built by initTitle or by an earlier setTitle, found by its id, so
        // repeated calls update one view rather than stacking new ones.
        if (findViewById(R.id.public_tb_tv_title) != null) {
            TextView textView = (TextView) findViewById(R.id.public_tb_tv_title);
            textView.setText(titleString);
        } else {
            // The new view is kept only in a local, not in the titleView field, so onThemeUpdate
            // leaves its colour alone; it also differs from initTitle with 16 dp text, the
            // public_title_oneline colour and a height of titleHeight.
            TextView titleView = new TextView(context);
            titleView.setId(R.id.public_tb_tv_title);
            titleView.setText(titleString);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            if (supportNightMode) {
                titleView.setTextColor(getResources().getColor(R.color.public_title_oneline));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.public_title_oneline));
            }
            titleView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
            params.setMargins(titleMarginLeft, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(params);
            addView(titleView);
        }
    }

    @Override
    public void onThemeUpdate() {
        // Colours are read from resources again here, so each view takes the value for the current
        // theme.
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.sk_main_text));
        }

        // specialBgColor is 0 for a bar made with the one-argument constructor, which then gets
        // sk_card_color.
        if (specialBgColor != 0) {
            setBackgroundColor(getResources().getColor(specialBgColor));
        } else {
            setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        }

        if (leftTextView != null) {
            leftTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
        }
        // Icons are fetched again through b_2.b().b only when both the view and its id exist; a
        // slot without an icon stays without one.
        if (leftImageView != null && leftSrc != 0) {
            leftImageView.setImageDrawable(b_2.b().b(leftSrc));
        }

        if (leftIconFontView != null) {
            leftIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
        }

        if (rightImageView != null && rightSrc != 0) {
            rightImageView.setImageDrawable(b_2.b().b(rightSrc));
        }

        if (secondRightImageView != null && rightSrc1 != 0) {
            secondRightImageView.setImageDrawable(b_2.b().b(rightSrc1));
        }

        if (rightTextView != null) {
            rightTextView.setTextColor(getResources().getColor(R.color.sk_main_text));
        }

        if (bottomLineView != null) {
            bottomLineView.setBackgroundColor(getResources().getColor(R.color.sk_card_line));
        }

        if (rightIconFontView != null) {
            rightIconFontView.setTextColor(getResources().getColor(R.color.sk_main_text));
        }

    }

}
