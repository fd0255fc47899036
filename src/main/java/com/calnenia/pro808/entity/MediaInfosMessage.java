/*
 * All work happens in the constructor, and the object keeps no state. The body is Base64 text of
 * GBK-encoded JSON. The constructor reads PARAM, takes the INFOS string and parses it with Gson
 * into the list type InfosListType supplies. It then posts the list in an EventMediaInfos on
 * HermesEventBus.
 */
package com.calnenia.pro808.entity;

import android.util.Base64;

import com.google.gson.Gson;
import com.calnenia.pro808.events.Events;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 多媒体数据信息包  0x3217
 */
public class MediaInfosMessage {
    public MediaInfosMessage(byte[] body) {
        String srcJson = "";
        byte[] decoded = Base64.decode(body, Base64.DEFAULT);
        srcJson = new String(decoded, Charset.forName("gbk"));
        LogUtils.logDebug("EntityMsg3217 srcJson = " + srcJson);
        try {
            JSONObject jsonObject = new JSONObject(srcJson);
            JSONObject paramJson = JsonUtil.getJsonObject(jsonObject, "PARAM", "");
            // TOTAL is only logged and is not used afterwards.
            String total = JsonUtil.getString(paramJson, "TOTAL", "");
            LogUtils.logDebug("EntityMsg3217 total = " + total);
            String infosJson = JsonUtil.getString(paramJson, "INFOS", "");
            Gson gson = new Gson();
            ArrayList infosArrayList = gson.fromJson(infosJson, new InfosListType(this).getType());
            LogUtils.logDebug("EntityMsg3217 infosArrayList = " + infosArrayList);
            HermesEventBus.getDefault().post(new Events.EventMediaInfos(infosArrayList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
