/*
 * Polls channel 1 of the GPS message queue for FragmentPage2: each what 0 message replaces the
 * page's list with the filter result, appends it to the adapter, reposts itself 3000 ms later and
 * hides the empty alert, so one send starts a repeating loop.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.config2.GpsMessageQueue;

/**
 * 刷新页面处理器
 */
class FragmentPage2RefreshHandler implements Handler.Callback {

    final FragmentPage2 page; // 绑定的外部页面实例

    FragmentPage2RefreshHandler(FragmentPage2 page) {
        this.page = page;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // 页面内存守卫：列表超出上限时清空
            if (page.warnMsgs != null && page.warnMsgs.size() > 100) {
                // This empties the previous list object before the field points at the new result.
                page.warnMsgs.clear();
            }

            // 从消息队列拉取通道 1 的消息
            page.warnMsgs = GpsMessageQueue.getInstance().filterByChannel(1);
            // 更新列表适配器
            page.adapter.appendWarnMsgs(page.warnMsgs);
            // 触发下一轮刷新延时
            page.handler.sendEmptyMessageDelayed(0, 3000);

            page.hideNoMsgAlert();
        }
        // Other what values are ignored but still reported as handled.
        return true;
    }
}
