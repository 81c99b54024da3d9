/*
 * Invite screen built around a link made from the "mobiles" intent extra. The link is drawn as a
 * QR code with a logo, next to a greeting that uses the "names" extra. The toolbar icon opens a
 * bottom sheet of share targets. For three of them it builds a web card from the same link and
 * sends it through the share SDK, whose result comes back to shareListener. onActivityResult
 * forwards returning results to UMShareAPI so that callback can fire. The window is dimmed while
 * the sheet is open and restored when it closes.
 */
package net.velvarex.hr;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.velvarex.hr.utils.UserUtil;

public class ShareActivity extends BaseActivity {
    private String userId;
    private ImageView searchImage;
    private View popupView;
    private PopupWindow popupWindow;
    private Bitmap bitmap;
    private ImageView share_image;
    private String mobiles;
    private String names;
    /**
     * Built once in onCreate and shared by the QR code and every share card, so all of them carry
     * the same address.
     */
    private String inviteLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setToolBarBackTitle("示例招聘");
        userId = UserUtil.getUserId(this);
        mobiles = getIntent().getStringExtra("mobiles");
        names = getIntent().getStringExtra("names");
        // If the "mobiles" extra is absent, string concatenation appends the text "null" to the
        // path.
        inviteLink = "http://app.example/register/" + mobiles;
        searchImage = (ImageView) findViewById(R.id.search);
        share_image = (ImageView) findViewById(R.id.share_image);
        TextView share_text = (TextView) findViewById(R.id.share_text);
        searchImage.setImageResource(R.mipmap.sharess);
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A fresh popup is inflated on every tap and replaces the fields. backgroundAlpha
                // must run after this because it attaches the dismiss listener to the new
                // popupWindow.
                initPopupWindow();
                VdsAgent.showAtLocation(popupWindow, popupView, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.5f);
            }
        });

        // The logo bitmap goes into the QR builder along with the invite link and the black and
        // white colours from resources. The resulting bitmap is held only in this local, which
        // hides the field of the same name.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logoic);
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(inviteLink, 240,
                null, null, "2", getResources().getColor(R.color.black), getResources().getColor(R.color.white), null,
                bmp, 0.16F);
        share_image.setImageBitmap(bitmap);
        // A missing "names" extra makes the greeting end with the text "null".
        share_text.setText("我是" + names);
    }

    private void initPopupWindow() {
        popupView = View.inflate(this, R.layout.pop_share, null);
        // Full width and only as tall as its content, so when shown with Gravity.BOTTOM it appears
        // as a bottom sheet; the animation style controls how it enters and leaves.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        // The QQ icon only closes the sheet; it starts no share.
        popupView.findViewById(R.id.image_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.image_wechar).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runtime permission requests exist only from API 23. The request is asynchronous
                // and the share below starts at once without waiting for the answer, which the
                // empty onRequestPermissionsResult ignores.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(ShareActivity.this, mPermissionList, 123);
                }
                // The card carries the invite link, a bundled thumbnail, a title and a tagline;
                // only the target platform differs between the three share handlers.
                UMImage image = new UMImage(ShareActivity.this, R.mipmap.sharemm);
                UMWeb web = new UMWeb(inviteLink);
                web.setTitle("示例招聘");
                web.setThumb(image);
                web.setDescription("猎我梦想·赢我人生");
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.image_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(ShareActivity.this, mPermissionList, 123);
                }
                UMImage image = new UMImage(ShareActivity.this, R.mipmap.sharemm);
                UMWeb web = new UMWeb(inviteLink);
                web.setTitle("示例招聘");
                web.setThumb(image);
                web.setDescription("猎我梦想·赢我人生");
                // WEIXIN_CIRCLE posts the same card to the WeChat Moments feed instead of a WeChat
                // chat.
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.image_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(ShareActivity.this, mPermissionList, 123);
                }
                UMImage image = new UMImage(ShareActivity.this, R.mipmap.sharemm);
                UMWeb web = new UMWeb(inviteLink);
                web.setTitle("示例招聘");
                web.setThumb(image);
                web.setDescription("猎我梦想·赢我人生");
                // The SINA target sends the same card to Sina Weibo; the outcome arrives through
                // shareListener like the other two.
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(shareListener).share();
                popupWindow.dismiss();
            }
        });
        // ARGB value with alpha 0xb0, about 69 percent opaque black, behind the sheet content.
        // Giving the popup a background also lets the back key and outside taps close it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Sets the window alpha and registers a dismiss listener that puts alpha back to 1, so any way
     * the sheet closes undoes the dim. The caller passes 0.5 for half opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // FLAG_DIM_BEHIND is added but never cleared, so it stays on the window after the sheet
        // closes; only the alpha is reset.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish its flow when the user returns from the
        // target app, so that shareListener receives its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialised with the instance, before onCreate runs, so it already exists when any share
     * button is tapped.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The exception message is appended straight after the retry text and may itself read
            // "null" if the throwable carries no message.
            Toast toast = Toast.makeText(ShareActivity.this, "分享失败，稍候重试" + t.getMessage(), Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The share was abandoned in the target app, which differs from onError, so a
            // different toast is shown.
            Toast toast = Toast.makeText(ShareActivity.this, "用户已取消", Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
        }
    };
}
