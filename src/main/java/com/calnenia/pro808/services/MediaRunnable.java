/*
 * Runnable that closes the media link by calling TcpMediaService.disconnect when it runs.
 */
package com.calnenia.pro808.services;

/**
 * 断开 TcpMediaService 的连接
 */
class MediaRunnable implements Runnable {

    final TcpMediaService service;

    MediaRunnable(TcpMediaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.disconnect();
    }
}
