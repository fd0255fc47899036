/*
 * Wraps one TwoPartBuffer reference so it can be passed around and swapped with setService; no
 * other state is kept.
 */
package com.calnenia.pro808.events;

import com.calnenia.pro808.services.TwoPartBuffer;

public class ServiceHolder {
    private TwoPartBuffer service;

    public ServiceHolder(TwoPartBuffer service) {
        this.service = service;
    }

    public TwoPartBuffer getService() {
        return service;
    }

    public void setService(TwoPartBuffer service) {
        this.service = service;
    }
}
