package com.fennorex.design.studio.ahmad.zahir;

import android.app.Service;
import android.os.Binder;

/**
 * The binder AudioService and AudioCacheService return from onBind; the connections cast its
 * service to the one they bound.
 */
public class ServiceBinder extends Binder {
    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    /**
     * This returns a plain Service, and casting it to the wrong service class throws
     * ClassCastException in the connection.
     */
    public Service getService() {
        return service;
    }
}
