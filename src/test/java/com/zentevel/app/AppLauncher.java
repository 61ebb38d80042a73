package com.zentevel.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import unnamed.AddressRepository;
import unnamed.WeatherManager;

/**
 * Runs the app (README: `mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`):
 * the local weather server starts, Robolectric creates BaseApplication and then the manifest's
 * launcher activity on a 360x640 dp phone with location access granted and auto location on, the
 * main looper runs past the splash until the current place (found by the IP lookup) shows its
 * weather; then the texts on the screen are printed and the screen is saved as
 * target/app-start.png. Not a test: its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        HomeScreen.prepareDevice();
        AddressRepository.getInstance().getSettings().setSettingCurrentLocation(true);
        final MainActivity activity = HomeScreen.launch().get();
        HomeScreen.waitUntil("the current place with its weather", () -> {
            Address current = WeatherManager.getInstance().getRepository().getCurrentAddress();
            return current != null && HomeScreen.rowWithWeather(activity, current) != null;
        });
        // The ads would load 2 s after the splash; with ads off the gift icon stays hidden.
        HomeScreen.run(2500);

        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen:");
        for (String text : HomeScreen.shownTexts(screen)) {
            System.out.println("  " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + HomeScreen.shownTexts(dialog.getWindow().getDecorView()));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
