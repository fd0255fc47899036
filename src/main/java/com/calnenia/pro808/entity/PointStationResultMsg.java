/*
 * Decodes a Base64, GBK-encoded JSON reply and posts its PARAM.ERRORCODE as an integer in an
 * APointStationReslut event on HermesEventBus.
 */
package com.calnenia.pro808.entity;

import android.util.Base64;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

import com.calnenia.pro808.events.Events;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

public class PointStationResultMsg {

    public PointStationResultMsg(byte[] data)
    {
        byte[] srcJsonByte= Base64.decode(data,Base64.DEFAULT);
        String srcJson=new String(srcJsonByte,Charset.forName("gbk"));
        LogUtils.logDebug("EntityMsg2105 "+"srcJson = "+srcJson);
        try {
            JSONObject jsonObject=new JSONObject(srcJson);
            JSONObject jsonObjectPARAM= JsonUtil.getJsonObject(jsonObject,"PARAM","");
            String errorcode= JsonUtil.getString(jsonObjectPARAM,"ERRORCODE","");
            LogUtils.logDebug("EntityMsg2105 "+"errorCode = "+errorcode);
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric code.
            // Only JSONException is caught, so that error reaches the caller and no event is
            // posted.
            HermesEventBus.getDefault().post(new Events.APointStationReslut(Integer.parseInt(errorcode)));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
