package com.quaralia.mobileim.manager;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mqtt.MqttConnection;

/**
 * Start of the app's own IM (tab type 1). init() runs at app start and connect() at login or when
 * the platform screen picks this IM; both allow one fetch of offline messages ("05") for the next
 * MQTT connect, and connect() starts the MQTT service.
 */
public class ImManager {
    private static final ImManager instance = new ImManager();

    public static ImManager getInstance() {
        return instance;
    }

    public void init() {
        AppConfigStore.setConfigValue("OFFMSG_STATE", "05");
    }

    public void connect() {
        init();
        MqttConnection.connect();
    }
}
