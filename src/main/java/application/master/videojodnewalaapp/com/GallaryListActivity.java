/*
 * Shows a full-screen list of the device's video folders, one row per bucket, and lets the user
 * open a folder or move on to MergeVideoActivity. onCreate shows an ad progress overlay, starts
 * loading an interstitial ad and configures the shared image loader. It then runs getMediaAsync,
 * which queries the media store off the main thread. That query fills albums and appends grouped
 * video lists to FileUtils.imageUri. When it finishes, the list adapter is built from a copy of
 * albums, and each row counts the entries in FileUtils.myUri whose path contains the folder name.
 * The static gallaryList keeps the latest created instance, returned by gallary().
 */
package application.master.videojodnewalaapp.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.master.videojodnewalaapp.com.model.AlbumImages;
import application.master.videojodnewalaapp.com.model.GallaryAlbum;
import application.master.videojodnewalaapp.com.model.SelectBucketImage;
import application.master.videojodnewalaapp.com.util.FileUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GallaryListActivity extends Activity {

    /**
     * Set in onCreate, so it refers to the most recently created instance and is what gallary()
     * returns.
     */
    public static GallaryListActivity gallaryList;
    /**
     * Overlay shown at start and hidden by whichever comes first: the 5 second timer, a loaded ad,
     * or 2 seconds after an ad error.
     */
    private RelativeLayout ll_Ad_Progress;
    /**
     * Shared across rows, so getView resets it to zero and recounts it for each row it builds.
     */
    int selectedCount;
    private InterstitialAd interstitialAd;

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Videos of the bucket currently being collected in getMedia; it stays null until the query
     * returns at least one row.
     */
    ArrayList<AlbumImages> albumImages = null;
    /**
     * One entry per distinct bucket id, in the order the query first meets each id.
     */
    ArrayList<GallaryAlbum> albums = new ArrayList<GallaryAlbum>();
    /**
     * Id of the bucket whose videos are currently being collected in getMedia.
     */
    String bucketId = "";
    ListView listView;

    ProgressDialog progressDialog = null;
    TextView titleView;
    ImageView backButton, uploadButton;
    Typeface titleTypeface;

    public static ImageLoader imgLoader;
    public static Uri images;
    /**
     * Group under construction in getMedia; it is added to FileUtils.imageUri when the next new
     * bucket id appears or the rows run out.
     */
    SelectBucketImage selectedBucket = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallary_list);



        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        // The overlay stays up for at most 5 seconds, whether or not the ad ever loads.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);

        showFbFullAd();
        initImageLoader();
        listView = findViewById(R.id.listView);
        titleView = findViewById(R.id.textViewTitle);
        backButton = findViewById(R.id.imageViewBack);
        uploadButton = findViewById(R.id.imageViewUpload);

        gallaryList = this;

        titleView.setTypeface(this.titleTypeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GallaryListActivity.this.finish();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing needs at least two entries in FileUtils.myUri; with zero or one, only
                // the toast is shown.
                if (FileUtils.myUri.size() > 1) {
                    Intent intent = new Intent(GallaryListActivity.this, MergeVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    GallaryListActivity.this.startActivity(intent);
                } else {

                    Toast.makeText(getApplicationContext(),"Select Maximum two Videos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The query runs on a worker thread, and the list gets its adapter only in onPostExecute,
        // so the list is empty until then.
        new getMediaAsync().execute();
    }

    public static GallaryListActivity gallary() {
        return gallaryList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initImageLoader() {

        // ImageLoader is a process-wide singleton; the init below gives it default options that
        // cache in memory and on disc and reset the view before each load.
        imgLoader = ImageLoader.getInstance();

        ImageLoaderConfiguration imgConf = new ImageLoaderConfiguration.Builder(
                this)
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisc(true)
                                .resetViewBeforeLoading(true).build()).build();

        imgLoader.init(imgConf);
    }

    /**
     * Reads every external video except those in a bucket whose display name equals the app name.
     * Rows come sorted by display name, then by id descending. Each time a bucket id is seen for
     * the first time, the videos collected so far are stored as one SelectBucketImage and a new
     * group starts. For example, rows A1, A2, B1 store {A1, A2} under A when B1 arrives, and {B1}
     * under B after the loop. Groups are appended to FileUtils.imageUri, never cleared here.
     */
    private void getMedia() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME};
        ArrayList<String> bucketMap = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(uri, projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " != ?",
                new String[]{getResources().getString(
                        R.string.app_name)},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC,"
                        + MediaStore.Video.Media._ID + " DESC");

        // An empty result skips everything, leaving albums empty and adding nothing to
        // FileUtils.imageUri.
        if (cursor.moveToFirst()) {
            int album_column_index = cursor
                    .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int albumid_column_index = cursor
                    .getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int imageid_column_index = cursor
                    .getColumnIndex(MediaStore.Video.Media._ID);
            // Seeded with the first row's bucket, so the first row does not flush an empty group.
            bucketId = cursor.getString(albumid_column_index);
            selectedBucket = new SelectBucketImage();
            albumImages = new ArrayList<AlbumImages>();
            selectedBucket.bucketid = bucketId;
            do {
                GallaryAlbum album = new GallaryAlbum();
                album.bucketName = cursor.getString(album_column_index);
                album.bucketId = cursor.getString(albumid_column_index);
                int image_id = cursor.getInt(imageid_column_index);

                Uri uriImage = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        Integer.toString(image_id));
                // Only the first row of each bucket creates an album, and that row's video, the
                // highest id within its name, becomes the thumbnail.
                if (!bucketMap.contains(album.bucketId)) {
                    bucketMap.add(album.bucketId);
                    album.imgUri = uriImage;
                    album.imgId = image_id;
                    albums.add(album);

                    // A new bucket id that differs from the current one closes the current group;
                    // the stored list is a fresh copy of albumImages.
                    if (!bucketId.equals(album.bucketId)) {
                        selectedBucket.bucketid = bucketId;
                        selectedBucket.imgUri = new ArrayList<AlbumImages>();
                        selectedBucket.imgUri.addAll(albumImages);
                        FileUtils.imageUri.add(selectedBucket);

                        bucketId = album.bucketId;
                        // Fresh objects are created so the group just stored is not changed by
                        // later rows.
                        selectedBucket = new SelectBucketImage();
                        albumImages = new ArrayList<AlbumImages>();
                    }
                }
                // Every row, including the one that opened a new album, is added to the group now
                // being collected.
                AlbumImages img = new AlbumImages();
                img.imgUri = uriImage;
                img.imgId = image_id;
                img.imgPos = -1;
                albumImages.add(img);

            } while (cursor.moveToNext());
            // The loop never flushes the last group, so it is stored here.
            selectedBucket.bucketid = bucketId;
            selectedBucket.imgUri = new ArrayList<AlbumImages>();
            selectedBucket.imgUri.addAll(albumImages);
            FileUtils.imageUri.add(selectedBucket);
        }
        cursor.close();
    }

    /**
     * Counts videos whose bucket display name equals the argument, returning 0 when there are none
     * or when any exception occurs, such as a null cursor.
     */
    private int photoCountByAlbum(String albumId) {
        int countPhoto = 0;
        String orderBy = "datetaken DESC";
        try {
            Cursor cursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    + " = ?", new String[]{albumId}, orderBy);
            if (cursor.getCount() > 0) {
                countPhoto = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countPhoto;
    }

    // AsyncTask: load albums
    class getMediaAsync extends AsyncTask<Void, String, String> {

        /**
         * Fills albums and FileUtils.imageUri on the worker thread; the result value is unused.
         */
        @Override
        protected String doInBackground(Void... params) {
            getMedia();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The adapter copies albums as it stands once the query has finished.
            albumAdapter = new RecyclerGallaryAlbumAdapter(
                    GallaryListActivity.this, albums, imgLoader);
            listView.setAdapter(albumAdapter);
        }
    }

    /**
     * The extra named bucketid carries the row position as an int, not the bucket id string.
     */
    public void openAlbum(int position) {
        Intent intent = new Intent(GallaryListActivity.this,
                GallaryPhotosActivity.class);
        intent.putExtra("bucketid", position);
        startActivityForResult(intent, 0);
    }

    RecyclerGallaryAlbumAdapter albumAdapter;

    public class RecyclerGallaryAlbumAdapter extends BaseAdapter {

        /**
         * Holds its own copy of the items passed in, so later changes to the activity's list do
         * not reach the adapter.
         */
        ArrayList<GallaryAlbum> albums = new ArrayList<GallaryAlbum>();
        ImageLoader imageLoader;
        LayoutInflater inflater = null;

        public RecyclerGallaryAlbumAdapter(Context context,
                                           ArrayList<GallaryAlbum> items, ImageLoader loader) {
            this.albums.addAll(items);
            imageLoader = loader;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View vi, ViewGroup parent) {

            // A new row is inflated on every call, so the passed-in view is not reused and the
            // Holder only groups the lookups locally.
            Holder holder = new Holder();
            vi = inflater.inflate(R.layout.row_gallary_list, null);
            holder.titleText = vi.findViewById(R.id.tvAlbumTitle);
            holder.container = vi.findViewById(R.id.layList2);
            holder.countText = vi.findViewById(R.id.tvCount);
            holder.thumbnail = vi.findViewById(R.id.ivThumb);

            // Even rows get album_bg and odd rows get album_bg2, so consecutive rows alternate.
            if (position % 2 == 0) {
                holder.container.setBackgroundResource(R.drawable.album_bg);
            }
            // set alternate color
            if (position % 2 != 0) {
                holder.container.setBackgroundResource(R.drawable.album_bg2);
            }


            // Screen size is cached into FileUtils only once, the first time width is still below
            // 1.
            if (FileUtils.width < 1) {
                DisplayMetrics dm = getApplicationContext().getResources()
                        .getDisplayMetrics();
                FileUtils.width = dm.widthPixels;
                FileUtils.height = dm.heightPixels;
            }

            selectedCount = 0;
            String uri = albums.get(position).imgUri.toString();
            imageLoader.displayImage(
                    uri,
                    holder.thumbnail,
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(
                                    android.R.color.transparent)
                            .resetViewBeforeLoading(true)
                            .showImageForEmptyUri(
                                    R.drawable.videothumb_images)
                            .showImageOnFail(R.drawable.videothumb_images)
                            .cacheInMemory(true).cacheOnDisc(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build());

            String title = albums.get(position).bucketName;
            int count = albums.get(position).count;

            int fileCount = FileUtils.myUri.size();
            // Matches on the folder name between slashes, so
            // "/storage/emulated/0/DCIM/Camera/a.mp4" counts for title "Camera"; same-named
            // folders elsewhere count too.
            for (int i = 0; i < fileCount; i++) {
                if (FileUtils.myUri.get(i).contains("/" + title + "/")) {
                    selectedCount += 1;
                }
            }


            holder.countText.setText(String.valueOf(selectedCount));

            // Names longer than 30 characters are cut: a 35-character name becomes its first 30
            // characters plus "..", 32 in all.
            if (title.length() > 30) {
                title = title.substring(0, 30) + "..";
            }
            holder.titleText.setText(title);

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openAlbum(position);
                }
            });

            return vi;
        }

        public class Holder {
            ImageView thumbnail;
            LinearLayout container;
            TextView titleText;
            TextView countText;
        }
    }

    /**
     * Loads a full-screen ad using the id from resources and shows it as soon as it loads, hiding
     * the overlay first; a load error only logs and hides the overlay after 2 seconds.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener =new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checks that the ad object exists and reports itself loaded before showing it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

    }
}
