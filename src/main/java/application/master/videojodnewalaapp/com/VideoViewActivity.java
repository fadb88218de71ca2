/*
 * Full-screen preview of one video file whose path arrives in the "videopath" intent extra, with
 * play/pause, a seek bar, share, delete and back controls. The prepared and completion listeners
 * both size the seek bar to the duration in milliseconds, park the video at 100 ms and set
 * atStart, so the next play press starts from 0. While the video plays, progressUpdater runs every
 * 500 ms on the main-thread handler to move the seek bar and elapsed-time text, and it stops
 * itself once playback has halted. Each pause path also removes it. A seek is applied only when
 * the user lets go of the thumb. Delete removes the file, asks the media scanner to rescan its
 * path, and closes the screen after 2 s.
 */
package application.master.videojodnewalaapp.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

public class VideoViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    private VideoView videoView;
    SeekBar seekBar;
    ImageView deleteButton, shareButton;
    ImageView playButton,backButton;
    TextView leftTimeText, rightTimeText;
    Handler handler = new Handler();
    /**
     * True after prepare and after completion. Both handlers park the view at 100 ms, so the next
     * play press rewinds to 0 before starting; a seek clears it.
     */
    boolean atStart = true;
    /**
     * Toggles playback. Without atStart, start resumes from the current position, for example a
     * point chosen on the seek bar. The first progress tick is posted 500 ms after start.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                if (atStart) {
                    videoView.seekTo(0);
                }
                atStart = false;
                videoView.start();
                handler.postDelayed(progressUpdater, 500);
                playButton.setBackgroundResource(R.drawable.pause);
            }
        }
    };

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                handler.removeCallbacks(progressUpdater);
                return;
            }
            // Reposts itself only while playing; after a pause or completion the next tick removes
            // it, so the loop ends even if no caller cancels it.
            if (videoView.isPlaying()) {
                int pos = videoView.getCurrentPosition();
                // Position and seek bar max are both in milliseconds, so the position maps one to
                // one onto the bar.
                seekBar.setProgress(pos);
                try {
                    leftTimeText.setText(formatTimeUnit(pos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(progressUpdater, 500);
            } else {
                handler.removeCallbacks(progressUpdater);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only swaps the icon to play; nothing here pauses the video or cancels progressUpdater.
        if (videoView.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.play);
        }
    }

    String videoPath = "";
    boolean fromList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view_layout);
        Intent i = getIntent();
        // Null when the extra is absent; every later use of videoPath takes it as a filesystem
        // path.
        videoPath = i.getStringExtra("videopath");
        fromList = i.getBooleanExtra("fromList", false);
        // Must run before initVideoView and the listener setup below, which use the views bound
        // here.
        FindByID();
        TextView toolbarTitleText = findViewById(R.id.toolbarTitle);
        toolbarTitleText.setText("Preview");
        toolbarTitleText.setGravity(Gravity.CENTER);


        initVideoView();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnShare();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnDelete();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void FindByID() {
        playButton = findViewById(R.id.btnPlay);
        playButton.setOnClickListener(playClickListener);
        shareButton = findViewById(R.id.img_share);
        deleteButton = findViewById(R.id.img_delete);
        backButton=findViewById(R.id.imageViewBackToolBar);
        videoView = findViewById(R.id.videoview);
        seekBar = findViewById(R.id.sbVideo);
        seekBar.setOnSeekBarChangeListener(this);
        leftTimeText = findViewById(R.id.tvLeftSeek);
        rightTimeText = findViewById(R.id.tvRightSeek);
    }

    private void clickOnShare() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            playButton.setBackgroundResource(R.drawable.play);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // Builds a file-scheme URI by prefixing the raw path, so the chooser's target receives a
        // path, not a content URI.
        Uri uri = Uri.parse("file:///" + videoPath);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    private void clickOnDelete() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
        }


        final ProgressDialog progressDialog = new ProgressDialog(VideoViewActivity.this, R.style.myProgressDialog);
        // On KitKat and older the dialog window is made transparent and gets a plain message;
        // newer versions get an HTML-coloured message instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setMessage(" Please wait... ");
        } else {
            progressDialog.setMessage(Html.fromHtml("<font color='#f45677'> Please wait... </font>"));
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Deletion runs on the UI thread while the dialog shows. The scan request, made only if
        // the file existed, lets the media store update its entry for the removed path.
        File myFile = new File(videoPath);
        if (myFile.exists()) {
            myFile.delete();

            MediaScannerConnection.scanFile(VideoViewActivity.this,
                    new String[]{myFile.getAbsolutePath()}, new String[]{"video/*"}, null);
        }
        // This local handler shadows the field. The dialog stays up for 2000 ms whether or not a
        // file was deleted, then the activity finishes and the dialog is dismissed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                onBackPressed();
                progressDialog.dismiss();
            }
        }, 2000);
    }

    private void initVideoView() {
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                leftTimeText.setText("00:00");
                try {
                    rightTimeText.setText(formatTimeUnit(mp.getDuration()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Parks at 100 ms with the bar at 0. atStart then makes the next play press seek
                // to 0 first.
                videoView.seekTo(100);
                seekBar.setProgress(0);
                // The max is the duration in ms; for a 65 s clip it is 65000, and the right label
                // reads "01:05".
                seekBar.setMax(mp.getDuration());
                atStart = true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets to the same parked state as after prepare and stops the progress loop, so
                // the icon shows play and the bar and left label read zero.
                atStart = true;
                videoView.seekTo(100);
                leftTimeText.setText("00:00");
                seekBar.setProgress(0);
                handler.removeCallbacks(progressUpdater);
                playButton.setBackgroundResource(R.drawable.play);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed only if the video is still playing; otherwise progressUpdater
        // has already removed itself on its last tick.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is applied only on release. Playback is paused first, so the user presses play
        // to continue, and clearing atStart makes that press resume from the chosen point rather
        // than 0.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            playButton.setBackgroundResource(R.drawable.play);
        }
        int i = seekBar.getProgress();
        videoView.seekTo(i);
        atStart = false;
        seekBar.setProgress(i);
        try {
            leftTimeText.setText(formatTimeUnit(i));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatTimeUnit(long timeInMilli) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMilli), TimeUnit.MILLISECONDS.toSeconds(timeInMilli) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilli)));
    }
}
