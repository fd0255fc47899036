/*
 * Base Android service that registers with HermesEventBus in onCreate and unregisters in
 * onDestroy, so a subclass that calls super receives its @Subscribe events only between those two
 * calls. onStartCommand returns START_STICKY, so the system recreates the service after killing
 * it. onBind throws, so the service can only be started, not bound.
 */
package com.calnenia.pro808.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyMainService extends Service {

    private static final int DEFAULT_ID=0;

    private Handler handler=new Handler(new ServiceMessageCallback(this));

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventAudioRecord( Object events) {
    }
}
