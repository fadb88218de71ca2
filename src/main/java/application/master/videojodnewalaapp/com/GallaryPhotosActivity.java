/*
 * Shows the images of one media bucket in a grid and passes the picks on to the video merge
 * screen. onCreate reads the bucket id from the launching intent and sets up the shared image
 * loader and an interstitial ad. findByID then locates the bucket in FileUtils.imageUri and binds
 * the grid adapter. Selection state lives in static FileUtils collections that other screens also
 * read. The two inner AsyncTasks form a loop: prepareImageForSave decodes and letterboxes the
 * image at currentIndex into FileUtils.bitmap, SaveScaleBitmap writes it as a numbered JPEG, and
 * each save starts the next prepare until imageCount images are done.
 */
package application.master.videojodnewalaapp.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import application.master.videojodnewalaapp.com.adapter.RecyclerAlbumGridAdapter;
import application.master.videojodnewalaapp.com.model.AlbumImages;
import application.master.videojodnewalaapp.com.util.BitmapCompression;
import application.master.videojodnewalaapp.com.util.FileUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class GallaryPhotosActivity extends Activity {

    ImageView backButton, uploadButton;
    /**
     * Static, so it outlives any one instance; it is read from the "bucketid" extra and is 0 when
     * the extra is absent.
     */
    public static int bucketid = 0;
    /**
     * Position in FileUtils.imageUri of the entry whose bucketid matches; it stays 0 when no entry
     * matches.
     */
    int bucketIndex = 0;
    /**
     * Index into FileUtils.selectImageList of the image the prepare/save chain is working on; it
     * is reset to 0 when the chain finishes.
     */
    int currentIndex = 0;
    GridView photoGridView;
    RecyclerAlbumGridAdapter albumAdapter;
    ArrayList<AlbumImages> albumImages = new ArrayList<AlbumImages>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    Context context; int imageCount;
    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;
    /**
     * targetWidth is the side of the square output slide; targetHeight is used only in the decode
     * sample-size calculation.
     */
    int targetWidth, targetHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep-screen-on is cleared again in onDestroy.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallary_photos);
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        context = this;
        photoGridView = findViewById(R.id.GridViewPhoto);
        bucketid = getIntent().getIntExtra("bucketid", 0);
        // The loader must be initialised before findByID hands it to the grid adapter.
        initImageLoader();
        findByID();
    }

    private void findByID() {
        // Linear scan in which the first matching entry wins.
        for (int i = 0; i < FileUtils.imageUri.size(); i++) {
            if (FileUtils.imageUri.get(i).bucketid.equals(bucketid)) {
                bucketIndex = i;
                break;
            }
        }
        albumAdapter = new RecyclerAlbumGridAdapter(context, bucketid, imageLoader);
        photoGridView.setAdapter(albumAdapter);

        backButton = findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(backClickListener);

        uploadButton = findViewById(R.id.imageViewUpload);
        uploadButton.setOnClickListener(uploadClickListener);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Counts this bucket's images whose imgPos is zero or more and stores that tally as
            // the bucket's count before closing.
            int cnt = 0;

            // Here bucketid itself is the list index, not bucketIndex.
            int size = FileUtils.imageUri.get(bucketid).imgUri.size();
            for (int i = 0; i < size; i++) {

                if (FileUtils.imageUri.get(bucketid).imgUri.get(i).imgPos >= 0) {
                    cnt++;
                }
            }
            FileUtils.imageUri.get(bucketid).count = cnt;
            finish();
        }
    };

    View.OnClickListener uploadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // More than one entry in FileUtils.myUri is needed to move on; with zero or one entry
            // only a toast appears.
            if (FileUtils.myUri.size() > 1) {
                Intent main = new Intent(GallaryPhotosActivity.this, MergeVideoActivity.class);
                // With CLEAR_TOP, if MergeVideoActivity is already in the task, the activities
                // above it are removed instead of a second copy being stacked.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                // Shows the ad only if one has finished loading; otherwise nothing happens.
                showAdmobIntrestitial();
            }
            else {
                Toast.makeText(getApplicationContext(), "Select Maximum two Videos", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Resolves a content URI to a file path through the DATA column. loadInBackground runs the
     * query synchronously on the calling thread, which is the main thread when called from
     * onPreExecute.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Draws FileUtils.bitmap onto a new targetWidth-by-targetWidth canvas at offset (hor, ver).
     * The default Paint fills the canvas black first, so the bands around a letterboxed image come
     * out black.
     */
    private Bitmap createScaledImage(int hor, int ver) {

        Paint bitmapPaint = new Paint();

        Bitmap bmp = Bitmap.createBitmap(targetWidth, targetWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        canvas.drawRect(0, 0, targetWidth, targetWidth, bitmapPaint);
        canvas.drawBitmap(FileUtils.bitmap, hor, ver, null);

        return bmp;
    }

    /**
     * Writes FileUtils.bitmap as a quality-70 JPEG into the temp folder under FileUtils.getPath,
     * creating the folder when it is absent. The name is FileUtils.imgCount padded to five digits,
     * so a count of 7 gives slide_00007.jpg. The counter is bumped before writing, so a failed
     * write still uses up its number. Write errors are printed and swallowed, and the path is
     * returned either way.
     */
    private String saveImage() {
        File file = new File(FileUtils.getPath(context) + "/temp");

        if (!file.exists()) {
            file.mkdirs();
        }
        File outputFile = new File(file, "slide_" + String.format(Locale.US, "%05d", FileUtils.imgCount) + ".jpg");
        FileUtils.imgCount++;
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                FileUtils.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when compress throws.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile.getAbsolutePath();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            final String id = FileUtils.imageUri.get(bucketIndex).bucketid;
        } catch (Exception e) {
        }


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();

        // ImageLoader is a process-wide singleton, so clearing its caches here also drops images
        // cached for other screens.
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }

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
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(400)).build()).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Creates the interstitial with the unit id from resources. onAdClosed requests a fresh ad so
     * the next show call has one ready, and the other callbacks only call the base class.
     */
    private void initAdmobInterstitial(Context c) {
        mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId(c.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void loadAdmobInterstitial() {
        // The null check covers calls made before initAdmobInterstitial; onCreate runs the init
        // first.
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * One step of the slide chain. onPreExecute resolves the file path on the main thread,
     * doInBackground decodes and letterboxes, and onPostExecute either starts SaveScaleBitmap or
     * dismisses the dialog and shows an error toast.
     */
    class prepareImageForSave extends AsyncTask<Void, Void, Boolean> {
        String uri;
        int ver = 0;
        int hor = 0;
        int he;
        int wi;

        @Override
        protected void onPreExecute() {
            uri = getRealPathFromURI(Uri.parse(FileUtils.selectImageList.get(currentIndex).imgUri));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return processImage();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions so
         * calculateInSampleSize can pick a reduction for the target size, and the second decodes
         * the reduced bitmap. The previous shared bitmap is recycled in between. Any exception
         * makes the result false.
         */
        protected Boolean processImage() {
            File file = new File(uri);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new FileInputStream(file), null, options);
                options.inSampleSize = BitmapCompression.calculateInSampleSize(options, targetWidth, targetHeight);
                options.inJustDecodeBounds = false;

                if (FileUtils.bitmap != null) {
                    FileUtils.bitmap.recycle();
                    FileUtils.bitmap = null;
                }

                FileUtils.bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
                BitmapCompression.adjustImageOrientationUri(context,
                        Uri.parse(FileUtils.selectImageList.get(currentIndex).imgUri));

                // If the first full decode returned null, it is tried once more.
                if (FileUtils.bitmap == null) {
                    FileUtils.bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
                }
                int bw = FileUtils.bitmap.getWidth();
                int bh = FileUtils.bitmap.getHeight();
                // Fit the longer side to the square target and center the other one.
                if (bw > bh) {
                    // With targetWidth 720 and a 1200x800 image: wi = 720, he = 720*800/1200 =
                    // 480, ver = (720-480)/2 = 120, giving 120-pixel bands above and below.
                    wi = targetWidth;
                    he = (targetWidth * bh) / bw;
                    hor = 0;
                    ver = (targetWidth - he) / 2;
                } else {
                    // A portrait 600x900 image at 720 gives he = 720, wi = 720*600/900 = 480 and
                    // hor = 120, with bands left and right.
                    he = targetWidth;
                    wi = (targetWidth * bw) / bh;
                    ver = 0;
                    hor = (targetWidth - wi) / 2;
                }

                if (FileUtils.bitmap == null) {
                    return false;
                }

                // Scales to wi x he without filtering, then createScaledImage pads the result into
                // the square.
                FileUtils.bitmap = Bitmap.createScaledBitmap(FileUtils.bitmap, wi, he, false);
                FileUtils.bitmap = createScaledImage(hor, ver);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        protected void handleResult(Boolean result) {
            if (result) {
                new SaveScaleBitmap().execute();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(GallaryPhotosActivity.this, "Error in Creating Image ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the current slide off the main thread, then either advances the chain or ends it.
     */
    class SaveScaleBitmap extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveImageInBackground();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaved(result);
        }

        protected Boolean saveImageInBackground() {
            try {
                // Paths are appended in processing order, so the list order matches the slide
                // numbering.
                FileUtils.createImageList.add(saveImage());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        protected void onSaved(Boolean result) {

            super.onPostExecute(result);

            // With imageCount 4, saving indexes 0, 1 and 2 sets the progress to 0%, 25% and 50%.
            // Index 3, the last, takes the else branch without a progress update.
            if (currentIndex < imageCount - 1) {
                int percent = (currentIndex * 100) / imageCount;
                progressDialog.setProgress(percent);
                currentIndex++;
                new prepareImageForSave().execute();
            } else {
                currentIndex = 0;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Frees the last slide's pixels, then the selection list is cleared so a later run
                // starts empty.
                if (FileUtils.bitmap != null) {
                    FileUtils.bitmap.recycle();
                }

                if (FileUtils.selectImageList.size() > 0) {
                    FileUtils.selectImageList.clear();
                }

                // Opens the merge screen the same way the upload button does.
                Intent main = new Intent(GallaryPhotosActivity.this, MergeVideoActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                showAdmobIntrestitial();
            }
        }
    }
}
