/*
 * Operations a card strategy performs on a `CardViewHost`: background tint, corner radius,
 * elevation, maximum elevation, shadow, padding and minimum size. Each call takes the card it acts
 * on, except `release`.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * 卡片代理类
 */
public interface CardDelegate {
    ColorStateList getBackgroundColor(CardViewHost card);

    void setRadius(CardViewHost card, float radius);

    /**
     * Supplies the starting background, radius, elevation and maximum elevation in one call.
     */
    void initialize(CardViewHost card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setBackgroundTint(CardViewHost card, ColorStateList color);

    void updateShadow(CardViewHost card);

    float getElevation(CardViewHost card);

    float getMaxElevation(CardViewHost card);

    void setElevation(CardViewHost card, float elevation);

    void updatePadding(CardViewHost card);

    void clearShadow(CardViewHost card);

    float getMinWidth(CardViewHost card);

    float getMinHeight(CardViewHost card);

    float getRadius(CardViewHost card);

    void setMaxElevation(CardViewHost card, float maxElevation);

    void release();
}
