/*
 * Static fields shared between the screens, plus the path of the app's own folder, which is
 * created on first use.
 */
package application.master.videojodnewalaapp.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import application.master.videojodnewalaapp.com.R;
import application.master.videojodnewalaapp.com.model.ImageSelect;
import application.master.videojodnewalaapp.com.model.SelectBucketImage;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens: the picked videos' real paths, the buckets in album order, the
 * screen size and the image-slide state.
 */
public class FileUtils {
    /**
     * Paths of the picked videos in pick order. MergeVideoActivity reads indexes 0 and 1, and the
     * tests show the picker never lets the list grow past two.
     */
    public static ArrayList<String> myUri = new ArrayList<String>();
    /**
     * One entry per album; the tests show each entry's imgUri holding that album's videos, in
     * album order.
     */
    public static ArrayList<SelectBucketImage> imageUri = new ArrayList<SelectBucketImage>();
    public static int width, height;
    public static Bitmap bitmap;
    public static int imgCount;
    public static ArrayList<ImageSelect> selectImageList = new ArrayList<ImageSelect>();
    public static ArrayList<String> createImageList = new ArrayList<String>();

    /**
     * The app folder, named app_folder_name, under external storage; made when missing.
     */
    public static String getPath(Context context) {
        // The tests expect this folder to be named Video Joiner; the album list leaves it out, and
        // My Videos lists only it.
        File folder = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
