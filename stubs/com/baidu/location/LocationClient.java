/* Stand-in for the Baidu location SDK's LocationClient: there is no positioning device here.
 * Instead it reports the position a run or test has set with the static setLocation (none while
 * that is null) to its registered listeners, always on the main thread: when the client is
 * started, when requestLocation() is called, and to every started client when a position is set;
 * stop() takes a client off that list. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static BDLocation currentLocation;
    private static final List<LocationClient> startedClients = new ArrayList<>();

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();

    public LocationClient(Context context) {
    }

    /** Sets the position every client reports from now on; null means no position. */
    public static void setLocation(BDLocation location) {
        List<LocationClient> clients;
        synchronized (LocationClient.class) {
            currentLocation = location;
            clients = new ArrayList<>(startedClients);
        }
        if (location != null) {
            for (LocationClient client : clients) {
                client.postDelivery();
            }
        }
    }

    private static synchronized BDLocation currentLocation() {
        return currentLocation;
    }

    public void setLocOption(LocationClientOption option) {
        // Options change nothing here.
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        synchronized (LocationClient.class) {
            if (!startedClients.contains(this)) {
                startedClients.add(this);
            }
        }
        postDelivery();
    }

    /** A stopped client gets no more positions until it is started again. */
    public void stop() {
        synchronized (LocationClient.class) {
            startedClients.remove(this);
        }
    }

    public void requestLocation() {
        postDelivery();
    }

    private void postDelivery() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentLocation();
                if (location == null) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
