/*
 * Registers the media store, fixes the device id, serves stubs/apps.json, opens MainActivity,
 * waits until the app list has laid out a row, and prints the texts of the whole window.
 */
package application.master.videojodnewalaapp.com;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import host.PromotionServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: does the host's part, starts the app at
 * MainActivity and prints the texts the start screen shows. Its name keeps it out of the
 * default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.registerMediaStore();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-device");
        PromotionServer server = new PromotionServer(new File("stubs/apps.json"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView apps = activity.findViewById(R.id.appList);
            // A child count above zero means rows are drawn, not only that the adapter is set.
            Host.waitFor(10, () -> apps.getChildCount() > 0);
            print(activity.getWindow().getDecorView());
        } finally {
            // The server stops even when waiting times out.
            server.stop();
        }
    }

    private static void print(View view) {
        // Walks the tree depth first in child order. Buttons extend TextView, so their labels
        // print too, and other views print nothing.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
