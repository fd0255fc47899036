/*
 * Handles the login screen's handler messages by their what code. Code 0 shows a failure toast
 * unless the session is logged in, and code 1 restarts the app. Code 2 posts a login message over
 * HermesEventBus and repeats every 5 seconds. Code 3 deletes stale downloaded packages and opens
 * the update dialog with the version, URL, message and MD5 that LoginUpdateCallback stored. Every
 * message is reported as handled.
 */
package com.calnenia;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calnenia.config2.SessionInfo;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.utils.LogUtils;
import com.ycbjie.ycupdatelib.AppUpdateUtils;
import com.ycbjie.ycupdatelib.UpdateFragment;

import java.io.File;

import xiaofei.library.hermeseventbus.HermesEventBus;

class LoginHandlerCallback implements Handler.Callback {
    final LoginActivity activity;

    LoginHandlerCallback(LoginActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean handleMessage(Message message) {
        File file = null;
        switch (message.what) {
            case 0:
                if (!SessionInfo.getInstance().isLoggedIn()) {
                    Toast.makeText(activity, activity.getString(R.string.activity_login_fail), Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "apk" + File.separator + "downApk");
                LogUtils.logDebug("LoginActivity", "path:" + Environment.getExternalStorageDirectory().getPath());

                // listFiles returns null when the directory is missing or unreadable, hence the
                // check below.
                File[] fileArr = file.listFiles();

                if(fileArr != null) {

                    for (File file2 : fileArr) {
                        // A file is deleted unless its name contains videomonitor_ plus the stored
                        // remote version code; with versionCode 68, only names containing
                        // videomonitor_68 survive.
                        if (!file2.getName().contains("videomonitor_" + activity.versionCode)) {
                            file2.delete();
                        }
                    }
                }

                AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk";
                try {
                    UpdateFragment.versionLabel = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + "." + activity.versionCode;//升级包带的版本号
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Literal backslash-n pairs in the stored message become real line breaks.
                UpdateFragment.showFragment(activity, false, LoginActivity.upgradeUrl, "videomonitor_" + activity.versionCode,
                        LoginActivity.upgradeMessage.replace("\\n", "\n"), "com.calnenia", LoginActivity.upgradeMd5);
                break;

            case 1:
                activity.restartApp();
                break;

            case 2:
                if(!activity.loggedIn) {
                    HermesEventBus.getDefault().post(new ServiceHolder(new TwoPartBuffer(MessageBuilder.getLoginMsg(activity.account, activity.password))));
                    // The retry continues only while loggedIn is false; once it is set, the next
                    // code 2 message ends the loop.
                    activity.handler.sendEmptyMessageDelayed(2, 5000);
                }
                break;

            default:
                break;
        }
        return true;
    }
}
