/*
 * Reads screen metrics from the default display of the Context's WindowManager and derives sizes,
 * density conversions and a diagonal length from them. Every method queries the display again, so
 * results follow the current orientation and are never cached.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.DecimalFormat;

public class ScreenUtil {

    /**获取屏幕宽度 */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**获取屏幕高度 */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Adding 0.5 before truncating rounds positive values to the nearest integer: with density
     * 2.0, 101 px gives 50.5 + 0.5 = 51 dp.
     */
    public static int pxToDp(Context context, int px) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (int) (px / outMetrics.density + 0.5f);
    }

    /**
     * Uses the same rounding in the other direction: with density 1.5, 3 dp gives 4.5 + 0.5 = 5
     * px.
     */
    public static int dpToPx(Context context, int dp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (int) (dp * outMetrics.density + 0.5f);
    }

    public static float getDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.density;
    }

    public static String formatSize(int byteSize) {
        // The #.## pattern keeps at most two decimals and drops trailing zeros, so 1.50 prints as
        // 1.5.
        DecimalFormat df = new DecimalFormat("#.##");
        if (byteSize / 1024 < 1) {
            return byteSize + "K";
        } else if (byteSize / (1024 * 1024) < 1) {
            return df.format((byteSize * 1.0 / 1024)) + "M";
        } else if (byteSize / (1024 * 1024 * 1024) < 1) {
            return df.format((byteSize * 1.0 / (1024 * 1024))) + "G";
        } else {
            return df.format(byteSize * 1.0 * 1024 / (1024 * 1024 * 1024)) + "G";
        }
    }

    /**
     * The diagonal is the Pythagorean sum of width and height in inches, where each pixel count is
     * divided by that axis's dpi; the printed x and y are the squared terms. Example: 1080 px at
     * 480 xdpi and 1920 px at 480 ydpi give about 2.25 and 4.0 inches, so the diagonal is about
     * 4.59.
     */
    public static String getScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow((dm.widthPixels + 0.01) / dm.xdpi, 2);
        double y = Math.pow((dm.heightPixels + 0.01) / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return "screen size:" + screenInches + " inches"
                + "\n widthPixels:" + dm.widthPixels + " xdpi:" + dm.xdpi
                + "\n heightPixels:" + dm.heightPixels + " ydpi:" + dm.ydpi
                + "\n density=" + dm.density + "\n x(inches)=" + x + " y(inches)=" + y;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out only the size bits of screenLayout, so large and xlarge layouts return true
        // while small and normal return false.
        boolean result = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return result;
    }

    private static boolean isTablet(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.e("screen size:", "screen size:" + screenInches + " inches");
        return screenInches >= 7.0;
    }

}
