/*
 * Loads the user's profile through UserApi.getUserInfo into the text rows and the avatar, keeping
 * the user id from UserUtil and the latest picture link in mPicLink. Field rows open
 * UpdateInfoActivity through startUpdate, each with its own request code. The avatar row picks
 * image content, which updatePhoto copies, encodes and uploads in one chained Flowable before
 * loading the returned picture.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.velvarex.hr.api.user.ImageUpdateResp;
import net.velvarex.hr.api.user.ImagerUpdateReq;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.UserInfoReq;
import net.velvarex.hr.api.user.UserInfoResp;
import net.velvarex.hr.events.ImgUpdateEvent;
import net.velvarex.hr.utils.ImagerBase64;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * My profile. Each field opens UpdateInfoActivity (type 1 name, 2 email, 3 gender with style 100,
 * 4 age), which answers result code 100 after a save; the profile is then fetched again. A picked
 * image is sent base64-encoded through updatePhoto. After either change ImgUpdateEvent tells
 * MineFragment, which fetches the profile again.
 */
public class InfoActivity extends BaseActivity {
    /**
     * Request codes 1 to 4 equal the type extra of their field, and 5 is the image picker.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_EMAIL = 2;
    private static final int REQUEST_GENDER = 3;
    private static final int REQUEST_AGE = 4;
    private static final int REQUEST_AVATAR = 5;
    /** UpdateInfoActivity's result code after a successful save. */
    private static final int RESULT_UPDATED = 100;

    private UserApi mUserApi;
    private String mUserId;
    /**
     * This is the last known picture link, and it is sent with ImgUpdateEvent after a field save.
     */
    private String mPicLink;
    private ImageView mAvatar;
    private TextView mName, mEmail, mGender, mAge, mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setToolBarBackTitle("个人资料");
        mUserApi = api(UserApi.class);
        mUserId = UserUtil.getUserId(this);

        mAvatar = findViewById(R.id.infoAvatar);
        mName = findViewById(R.id.infoName);
        mEmail = findViewById(R.id.infoEmail);
        mGender = findViewById(R.id.infoGender);
        mAge = findViewById(R.id.infoAge);
        mMobile = findViewById(R.id.infoMobile);

        findViewById(R.id.infoAvatarRow).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_AVATAR);
        });
        findViewById(R.id.infoNameRow).setOnClickListener(v -> startUpdate("修改姓名", 1, 0, REQUEST_NAME));
        findViewById(R.id.infoEmailRow).setOnClickListener(v -> startUpdate("修改邮箱", 2, 0, REQUEST_EMAIL));
        findViewById(R.id.infoGenderRow).setOnClickListener(v -> startUpdate("修改性别", 3, 100, REQUEST_GENDER));
        findViewById(R.id.infoAgeRow).setOnClickListener(v -> startUpdate("修改年龄", 4, 0, REQUEST_AGE));

        getUserInfo();
    }

    /**
     * The extras carry the title under names, the field number under type and the style, which is
     * 100 only for gender and 0 for the other fields.
     */
    private void startUpdate(String title, int type, int style, int requestCode) {
        Intent intent = new Intent(this, UpdateInfoActivity.class);
        intent.putExtra("names", title);
        intent.putExtra("type", type);
        intent.putExtra("style", style);
        startActivityForResult(intent, requestCode);
    }

    private void getUserInfo() {
        UserInfoReq req = new UserInfoReq();
        req.idUserInfo = mUserId;
        Flowable<UserInfoResp> request = mUserApi.getUserInfo(req);
        sendRequest(request).subscribe(resp -> {
            mName.setText(resp.data.name);
            mEmail.setText(resp.data.email);
            mGender.setText(genderText(resp.data.gender));
            mAge.setText(resp.data.age);
            mMobile.setText(resp.data.mobile);
            // mPicLink is replaced even by an empty link, but only a non-empty link is loaded, so
            // an empty one leaves the current avatar in place.
            mPicLink = resp.data.picLink;
            if (!TextUtils.isEmpty(resp.data.picLink)) {
                GlideApp.with(this).load(resp.data.picLink).placeholder(R.mipmap.mine_avatar).into(mAvatar);
            }
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /** M is 男 and F is 女, as in the resume screens. */
    private String genderText(String gender) {
        // Any other value, null included, gives an empty string.
        if (TextUtils.equals(gender, "M")) {
            return "男";
        } else if (TextUtils.equals(gender, "F")) {
            return "女";
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's code is checked first, so its result never reaches the field branch, and
        // any other request code answered with 100 counts as a saved field.
        if (requestCode == REQUEST_AVATAR) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                updatePhoto(data.getData());
            }
        } else if (resultCode == RESULT_UPDATED) {
            // A field save refetches the profile here, then posts ImgUpdateEvent with the stored
            // picture link.
            getUserInfo();
            EventBus.getDefault().post(new ImgUpdateEvent(mPicLink));
        }
    }

    /**
     * ImagerBase64 reads a file path, so the picked content is first copied into the cache. The
     * copy and the encoding run with the request, off the main thread.
     */
    private void updatePhoto(Uri uri) {
        // fromCallable defers the copy and encoding until subscription, so an IOException from
        // copyToCache ends the Flowable with an error that shows the failure toast, and flatMap
        // sends the upload only after the request is built.
        Flowable<ImageUpdateResp> request = Flowable.fromCallable(() -> {
            ImagerUpdateReq req = new ImagerUpdateReq();
            req.userId = mUserId;
            req.picLink = ImagerBase64.imageToBase64(copyToCache(uri));
            return req;
        }).flatMap(req -> mUserApi.updatePhoto(req));
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show();
            // The server's picUrl replaces mPicLink, so a later field save posts the new link.
            mPicLink = resp.data.picUrl;
            GlideApp.with(this).load(resp.data.picUrl).placeholder(R.mipmap.mine_avatar).into(mAvatar);
            EventBus.getDefault().post(new ImgUpdateEvent(resp.data.picUrl));
        }, throwable -> Toast.makeText(this, "头像修改失败", Toast.LENGTH_SHORT).show());
    }

    private String copyToCache(Uri uri) throws IOException {
        // The file name is fixed, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "avatar_upload");
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream may return null, and turning that into an IOException sends it down the
        // same error path.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and only the bytes read are written, so a
            // last chunk of 300 bytes writes 300, not 8192.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
