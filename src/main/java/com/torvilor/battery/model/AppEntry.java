/*
 * Gathers what is known about one installed package. load fills the label and the system and
 * persistent flags from the PackageManager and marks the entry as a home app. addProcess collects
 * RunningProcess objects, and getTotalMemory sums their PSS values. The home package list is
 * cached in a static field shared by every entry, so only the first load, or one that follows an
 * empty result, queries the system. Equality uses the package name alone.
 */
package com.torvilor.battery.model;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Per-application information.</p>
 */
public class AppEntry {
    
    /**
     * Shared by all instances and refilled whenever it is null or empty, so a device with no home
     * activity causes a query on every load.
     */
    private static List cachedHomePackages = null;

    /**
     *  应用程序的包名
     */
    private final String packageName;

    /** 应用程序是否是系统应用  */
    private boolean system;

    /** 应用程序是否是常驻 */
    private boolean persistent;

    /**  应用程序是否是Home */
    private boolean isHomeApp;

    /** uid  */
    public int uid;

    private CharSequence label;

    /** 应用拥有的进程  */
    private List processes;

    public AppEntry(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取标识为home的activity的包名
     */
    private final List queryHomePackages(PackageManager pm) {
        final List homePackages = new ArrayList();
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category,
        // and each match adds its package name, so one package can appear more than once.
        List resolveInfos = pm.queryIntentActivities(homeIntent,
            PackageManager.MATCH_DEFAULT_ONLY);
        
        final Iterator i = resolveInfos.iterator();
        while (i.hasNext()) {
            final ResolveInfo res = (ResolveInfo) i.next();
            homePackages.add(res.activityInfo.packageName);
        }
        return homePackages;
    }

    public List getProcesses() {
        return processes;
    }

    public final void load(PackageManager pm) {
        ApplicationInfo info = null;
        try {
            // An unknown package is logged and leaves the label null and both flags false, but the
            // home check below still runs.
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            label = info.loadLabel(pm);
            // Masking and then comparing to the flag itself is true only when that bit is set in
            // info.flags.
            system = (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            persistent = (info.flags & ApplicationInfo.FLAG_PERSISTENT) == ApplicationInfo.FLAG_PERSISTENT;
        }
        
        if(cachedHomePackages == null || cachedHomePackages.size() == 0){
            cachedHomePackages = queryHomePackages(pm);
        }
        isHomeApp = cachedHomePackages.contains(packageName);
    }

    public void addProcess(RunningProcess proc){
        if(processes == null){
            processes = new ArrayList();
        }
        processes.add(proc);
    }

    public int getProcessCount(){
        return processes == null?0:processes.size();
    }

    /**
     * Get the package name this entry is for.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Null list entries are skipped, and with no processes added the total is 0.
     */
    public final long getTotalMemory(){
        long totalMemory = 0;
        
        if(processes != null){
            for(int i=0;i<processes.size();i++){
                RunningProcess proc = (RunningProcess)processes.get(i);
                if(proc != null){
                    totalMemory += proc.getPss();
                }
            }
        }
        return totalMemory;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if(obj != null && obj instanceof AppEntry){
            result = ((AppEntry)obj).getPackageName().equals(getPackageName());
        }
        return result;
    }
}
