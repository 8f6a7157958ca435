package com.brilalia.volumebooster;

import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): boots the app under Robolectric from its launcher with the host's part
 * ({@link AppHost}: the services, MediaStore over the audio files of -Dmusic, the local API server),
 * follows it to MainActivity and saves a PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start(new File(System.getProperty("music", "src/test/audio")));
        MainActivity main = host.launch();
        System.out.println("screen: " + AppHost.screenshot(host.launched, "splash"));
        System.out.println("screen: " + AppHost.screenshot(main, "main"));
        host.stop();
    }
}
