/*
 * A quantity stepper: a LinearLayout that inflates a plus image, a minus image and a value text.
 * The default click listeners parse the text, add or subtract one, and animate the minus button in
 * or out. They then write the value through setTextValue, which caps it at maxValueInt and hides
 * the minus button and text at zero. Finally they notify a PostActions callback. A hosting Context
 * that implements PostActions is registered automatically. initCustomActions swaps in listeners
 * that only notify, so the callback must then change the value itself.
 */
package com.qh.hy.lib.customview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 功   能：数量加减自定义控件
 */

public class PlusAndMinus extends LinearLayout{

    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_TEXT_COLOR = 0xFF000000;
    private static final int PLUS_SRC = R.drawable.plus;
    private static final int MINUS_SRC = R.drawable.minus;
    private static final int DEFAULT_IMAGE_WIDTH = 30;

    /**
     * Overwritten in the constructor by obtainStyleable, so this initial value is never shown.
     */
    private int textSize = dp2px(DEFAULT_TEXT_SIZE);
    private int textColor = DEFAULT_TEXT_COLOR;

    private int plusSrc = PLUS_SRC;
    private int minusSrc = MINUS_SRC;

    private String value = "0";
    /**
     * With Integer.MAX_VALUE there is in effect no cap until a caller sets one.
     */
    private int maxValueInt = Integer.MAX_VALUE;
    /**
     * selection, position and goodItemId are only stored for callers through their getters and
     * setters; nothing in this class reads them.
     */
    private int selection = 0;
    private int position = 0;
    private String goodItemId = "";

    private ImageView plusImage;
    private ImageView minusImage;
    private TextView valusEdit;
    private Context mContext;

    private PostActions action = null;

    public PlusAndMinus(Context context) {
        this(context, null);
    }

    public PlusAndMinus(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlusAndMinus(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        this.mContext = context;
        // An Activity or other Context implementing PostActions becomes the callback without any
        // extra call; setPostAction can replace it later.
        if(context instanceof PostActions) {
            this.action = (PostActions) context;
        }
        // 获取自定义属性和默认值
        obtainStyleable(attributeSet);

        /*初始化View*/
        initViews();

        /*初始化Action*/
        initActions();
    }

    /**
     * 获取和设置自定义控件属性
     * @param attributeSet
     */
    private void obtainStyleable(AttributeSet attributeSet) {

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attributeSet, R.styleable.PlusAndMinus);

        plusSrc = typedArray.getResourceId(R.styleable.PlusAndMinus_plus_src, PLUS_SRC);
        minusSrc = typedArray.getResourceId(R.styleable.PlusAndMinus_minus_src, MINUS_SRC);

        // getDimension returns pixels, and the fallback here is 14 sp converted to pixels. initViews
        // passes this number to setTextSize as pixels.
        textSize = (int) typedArray.getDimension(R.styleable.PlusAndMinus_text_size, sp2px(DEFAULT_TEXT_SIZE));
        textColor = typedArray.getColor(R.styleable.PlusAndMinus_text_color, DEFAULT_TEXT_COLOR);

        // Returns null when the attribute is absent, and initViews then shows "0".
        value = typedArray.getString(R.styleable.PlusAndMinus_text_value);

        typedArray.recycle();
    }

    /**
     * 加载View
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this LinearLayout, so the lookups below find the child views
        // inside this control.
        inflater.inflate(R.layout.custom_plus_and_minus_view, this);

        plusImage = (ImageView) this.findViewById(R.id.plus);
        minusImage = (ImageView) this.findViewById(R.id.minus);
        valusEdit = (TextView) this.findViewById(R.id.plus_minus_value);

        plusImage.setImageDrawable(getResources().getDrawable(plusSrc));
        minusImage.setImageDrawable(getResources().getDrawable(minusSrc));

        valusEdit.setTextColor(textColor);
        valusEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        valusEdit.setText(value == null ? "0" : value);
    }

    /**
     * 设置事件代理
     */
    private void initActions() {
        // These listeners change the value themselves and then notify the callback.
        plusImage.setOnClickListener(plusListener);
        minusImage.setOnClickListener(minusListener);
    }

    /**
     * 初始化自定义ACTION
     */
    public void initCustomActions() {
        // After this call a click only notifies action and leaves the text unchanged. Without a
        // callback, clicks do nothing.
        plusImage.setOnClickListener(null);
        minusImage.setOnClickListener(null);
        plusImage.setOnClickListener(plusCustomListener);
        minusImage.setOnClickListener(minusCustomListener);
    }

    /**********************************************指示器的GETTER AND SETTERS******************************************************/

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public ImageView getPlusImage() {
        return plusImage;
    }

    public ImageView getMinusImage() {
        return minusImage;
    }

    public TextView getValusEdit() {
        return valusEdit;
    }

    public void setValusEdit(TextView valusEdit) {
        this.valusEdit = valusEdit;
    }

    public void setMaxValueStr(String value) {
        // Integer.parseInt throws NumberFormatException for text that is not a whole number.
        maxValueInt = Integer.parseInt(value);
    }

    public int getMaxValueInt() {
        return maxValueInt;
    }

