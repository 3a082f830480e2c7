package com.quaralia.mqtt;

import com.quaralia.frame.common.MqttMessageHandler;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.service.FrmMqttService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

/**
 * The one MQTT connection of the app (push and IM), over a Paho client. The same object is handed
 * out while the server URI and client id stay the same; a new URI or id replaces it and
 * disconnects the old one.
 */
public class MqttConnection {
    private static MqttConnection instance;
    private final MqttClient client;
    private MqttMessageHandler handler;

    private MqttConnection(String uri, String clientId) throws MqttException {
        client = new MqttClient(uri, clientId, new MemoryPersistence());
    }

    public static synchronized MqttConnection getInstance(String uri, String clientId) throws MqttException {
        if (instance == null || !instance.getServerURI().equals(uri) || !instance.getClientId().equals(clientId)) {
            if (instance != null) {
                try {
                    instance.disconnectClient();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                try {
                    if (instance.client.isConnected()) {
                        instance.client.disconnectForcibly();
                    }
                    instance.client.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
            instance = new MqttConnection(uri, clientId);
        }
        return instance;
    }

    /**
     * 启动推送服务，由服务建立连接并订阅
     */
    public static void connect() {
        FrmMqttService.start(AppUtil.getApplicationContext());
    }

    public String getServerURI() {
        return client.getServerURI();
    }

    public String getClientId() {
        return client.getClientId();
    }

    public void setMessageHandler(MqttMessageHandler handler) {
        this.handler = handler;
        client.setCallback(handler);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Connects, subscribes the option's topics and then tells the handler that the session is up.
     */
    public void connectWithOptions(MqttSessionOptions options) throws MqttException {
        client.connect(options.connectOptions);
        client.subscribe(options.topics, options.qos);
        if (handler != null) {
            handler.connected();
        }
    }

    public void publish(String topic, String payload) throws MqttException {
        client.publish(topic, payload.getBytes(Charset.forName("UTF-8")), 1, false);
    }

    public void disconnectClient() throws MqttException {
        if (client.isConnected()) {
            client.disconnect();
        }
    }
}
