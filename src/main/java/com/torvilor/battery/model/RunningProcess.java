/*
 * Describes one running process by name and pid, with its PSS memory and importance. create builds
 * an instance from an ActivityManager entry and asks the system for that pid's memory figures. Two
 * instances are equal when their pids match, whatever their names.
 */
package com.torvilor.battery.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * 运行中任务
 */
public class RunningProcess {
    /**
     * 进程名称
     */
    private final String processName;
    /**
     * 进程id
     */
    private final int pid;

    /**
     * PSS内存，单位字节
     */
    private long pss;

    /**
     * 重要性
     */
    private int importance;

    public RunningProcess(String processName ,int pid) {
        this.processName = processName;
        this.pid = pid;
    }

    public static RunningProcess create(Context context,ActivityManager.RunningAppProcessInfo processInfo){
        RunningProcess process = new RunningProcess(processInfo.processName,processInfo.pid);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getProcessMemoryInfo takes an array of pids and returns one MemoryInfo per pid, so a
        // one-element array yields at most the single entry read below.
        int[] pids = new int[1];
        pids[0] = processInfo.pid;
        Debug.MemoryInfo[] memoryInfos = null;
        // Any exception leaves memoryInfos null, so pss keeps its default of 0 and only importance
        // is set.
        try{
            memoryInfos = am.getProcessMemoryInfo(pids);
        }catch (Exception e){
            // memory info is optional; leave pss unset
        }
		if (memoryInfos != null && memoryInfos.length > 0) {
			Debug.MemoryInfo memoryInfo = memoryInfos[0];
			// getTotalPss reports kilobytes, and multiplying by 1024 stores bytes; for example,
			// 2048 KB becomes 2097152.
			process.setPss((long) (memoryInfo.getTotalPss() * 1024));
		}

        process.setImportance(processInfo.importance);
        return process;
    }



    public int getPid() {
        return pid;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setPss(long pss) {
        this.pss = pss;
    }

    public String getProcessName() {
        return processName;
    }

    public long getPss() {
        return pss;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null && obj instanceof RunningProcess){
            result = ((RunningProcess)obj).getPid() == getPid();
        }
        return result;
    }

    @Override
    public String toString() {
        return "[" + getPid() + "] : " + getProcessName();
    }
}