    public void setMaxValueInt(int maxValue) {
        maxValueInt = maxValue;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public String getGoodItemId() {
        return goodItemId;
    }

    public void setGoodItemId(String goodItemId) {
        this.goodItemId = goodItemId;
    }

    public int getTextValue() {

        String str = valusEdit.getText().toString().trim();

        // Empty or blank text reads as 0. Non-numeric text makes parseInt throw.
        return !TextUtils.isEmpty(str) ? Integer.parseInt(str) : 0;
    }

    public void setTextValue(int value) {
        // Values above the cap are clamped: with maxValueInt 5, a value of 7 is shown as 5. Zero
        // hides the minus button and the text, and negative values are rejected.
        if (value > 0) {
            if (value > maxValueInt) {
                value = maxValueInt;
            }
            valusEdit.setText("" + value);
            minusImage.setVisibility(VISIBLE);
            valusEdit.setVisibility(VISIBLE);
        } else if (value == 0) {
            valusEdit.setText("" + value);
            minusImage.setVisibility(INVISIBLE);
            valusEdit.setVisibility(INVISIBLE);
        } else {
            throw new IllegalArgumentException("value should be equal to or greater than 0");
        }
    }

    public void setTextValue(String value) {
        // Parses first, so non-numeric text throws before any view changes.
        setTextValue(Integer.parseInt(value));
    }

    /**********************************************指示器动画******************************************************/

    private void getShowAnim() {
        // The minus button starts shifted right by the plus image's x position and slides back to
        // its place while spinning twice, over 200 ms.
        PropertyValuesHolder pvhTX = PropertyValuesHolder.ofFloat("translationX", plusImage.getX(), 0);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat("rotation", 0 , 2 * 360);
        ObjectAnimator flip = ObjectAnimator.ofPropertyValuesHolder(minusImage, pvhTX, pvhR);
        flip.setDuration(200);
        flip.start();

        // The text starts shifted by the gap between the plus image and the text. It spins once
        // and starts 50 ms after the minus button.
        PropertyValuesHolder pvhRV = PropertyValuesHolder.ofFloat("translationX", plusImage.getX() - valusEdit.getX(), 0);
        PropertyValuesHolder pvhVR = PropertyValuesHolder.ofFloat("rotation", 0, 360);
        ObjectAnimator animatorV = ObjectAnimator.ofPropertyValuesHolder(valusEdit, pvhRV, pvhVR);
        animatorV.setStartDelay(50);
        animatorV.setDuration(200);
        animatorV.start();
    }

    private void getHideAnim() {
        // Spins the minus button twice around its centre, slides it two of its own widths to the
        // right and fades it out, all over 200 ms.
        AnimationSet set = new AnimationSet(true);

        Animation rotateAnim = new RotateAnimation(0.0f, 720.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotateAnim);

        Animation transAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(transAnim);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);

        set.setDuration(200);

        // The set is attached with setAnimation rather than started directly.
        minusImage.setAnimation(set);
    }

    /**********************************************指示器事件/监听器/回调******************************************************/
    /** plus点击事件 */
    private OnClickListener plusListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String str = valusEdit.getText().toString().trim();
            int val = !TextUtils.isEmpty(str) ? Integer.parseInt(str) : 0;
            val += 1;
            // Runs the show animation only on the step from hidden to visible, that is from 0 to
            // 1.
            if (minusImage.getVisibility() != VISIBLE) {
                getShowAnim();
                minusImage.setVisibility(VISIBLE);
                valusEdit.setVisibility(VISIBLE);
            }
            // setTextValue caps the result, so with a cap of 3 and text "3" the value stays 3, but
            // the callback below still fires.
            setTextValue(val);
            if(action != null) {
                action.onPlusAction(PlusAndMinus.this);
            }
        }
    };

    /** minus点击事件 */
    private OnClickListener minusListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String str = valusEdit.getText().toString().trim();
            int val = !TextUtils.isEmpty(str) ? Integer.parseInt(str) : 0;
            // Never goes below 0. When the value reaches 0 the control plays the hide animation
            // and hides the minus button and text. The callback fires even if the value was
            // already 0.
            val = (val > 0 ? val - 1 : val);
            if (val == 0) {
                getHideAnim();
                minusImage.setVisibility(INVISIBLE);
                valusEdit.setVisibility(INVISIBLE);
            }
            setTextValue(val);
            if(action != null) {
                action.onMinusAction(PlusAndMinus.this);
            }
        }
    };

    /**
     * 自定义Plus的点击事件
     */
    private OnClickListener plusCustomListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only notifies; the callback decides whether and how to change the value.
            if(action != null) {
                action.onPlusAction(PlusAndMinus.this);
            }
        }
    };

    /**
     * 自定义minus的点击事件
     */
    private OnClickListener minusCustomListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(action != null) {
                action.onMinusAction(PlusAndMinus.this);
            }
        }
    };

    public PostActions getPostAction() {
        return action;
    }

    public void setPostAction(PostActions action) {
        this.action = action;
    }

    /**
     * 事件接口
     */
    public interface PostActions {
        /**
         * The control passes itself, so a callback can read getTextValue, getPosition or
         * getGoodItemId to know which stepper was clicked.
         */
        public void onPlusAction(PlusAndMinus command);
        public void onMinusAction(PlusAndMinus command);
    }

    /**
     * 单位转换
     * @param dpVal
     * @return
     */
    protected int dp2px(int dpVal) {
        // The cast drops the fraction of the converted pixel size.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
