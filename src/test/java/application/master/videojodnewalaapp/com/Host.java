/*
 * Static helpers the Robolectric tests share. They register a media store provider, create small
 * files under the emulated external storage, and poll the main looper until a condition holds or
 * time runs out.
 */
package application.master.videojodnewalaapp.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import host.MediaStoreProvider;
import org.robolectric.Robolectric;

/** The host's part for the tests: the media store, files under external storage, waiting. */
final class Host {
    private Host() {
    }

    static void registerMediaStore() {
        // Registered under the authority "media", so media store URIs resolve to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A one-byte file at folder/name under external storage. */
    static File file(String folder, String name) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        // One byte is enough for folder listings and the store, but ffmpeg cannot read it as
        // video.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread work, such as AsyncTask results, runs only when the looper is
            // idled here; the short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so a timeout ends the calling test.
        fail("timed out");
    }
}
