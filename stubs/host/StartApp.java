// Start of the app on the host (not part of the app): stand-in server, then LoadingActivity under Robolectric, driven by typed commands.
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rs.dorbevia.mindster.android.AppDriver;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        if (app.server == null)
            System.out.println("A game server already listens on the configured port; using it.");
        String commands = System.getProperty("commands", "");
        if (commands.isEmpty()) {
            app.waitFor(60000, () -> app.activity() instanceof LobbyActivity || app.find("login_guest_btn") != null);
            app.pump(1000);
            screen(app);
            System.out.println("[shot " + app.shot("start") + "]");
            return;
        }
        for (String line : Files.readAllLines(new File(commands).toPath(), StandardCharsets.UTF_8)) {
            String[] cmd = line.trim().split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1].trim() : "";
            System.out.println("> " + line.trim());
            if (cmd[0].equals("tap")) {
                app.waitFor(10000, () -> app.find(arg) != null);
                if (app.find(arg) == null)
                    System.out.println("no visible view " + arg);
                else
                    app.touch(app.find(arg));
            } else if (cmd[0].equals("back")) {
                app.activity().onBackPressed();
            } else if (cmd[0].equals("wait")) {
                app.pump(Long.parseLong(arg));
            } else if (cmd[0].equals("screen")) {
                screen(app);
            } else if (cmd[0].equals("shot")) {
                System.out.println("[shot " + app.shot(arg) + "]");
            }
            app.pump(50);
        }
    }

    private static void screen(AppDriver app) {
        System.out.println("[" + app.activity().getClass().getSimpleName() + "]");
        for (String text : app.screen().split("\n"))
            System.out.println("  " + text);
    }
}
