package com.quaralia.frame.common;

import android.content.Intent;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.ChatMessageDispatcher;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileoa.action.NotificationHelper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives what the MQTT connection delivers: OA pushes ("EpointAllClientTopic") become local
 * notifications, IM payloads ("EpointMsgClientTopic", subscribed unless IM is off) are handled one
 * after another on a worker thread, and a finished connect is broadcast as MQTTSTATE "02".
 */
public class MqttMessageHandler implements MqttCallback {
    private static final ExecutorService IM_WORKER = Executors.newSingleThreadExecutor();

    public void connected() {
        Intent intent = new Intent(UIDataReceiver.ACTION);
        intent.putExtra("MQTTSTATE", "02");
        AppUtil.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void connectionLost(Throwable cause) {
        // 断线后重新启动服务，由服务重新连接
        FrmMqttService.start(AppUtil.getApplicationContext());
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        final String payload = new String(message.getPayload(), Charset.forName("UTF-8"));
        if ("EpointAllClientTopic".equals(topic)) {
            NotificationHelper.showPushNotification(topic, payload);
        } else if ("EpointMsgClientTopic".equals(topic)) {
            IM_WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    ChatMessageDispatcher.receive(payload);
                }
            });
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
