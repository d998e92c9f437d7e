/*
 * Checks that TabIndicatorRenderer moves the two edges of the tab indicator at different rates
 * while a swipe is under way. It lays out a two-tab TabLayout and takes each tab's indicator span
 * from TabIndicatorInterpolator. It then asks the renderer for the halfway position in both
 * directions. The leading edge is expected to follow easeOut and the trailing edge easeIn, with
 * top and bottom left untouched.
 */
package com.google.android.material.tabs;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brisanor.miaomiaomiao.qsy.R;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorRendererTest {
    @Test
    public void leadingEdgeMovesAheadOfTheTrailingOne() {
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_去水印));
        tabs.addTab(tabs.newTab().setText("视频"));
        tabs.addTab(tabs.newTab().setText("图集"));
        // Exact 400×100 measuring and layout give the tab views real bounds for the spans to be
        // read from.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 400, 100);
        View first = tabs.getTabAt(0).view;
        View second = tabs.getTabAt(1).view;
        RectF a = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabs, first);
        RectF b = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabs, second);
        ColorDrawable indicator = new ColorDrawable();
        // Top 90 and bottom 100 are set here only so the test can check that the renderer keeps
        // them.
        indicator.setBounds(0, 90, 10, 100);
        TabIndicatorRenderer renderer = new TabIndicatorRenderer();

        renderer.updateIndicatorForOffset(tabs, first, second, 0.5f, indicator);
        // Moving right, the right edge leads (easeOut, about 0.71) and the left trails (about 0.29).
        assertEquals((int) (a.right + (b.right - a.right) * TabIndicatorRenderer.easeOut(0.5f)), indicator.getBounds().right, 1);
        assertEquals((int) (a.left + (b.left - a.left) * TabIndicatorRenderer.easeIn(0.5f)), indicator.getBounds().left, 1);
        // Reversed, moving left: now the left edge leads with easeOut and the right edge trails
        // with easeIn.
        renderer.updateIndicatorForOffset(tabs, second, first, 0.5f, indicator);
        assertEquals((int) (b.left + (a.left - b.left) * TabIndicatorRenderer.easeOut(0.5f)), indicator.getBounds().left, 1);
        assertEquals((int) (b.right + (a.right - b.right) * TabIndicatorRenderer.easeIn(0.5f)), indicator.getBounds().right, 1);
        assertEquals(90, indicator.getBounds().top);
        assertEquals(100, indicator.getBounds().bottom);
    }
}
