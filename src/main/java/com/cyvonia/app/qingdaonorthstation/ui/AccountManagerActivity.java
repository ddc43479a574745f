/*
 * Shows and edits the signed-in user's profile. On open, it fills nickname, phone, email, sex and
 * age from the shared UserInfo singleton when Utils.UserInfoContent is 2; otherwise it posts a
 * USERINFO request and fills them from the reply. The title-bar label switches between a read-only
 * mode and an edit mode, where the fields take focus and tapping the avatar opens a picker whose
 * large images are downsampled. Saving posts MODIFY_USERINFO, and its success reply chains to an
 * UPLOADPHOTO post whenever a bitmap is held. All replies come back through onHandleResponsePost,
 * which updates UserInfo, the stored photo and the mode.
 */
package com.cyvonia.app.qingdaonorthstation.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.custom.ActionBar;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONException;

public class AccountManagerActivity extends BaseActivity {

    /**
     * Ties the picker launched by openAlbum to the branch in onActivityResult that decodes its
     * image.
     */
    private final static int REQUEST_CODE = 2;

    /**
     * Theme colour returned by the action bar helper, reused to tint the logout button.
     */
    private int color;

    private ImageView picture;

    private EditText nick;
    private EditText email;
    private EditText sex;
    private EditText age;
    private TextView phone;
    private Button logout;

    private TextView right;

    /**
     * Avatar currently shown. It is loaded from the stored base64 photo or picked from the album,
     * and while it is non-null a successful profile save also uploads it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the lower fields stay
        // in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View baseView = getLayoutInflater().inflate(R.layout.activity_individual, null);
        setContentView(baseView);
        color = ActionBar.getShareIntance(this).showTitle(baseView, "账号管理");
        initView();
    }

    protected void initView() {
        picture = getView(R.id.head_portrait);
        String pic = Utils.getString(this, "photo");
        if (!TextUtils.isEmpty(pic)) {
            bitmap = Utils.base64ToBitmap(pic);
            picture.setImageBitmap(bitmap);
        }

        nick = getView(R.id.et_nickname);
        phone = getView(R.id.et_phone);
        email = getView(R.id.et_email);
        sex = getView(R.id.et_sex);
        age = getView(R.id.et_age);
        // Starts in read-only mode. The phone TextView is never made focusable, so the phone
        // number cannot be edited.
        cancleFocuse();

        RelativeLayout modifyPSW = getView(R.id.modify_password);
        modifyPSW.setOnClickListener(this);
        right = getView(R.id.tv_title_bar);
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        right.setOnClickListener(this);

        logout = getView(R.id.bt_logout);
        logout.setOnClickListener(this);
        // The cast requires the button's background to be a GradientDrawable, or it throws
        // ClassCastException. The shape is kept and only its fill colour is replaced.
        GradientDrawable drawable = (GradientDrawable)logout.getBackground();
        drawable.setColor(color);

        // A value of 2 is set only after a successful USERINFO reply, so cached values are shown
        // and no request is sent. Logout resets it to 1, which forces a fresh fetch next time.
        if (Utils.UserInfoContent == 2) {
            nick.setText(UserInfo.getInstance().nickname);
            phone.setText(UserInfo.getInstance().username);
            email.setText(UserInfo.getInstance().email);
            sex.setText(UserInfo.getInstance().sex);
            age.setText(UserInfo.getInstance().age);
        } else {
            onNetRequest();
        }
    }

    /**
     * Puts the profile fields back into read-only mode. It is called at start and after a save
     * completes.
     */
    private void cancleFocuse() {
        picture.setFocusable(false);
        nick.setFocusable(false);
        email.setFocusable(false);
        sex.setFocusable(false);
        age.setFocusable(false);
    }

