/*
 * Extends EditText, so the platform keeps the typed digits while onDraw paints six boxes in place
 * of the normal text. init fixes the input to numeric password entry capped at LENGTH characters,
 * hides the cursor and background, and sets up the paints. A TextWatcher passes the text to the
 * callback whenever it reaches the full length, and clearResult empties it so the next full entry
 * fires again.
 */
package net.velvarex.hr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 6 位支付密码输入框: digits only, drawn as six boxes with a dot for each digit typed. When the sixth
 * digit is entered the whole password goes to the InputCallBack.
 */
public class PswInputView extends AppCompatEditText {

    private static final int LENGTH = 6;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private InputCallBack mInputCallBack;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PswInputView(Context context) {
        super(context);
        init();
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PswInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects a seventh character, so afterTextChanged never sees more than six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // With no background, only the boxes drawn in onDraw show.
        setBackground(null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(Color.GRAY);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on any change that leaves six characters, including setText with six
                // at once, and does nothing while no callback is set.
                if (s.length() == LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * Empties the input for a new entry.
     */
    public void clearResult() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 600 gives six boxes 100 wide.
        float box = (float) getWidth() / LENGTH;
        float height = getHeight();
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * box;
            // Insetting each edge by 1 keeps the 2-px stroke inside the view's bounds.
            canvas.drawRect(left + 1, 1, left + box - 1, height - 1, mBorderPaint);
            if (i < typed) {
                // The dot radius is an eighth of the box's smaller side, so a 100 by 80 box gets a
                // radius of 10.
                canvas.drawCircle(left + box / 2, height / 2, Math.min(box, height) / 8, mDotPaint);
            }
        }
    }
}
