/*
 * Plays one study video, shows its details, and lets the user collect it, open it full screen or
 * pay for it. onCreate builds the views and sets up the PLVideoView player through initView and
 * initVideo, then reads the videoID extra and calls loadVideoDetails. That response goes to
 * setVideoDetails, which fills the text views, stores videoAddr and starts playback. Click
 * handlers send the stored videoID with the collect and pay requests, and the full-screen button
 * only acts once videoAddr has been filled. Paying takes two steps: payVip starts
 * WalletRechargeActivity for a result, and onActivityResult hands the returned amount to pay.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import io.reactivex.Flowable;

import net.velvarex.hr.api.study.PayTrainingOrderReq;
import net.velvarex.hr.api.study.PayTrainingOrderResp;
import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.api.study.StudyCollectReq;
import net.velvarex.hr.api.study.StudyCollectResp;
import net.velvarex.hr.api.study.StudyDetailsReq;
import net.velvarex.hr.api.study.StudyDetailsResp;
import net.velvarex.hr.video.PLVideoTextureActivity;
import net.velvarex.hr.widgets.MediaController;

import timber.log.Timber;

public class StudyVideoDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = StudyVideoDetailActivity.class.getSimpleName();
    /**
     * The external storage path is read once, when the class loads. The player uses its
     * PLDroidPlayer subfolder as a cache for non-live playback.
     */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";
    private PLVideoView mVideoView;
    private MediaController mMediaController;
    /**
     * No code in this class assigns this flag, so it keeps its default false. As a result
     * initVideo always sets up non-live playback, and the completion listener refreshes the
     * controller progress.
     */
    private boolean mIsLiveStreaming;
    private TextView mStatInfoTextView;
    private TextView lecturer, doc_lecturer, lecturers, videoAuthor, watchCount;
    private TextView recordDate;
    private TextView video_desc;
    private StudyApi api;
    private String videoID;
    private String videoAddr;
    private Toast mToast = null;
    private int mDisplayAspectRatio = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        initView();
        // The click handlers set in initView read videoID only when clicked, so reading it here is
        // early enough. It must be set before loadVideoDetails sends it.
        videoID = getIntent().getStringExtra("videoID");
        api = api(StudyApi.class);
        loadVideoDetails();
    }

    private void initView() {
        RecyclerView rvList = findViewById(R.id.rvLists);
        ImageView ivBack = findViewById(R.id.image_back);
        lecturers = findViewById(R.id.lecturers);
        lecturer = findViewById(R.id.lecturer);
        doc_lecturer = findViewById(R.id.doc_lecturer);
        videoAuthor = findViewById(R.id.videoAuthor);
        watchCount = findViewById(R.id.watchCount);
        recordDate = findViewById(R.id.recordDate);
        video_desc = findViewById(R.id.video_desc);
        ivBack.setOnClickListener(this);
        initVideo();
    }

    public void initVideo() {
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        View loadingView = findViewById(R.id.LoadingView);
        loadingView.setVisibility(View.VISIBLE);
        mVideoView.setBufferingIndicator(loadingView);

        View mCoverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(mCoverView);
        mStatInfoTextView = (TextView) findViewById(R.id.StatInfoTextView);

        // Each player option comes from an intent extra with a default. Without extras the codec
        // is 0, the log level is 0, caching is on and looping is off.
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        // The timeout is 10 * 1000 = 10000.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        boolean disableLog = getIntent().getBooleanExtra("disable-log", false);
        // When the disable-log extra is true the log level is 5; otherwise it is 0.
        options.setInteger("log-level", disableLog ? 5 : 0);
        boolean cache = getIntent().getBooleanExtra("cache", true);
        // Caching needs both non-live playback and the cache extra, which defaults to true. By
        // default, then, the player writes to DEFAULT_CACHE_DIR.
        if (!mIsLiveStreaming && cache) {
            options.setString("cache-dir", DEFAULT_CACHE_DIR);
        }
        // Video and audio data callbacks are only turned on when their extras are true. The frame
        // listeners registered below just log what they receive.
        boolean vcallback = getIntent().getBooleanExtra("video-data-callback", false);
        if (vcallback) {
            options.setInteger("video-data-callback", 1);
        }
        boolean acallback = getIntent().getBooleanExtra("audio-data-callback", false);
        if (acallback) {
            options.setInteger("audio-data-callback", 1);
        }
        mVideoView.setAVOptions(options);
        mVideoView.setDebugLoggingEnabled(false);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);
        mVideoView.setLooping(getIntent().getBooleanExtra("loop", false));

        mVideoView.setDisplayAspectRatio(4);
        // With mIsLiveStreaming false, the controller gets true as its first flag and false as its
        // second.
        mMediaController = new MediaController(this, !mIsLiveStreaming, mIsLiveStreaming, mVideoView);
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);
        findViewById(R.id.fullScreen).setVisibility(View.VISIBLE);
        findViewById(R.id.left_image).setOnClickListener(v -> {
            finish();
        });
        // Until setVideoDetails has stored a non-empty videoAddr, tapping full screen does
        // nothing. After that it opens PLVideoTextureActivity with the path, mediaCodec 2 and
        // liveStreaming 0.
        findViewById(R.id.fullScreen).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(videoAddr)) {
                Intent intent = new Intent(this, PLVideoTextureActivity.class);
                intent.putExtra("videoPath", videoAddr);
                intent.putExtra("mediaCodec", 2);
                intent.putExtra("liveStreaming", 0);
                startActivity(intent);
            }
        });

        findViewById(R.id.collect).setOnClickListener(v -> {
            // The button is disabled before the request so repeated taps cannot send duplicates
            // while it is pending. It is enabled again only on failure, so after a success it
            // stays disabled.
            findViewById(R.id.collect).setEnabled(false);
            StudyCollectReq req = new StudyCollectReq();
            req.id = videoID;
            req.type = "1";
            Flowable<StudyCollectResp> request = api.collect(req);
            sendRequest(request).subscribe(resp -> {
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            }, throwable -> {
                findViewById(R.id.collect).setEnabled(true);
                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            });
        });
        findViewById(R.id.payVip).setOnClickListener(v -> {
            Intent i = new Intent(this, WalletRechargeActivity.class);
            // The recharge screen gets a fixed amount of "0.01". Request code 100 is what
            // onActivityResult checks for.
            i.putExtra("amount", "0.01");
            startActivityForResult(i, 100);
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is acted on only for request 100 with RESULT_OK and non-null data. A missing or
        // empty amount is ignored, so no payment request is sent.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String amount = data.getStringExtra("amount");
            if (!TextUtils.isEmpty(amount)) {
                pay(amount);
            }
        }
    }

    private void pay(String amount) {
        PayTrainingOrderReq req = new PayTrainingOrderReq();
        req.amount = amount;
        // The video id is sent as the order id, so the payment is tied to this video.
        req.orderId = videoID;
        Flowable<PayTrainingOrderResp> request = api.payTrainingOrder(req);
        // On success the pay layout is hidden. On failure it stays visible and no message is
        // shown.
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, "已购买", Toast.LENGTH_SHORT).show();
            findViewById(R.id.payLayout).setVisibility(View.GONE);
        }, throwable -> {

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only while it is running. Pausing an idle player is skipped.
        if (mVideoView.isPlaying()) mVideoView.pause();
        mToast = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped when the screen is destroyed, after the base class has run its own
        // teardown.
        mVideoView.stopPlayback();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void loadVideoDetails() {
        StudyDetailsReq req = new StudyDetailsReq();
        req.videoID = videoID;
        Flowable<StudyDetailsResp> flowable = api.postVideoDetails(req);
        // If the details request fails, only a toast with the error appears, and no video path is
        // set or started.
        sendRequest(flowable).subscribe(resp -> {
            setVideoDetails(resp.data);
        }, throwable -> {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void setVideoDetails(StudyDetailsResp.Data bean) {
        // The lecturer name fills two views, and doc_lecturer shows the video name rather than a
        // lecturer.
        lecturer.setText(bean.lecturer);
        lecturers.setText(bean.lecturer);
        doc_lecturer.setText(bean.videoName);
        videoAuthor.setText(bean.videoAuthor);
        watchCount.setText(bean.watchCount);
        video_desc.setText(bean.videoDesc);
        videoAddr = bean.videoAddr;

        // Playback starts only here, once the address is known. The same address is later reused
        // by the full-screen button.
        mVideoView.setVideoPath(videoAddr);
        mVideoView.start();
    }

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            // Each listed info code either logs a message or refreshes stats, and any other code
            // is ignored. The listener returns true in every case.
            switch (what) {
                case 10001:
                    Timber.tag(TAG).i("Rotation changed: " + extra);
                    break;
                case 10004:
                    Timber.tag(TAG).i("video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Timber.tag(TAG).i("audio frame rendering, ts = " + extra);
                    break;
                case 10003:
                    Timber.tag(TAG).i("Gop Time: " + extra);
                    break;
                case 802:
                    Timber.tag(TAG).i("Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    // For code 340 the player's current metadata is logged.
                    Timber.tag(TAG).i(mVideoView.getMetadata().toString());
                    break;
                case 20001:
                case 20002:
                    updateStatInfo();
                    break;
                case 200:
                    Timber.tag(TAG).i("Connected !");
                    break;
                case 3:
                    showToastTips("first video render time: " + extra + "ms");
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Error -3 is only logged and returns false, leaving the screen open. Every other code
            // shows a tip, closes the activity and returns true.
            switch (errorCode) {
                case -4:
                    showToastTips("failed to seek !");
                    break;
                case -3:
                    Log.e(TAG, "IO Error!");
                    return false;
                case -2:
                    showToastTips("failed to open player !");
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            StudyVideoDetailActivity.this.finish();
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Timber.tag(TAG).i("Play Completed !");
            showToastTips("Play Completed !");
            // The controller's progress is refreshed on completion only for non-live playback.
            if (!mIsLiveStreaming) {
                mMediaController.refreshProgress();
            }
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = (plMediaPlayer, percent) -> {
        Timber.tag(TAG).i("onBufferingUpdate: " + percent);
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = (plMediaPlayer, width, height) -> {
        Timber.tag(TAG).i("onVideoSizeChanged: width = " + width + ", height = " + height);
    };

    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = (data, size, width, height, format, ts) -> {
        Timber.tag(TAG).i("onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
    };

    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = (data, size, samplerate, channels, datawidth, ts) -> {
        Timber.tag(TAG).i("onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
    };

    private void updateStatInfo() {
        // The bitrate is divided by 1024 to give kbps. For example, 2048000 / 1024 = 2000, giving
        // "2000kbps, 25fps" at 25 fps.
        long bitrate = mVideoView.getVideoBitrate() / 1024;
        String text = bitrate + "kbps, " + mVideoView.getVideoFps() + "fps";
    }

    private void showToastTips(final String tips) {

    }

    /**
     * The controller's normal, faster and slower buttons each pass a fixed value to setPlaySpeed.
     */
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener
            = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(65538);
        }
    };

}
