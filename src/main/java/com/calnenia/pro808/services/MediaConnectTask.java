/*
 * Opens the media link's TCP socket, marks the service running and starts its reader and writer
 * threads. It also schedules message 5000 after 1 s, which TcpMediaHandlerCallback turns into a
 * login queued every 5 s. If the attempt fails, it counts the attempt and posts a
 * MediaReconnectTask after heartbeatInterval; that task submits the service's readTask to the
 * executor.
 */
package com.calnenia.pro808.services;

import com.calnenia.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TcpService 的 media连接任务
 */
class MediaConnectTask implements Runnable {

    final TcpMediaService service;

    MediaConnectTask(TcpMediaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.socket = new Socket();
            // The connect timeout is 5000 ms; any failure lands in the catch block.
            service.socket.connect(new InetSocketAddress(service.ip, service.port), 5000);
            service.inputStream = new BufferedInputStream(service.socket.getInputStream());
            service.outputStream = new BufferedOutputStream(service.socket.getOutputStream());
            service.running = true;
            service.readThread = service.new ReadThread();
            service.readThread.start();
            service.writeThread = service.new WriteThread();
            service.writeThread.start();
            service.handler3.sendEmptyMessageDelayed(5000, 1000);
            LogUtils.logDebug("sendOpenRealVideo Media Socket连接建立成功 tryCount=" + service.retryCount + ""
                    + service.ip + ", port " + service.port);
            // retryCount is logged before this reset, so the log shows which attempt succeeded.
            service.retryCount = 1;
        } catch (Exception e) {
            service.retryCount++;
            e.printStackTrace();
            LogUtils.logDebug("" + service.retryCount + ""
                    + service.ip + ", port " + service.port);
            service.handler3.postDelayed(new MediaReconnectTask(this), service.heartbeatInterval);
        }
    }
}
