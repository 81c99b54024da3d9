/*
 * Plays the "videoPath" intent extra full screen in a VideoView with the platform controls,
 * keeping the screen on. onCreate wires the listeners before setting the path, so playback starts
 * once the player is prepared. onPause saves the position that onResume seeks back to, and
 * onDestroy stops playback. An empty path shows a toast and finishes before any view is looked up,
 * which leaves mVideoView null; every lifecycle method checks for that.
 */
package net.velvarex.hr.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import net.velvarex.hr.BaseActivity;
import net.velvarex.hr.R;

/**
 * Full-screen playback of the "videoPath" extra (StudyVideoDetailActivity's full-screen button).
 * The caller's "mediaCodec" and "liveStreaming" extras have no meaning for VideoView and are not
 * read.
 */
public class PLVideoTextureActivity extends BaseActivity {
    private VideoView mVideoView;
    /**
     * Milliseconds saved in onPause. It stays 0 until the first pause, and while it is 0 onResume
     * does no seek and leaves starting to the prepared listener.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pl_video_texture);
        String videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mVideoView = findViewById(R.id.fullVideoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        // Set before setVideoPath, so start runs as soon as the player has prepared.
        mVideoView.setOnPreparedListener(MediaPlayer::start);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call a completion listener.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
            return true;
        });
        mVideoView.setVideoPath(videoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the background resumes where playback stopped.
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Releases the player before the activity goes away.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
