/*
 * Static helpers that read the context's display metrics for density and screen height.
 */
package cn.lorvetro.fairy.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so adding 0.5 rounds positive values: 10 dp at density 2.75 gives 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
