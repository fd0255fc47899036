/*
 * Posted after a failed MediaConnectTask; when the delay elapses it submits the service's readTask
 * to its executor.
 */
package com.calnenia.pro808.services;

/**
 * 重新提交 media 连接任务
 */
class MediaReconnectTask implements Runnable {

    final MediaConnectTask connectTask;

    MediaReconnectTask(MediaConnectTask task) {
        this.connectTask = task;
    }

    @Override
    public void run() {
        connectTask.service.executor.execute(connectTask.service.readTask);
    }
}
