/*
 * Runs the real join on clips that ffmpeg generates on the host, then checks the file in the app
 * folder with ffprobe. The second test feeds in a non-video file and expects the failure toast and
 * an empty folder. ffmpeg and ffprobe must be on the host's path.
 */
package application.master.videojodnewalaapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import application.master.videojodnewalaapp.com.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MergeVideoActivityTest {
    private File folder;

    @Before
    public void setUp() {
        // myUri is static, so picks from earlier tests would otherwise remain.
        FileUtils.myUri.clear();
        folder = new File(Environment.getExternalStorageDirectory(), "Video Joiner");
    }

    private static String run(String... command) throws Exception {
        // Standard error is merged into the output, so a failing command's message becomes the
        // assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // All output is read before waitFor, so a full pipe cannot stall the child process.
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** A clip of the given seconds, with pictures and sound. */
    private static String clip(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // testsrc gives 160x120 pictures at 25 fps and sine gives a tone, both lasting the same
        // seconds, so each clip has the video and audio streams the concat filter needs.
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=25:duration=" + seconds, "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    private static MergeVideoActivity merge() {
        MergeVideoActivity activity = Robolectric.setupActivity(MergeVideoActivity.class);
        activity.findViewById(R.id.btnMerge).performClick();
        return activity;
    }

    @Test
    public void joinsTheTwoPickedVideosAndOpensThePreview() throws Exception {
        FileUtils.myUri.add(clip("first.mp4", 1));
        FileUtils.myUri.add(clip("second.mp4", 2));
        final MergeVideoActivity activity = merge();
        assertEquals("first.mp4", ((TextView) activity.findViewById(R.id.tvFirstVideo)).getText());
        Intent[] preview = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found.
        Host.waitFor(60, () -> (preview[0] = shadowOf(activity).getNextStartedActivity()) != null);

        File[] made = folder.listFiles();
        assertEquals(1, made.length);
        assertEquals(made[0].getAbsolutePath(), preview[0].getStringExtra("videopath"));
        assertFalse(preview[0].getBooleanExtra("fromList", true));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", made[0].getAbsolutePath()));
        // 1 s plus 2 s, within 0.1 s.
        assertEquals(3.0, seconds, 0.1);
    }

    @Test
    public void aFileThatIsNotAVideoEndsInTheToast() throws Exception {
        // Named .mp4 but holding one byte, so the join fails.
        File notes = Host.file("Documents", "notes.mp4");
        FileUtils.myUri.add(clip("first.mp4", 1));
        FileUtils.myUri.add(notes.getAbsolutePath());
        final MergeVideoActivity activity = merge();
        Host.waitFor(60, () -> "Joining failed".equals(ShadowToast.getTextOfLatestToast()));

        // The failed output was deleted, so the folder that getPath made stays empty.
        assertEquals(0, folder.listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
