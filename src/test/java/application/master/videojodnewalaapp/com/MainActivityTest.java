/*
 * Tests the start screen against a PromotionServer that reads a JSON file. The tests cover the two
 * buttons, the filled app list with its links, the token send, and the cases that leave the list
 * empty. stopServer stops any server a test started.
 */
package application.master.videojodnewalaapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import application.master.videojodnewalaapp.com.SplashExit.Global.Globals;
import application.master.videojodnewalaapp.com.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import host.PromotionServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PromotionServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity start(File data) throws Exception {
        server = new PromotionServer(data);
        // A fixed ANDROID_ID makes the sent token predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        // setupActivity runs onCreate, so the list request and the token send begin here.
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static File data(String json) throws Exception {
        File file = File.createTempFile("apps", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file;
    }

    private static boolean tokenSet() {
        return Globals.getPrefBoolean(RuntimeEnvironment.getApplication(), "token");
    }

    @Test
    public void buttonsOpenThePickerAndMyVideos() {
        // A stale pick that the join button must clear.
        FileUtils.myUri.add("/old/pick.mp4");
        // No server is started here; only the buttons are checked.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btnJoin).performClick();
        assertEquals(GallaryListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FileUtils.myUri.isEmpty());

        activity.findViewById(R.id.btnMyVideos).performClick();
        assertEquals(MyVideoList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsPromotedAppsAndSendsTheToken() throws Exception {
        MainActivity activity = start(new File("stubs/apps.json"));
        final ListView list = activity.findViewById(R.id.appList);
        // Both results arrive asynchronously, so the test waits for the adapter and the token flag
        // together.
        Host.waitFor(10, () -> list.getAdapter() != null && tokenSet());

        ListAdapter apps = list.getAdapter();
        assertEquals(3, apps.getCount());
        assertEquals("Photo Collage", apps.getItem(0));
        assertEquals("Slideshow Maker", apps.getItem(2));
        // The raw answer is cached under splash_json in the globals file; Audio Cutter is the
        // second entry, whose link row 1 opens below.
        assertTrue(activity.getSharedPreferences("globals", Context.MODE_PRIVATE)
                .getString("splash_json", "").contains("Audio Cutter"));
        assertEquals("https://example.com/video-joiner/privacy", Globals.privacyPolicy);
        // The server keys tokens by app id, "1" here, and received exactly one.
        assertEquals(Collections.singletonList("device-42"), server.tokens.get("1"));

        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/audio-cutter", view.getDataString());
    }

    @Test
    public void unknownAppOrMissingKeyLeavesTheListEmpty() throws Exception {
        // App id 1 is unknown: the list request answers 404 and the token status is false.
        MainActivity activity = start(data("{\"2\": {\"categories\": {\"splash\": []}}}"));
        Host.waitFor(10, () -> server.tokens.containsKey("1"));
        // The list never gets an adapter in this case, so there is nothing to wait for; a pause
        // and then idling the looper give the list callback its chance to run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) activity.findViewById(R.id.appList)).getAdapter());
        assertFalse(tokenSet());
        // Stopped before start() builds the next server, which reassigns the field.
        server.stop();

        // An app that lacks icon_link makes the whole list null.
        final MainActivity second = start(data("{\"1\": {\"privacy_link\": \"p\", \"ac_link\": \"a\", \"categories\":"
                + " {\"splash\": [{\"application_name\": \"A\", \"application_link\": \"l\"}]}}}"));
        // The cached JSON is taken as the sign that the answer was handled.
        Host.waitFor(10, () -> second.getSharedPreferences("globals", Context.MODE_PRIVATE)
                .contains("splash_json"));
        assertNull(((ListView) second.findViewById(R.id.appList)).getAdapter());
    }
}
