/*
 * Lists, in a grid, the videos in the shared MediaStore whose file path contains the app's folder
 * name, newest id first. onCreate runs the query and turns each row into an AllListFile holding
 * the display name, content URI and file path. It keeps only rows whose file still exists on disk
 * and binds them to MyListAdapter. openVideo starts VideoViewActivity with the chosen path and a
 * fromList flag.
 */
package application.master.videojodnewalaapp.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import application.master.videojodnewalaapp.com.adapter.MyListAdapter;
import application.master.videojodnewalaapp.com.model.AllListFile;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class MyVideoList extends Activity {
    MyListAdapter adapter;
    Cursor cursor;
    ArrayList<AllListFile> videos;

    /**
     * Public and static; initImageLoader sets it to the process-wide ImageLoader singleton.
     */
    public static ImageLoader imgLoader;
    GridView gridview;
    ImageView back;


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_video_list);
        initImageLoader();

        videos = new ArrayList<AllListFile>();
        back=findViewById(R.id.imageViewBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv=findViewById(R.id.textViewTitle);
        tv.setText("My Video List");
        tv.setGravity(Gravity.CENTER);
        // Of these columns only _ID and DISPLAY_NAME are read below; DATA is used in the filter.
        String[] proj = {MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED};

        // managedQuery ties the cursor to the activity lifecycle, so it is not closed here. The
        // LIKE pattern wraps the folder name in %, so it matches anywhere in the stored path.
        // Sorting by _ID descending puts the most recently inserted rows first.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.Media.DATA + " like ? ",
                new String[]{"%" + getResources().getString(R.string.app_folder_name) + "%"}, MediaStore.Video.VideoColumns._ID + " DESC");

        cursor.moveToFirst();

        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            Uri content;

            do {
                // Builds the item URI from the row id; id 42 gives the external video content URI
                // followed by "/42".
                content = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(cursor) + "");

                AllListFile videoFile = new AllListFile(cursor.getString
                        (cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                        content.toString(), getRealPathFromURI(getApplicationContext(), content));

                // Rows whose file path no longer exists on disk are dropped even though MediaStore
                // still lists them; each row costs one more query to resolve the path.
                final File tempFile = new File(getRealPathFromURI(getApplicationContext(), content));
                if (tempFile.exists()) {
                    videos.add(videoFile);
                }

            } while (cursor.moveToNext());

        }
        adapter = new MyListAdapter(this, videos);
        gridview = findViewById(R.id.myGridList);
        gridview.setAdapter(adapter);

    }

    /**
     * The value is passed unchanged as the "videopath" extra.
     */
    public void openVideo(String uri) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("videopath", uri);
        intent.putExtra("fromList", true);
        startActivity(intent);
    }

    /**
     * Same loader setup as the gallery screen but with the deprecated cacheInMemory() and
     * cacheOnDisc() forms, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())

                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory()
                                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build()).build();
        // Initialize ImageLoader with configuration.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);

    }

    /**
     * Returns the _ID column as a decimal string.
     */
    private String getVideoId(Cursor cursor) {
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow
                (MediaStore.Video.Media._ID)));
    }

    /**
     * Reads the DATA column of the first row for a content URI. The finally block closes the
     * cursor even when the column lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
