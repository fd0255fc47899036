/*
 * Handles the OkHttp reply to an update check. A JSON body with code 0 carries, in its msg field,
 * a second JSON string. Fields of that string fill LoginActivity's versionCode and its static
 * upgrade URL, message and MD5. If upgradeFlag is "true" and the remote versionCode exceeds the
 * installed one, message 3 goes to the activity's handler, which LoginHandlerCallback turns into
 * the update dialog. A failure is only logged.
 */
package com.calnenia;

import android.os.Message;
import android.util.Log;

import com.calnenia.utils.JsonUtils;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class LoginUpdateCallback implements Callback {
    final LoginActivity activity;

    LoginUpdateCallback(LoginActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = e.getMessage();
        String response = String.valueOf(msg.obj);

        Log.d("LoginActivity", "response: " + response);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // An OkHttp body can be read only once, so it is kept as a string for both parsing and the
        // final log.
        String data = response.body().string();

        if (!StringUtils.isEmpty((CharSequence) data)) {
            JSONObject jsonObject = JsonUtils.parse(data);
            LogUtils.logDebug("LoginActivity", "####data:" + data.toString());
            // Unparsable JSON at either level ends handling silently, without the closing log
            // line.
            if (jsonObject == null)
                return;
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String podsString = jsonObject.optString("msg");
                JSONObject obj1 = JsonUtils.parse(podsString);
                if (obj1 == null)
                    return;
                // These values are stored before the flag is checked, so they are set even when no
                // update is offered.
                activity.versionCode = obj1.optString("versionCode");
                String updateflag = obj1.optString("upgradeFlag");
                LoginActivity.upgradeUrl = obj1.optString("url");
                LoginActivity.upgradeMessage = obj1.optString("upgrademsg");
                LoginActivity.upgradeMd5 = obj1.optString("md5");
                LogUtils.logDebug("LoginActivity", "updateContent:" + LoginActivity.upgradeMessage + "updateflag:" + updateflag + "versionCode:" + activity.versionCode + "url:" + LoginActivity.upgradeUrl);

                if (!updateflag.equals("true"))
                    return;

                int remoteVersion = obj1.optInt("versionCode");
                int version = Integer.parseInt(activity.getAppVersionCode(activity));
                // Both are integers: remote 68 against installed 67 sends message 3, while equal
                // codes do not.
                if (remoteVersion > version && updateflag.equals("true")) {
                    activity.handler.sendEmptyMessage(3);
                }
            }
        }
        Log.d("LoginActivity", "response: " + data);
    }
}
