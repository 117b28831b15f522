// Stand-in for liuzhuang's AutoFitGridLayout (com.liuzhuang.afgridlayout, not served): lays its children out in a
// grid of columnCount equal-width columns (2 unless set), row after row, each row as tall as its tallest child.
package com.liuzhuang.afgridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places visible children in equal-width columns, each measured with unspecified height, so each
 * row takes its tallest child's height.
 */
public class AutoFitGridLayout extends ViewGroup {
    private int columnCount = 2;

    public AutoFitGridLayout(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ViewGroup, so an XML column count is not read and the count stays
     * 2 until setColumnCount. The library itself reads its column count from XML.
     */
    public AutoFitGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    public int getColumnCount() {
        return columnCount;
    }

    private int columnWidth(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columnCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columnCount) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columnWidth = columnWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int left = getPaddingLeft() + column * columnWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columnCount) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
