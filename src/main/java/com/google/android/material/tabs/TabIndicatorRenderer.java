/*
 * Moves a tab indicator's drawable between two tabs by easing its left and right edges along
 * different curves. The start and end rectangles come from `calculateIndicatorWidthForTab`. The
 * direction of travel decides which curve each edge uses. The result is written back into the
 * drawable's horizontal bounds.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

public class TabIndicatorRenderer extends TabIndicatorInterpolator {
    /**
     * Maps 0..1 onto 0..1 and starts slowly: t=0.5 gives 1−cos(π/4) ≈ 0.293.
     */
    public static float easeIn(float t) {
        return (float) (1 - Math.cos((t * Math.PI) / 2));
    }

    /**
     * Maps 0..1 onto 0..1 and starts quickly: t=0.5 gives sin(π/4) ≈ 0.707.
     */
    public static float easeOut(float t) {
        return (float) Math.sin((t * Math.PI) / 2);
    }

    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF startRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);

        // 移动方向上的前沿先快后慢，后沿先慢后快，指示器因此先拉长再收缩

        float leftFraction;
        float rightFraction;

        // Moving right from 0..100 to 200..300 at fraction 0.5 gives left ≈ 0+200×0.293 ≈ 59 and
        // right ≈ 100+200×0.707 ≈ 241, so the indicator is wider than either tab.
        if (startRect.left < endRect.left) {
            leftFraction = easeIn(fraction);
            rightFraction = easeOut(fraction);
        } else {
            leftFraction = easeOut(fraction);
            rightFraction = easeIn(fraction);
        }

        int left = AnimationUtils.lerp((int) startRect.left,(int) endRect.left, leftFraction);
        int right = AnimationUtils.lerp((int) startRect.right,(int) endRect.right, rightFraction);

        // Only the horizontal edges change; top and bottom are kept from the drawable's current
        // bounds.
        indicator.setBounds(left,
                indicator.getBounds().top,
                right,
                indicator.getBounds().bottom);
    }
}
