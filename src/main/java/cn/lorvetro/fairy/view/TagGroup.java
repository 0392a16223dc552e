/*
 * A flow layout for text tags: setTags rebuilds the children from a list of strings, and each
 * child is a rounded grey chip whose click forwards its text. onMeasure and onLayout apply the
 * same wrapping rule with the same spacings, so the rows counted for the height are the rows
 * placed. A tag starts a new row when spacing plus its width would pass the usable row width,
 * unless it is the first tag in its row. Both passes skip GONE children.
 */
package cn.lorvetro.fairy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out tag TextViews left to right, wrapping to a new row when a tag does not fit. A tap on
 * a tag reports its text to the OnTagClickListener.
 */
public class TagGroup extends ViewGroup {
    /**
     * Gaps in px, each set once to 8 dp in the constructor: one between tags in a row, one between
     * rows.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces the current tags with the given ones, in list order.
     */
    public void setTags(List<String> tags) {
        // The old tags are dropped first, so a null list leaves the group empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            addView(createTagView(tag));
        }
    }

    private TextView createTagView(final String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setTextColor(Color.parseColor("#666666"));
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(dp(16));
        tagView.setBackground(background);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the tags.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag);
                }
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        // With no width limit, every tag fits on one row. Otherwise the row width is the given
        // size minus the horizontal padding, and never negative.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : Math.max(0, widthSize - paddingH);

        // Children get at most the row width and any height they need.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(maxRowWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int rowWidth = 0;
        int rowHeight = 0;
        boolean rowEmpty = true;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean anyRow = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A tag wraps only when its row already holds a tag, so the first tag of a row is
            // placed whatever its width. Example: max 300, row 200, spacing 8, tag 100 gives 308 >
            // 300, so the tag wraps.
            if (!rowEmpty && rowWidth + horizontalSpacing + cw > maxRowWidth) {
                // Wrap: close the current row.
                totalHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
                rowEmpty = true;
            }
            // The first tag in a row adds no leading spacing.
            rowWidth = rowEmpty ? cw : rowWidth + horizontalSpacing + cw;
            rowHeight = Math.max(rowHeight, ch);
            rowEmpty = false;
            anyRow = true;
            // The widest row sets the content width.
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // The last row is closed here without trailing spacing. With no visible tags, the height
        // is just the padding.
        if (anyRow) {
            totalHeight += rowHeight;
        }

        // resolveSize keeps the wanted size up to the limit under AT_MOST and takes the given size
        // under EXACTLY.
        int width = resolveSize(usedWidth + paddingH, widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // The right edge is in the group's own coordinates, because child positions are relative
        // to this view.
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // This is the same test as in onMeasure, against the laid-out right edge, so the rows
            // match the measured ones when the final width equals the measured width.
            if (!rowEmpty && x + horizontalSpacing + cw > right) {
                y += rowHeight + verticalSpacing;
                x = left;
                rowHeight = 0;
                rowEmpty = true;
            }
            int childLeft = rowEmpty ? x : x + horizontalSpacing;
            child.layout(childLeft, y, childLeft + cw, y + ch);
            // x moves to this tag's right edge; the next tag adds its own leading spacing.
            x = childLeft + cw;
            rowHeight = Math.max(rowHeight, ch);
            rowEmpty = false;
        }
    }

    private int dp(float value) {
        // Rounds to the nearest px: 8 dp at density 3 gives 24 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
