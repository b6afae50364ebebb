/*
 * Builds one centred TextView per adapter page when setViewPager is called, and keeps two values
 * in step with the pager: current, the page the indicator starts from, and offset, how far the
 * scroll has moved toward the next page. Scrolling only redraws; selecting a page also re-styles
 * every tab, so only the current one takes the selected colour. onDraw paints, from the bottom
 * edge up, the full-width underline, a divider at the right edge of every tab but the last, and
 * the indicator bar. Setters that change tab layout or text re-run the style pass; those that
 * change only painted things just invalidate. setViewPager needs a pager that already has its
 * adapter.
 */
package com.jalnero.fengyun.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page titles of a ViewPager as a row of tabs: the current tab's title in the selected colour
 * with an indicator line under it, an underline along the strip and dividers between tabs. A tap
 * on a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * One Paint is reused for all three shapes, and its colour is set before each.
     */
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Index of the page the indicator starts from; while scrolling it holds the left of the two
     * visible pages.
     */
    private int current;
    /**
     * Fraction from 0 up to 1 of the way from tab current toward tab current + 1.
     */
    private float offset;
    private boolean shouldExpand;
    /**
     * ARGB colours: the 0x1A alpha gives a faint line, 0xFF an opaque grey.
     */
    private int dividerColor = 0x1A000000;
    private int underlineColor = 0x1A000000;
    /**
     * Heights are in pixels and are drawn as raw pixels.
     */
    private int underlineHeight = 2;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight = 8;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabBackground;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the lines and the indicator never
        // appear.
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // A listener is added on every call, so calling this twice with the same pager leaves two
        // listeners on it.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                offset = 0;
                updateTabStyles();
            }
        });
        // Removes the tabs of an earlier call, so a new pager or a new page count starts fresh.
        removeAllViews();
        // The adapter must be non-null here. There is one tab per page in adapter order, so the
        // child index equals the page index, which onDraw and the colour pass rely on.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the item fires onPageSelected, which moves current and re-styles
                    // the tabs.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        // Starts from the pager's page so the right tab is coloured before any scroll.
        current = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // 24 dp of side padding in pixels, e.g. density 3 gives 72 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // When expanding, width 0 with weight 1 splits the strip evenly; otherwise each tab is
            // as wide as its text plus padding.
            tab.setLayoutParams(shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(padding, 0, padding, 0);
            tab.setBackgroundResource(tabBackground);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Both colours default to the same grey, so tabs look alike until setSelectedTextColor
            // is called.
            tab.setTextColor(i == current ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            // A 1 px line at each tab's right edge over the middle half of the height, e.g. height
            // 100 spans 25 to 75.
            canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight(), height * 3 / 4, paint);
        }
        // The indicator slides from the current tab towards the next as the pager scrolls.
        View tab = getChildAt(current);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Both edges move toward the next tab: a tab from 0 to 100, the next from 100 to 250 and
        // offset 0.4 give 40 to 160. The last tab has no next, so this is skipped.
        if (offset > 0 && current < getChildCount() - 1) {
            View next = getChildAt(current + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        paint.setColor(indicatorColor);
        // Drawn last so it covers the underline where the two overlap.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * These re-run the style pass because they change the children's layout params or text; the
     * drawing-only setters below just invalidate.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /** A drawable resource behind each tab, 0 for none. */
    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabStyles();
    }
}
