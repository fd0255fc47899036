/*
 * Holds the state tied to one device connection: a TwoPartBuffer service, an active flag and the
 * selected EntityCarInfo. Each is read and replaced only through plain getters and setters.
 */
package com.calnenia.pro808.events;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.services.TwoPartBuffer;

public class DeviceSession {
    private TwoPartBuffer service;
    /**
     * Starts false and changes only through setActive; device stays null until setDevice is
     * called.
     */
    private boolean active = false;
    private EntityCarInfo device;

    public DeviceSession(TwoPartBuffer service) {
        this.service = service;
    }

    public void setService(TwoPartBuffer service) {
        this.service = service;
    }

    public TwoPartBuffer getService() {
        return service;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public EntityCarInfo getDevice() {
        return device;
    }

    public void setDevice(EntityCarInfo device) {
        this.device = device;
    }
}
