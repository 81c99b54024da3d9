// Stand-in for PLDroid player (com.pili.pldroid.player.widget.PLVideoView), written from how this app
// calls it. Playback is done by android.widget.VideoView.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.HashMap;

/**
 * A VideoView that takes the PLDroid-style settings and listeners. setVideoPath, start, pause,
 * isPlaying, stopPlayback and setMediaController(android.widget.MediaController) are VideoView's.
 * The buffering indicator shows until the video is prepared and while the player buffers; the cover
 * view hides once the first frame is drawn. Buffering-percentage, size-change and raw frame
 * callbacks have no source in VideoView and are not called.
 */
public class PLVideoView extends VideoView {
    private static final int ERROR_IO = -3;

    private MediaPlayer mediaPlayer;
    private View bufferingIndicator;
    private View coverView;
    private boolean looping;
    private int playSpeed;
    private PLMediaPlayer.OnInfoListener onInfoListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setLooping(looping);
            applyPlaySpeed();
            setVisible(bufferingIndicator, false);
        });
        super.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setVisible(bufferingIndicator, true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setVisible(bufferingIndicator, false);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                setVisible(coverView, false);
            }
            return onInfoListener != null && onInfoListener.onInfo(new PLMediaPlayer(), what, extra);
        });
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVideoPath(String path) {
        mediaPlayer = null;
        super.setVideoPath(path);
    }

    @Override
    public void stopPlayback() {
        mediaPlayer = null;
        super.stopPlayback();
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    /** VideoView takes no player options, so they are not used. */
    public void setAVOptions(AVOptions avOptions) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    /** VideoView always fits the video inside the view, so the ratio is not used. */
    public void setDisplayAspectRatio(int displayAspectRatio) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * @param speed numerator in the high 16 bits, denominator in the low 16 bits
     *              (0x10001 normal, 0x20001 double, 0x10002 half)
     */
    public void setPlaySpeed(int speed) {
        this.playSpeed = speed;
        applyPlaySpeed();
    }

    private void applyPlaySpeed() {
        int numerator = playSpeed >>> 16;
        int denominator = playSpeed & 0xFFFF;
        if (mediaPlayer == null || numerator == 0 || denominator == 0
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        boolean wasPlaying = mediaPlayer.isPlaying();
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed((float) numerator / denominator));
        if (!wasPlaying) {
            // setting a non-zero speed starts a paused player
            mediaPlayer.pause();
        }
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> listener.onError(new PLMediaPlayer(),
                extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_IO : what));
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> listener.onCompletion(new PLMediaPlayer()));
    }

    /** Not called: VideoView keeps the buffering percentage to itself. */
    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
    }

    /** Not called: VideoView keeps size changes to itself. */
    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    /** Not called: VideoView hands out no raw frames. */
    public void setOnVideoFrameListener(PLMediaPlayer.OnVideoFrameListener listener) {
    }

    /** Not called: VideoView hands out no raw frames. */
    public void setOnAudioFrameListener(PLMediaPlayer.OnAudioFrameListener listener) {
    }

    /** VideoView reports no stream metadata, so this is empty. */
    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    /** VideoView reports no bit rate, so this is 0. */
    public long getVideoBitrate() {
        return 0;
    }

    /** VideoView reports no frame rate, so this is 0. */
    public int getVideoFps() {
        return 0;
    }
}
