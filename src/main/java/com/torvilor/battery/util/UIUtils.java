/*
 * Static screen and UI helpers: the cached screen width and diagonal, dp-to-pixel conversion from
 * the system density, the status-bar height, and posting Runnables to the main thread. Screen
 * values are read once from the default display's metrics and kept in static fields. The
 * status-bar height comes first from the value saved in preferences by saveStatusBarHeight, then
 * from the platform dimension resource, and last from a 25 dp fallback.
 */
package com.torvilor.battery.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torvilor.battery.prefs.PrefsHelper;
import com.common.log.Logger;

public class UIUtils {
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static double getScreenDiagonal(Context ctx) {
        // A positive cached value is returned at once. If the window service is unavailable, the
        // diagonal stays 0 and is computed again on the next call.
        if (screenDiagonal > 0)
            return screenDiagonal;
        else {
            WindowManager mgr = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            if (mgr != null) {
                DisplayMetrics dm = new DisplayMetrics();
                mgr.getDefaultDisplay().getMetrics(dm);
                final int width = dm.widthPixels;
                final int height = dm.heightPixels;
                final int screenDpi = dm.densityDpi;
                Logger.print("UIUtils", "screen dpi: %d", screenDpi);
                // Pixels divided by dpi give inches: a 1080 x 1920 screen at 480 dpi is 2.25 by 4
                // inches, so the diagonal is sqrt(5.0625 + 16), about 4.59.
                final float actualWidthInInches = (float) width / screenDpi;
                final float actualHeightInInches = (float) height / screenDpi;
                screenDiagonal = Math.sqrt((actualWidthInInches * actualWidthInInches)
                        + (actualHeightInInches * actualHeightInInches));
            }
            Logger.print("UIUtils", "screen size: %f", screenDiagonal);
            return screenDiagonal;
        }
    }
    
    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds the result: 25 dp at density 1.5 gives 37.5 + 0.5 =
        // 38.0, which becomes 38.
        return (int) (dp * density + 0.5f);
    }
    
    /**
     * 保存状态栏高度
     */
    public static void saveStatusBarHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // A top of 0 is not saved, so it never overwrites a height stored earlier.
        if (r.top > 0) {
            PrefsHelper.putInt("statusbar_height", r.top);
        }
    }

    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;;
    private static double screenDiagonal = 0;
    
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static void post(Runnable r) {
        handler.post(r);
    }
    public static void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }
    
    public static int getStatusBarHeight(Context ctx) {
        int height = 0;
        height = PrefsHelper.getInt("statusbar_height", 0);
        // Zero or less means nothing was saved. The code then tries the platform's
        // status_bar_height dimension and, if that is missing or zero, falls back to 25 dp.
        if (height <= 0) {
            Resources res = ctx.getResources();
            int resId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = res.getDimensionPixelSize(resId);
            }
            if (height <= 0) {
                height = dpToPx(25);
            }
        }
        return height;
    }
    
    public static int getScreenWidth(Context ctx) {
        // The first successful read caches both width and height, but only the width is returned.
        if (screenWidth > 0)
            return screenWidth;
        else {
            WindowManager mgr = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            if (mgr != null) {
                DisplayMetrics dm = new DisplayMetrics();
                mgr.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            return screenWidth;
        }
    }
}
