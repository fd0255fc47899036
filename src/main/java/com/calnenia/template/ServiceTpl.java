/*
 * Started service that subscribes itself to HermesEventBus while it is alive and routes its
 * handler's messages to ServiceHandlerCallback. Registration in onCreate and unregistration in
 * onDestroy must stay paired so the bus does not keep delivering to a destroyed service.
 */
package com.calnenia.template;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ServiceTpl extends Service {
    private static final int DEFAULT_VALUE = 0;

    private Handler handler = new Handler(new ServiceHandlerCallback(this));

    public ServiceTpl() {
    }

    /**
     * Binding always fails with this exception, so the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate() {
        super.onCreate();

        HermesEventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();

        HermesEventBus.getDefault().unregister(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventAudioRecord(Object event) {

    }
}