    /**
     * Sets both flags on each field, because an EditText needs focus in touch mode before a tap
     * can place the cursor for typing.
     */
    private void getFocuse() {
        picture.setFocusable(true);
        picture.setFocusableInTouchMode(true);
        nick.setFocusable(true);
        nick.setFocusableInTouchMode(true);
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        sex.setFocusable(true);
        sex.setFocusableInTouchMode(true);
        age.setFocusable(true);
        age.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_bar:
                // The label text is the only mode state. The edit label means read-only, and
                // anything else means edit mode, where a tap saves. The avatar listener is
                // attached only here and removed after a successful save.
                if (right.getText().toString().trim().equals("编辑")) {
                    picture.setOnClickListener(this);
                    getFocuse();
                    right.setText("保存");

                } else {
                    // Mode stays on the save label until the server confirms, so a failed save
                    // leaves the fields editable.
                    saveInfo();
                }
                break;
            case R.id.head_portrait:
                openAlbum();
                break;
            case R.id.modify_password:
                Intent intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("flat", "modify_psw");
                startActivity(intent);
                break;
            case R.id.bt_logout:
                showExitDialog();
                break;

            default:
                break;
        }
    }

    //打开相册
    private void openAlbum() {
        Intent intent = new Intent();

        // Limits the picker to content that can be opened as a stream, which the URI decode in
        // onActivityResult depends on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    //返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result that is not OK, such as the user backing out of the picker, only logs and
        // keeps the current avatar.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            if (requestCode == REQUEST_CODE) {
                try {
                    Uri originalUri = intent.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    // Whole eighth-megabytes of the decoded bitmap, with integer division at each
                    // step. For a 4000x3000 ARGB_8888 image, 48,000,000 bytes gives 46875, then
                    // 45, then 5, so it is re-decoded with sample size 6. Anything under 16 MiB
                    // gives 0 or 1 and is kept as is.
                    int size = (int) (getBitmapSize() / 1024 / 1024 / 8);
                    if (size > 1) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked URI to a file path through its DATA column, because
                        // compression decodes from a path. Any failure here is caught below.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        bitmap = compression(path, size + 1);
                    }
                    picture.setImageBitmap(bitmap);

                } catch (Exception e) {
                    Log.e("BaseActivity",e.toString());
                }
            }
        } else {
            Log.e("BaseActivity", "ActivityResult resultCode error");
        }
    }

    /**
     * Bytes used by the bitmap field, using the most precise call the running API level offers. It
     * expects bitmap to be non-null.
     */
    public long getBitmapSize() {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        //API 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * BITMAP压缩  根据图片存储地址
     *
     * @param filePath 图片路径
     * @param size     缩放倍数
     * @return 压缩后的图片，失败时为null
     */
    private Bitmap compression(String filePath, int size) {
        Bitmap bitmap = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            //设置用于实现解码器对于L个象素缩放到1象素，如果这个值小于1的话，会被解码为1的，当值为 1 的时候原始尺寸的Bitmap返回，为2 的时候，宽高都调整为原来的1/2，如此等等。
            options.inSampleSize = size;
            options.inJustDecodeBounds = false;//读满数据
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            Log.e("MYTAG", "decodeSampledBitmapFromResource内存溢出，如果频繁出现这个情况 可以尝试配置增加内存缓存大小");
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;

    }

    /**
     * 退出弹出框
     */
    private void showExitDialog() {
        // On confirm, the stored phone number and photo are wiped and the singleton is marked
        // OFFLINE and cleared. Result code 2 is then returned to the caller before the activity
        // finishes.
        Utils.showDiyDialog(this, "提示", "确定要注销账户吗？", "确定", "取消", true,
                new Utils.ConfirmDialogListener() {
                    @Override
                    public void confirmBtnEvent() {
                        Utils.setString(AccountManagerActivity.this,"phoneNumber", "");
                        Utils.setString(AccountManagerActivity.this,"photo", "");
                        UserInfo.getInstance().loginState = "OFFLINE";
                        UserInfo.getInstance().clear();
                        Utils.UserInfoContent = 1;
                        setResult(2);
                        finish();
                        openOrCloseActivity();
                    }
                }, new Utils.CancelDialogListener() {
                    @Override
                    public void cancleBtnEvent() {

                    }
                }, null);
    }

    @Override
    protected void onNetRequest() {
        // Replaces the shared inherited jsonObject on each request. The first argument passed to
        // executeRequestPost matches the branch name checked in onHandleResponsePost.
        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE", "USERINFO");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        String param = jsonObject.toJSONString();
        executeRequestPost("USERINFO", true, false, "http://203.0.113.10:9797/appServlet", this, param);
        Log.e("BaseActivity", "网络访问发送数据：" + param);
    }

    /**
     * Sent only from the MODIFY_USERINFO success branch. The photo preference changes only once
     * the UPLOADPHOTO reply reports success.
     */
    protected void savePicture() {
        String picString = Utils.bitmapToBase64(bitmap);
        Log.e("----", "--------width----------" + bitmap.getWidth() + "--------width-------" + bitmap.getHeight());

        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE", "UPLOADPHOTO");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        jsonObject.put("PHOTO", picString);
        String param = jsonObject.toJSONString();
        executeRequestPost("UPLOADPHOTO", true, true, "http://203.0.113.10:9797/appServlet", this, param);
        Log.e("BaseActivity", "网络访问发送数据：" + param);
    }

    protected void saveInfo() {
        String nicheng = etString(nick);
        String em = etString(email);;
        String sexy = etString(sex);;
        String old = etString(age);;

        // Age has to parse as an integer. An empty or non-numeric entry shows a toast and returns
        // before any request is built.
        Integer ageValue;
        try {
            ageValue = Integer.valueOf(old);
        } catch (NumberFormatException e) {
            T.showShort(this, "请输入年龄");
            return;
        }

        jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("TYPE", "MODIFY_USERINFO");
        jsonObject.put("UNITCODE", Utils.STATIONSTATE);
        jsonObject.put("USERNAME", nicheng);
        jsonObject.put("EMAIL", em);
        jsonObject.put("SEX", sexy);
        jsonObject.put("AGE", ageValue);
        jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
        String param = jsonObject.toJSONString();
        executeRequestPost("MODIFY_USERINFO", true, false, "http://203.0.113.10:9797/appServlet", this, param);
        Log.e("BaseActivity", "网络访问发送数据：" + param);
    }

    @Override
    protected void onHandleResponsePost(String method, String response) {
        super.onHandleResponsePost(method, response);
        Log.e("--", "返回数据：" + response);
        org.json.JSONObject jsonObject;
        try {
            // Any reply without string CODE and MSG keys, or that is not JSON, ends in the generic
            // failure toast. CODE "1" means success in every branch.
            jsonObject = new org.json.JSONObject(response);
            String code = jsonObject.getString("CODE");
            String msg = jsonObject.getString("MSG");

            if (method.equals("USERINFO")) {//获取用户信息
                if (code.equals("1")) {
                    org.json.JSONObject object = jsonObject.getJSONObject("data");
                    String nicheng = object.getString("USERNAME");
                    // Replaces the literal text null, which the server sends for unset fields,
                    // with an empty string so the field shows blank.
                    if (nicheng.equals("null")) {
                        nicheng = "";
                    }
                    String em = object.getString("EMAIL");
                    if (em.equals("null")) {
                        em = "";
                    }
                    String sexy = object.getString("SEX");
                    if (sexy.equals("null")) {
                        sexy = "";
                    }
                    String old = object.getString("AGE");
                    if (old.equals("null")) {
                        old = "";
                    }
                    nick.setText(nicheng);
                    phone.setText(UserInfo.getInstance().username);
                    email.setText(em);
                    sex.setText(sexy);
                    age.setText(old);
                    UserInfo.getInstance().nickname = nicheng;
                    UserInfo.getInstance().email = em;
                    UserInfo.getInstance().sex = sexy;
                    UserInfo.getInstance().age = old;
                    Utils.UserInfoContent = 2;
                } else {
                    T.showShort(this, msg);
                }
            } else if (method.equals("MODIFY_USERINFO")) {//修改用户信息
                if (code.equals("1")) {
                    // Reads the values from the fields again rather than from the request, which
                    // is safe because the fields stay editable until the reply arrives.
                    String nicheng = etString(nick);
                    String em = etString(email);;
                    String sexy = etString(sex);;
                    String old = etString(age);;
                    UserInfo.getInstance().nickname = nicheng;
                    UserInfo.getInstance().email = em;
                    UserInfo.getInstance().sex = sexy;
                    UserInfo.getInstance().age = old;
                    // A bitmap loaded from the stored photo at start also counts, so that avatar
                    // is uploaded again after each save. When there is no bitmap, the stored photo
                    // is cleared and the view goes straight back to read-only.
                    if (bitmap != null) {
                        savePicture();
                    } else {
                        Utils.setString(this, "photo", "");
                        picture.setOnClickListener(null);
                        cancleFocuse();
                        right.setText("编辑");
                        // Sets the same refresh flag as the photo branch below.
                        Utils.IFREFRESH = 1;
                    }
                } else {
                    T.showShort(this, msg);
                }
            } else if (method.equals("UPLOADPHOTO")) {//修改头像
                if (code.equals("1")) {
                    // Re-encodes the uploaded bitmap and stores it, so the next initView shows the
                    // new avatar without a network call.
                    String picString = Utils.bitmapToBase64(bitmap);
                    Utils.setString(this, "photo", picString);
                    picture.setOnClickListener(null);
                    cancleFocuse();
                    right.setText("编辑");
                    Utils.IFREFRESH = 1;
                    T.showShort(this, "保存成功");
                } else {
                    T.showShort(this, msg);
                }
            }

        } catch (JSONException e1) {
            T.showShort(this, "请求失败");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling, the same way the logout path runs it after finish.
        openOrCloseActivity();
    }
}
