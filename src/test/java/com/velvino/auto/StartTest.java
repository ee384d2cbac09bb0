/*
 * Runs the whole start against the content server through AppTestSupport.startApp, checks that the
 * loaded config holds non-empty ad keys, and waits for both the drawer menu and the home fragment.
 * It then draws the window's decor view into a bitmap and writes it to a PNG file. Native graphics
 * mode makes that drawing produce real pixels.
 */
package com.velvino.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: SplashActivity loads the config and opens the home screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashLoadsConfigAndOpensHomeWithDrawerMenu() throws Exception {
        // A null intent makes startApp build the default launch intent for SplashActivity.
        HomeActivity home = AppTestSupport.startApp(null);
        // Empty keys here would mean the config reply never reached ConfigManager.
        assertFalse(ConfigManager.getInstance().getAdMobBannerAdUnitId().isEmpty());
        assertFalse(ConfigManager.getInstance().getTaboolaApiKey().isEmpty());
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        AppTestSupport.waitForHomeScreen(home);
        // Lets remaining main-looper work, such as image replies, run before drawing.
        AppTestSupport.settle();
        View decor = home.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because createBitmap throws on a zero width or
        // height before the decor view is laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Loaded images fade in from their first draw: draw once, let the fade's time pass, draw again.
        decor.draw(new android.graphics.Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new android.graphics.Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
