// Stand-in for the host's media store (Android's media provider, which Robolectric lacks). The
// start command and the tests register it with Robolectric.setupContentProvider(..., "media").
// It answers MediaStore.Video queries, on the directory URI and on item URIs such as
// .../video/media/42, from the video files found under external storage. Files are kept in an
// SQLite table, so an id stays the same from one query to the next; like the real store, a row
// stays until it is removed, even when its file is gone.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] VIDEO_ENDINGS = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        // content://media/external/video/media/42 names one row.
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[]{uri.getLastPathSegment()});
        }
        return database.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isVideo(file.getName())) {
                File parent = file.getParentFile();
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                values.put("date_added", file.lastModified() / 1000);
                values.put("datetaken", file.lastModified());
                values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
                values.put("bucket_display_name", parent.getName());
                database.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    private static boolean isVideo(String name) {
        for (String ending : VIDEO_ENDINGS) {
            if (name.toLowerCase().endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives null for every URI, where the real media provider answers the MIME type of the video
     * directory or item.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds no row and gives null, where the real provider inserts and returns the new item's URI;
     * rows come only from the scan in query.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Removes no row and reports 0, unlike the real provider, which deletes the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
