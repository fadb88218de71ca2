/*
 * Drives the album list, the video grid, My Videos and the preview against the host media store,
 * using one-byte files whose names and folders are all that matter. setUp empties the static picks
 * and registers the store before each test, since both FileUtils lists outlive a single test. Rows
 * and cells are inflated straight from the adapters and clicked, and the activities they start are
 * checked through Robolectric's shadows.
 */
package application.master.videojodnewalaapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import application.master.videojodnewalaapp.com.util.FileUtils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        FileUtils.myUri.clear();
        FileUtils.imageUri.clear();
        Host.registerMediaStore();
    }

    private static String title(ListAdapter adapter, int position, int id) {
        // Inflates a fresh row, with no view to reuse and no parent, and reads one of its texts.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    private static int imageOf(View view) {
        // The resource id the drawable was loaded from, as recorded by Robolectric.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static GallaryListActivity albums() throws Exception {
        final GallaryListActivity activity = Robolectric.setupActivity(GallaryListActivity.class);
        final ListView list = activity.findViewById(R.id.listView);
        // The album list loads in the background, so it has no adapter at first.
        Host.waitFor(10, () -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void albumsListTheVideoFoldersButTheAppsOwn() throws Exception {
        Host.file("DCIM/Camera", "a.mp4");
        Host.file("DCIM/Camera", "b.mp4");
        Host.file("Movies", "c.mp4");
        // Files in the app's own folder must not form an album.
        Host.file("Video Joiner", "joined.mp4");
        GallaryListActivity activity = albums();

        ListAdapter rows = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        // Two albums, Camera then Movies; FileUtils.imageUri holds them in the same order, with
        // two videos and one video.
        assertEquals(2, rows.getCount());
        assertEquals("Camera", title(rows, 0, R.id.tvAlbumTitle));
        assertEquals("Movies", title(rows, 1, R.id.tvAlbumTitle));
        assertEquals(2, FileUtils.imageUri.size());
        assertEquals(2, FileUtils.imageUri.get(0).imgUri.size());
        assertEquals(1, FileUtils.imageUri.get(1).imgUri.size());

        // Nothing is picked yet, so upload only shows the toast.
        activity.findViewById(R.id.imageViewUpload).performClick();
        assertEquals("Select Maximum two Videos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickingSelectsAtMostTwoVideos() throws Exception {
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = Host.file("Movies", "v" + i + ".mp4").getAbsolutePath();
        }
        GallaryListActivity albums = albums();
        ((ListView) albums.findViewById(R.id.listView)).getAdapter().getView(0, null, null).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        GallaryPhotosActivity activity = Robolectric.buildActivity(GallaryPhotosActivity.class, open).setup().get();
        ListAdapter grid = ((GridView) activity.findViewById(R.id.GridViewPhoto)).getAdapter();
        View[] cells = new View[3];
        for (int i = 0; i < 3; i++) {
            // Each cell is built once and then reused, so its selection image keeps the state the
            // clicks leave.
            cells[i] = grid.getView(i, null, null);
        }

        // The newest video comes first.
        cells[0].findViewById(R.id.ivThumbImg).performClick();
        cells[1].findViewById(R.id.ivThumbImg).performClick();
        // myUri keeps pick order: v2, then v1.
        assertEquals(Arrays.asList(paths[2], paths[1]), FileUtils.myUri);
        assertEquals(R.drawable.done_unpresed, imageOf(cells[1].findViewById(R.id.ivImgSelection)));
        // A third pick is refused with the toast, leaving myUri and the cell's frame as they were.
        cells[2].findViewById(R.id.ivThumbImg).performClick();
        assertEquals("Select Maximum two Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(paths[2], paths[1]), FileUtils.myUri);
        assertEquals(R.drawable.album_gridimage_frame, imageOf(cells[2].findViewById(R.id.ivImgSelection)));

        // Clicking a picked cell again unpicks it and drops its path.
        cells[0].findViewById(R.id.ivThumbImg).performClick();
        assertEquals(Arrays.asList(paths[1]), FileUtils.myUri);
        assertEquals(R.drawable.album_gridimage_frame, imageOf(cells[0].findViewById(R.id.ivImgSelection)));

        // Picking v0 brings the count back to two, so upload now opens the merge screen.
        cells[2].findViewById(R.id.ivThumbImg).performClick();
        activity.findViewById(R.id.imageViewUpload).performClick();
        assertEquals(MergeVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myVideosListsTheAppFoldersVideosThatStillExist() throws Exception {
        File first = Host.file("Video Joiner", "one.mp4");
        File gone = Host.file("Video Joiner", "gone.mp4");
        Host.file("DCIM", "other.mp4");
        // The store indexes gone.mp4 before it is deleted, and keeps its row.
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close();
        gone.delete();
        // Made after the deletion, so it is the newest file.
        File second = Host.file("Video Joiner", "two.mp4");
        MyVideoList activity = Robolectric.setupActivity(MyVideoList.class);

        ListAdapter cells = ((GridView) activity.findViewById(R.id.myGridList)).getAdapter();
        // gone.mp4 is left out although its row stays, and other.mp4 is left out because it lies
        // outside the app folder; the newest file comes first.
        assertEquals(2, cells.getCount());
        assertEquals("two.mp4", title(cells, 0, R.id.txtTitle));
        assertEquals("one.mp4", title(cells, 1, R.id.txtTitle));

        // Row 1 is one.mp4; the grid opens it with fromList true.
        cells.getView(1, null, null).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), play.getStringExtra("videopath"));
        assertTrue(play.getBooleanExtra("fromList", false));
    }

    @Test
    public void previewPlaysSeeksSharesAndDeletes() throws Exception {
        File video = Host.file("Video Joiner", "joined.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videopath", video.getAbsolutePath());
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        View play = activity.findViewById(R.id.btnPlay);

        SeekBar seekBar = activity.findViewById(R.id.sbVideo);
        // Values are in milliseconds: 125000 ms is 125 s, shown as 02:05.
        seekBar.setMax(200000);
        seekBar.setProgress(125000);
        // Called directly, as the seek bar's listener would be at the end of a drag.
        activity.onStopTrackingTouch(seekBar);
        assertEquals("02:05", ((TextView) activity.findViewById(R.id.tvLeftSeek)).getText().toString());

        // The first play after a seek starts from the chosen point.
        play.performClick();
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        assertEquals(125000, ((VideoView) activity.findViewById(R.id.videoview)).getCurrentPosition());
        play.performClick();
        // A second click pauses playback and turns the icon back to play.
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream URI points at the video file.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(video, new File(stream.getPath()));

        activity.findViewById(R.id.img_delete).performClick();
        // The file is removed at once, but the activity finishes only after a delay; idling the
        // looper for two seconds lets the delayed finish run.
        assertFalse(video.exists());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
