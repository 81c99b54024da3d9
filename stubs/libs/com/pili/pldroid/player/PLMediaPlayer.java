// Stand-in for PLDroid player (com.pili.pldroid.player.PLMediaPlayer), written from how this app calls it.
package com.pili.pldroid.player;

/**
 * The player handed to PLVideoView's listeners. The app's listeners call nothing on it.
 */
public class PLMediaPlayer {

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        /**
         * @param errorCode -3 for an I/O error, otherwise the platform player's error code
         */
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnVideoFrameListener {
        void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
    }

    public interface OnAudioFrameListener {
        void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
    }
}
