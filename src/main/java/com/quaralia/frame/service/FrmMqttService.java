/*
 * Keeps an MQTT session for the logged-in user alive through an Android started service. The
 * static helpers build a client id from the login id, a stored sequence id and a digest of a
 * device id. They then fetch a connection for the configured broker URI and attach a fresh message
 * handler to it. onStartCommand subscribes to one or two topics, depending on the default tab
 * type, and connects only when not already connected. stop stops the service, disconnects and, for
 * tab type 1, resets chat unread and message statuses.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.mqtt.MqttConnection;
import com.quaralia.mqtt.MqttSessionOptions;
import com.quaralia.frame.common.MqttMessageHandler;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

public class FrmMqttService extends Service {

    public static void start(Context con) {
        con.startService(new Intent(con, FrmMqttService.class));
    }

    //判断mqtt连接状态
    public static boolean isMqttConnected() {
        // Stays false when getMqttClient returns null or anything throws, because the exception is
        // swallowed.
        boolean b = false;
        try {
            b = FrmMqttService.getMqttClient().isConnected();
        } catch (Exception e) {
        }
        return b;
    }

    //获取mqtt连接对象
    public static MqttConnection getMqttClient() {
        // An empty client id (no login) or an empty URI still requests an instance, but that
        // instance is then disconnected instead of being given a handler.
        String clientId = FrmMqttService.buildClientId();
        String mqttUrl = ServerConfig.getMqttUri();
        MqttConnection mConnection = null;
        try {
            mConnection = MqttConnection.getInstance(mqttUrl, clientId);
            if (mConnection != null) {
                if (!"".equals(clientId) && !"".equals(mqttUrl)) {
                    Log.i("MQTT", "URI:" + mConnection.getServerURI());
                    Log.i("MQTT", "CLIENDID:" + mConnection.getClientId());
                    // A new handler is set on every call, so each status query, start or stop
                    // replaces the previous handler.
                    MqttMessageHandler mHandler = new MqttMessageHandler();
                    mConnection.setMessageHandler(mHandler);
                } else {
                    mConnection.disconnectClient();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mConnection;
    }

    public static void stop(Context con) {
        con.stopService(new Intent(con, FrmMqttService.class));
        try {
            // Re-fetches the connection through getMqttClient, which rebuilds the client id, so
            // this disconnects the instance for the current login.
            MqttConnection mConnection = FrmMqttService.getMqttClient();
            if (mConnection != null) {
                mConnection.disconnectClient();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        // Chat unread and message statuses are reset only when the default tab type is 1.
        if (ServerConfig.getDefaultTabType() == 1) {
            ChatDbHelper.updateUnreadStatus("0", null);
            ChatDbHelper.updateMessageStatus("", "0");
        }
    }

    /**
     * @return 构建mqtt连接的clientid
     */
    public static String buildClientId() {
        String uName = ServerConfig.getLoginId().toLowerCase();
        // No login id means no client id, and getMqttClient takes the empty string as the signal
        // to disconnect.
        if (uName.equals("")) {
            return "";
        }

        String seq = AppConfigStore.getConfigValue("MOAConfigKeys_SequenceId");

        String clientIdKiss = "";
        try {
            // A null device id is replaced with a random UUID before it is digested.
            clientIdKiss = AppVersionUtil.getUniqueId(AppUtil.getApplicationContext());
            if (clientIdKiss == null) {
                clientIdKiss = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (clientIdKiss == null) {
                clientIdKiss = UUID.randomUUID().toString();
            }
        }

        // Only the first five characters of the digest are kept, so the digest must be at least
        // five characters long.
        String eKey = DigestUtil.digest(clientIdKiss);
        String mid = eKey.substring(0, 5) + "V6";
        // Example: login "Alice", sequence "3" and a digest starting "a1b2c" give
        // "alice/3/a1b2cV6"; with a blank sequence the result is "alice/a1b2cV6".
        StringBuilder sb = new StringBuilder();
        sb.append(uName);
        if (seq.trim().length() > 0) {
            sb.append("/");
            sb.append(seq);
        }
        sb.append("/");
        sb.append(mid);
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only through startService
        // and stopService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String[] topic = {"EpointAllClientTopic", "EpointMsgClientTopic"};
            int[] qos = {1, 1};

            // Tab type 0 subscribes to the first topic only, and every other type subscribes to
            // both, each at QoS 1; the topic and QoS arrays are paired by index and must stay the
            // same length.
            if (ServerConfig.getDefaultTabType() == 0) {
                topic = new String[]{"EpointAllClientTopic"};
                qos = new int[]{1};
            }

            MqttSessionOptions options = new MqttSessionOptions(topic, qos, 20,
                    30, true);

            // Connects only when the client is not connected, so repeated starts do not reconnect
            // a live session.
            MqttConnection mConnection = FrmMqttService.getMqttClient();
            if (mConnection == null) {
                System.out.println("mqtt连接失败");
            } else if (!mConnection.isConnected()) {
                mConnection.connectWithOptions(options);
            } else {
                new MqttMessageHandler().connected();  // the screen that starts it (main) learns "02" too
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        // START_STICKY asks Android to recreate the service after it is killed, which calls
        // onStartCommand again and so reconnects.
        return START_STICKY;
    }
}
