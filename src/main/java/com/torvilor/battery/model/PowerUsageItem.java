package com.torvilor.battery.model;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds one app's share of power use along with its uid, package, label, time span and system
 * flag, and keeps its icon only through a soft reference.
 */
public class PowerUsageItem {

    public int uid;
    public String packageName;
    public String label;
    public long startTime;
    public long endTime;
    private SoftReference iconRef;
    public boolean system;
    public double percent;

    public static void sortByPercent(final List appItems) {
        Collections.sort(appItems, new Comparator<PowerUsageItem>() {
            @Override
            public int compare(PowerUsageItem item1, PowerUsageItem item2) {
                // Compares item2 against item1, so higher percents sort first; equal percents
                // return 0 and keep their order, since Collections.sort is stable.
                return item2.percent > item1.percent ? 1 :
                        (item2.percent < item1.percent ? -1 : 0);
            }
        });
    }

    public Drawable getIcon() {
        return iconRef != null ? (Drawable) iconRef.get() : null;
    }

    public void setIcon(Drawable icon) {
        // A null icon is ignored, and any earlier icon stays in place.
        if (icon != null) {
            iconRef = new SoftReference(icon);
        }
    }
}
