package net.velvarex.hr.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;

/**
 * A Dialog in the given theme whose content is the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, @StyleRes int themeResId, @LayoutRes int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
