/*
 * Handles taps on FragmentPage3 warning list items by storing the tapped GpsMessage in
 * IntentDataStore under KEY4_ITEM, then opening MsgDetailGmapActivity only when the page's map
 * type is nonzero.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.content.Intent;

import com.calnenia.config2.GpsMessage;
import com.calnenia.otheractivity.warnmsgdetail.MsgDetailGmapActivity;
import com.calnenia.utils.IntentDataStore;

/**
 * 列表项点击监听
 */
class FragmentPage3CategoryClickListener implements
        WarnMsgAdapter.CategoryClickListener {
    final FragmentPage3 page; // 绑定的外部页面实例

    FragmentPage3CategoryClickListener(FragmentPage3 page) {
        this.page = page;
    }

    @Override
    public void onWarnMsgClick(GpsMessage msg) {
        // 通过全局暂存区传递点击的报警消息实体
        IntentDataStore.put("KEY4_ITEM", msg);
        // 状态非 0 时跳转地图详情页
        if (page.getMapType() != 0) {
            // The Intent carries no extras, so the message travels only through the store entry
            // written above; with map type 0 it is stored but no screen opens.
            page.startActivity(
                    new Intent(page.getActivity(), MsgDetailGmapActivity.class)
            );
        }
    }
}
