/*
 * Static helpers built on ActivityManager. One reports whether a service class appears among the
 * running services by comparing fully qualified class names. The other asks the system to kill the
 * first running process whose name contains a given substring. Both are static synchronized, so
 * calls from different threads take the class lock one at a time.
 */
package com.calnenia.settings;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程工具类
 */

public class ProcessUtils {
    /**
     * 判断服务是否正在运行
     *
     * @param context      上下文
     * @param serviceClass 服务的类
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public synchronized static boolean isServiceRunning(Context context,
                                                        Class<?> serviceClass) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service entry that the system will report.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            // The comparison uses the fully qualified name from Class.getName(), so a class with
            // the same simple name in another package does not match.
            if (serviceClass.getName().equals(
                    runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过进程名称杀死进程
     *
     * @param context     上下文
     * @param processName 进程名
     */
    public synchronized static void killProcessContaining(Context context,
                                                          String processName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
            // This is a substring test, so "abc" matches any process whose name contains "abc".
            // The loop stops after the first hit, so at most one process is targeted.
            if (appProcessInfo.processName.contains(processName)) {
                activityManager.killBackgroundProcesses(appProcessInfo.processName);
                break;
            }
        }
    }
}
