/*
 * Measures an ImageView so its drawable keeps its intrinsic aspect ratio, optionally capped by a
 * fraction of an ancestor's size. The constructor reads flags, an anchor id and two ratios from
 * XML once, and onMeasure uses them on each pass. It subtracts padding, shrinks the available area
 * to the anchor's scaled size, then derives one or both dimensions from the drawable and hands
 * EXACTLY specs to ImageView's own measuring. When there is no drawable, no flag is set, or the
 * drawable has no usable intrinsic size, the original specs go to super unchanged.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Which dimensions are derived from the drawable's aspect ratio; both are read from bits of
     * the fromRatio attribute.
     */
    private final boolean widthFromRatio,
            heightFromRatio;
    private final int anchorId;
    private final double widthRatio,
            heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 0x1 selects width and bit 0x2 selects height, so a value of 3 sets both flags and 0
        // leaves plain ImageView measuring.
        widthFromRatio = ((typedArray.getInt(R.styleable.AspectRatioImageView_fromRatio, 0) & 0x1) == 0x1);
        heightFromRatio = ((typedArray.getInt(R.styleable.AspectRatioImageView_fromRatio, 0) & 0x2) == 0x2);
        // -1 means no anchor, and onMeasure then skips the ancestor search.
        anchorId = typedArray.getResourceId(R.styleable.AspectRatioImageView_anchor, -1);
        // Both ratios default to 1.0, and the anchor cap is applied only when at least one of them
        // differs from 1.0.
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_anchorWidthRatio, 1.0f);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_anchorHeightRatio, 1.0f);

        // All values are read before this line because the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // These are the spec sizes without padding, kept as doubles so the ratio math below keeps
        // fractions until the final rounding.
        double width = MeasureSpec.getSize(widthMeasureSpec);
        double height = MeasureSpec.getSize(heightMeasureSpec);
        width -= paddingWidth;
        height -= paddingHeight;
        if (anchorId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent viewParent = getParent();
            // Walks up the parent chain and stops at the first ancestor whose id matches, whether
            // or not that ancestor yields a cap.
            while (viewParent instanceof View) {
                View ancestor = (View) viewParent;
                if (ancestor.getId() == anchorId) {
                    ViewGroup.LayoutParams anchor = ancestor.getLayoutParams();
                    if (anchor != null) {
                        // A positive layout dimension is a fixed size, while MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured size is used
                        // instead.
                        double w = (anchor.width > 0 ? anchor.width : ancestor.getMeasuredWidth());
                        double h = (anchor.height > 0 ? anchor.height : ancestor.getMeasuredHeight());
                        w *= widthRatio;
                        h *= heightRatio;

                        double wGoal = w - paddingWidth;
                        double hGoal = h - paddingHeight;

                        // The cap only ever shrinks the available size and is ignored when the
                        // scaled anchor size minus padding is not positive. Example: an anchor
                        // 1000 wide, widthRatio 0.5 and padding 20 give wGoal 480, so a spec width
                        // of 600 becomes 480.
                        if (wGoal > 0 && width > wGoal) {
                            width = wGoal;
                        }
                        if (hGoal > 0 && height > hGoal) {
                            height = hGoal;
                        }
                    }
                    break;
                }
                viewParent = ancestor.getParent();
            }
        }
        // Starts from the caller's specs; the branches below replace only the dimensions that are
        // derived.
        int measuredWidthSpec = widthMeasureSpec;
        int measuredHeightSpec = heightMeasureSpec;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (widthFromRatio && heightFromRatio) {
                double dwidth = drawable.getIntrinsicWidth();
                double dheight = drawable.getIntrinsicHeight();
                if (dwidth > 0 && dheight > 0) {
                    double wratio = width / dwidth;
                    double hratio = height / dheight;
                    // With both flags set, the smaller scale fits the drawable inside the box.
                    // Example: a 300x400 box and a 100x200 drawable give ratios 3 and 2, so the
                    // scale is 2 and the content becomes 200x400 plus padding.
                    double aratio = Math.min(Math.abs(wratio), Math.abs(hratio));
                    // Adding 0.5 before the int cast rounds to the nearest pixel, and padding is
                    // added back because the spec covers the whole view.
                    measuredWidthSpec = MeasureSpec.makeMeasureSpec((int) (aratio * dwidth + 0.5) + paddingWidth, MeasureSpec.EXACTLY);
                    measuredHeightSpec = MeasureSpec.makeMeasureSpec((int) (aratio * dheight + 0.5) + paddingHeight, MeasureSpec.EXACTLY);
                } else {
                    // Drawables without an intrinsic size report -1, so no ratio can be derived
                    // and the original specs are measured.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (widthFromRatio) {
                double dwidth = drawable.getIntrinsicWidth();
                // Example: a width of 300 and a 100x50 drawable give a height of 150 plus vertical
                // padding.
                if (dwidth > 0) {
                    // width follows the spec, height keeps the drawable's aspect ratio
                    measuredHeightSpec = MeasureSpec.makeMeasureSpec((int) ((width * drawable.getIntrinsicHeight() / dwidth) + 0.5) + paddingHeight, MeasureSpec.EXACTLY);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (heightFromRatio) {
                double dheight = drawable.getIntrinsicHeight();
                if (dheight > 0) {
                    // height follows the spec, width keeps the drawable's aspect ratio
                    measuredWidthSpec = MeasureSpec.makeMeasureSpec((int) ((height * drawable.getIntrinsicWidth() / dheight) + 0.5) + paddingWidth, MeasureSpec.EXACTLY);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Any spec not replaced above is still the caller's original, so ImageView measures that
        // side normally.
        super.onMeasure(measuredWidthSpec, measuredHeightSpec);
    }
}
