package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The README's start: the stand-in server and the app under Robolectric, driven by typed commands
 * (show, tap ID|TEXT [N], type [ID] TEXT, item LISTID N, back, wait MS, shot FILE.png, publish TOPIC JSON, restart, quit); the
 * screen, and a toast that is new since, is printed after each. Run through JUnitCore (see README), not by surefire.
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
        int toasts = print(host, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            try {
                switch (w[0]) {
                    case "quit": host.stop(); return;
                    case "show": break;
                    case "tap": if (w.length > 2 && w[2].matches("\\d+")) host.tap(w[1], Integer.parseInt(w[2])); else host.tap(w[1]); break;
                    case "type":  // the first word is an id only if a view on the screen has it
                        if (AppHost.find(host.screen(), w[1], true) != null) host.type(w[1], w.length > 2 ? w[2] : "");
                        else host.type(line.trim().substring(4).trim());
                        break;
                    case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                    case "back": host.back(); break;
                    case "wait": host.waitMs(Long.parseLong(w[1])); break;
                    case "shot": host.shot(w[1]); System.out.println("saved " + w[1]); break;
                    case "publish": host.server.publish(w[1], w[2]); host.settle(1500); break;  // the server pushes (MQTT)
                    case "restart": host.restart(); break;
                    default: System.out.println("commands: show, tap ID|TEXT [N], type [ID] TEXT, item LISTID N, back, wait MS, shot FILE.png, publish TOPIC JSON, restart, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            toasts = print(host, toasts);
        }
        host.stop();
    }

    /** Prints the screen, and the newest toast if one was shown since the last print; returns the toasts shown so far. */
    static int print(AppHost host, int toasts) {
        System.out.print(host.show());
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + AppHost.toast());
        return ShadowToast.shownToastCount();
    }
}
