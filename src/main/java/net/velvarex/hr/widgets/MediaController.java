package net.velvarex.hr.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvarex.hr.R;

/**
 * 播放控制条: the platform MediaController (play/pause, seek, progress) with a row of speed buttons
 * above it (0.5x, 1x, 2x) reported through OnClickSpeedAdjustListener.
 */
public class MediaController extends android.widget.MediaController {

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    /**
     * @param useFastForward whether the rewind and fast-forward buttons are shown
     * @param disableProgress true for a live stream (no seeking); the platform bar keeps its progress row
     * @param videoView      the view being controlled; the player reaches this controller through its
     *                       setMediaController
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgress, View videoView) {
        super(context, useFastForward);
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }

    /**
     * Shows the bar with the current position, e.g. after playback has completed.
     */
    public void refreshProgress() {
        show();
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The platform bar is now this layout's only child; the speed row goes above it.
        View bar = getChildAt(0);
        if (bar == null) {
            return;
        }
        removeView(bar);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(speedRow(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private View speedRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);
        row.addView(speedButton("0.5x", v -> {
            if (mOnClickSpeedAdjustListener != null) {
                mOnClickSpeedAdjustListener.onClickSlower();
            }
        }));
        row.addView(speedButton("1x", v -> {
            if (mOnClickSpeedAdjustListener != null) {
                mOnClickSpeedAdjustListener.onClickNormal();
            }
        }));
        row.addView(speedButton("2x", v -> {
            if (mOnClickSpeedAdjustListener != null) {
                mOnClickSpeedAdjustListener.onClickFaster();
            }
        }));
        return row;
    }

    private TextView speedButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setOnClickListener(listener);
        return button;
    }
}
