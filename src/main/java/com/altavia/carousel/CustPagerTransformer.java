/*
 * Shrinks each ViewPager page and pulls it toward the middle in proportion to its center's
 * distance from the pager's center; the parent pager is cached on the first call.
 */
package com.altavia.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private int maxTranslateOffsetX;
    private ViewPager viewPager;
    private static final float SCALE_SIZE = 0.15f;

    public CustPagerTransformer( Context context) {
        this.maxTranslateOffsetX = dp2px(context, 220f);
    }

    @Override
    public void transformPage(View view, float v) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        float maxScaleWidth = viewPager.getMeasuredWidth();;
        float viewCenterX = view.getLeft() - viewPager.getScrollX() + (view.getMeasuredWidth() / 2);
        float center = viewPager.getMeasuredWidth() / 2;
        float centerOffsetX = viewCenterX - center;
        // With width 1000 and a page center 500 px right of center, percent is 0.075, giving scale
        // 0.925 and a leftward shift of 0.075 of the max offset.
        float percent = (SCALE_SIZE * centerOffsetX) / maxScaleWidth;
        float translate = 1-Math.abs(percent);
        if(translate>0){
            view.setScaleX(translate);
            view.setScaleY(translate);
            view.setTranslationX(-percent*maxTranslateOffsetX);
        }


    }
    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (int)(dipValue * scale + 0.5f);
    }



}
