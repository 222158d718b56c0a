/*
 * The start command's host (README): runs the app under Robolectric, as a device would, with the
 * backend stand-in. System properties: steps (the user's steps, separated by "|") and prefs (the
 * "boxdnsw" preferences to preset, "key=value,..."). After each step it prints what the screen
 * shows and saves a PNG of it under target/screens/.
 */
package stub.launcher;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launch(System.getProperty("prefs", ""));
        show(app, 0, "start");
        String steps = System.getProperty("steps", "").trim();
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
            app.step(step.trim());
            show(app, ++n, step.trim());
        }
    }

    private static void show(AppDriver app, int n, String step) {
        System.out.println("== " + n + " " + step);
        System.out.print(app.screen());
        try {
            app.savePng(new File(String.format("target/screens/%02d.png", n)));
        } catch (Throwable e) {
            System.out.println("(no PNG: " + e + ")");
        }
    }
}
