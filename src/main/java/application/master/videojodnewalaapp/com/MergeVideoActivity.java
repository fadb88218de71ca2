/*
 * Shows the file names of the first two paths in FileUtils.myUri, which must hold at least two
 * paths when the screen is created. On the merge button, MergeTask joins those paths in order with
 * ffmpeg on a background thread. An exit code of 0 adds the result to the media store and opens
 * VideoViewActivity on it; any other code deletes the output and shows a toast.
 */
package application.master.videojodnewalaapp.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.master.videojodnewalaapp.com.util.FileUtils;

import java.io.File;

/**
 * Joins the two videos in FileUtils.myUri, first then second, into one new MP4 in the app folder
 * and opens the preview of it.
 */
public class MergeVideoActivity extends Activity {
    ImageView backButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_merge_video);

        backButton = findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvFirstVideo)).setText(new File(FileUtils.myUri.get(0)).getName());
        ((TextView) findViewById(R.id.tvSecondVideo)).setText(new File(FileUtils.myUri.get(1)).getName());
        findViewById(R.id.btnMerge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths are read again at click time, so they are whatever myUri holds then.
                new MergeTask().execute(FileUtils.myUri.get(0), FileUtils.myUri.get(1));
            }
        });
    }

    class MergeTask extends AsyncTask<String, Void, Integer> {
        File output;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MergeVideoActivity.this, R.style.myProgressDialog);
            progressDialog.setMessage("Joining videos...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Set on the main thread before doInBackground reads it; the millisecond timestamp
            // gives each run its own name, so a later join does not overwrite an earlier one.
            output = new File(FileUtils.getPath(MergeVideoActivity.this),
                    "Merged_" + System.currentTimeMillis() + ".mp4");
        }

        @Override
        protected Integer doInBackground(String... paths) {
            // The concat filter takes input 0's video and audio, then input 1's, and emits one
            // video stream [v] and one audio stream [a], which the two -map options send to the
            // output. Because of this, both inputs need a video and an audio stream. -y overwrites
            // without asking. For example, a 1 s clip and a 2 s clip give a 3 s result.
            return FFmpegcmd.RMErger("-y", "-i", paths[0], "-i", paths[1], "-filter_complex",
                    "[0:v][0:a][1:v][1:a]concat=n=2:v=1:a=1[v][a]", "-map", "[v]", "-map", "[a]",
                    output.getAbsolutePath());
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressDialog.dismiss();
            if (result == 0) {
                // Scanning lets screens that read the media store, such as My Videos, see the new
                // file.
                MediaScannerConnection.scanFile(MergeVideoActivity.this,
                        new String[]{output.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                Intent intent = new Intent(MergeVideoActivity.this, VideoViewActivity.class);
                intent.putExtra("videopath", output.getAbsolutePath());
                intent.putExtra("fromList", false);
                startActivity(intent);
            } else {
                // Removes any partial output, so a failed join leaves nothing in the app folder.
                output.delete();
                Toast.makeText(getApplicationContext(), "Joining failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
