package com.quaralia.mqtt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * The topics to subscribe (index-aligned with their QoS) and the session settings of one MQTT
 * connection: keep-alive and connect timeout in seconds, and whether the session starts clean.
 */
public class MqttSessionOptions {
    final String[] topics;
    final int[] qos;
    final MqttConnectOptions connectOptions = new MqttConnectOptions();

    public MqttSessionOptions(String[] topics, int[] qos, int keepAlive, int timeout, boolean cleanSession) {
        this.topics = topics;
        this.qos = qos;
        connectOptions.setKeepAliveInterval(keepAlive);
        connectOptions.setConnectionTimeout(timeout);
        connectOptions.setCleanSession(cleanSession);
    }
}
