/*
 * Builds a form row as a vertical layout with a divider line above and below a horizontal row, all
 * configured from XML attributes. The constructor reads attributes and dimensions into fields,
 * creates the row, and calls initViews, which fills the row from left to right: optional icon,
 * text and layout, then an optional middle layout, then the right text, red point, optional right
 * layout and right icon. Colours and background are set again by applyTheme each time the view is
 * attached. The public setters only change fields, so they take effect at the next applyTheme
 * call.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

public class PublicForm extends LinearLayout {

    /**
     * The horizontal row between the two lines. It holds every child except the lines.
     */
    private LinearLayout container;
    /**
     * Created only when rightSrc is non-zero at construction, so it can stay null for the form's
     * whole life.
     */
    ImageView rightIcon;
    /**
     * Created only when the left text attribute is non-empty.
     */
    TextView leftText;
    /**
     * Overwritten by each addLine call, so after construction it refers to the bottom line.
     */
    View line;
    /**
     * Always created, so it is never null after construction.
     */
    TextView rightText;

    private Context context;
    /**
     * Used as both width and height of the red point view.
     */
    private int redPointSize = 0;
    private int iconSize;

    private int leftSrc;
    private String leftTextContent;
    private int leftLayout;
    private int middleLayout;
    private int rightSrc;
    private String rightTextContent;
    private int rightLayout;
    private int lineHeight = 0;
    /**
     * Reset to 0 at the start of every addLine call, so the top line's margin never carries over
     * to the bottom line.
     */
    private int lineMarginLeft = 0;
    private boolean lineShortTop = false;
    private boolean lineShortBottom = false;
    private boolean lineNoTop = false;
    private boolean lineNoBottom = false;

    private int leftTextMarginNoIcon = 0;

    /**
     * getString returns null when the attribute is absent; the TextUtils.isEmpty check in
     * addMiddleViews covers that.
     */
    private String inputHint = "";
    /**
     * 0 means no length filter is installed.
     */
    private int inputMaxLength = 0;
    private int inputType = 0;

    private boolean rightTextGone = false;

    private int headIconPadding = 0;
    private int headIconMarginLeft = 0;

    /**
     * Holds a colour resource id, not a colour value; applyTheme resolves it with getColor.
     */
    private int rightTextColor = 0;
    private int leftTextColor = 0;

    /**
     * 0 selects the default drawable background in applyTheme.
     */
    private int specialBgColor = 0;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;


    private boolean supportNight = true;

    public PublicForm(Context context) {
        this(context, null);
    }

    public PublicForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The array is read only in this constructor and recycled before initViews, which works
        // from the copied fields alone.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_form, defStyleAttr, 0);

        supportNight = typedArray.getBoolean(R.styleable.public_form_fm_support_night, true);
        leftSrc = typedArray.getResourceId(R.styleable.public_form_fm_leftSrc, 0);
        leftTextContent = typedArray.getString(R.styleable.public_form_fm_leftText);
        leftLayout = typedArray.getResourceId(R.styleable.public_form_fm_leftLayout, 0);
        middleLayout = typedArray.getResourceId(R.styleable.public_form_fm_middleLayout, 0);
        rightSrc = typedArray.getResourceId(R.styleable.public_form_fm_rightSrc, 0);
        rightTextContent = typedArray.getString(R.styleable.public_form_fm_rightText);
        rightLayout = typedArray.getResourceId(R.styleable.public_form_fm_rightLayout, 0);
        lineShortTop = typedArray.getBoolean(R.styleable.public_form_fm_line_shortTop, false);
        lineShortBottom = typedArray.getBoolean(R.styleable.public_form_fm_line_shortBottom, false);
        lineNoTop = typedArray.getBoolean(R.styleable.public_form_fm_line_noTop, false);
        lineNoBottom = typedArray.getBoolean(R.styleable.public_form_fm_line_noBottom, false);

        inputHint = typedArray.getString(R.styleable.public_form_fm_input_hint);
        inputMaxLength = typedArray.getInt(R.styleable.public_form_fm_input_maxLenth, 0);
        // Falls back to plain text input when the attribute is absent.
        inputType = typedArray.getInt(R.styleable.public_form_android_inputType, InputType.TYPE_CLASS_TEXT);

        rightTextGone = typedArray.getBoolean(R.styleable.public_form_fm_rightText_gone, false);

        // getDimension returns pixels as a float, and the cast truncates, e.g. 12.75 becomes 12.
        headIconPadding = (int) getResources().getDimension(R.dimen.public_form_head_icon_padding);
        headIconMarginLeft = (int) getResources().getDimension(R.dimen.public_form_head_icon_margin_left);
        iconSize = (int) getResources().getDimension(R.dimen.public_form_bg_height);
        redPointSize = (int) getResources().getDimension(R.dimen.public_form_red_point_text_size);
        lineHeight = (int) getResources().getDimension(R.dimen.public_form_line_height);
        leftTextMarginNoIcon = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left_no_icon);

        // Without the attributes, these defaults match the colours that the text views are first
        // given in addLeftViews and addRightViews.
        rightTextColor = typedArray.getResourceId(R.styleable.public_form_fm_rt_spcialColor, R.color.public_form_sub_text_color);
        leftTextColor = typedArray.getResourceId(R.styleable.public_form_fm_lt_specialColor, R.color.public_form_main_text_color);

        specialBgColor = typedArray.getResourceId(R.styleable.public_form_fm_specialColor_bg, 0);


        setOrientation(LinearLayout.VERTICAL);
        container = new LinearLayout(context);
        // Height 0 with weight 1 gives the row all the height left after the two lines, e.g. a
        // 48px form with 1px lines leaves a 46px row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        container.setGravity(Gravity.CENTER_VERTICAL);

        // The right padding keeps the right-most child, usually the right icon, away from the
        // edge.
        container.setPadding(0, 0, (int) getResources().getDimension(R.dimen.public_form_arrow_margin_right), 0);

        container.setOrientation(HORIZONTAL);
        container.setLayoutParams(params);
        typedArray.recycle();
        initViews();
    }


    /**
     * Call order fixes child order: top line, row, bottom line. The row is added only after it has
     * been filled.
     */
    private void initViews() {
        addLine(0);
        addLeftViews();
        addMiddleViews();
        addRightViews();
        addView(container);
        addLine(1);
    }

    //position 0 代表上方的横线，1代表下面的横线
    private void addLine(int position) {
        line = new View(context);
        lineMarginLeft = 0;
        line.setBackgroundColor(getResources().getColor(R.color.sk_card_line));
        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineHeight);

        if (position == 0) {
            // The short check wins. If both short and no are set, the line stays visible with the
            // short margin.
            if (lineShortTop) {
                lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
            } else if (lineNoTop) {
                line.setVisibility(INVISIBLE);
            }

        } else if (position == 1) {
            // Only the bottom line gets an id, so it alone can be found through findViewById.
            line.setId(R.id.public_fm_bm_line);
            if (lineShortBottom) {
                lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
            } else if (lineNoBottom) {

                line.setVisibility(INVISIBLE);
            }

        }
        params.leftMargin = lineMarginLeft;
        line.setLayoutParams(params);
        addView(line);
    }

    private void addLeftViews() {
        // The icon is a square of iconSize on each side, placed first in the row.
        if (leftSrc != 0) {
            ImageView iv_bg = new ImageView(context);
            iv_bg.setId(R.id.public_fm_iv_left);
            iv_bg.setImageDrawable((supportNight ? getResources().getDrawable(leftSrc) : getResources().getDrawable(leftSrc)));
            iv_bg.setScaleType(scaleType);

            LayoutParams params = new LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = headIconMarginLeft;
            iv_bg.setLayoutParams(params);
            container.addView(iv_bg);
        }

        if (!TextUtils.isEmpty(leftTextContent)) {
            leftText = new TextView(context);
            leftText.setText(leftTextContent);
            leftText.setId(R.id.public_fm_tv_left);


            // Initial colour only. applyTheme replaces it with leftTextColor on attach.
            leftText.setTextColor(supportNight ? getResources().getColor(R.color.public_form_main_text_color) : getResources().getColor(R.color.public_form_main_text_color));
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The text's left margin depends on whether an icon sits before it.
            if (leftSrc != 0) {
                params.leftMargin = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left);
            } else {
                params.leftMargin = leftTextMarginNoIcon;
            }

            leftText.setLayoutParams(params);
            container.addView(leftText);
        }


        if (leftLayout != 0) {
            // With a root given, the inflated children are attached into the row after the left
            // icon and text.
            inflate(context, leftLayout, container);
        }
    }


    private void addMiddleViews() {
        if (middleLayout != 0) {
            // With a non-null root, inflate returns the root itself, so middleView is the row and
            // the lookups below search every child added so far, not just this layout.
            View middleView = inflate(context, middleLayout, container);

            if (!TextUtils.isEmpty(inputHint)) {
                View input = middleView.findViewById(R.id.fm_middle_et_input);
                // The hint, the input type and the hint colour are applied only together, and only
                // when a non-empty hint was given.
                if (input != null && input instanceof EditText) {
                    ((EditText) input).setHint(inputHint);
                    ((EditText) input).setInputType(inputType);
                    ((EditText) input).setHintTextColor(supportNight ? getResources().getColor(R.color.public_form_input_hint_text_color) :
                            getResources().getColor(R.color.public_form_input_hint_text_color));
                }

            }

            // Independent of the hint. setFilters replaces any filters the EditText already had,
            // so maxLength 11 leaves only an 11-character limit.
            if (inputMaxLength != 0 && middleView.findViewById(R.id.fm_middle_et_input) instanceof EditText) {
                ((EditText) middleView.findViewById(R.id.fm_middle_et_input)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
            }

        }
    }

    private void addRightViews() {
        // Width 0 with weight 1 lets this text take all the horizontal space left, which pushes
        // the red point, right layout and right icon to the right edge.
        rightText = new TextView(context);
        rightText.setId(R.id.public_fm_tv_right);
        if (!TextUtils.isEmpty(rightTextContent)) {
            rightText.setText(rightTextContent);

        }

        rightText.setLines(1);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightText.setTextColor(supportNight ? getResources().getColor(R.color.public_form_sub_text_color) : getResources().getColor(R.color.public_form_sub_text_color));
        rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams tvParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tvParams.weight = 1;
        tvParams.leftMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_left);
        rightText.setLayoutParams(tvParams);
        container.addView(rightText);


        // Hidden completely, so it takes no space, when the middle layout is the input layout or
        // the gone attribute is set.
        if (middleLayout == R.layout.public_form_middle_input || rightTextGone) {
            rightText.setVisibility(GONE);
        }

        // Starts invisible but still takes space. It becomes GONE below when there is no right
        // icon.
        TextView redPoint = new TextView(context);
        redPoint.setId(R.id.public_fm_tv_red_point);
        redPoint.setVisibility(INVISIBLE);
        redPoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_form_red_point_bg));

        LayoutParams params = new LayoutParams(redPointSize, redPointSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_right);
        redPoint.setLayoutParams(params);
        container.addView(redPoint);


        // Inflated between the red point and the right icon.
        if (rightLayout != 0) {
            inflate(context, rightLayout, container);
        }

        if (rightSrc != 0) {
            rightIcon = new ImageView(context);
            rightIcon.setImageDrawable(supportNight ? getResources().getDrawable(rightSrc) : getResources().getDrawable(rightSrc));
            rightIcon.setId(R.id.public_fm_iv_right);
            rightIcon.setScaleType(scaleType);
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightIcon.setLayoutParams(rightParams);
            container.addView(rightIcon);
        } else {
            // Without a right icon the red point is removed from layout entirely.
            redPoint.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
    }

    /**
     * Public so that callers can apply changes made through the setters below.
     */
    public void applyTheme() {
        /*需要手动设置控件样式的从这里调用applyTheme方法*/
        if (specialBgColor != 0) {
            setBackgroundColor(supportNight ? getResources().getColor(specialBgColor) : getResources().getColor(specialBgColor));
        } else {
            setBackgroundDrawable(supportNight ? getResources().getDrawable(R.drawable.public_form_bg) : getResources().getDrawable(R.drawable.public_form_bg));
        }

        // Skipped when no left text was given.
        if (leftText != null){
            leftText.setTextColor(supportNight ? getResources().getColor(leftTextColor) :
                    getResources().getColor(leftTextColor));
        }

        // Recolours only the bottom line, because the field holds the last line added; the top
        // line keeps the colour set in addLine.
        if (line != null) {
            line.setBackgroundColor(getResources().getColor(R.color.sk_card_line));
        }
        if (rightText != null) {
            rightText.setTextColor(supportNight ? getResources().getColor(rightTextColor) :
                    getResources().getColor(rightTextColor));
        }

        // Only updates an icon created at construction. Setting a non-zero rightSrc later on a
        // form built without one shows nothing.
        if (rightIcon != null && rightSrc != 0) {
            rightIcon.setImageDrawable(supportNight ? getResources().getDrawable(rightSrc) : getResources().getDrawable(rightSrc));
        }
    }

    /**
     * Expects a colour resource id. getColor in applyTheme throws Resources.NotFoundException for
     * an id that does not resolve.
     */
    public void setTrSpecialColor(int trSpecialColor) {
        rightTextColor = trSpecialColor;
    }

    /**
     * Resolved like the right colour at the next applyTheme.
     */
    public void setTlSpecialColor(int tlSpecialColor) {
        leftTextColor = tlSpecialColor;
    }

    /**
     * Passing 0 leaves the current drawable in place, because applyTheme checks rightSrc before
     * setting it.
     */
    public void setIrDrawable(int src) {
        rightSrc = src;
    }
}
