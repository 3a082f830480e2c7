package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The README's start: the stand-in server and the app under Robolectric, driven by typed commands
 * (show, tap ID|TEXT, type ID TEXT, item LISTID N, back, wait MS, shot FILE.png, publish TOPIC JSON, quit); the screen
 * is printed after each. Run through JUnitCore (see README), not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoaConsole {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        CallLogStandIn.install();  // the device's call log, which the CRM call picker reads
        System.out.println("stand-in server: " + host.server.baseUrl() + "  mqtt: " + host.server.mqttUri());
        host.launch();
        System.out.print(host.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            try {
                switch (w[0]) {
                    case "quit": host.stop(); return;
                    case "show": break;
                    case "tap": host.tap(w[1]); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                    case "back": host.back(); break;
                    case "wait": host.waitMs(Long.parseLong(w[1])); break;
                    case "shot": host.shot(w[1]); System.out.println("saved " + w[1]); break;
                    case "publish": host.server.publish(w[1], w[2]); host.settle(1500); break;  // the server pushes (MQTT)
                    default: System.out.println("commands: show, tap ID|TEXT, type ID TEXT, item LISTID N, back, wait MS, shot FILE.png, publish TOPIC JSON, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.print(host.show());
        }
        host.stop();
    }
}
