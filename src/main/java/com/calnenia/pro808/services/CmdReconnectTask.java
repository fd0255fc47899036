/*
 * Posted after a failed CmdConnectTask; it resubmits the service's connect task to its executor
 * for another attempt.
 */
package com.calnenia.pro808.services;

/**
 * 重新提交连接任务
 */
class CmdReconnectTask implements Runnable {

    final CmdConnectTask connectTask;

    CmdReconnectTask(CmdConnectTask task) {
        this.connectTask = task;
    }

    @Override
    public void run() {
        connectTask.service.executor.execute(connectTask.service.connectTask);
    }
}
