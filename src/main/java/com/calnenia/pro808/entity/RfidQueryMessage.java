/*
 * All work happens in the constructor. The body is Base64 text of GBK-encoded JSON; the
 * constructor takes the PARAM.RFIDS string and posts it in an EventSelectRFid on HermesEventBus.
 */
package com.calnenia.pro808.entity;

import android.util.Base64;

import com.calnenia.pro808.events.Events;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 查询RFID数据应答 0x3269
 */
public class RfidQueryMessage {

    private String rfids;

    public RfidQueryMessage(byte[] body) {
        String srcJson = "";
        byte[] decoded = Base64.decode(body, Base64.DEFAULT);
        srcJson = new String(decoded, Charset.forName("gbk"));
        LogUtils.logDebug("EntityMsg3269 srcJson = " + srcJson);
        try {
            JSONObject jsonObject = new JSONObject(srcJson);
            JSONObject paramJson = JsonUtil.getJsonObject(jsonObject, "PARAM", "");
            // Passed on as raw text; no splitting or parsing of the value happens here.
            rfids = JsonUtil.getString(paramJson, "RFIDS", "");
            LogUtils.logDebug("EntityMsg3269 rfids = " + rfids);
            HermesEventBus.getDefault().post(new Events.EventSelectRFid(rfids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
