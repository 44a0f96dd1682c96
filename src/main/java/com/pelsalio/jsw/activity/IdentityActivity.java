/*
 * Shows and submits the user's real-name identity record: a name, an ID number and three pictures
 * (ID front, ID back and a hand-held ID photo). At startup the record is fetched, and mHandler
 * fills the views from it. Tapping a picture opens either a viewer or, while the record is still
 * editable, a bottom popup that offers view, camera or gallery. A camera or gallery result is
 * uploaded, and the returned URI is stored in mInfo under whichever picture mWhichPicture names.
 * Submit validates the form and posts the whole record, and every network callback reaches the
 * views only through mHandler message codes -1, 1, 2 and 3.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.RealNameInfo;
import com.pelsalio.jsw.model.UploadImage;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentityActivity extends BaseActivity {
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.idCard)
    EditText idCard;
    @InjectView(R.id.idCardPicturePositive)
    ImageView idCardPicturePositive;
    @InjectView(R.id.idCardPictureNegative)
    ImageView idCardPictureNegative;
    @InjectView(R.id.identityStatus)
    TextView identityStatus;
    @InjectView(R.id.submit)
    TextView submit;

    /**
     * Server record behind the form. It stays null until the first fetch succeeds, and onClick
     * ignores every tap while it is null. Validation and uploads write into it before submit sends
     * it.
     */
    private RealNameInfo mInfo;
    @InjectView(R.id.idCardHand)
    ImageView idCardHand;

    private LoadingDialog mLoading;
    /**
     * Target file of the latest camera capture or gallery pick. onActivityResult uploads it, so it
     * must stay set between gotoCarema and the camera result.
     */
    private File tempFile;

    /**
     * Picture selectors held in mWhichPicture. Both updateOrWatch and the upload branch of
     * mHandler switch on them.
     */
    private final int Is_Positive = 1;
    private final int Is_Negative = 2;
    private final int Is_RealPic = 3;
    // Which of the three pictures the current upload or preview refers to
    private int mWhichPicture = Is_Positive;

    /**
     * Request codes that route onActivityResult and onRequestPermissionsResult, so each value must
     * differ from the others.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 102;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the fields
        // already hold their views when it runs.
        setContentView(R.layout.activity_identity);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The loading dialog is created before the fetch because getRealNameInfo shows it at once, and
     * mHandler dismisses it when any reply arrives.
     */
    private void init() {
        mLoading = new LoadingDialog(this);
        getRealNameInfo();
    }

    @OnClick({R.id.idCardPicturePositive, R.id.idCardPictureNegative, R.id.submit, R.id.idCardHand})
    public void onClick(View v) {
        // Taps made before the record has loaded do nothing, because every branch below reads
        // mInfo.
        if (mInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.idCardPicturePositive:
                mWhichPicture = Is_Positive;
                updateOrWatch();
                break;
            case R.id.idCardPictureNegative:
                mWhichPicture = Is_Negative;
                updateOrWatch();
                break;
            case R.id.idCardHand:
                mWhichPicture = Is_RealPic;
                updateOrWatch();
                break;
            case R.id.submit:
                applyOrUpdateRealName();
                break;
        }
    }

    /**
     * Maps the numeric status to its label and locks the form for status 1 (pending) and 2
     * (completed). Status 0 and 3 leave the form editable, and any other value sets no label. Each
     * picture is loaded only when its URL is non-empty; otherwise the layout's default image stays
     * in place.
     */
    private void readModel() {
        switch (mInfo.getStatus()) {
            case 0:
                identityStatus.setText("未认证");
                break;
            case 1:
                identityStatus.setText("申请中");
                disableControl();
                break;
            case 2:
                identityStatus.setText("认证完成");
                disableControl();
                break;
            case 3:
                identityStatus.setText("认证失败");
                break;
        }
        name.setText(mInfo.getRealName());
        idCard.setText(mInfo.getIdCard());
        if (!StringUtil.isEmpty(mInfo.getIdCardPictureNegative()))
            PicassoUtil.loadImg(this, mInfo.getIdCardPictureNegative(), R.drawable.idcard_ne, idCardPictureNegative);
        if (!StringUtil.isEmpty(mInfo.getIdCardPicturePositive()))
            PicassoUtil.loadImg(this, mInfo.getIdCardPicturePositive(), R.drawable.idcard_pos, idCardPicturePositive);
        if (!StringUtil.isEmpty(mInfo.getRealPic()))
            PicassoUtil.loadImg(this, mInfo.getRealPic(), R.drawable.id_card_hand, idCardHand);
    }

    /**
     * Hides submit and freezes the two text fields. The picture views stay clickable, but for a
     * locked record updateOrWatch then only opens the viewer.
     */
    private void disableControl() {
        submit.setVisibility(View.GONE);
        name.setEnabled(false);
        idCard.setEnabled(false);
    }

    /**
     * Fetches the record. The listener does not touch any view: it posts code 1 with the body
     * string, or -1 with the error, and handleMessage does the rest.
     */
    private void getRealNameInfo() {
        mLoading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getRealNameInfo"), JSWClientUtil.getUserHeader(this), new OkHttpListener() {

            @Override
            public void onSuccess(Object obj) {
                String result = obj.toString();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Resolves the URL of the picture named by mWhichPicture. If no case matches, the empty
     * initial value is kept.
     */
    private void updateOrWatch() {
        String imageUrl = "";
        switch (mWhichPicture) {
            case Is_Positive:
                imageUrl = mInfo.getIdCardPicturePositive();
                break;
            case Is_Negative:
                imageUrl = mInfo.getIdCardPictureNegative();
                break;
            case Is_RealPic:
                imageUrl = mInfo.getRealPic();
                break;
        }
        final String finalImageUrl = imageUrl;
        // A pending or completed record (status 1 or 2) cannot change its pictures, so the tap
        // only opens the viewer with this single URL at index 0.
        if (mInfo.getStatus() == 1 || mInfo.getStatus() == 2) {
            Intent intent = new Intent(this, PhotoShowActivity.class);
            intent.putExtra("photos", new String[]{finalImageUrl});
            intent.putExtra("index", 0);
            startActivity(intent);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_update_watch_iamge, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A freshly inflated copy of the activity layout serves only as the anchor view passed to
        // showAtLocation.
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_identity, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params;
        // Dims the activity window to half opacity while the popup is open. The dismiss listener
        // restores alpha 1 on every way the popup can close, including cancel and the three
        // actions.
        params = getWindow().getAttributes();
        params.alpha = 0.5f;

        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        viewHolder.cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        if (mInfo.getStatus() == 1 || mInfo.getStatus() == 2) {
            viewHolder.camera.setVisibility(View.GONE);
            viewHolder.photo.setVisibility(View.GONE);
        }
        viewHolder.camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera needs write access to external storage for the capture file. Without it,
                // the permission is requested here and onRequestPermissionsResult opens the camera
                // once it is granted. The popup closes in both cases.
                if (ContextCompat.checkSelfPermission(IdentityActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(IdentityActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCarema();
                }
                popupWindow.dismiss();
            }
        });
        viewHolder.photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery option works the same way, using read permission and
                // READ_EXTERNAL_STORAGE_REQUEST_CODE.
                if (ContextCompat.checkSelfPermission(IdentityActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(IdentityActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else
                    gotoPhoto();
                popupWindow.dismiss();
            }
        });
        // The view option is hidden when the selected picture has no URL yet, for example when the
        // back image is tapped before any upload.
        if (mWhichPicture == Is_Positive && StringUtil.isEmpty(mInfo.getIdCardPicturePositive()))
            viewHolder.watch.setVisibility(View.GONE);
        if (mWhichPicture == Is_Negative && StringUtil.isEmpty(mInfo.getIdCardPictureNegative()))
            viewHolder.watch.setVisibility(View.GONE);
        if (mWhichPicture == Is_RealPic && StringUtil.isEmpty(mInfo.getRealPic()))
            viewHolder.watch.setVisibility(View.GONE);
        viewHolder.watch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityActivity.this, PhotoShowActivity.class);
                intent.putExtra("photos", new String[]{finalImageUrl});
                intent.putExtra("index", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A camera result uploads the tempFile set by gotoCarema. A gallery result is first turned
     * into a file path, and a path that cannot be resolved (null) skips the upload. Cancelled
     * results and unknown codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    upLoadImage(tempFile);
                }
                break;
            case REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    String cropImagePath = getRealFilePathFromUri(getApplicationContext(),
                            selectedImageUri);
                    if (cropImagePath != null) {
                        tempFile = new File(cropImagePath);
                        upLoadImage(tempFile);
                    }
                }
                break;
        }
    }

    /**
     * Checks the form in a fixed order: name, ID number present, ID number format, back picture,
     * front picture, hand-held picture. The first failure shows a dialog and returns false. Name
     * and ID number are copied into mInfo as soon as each one passes, so a later failure still
     * leaves them stored.
     */
    private boolean vailIdentity() {
        if (StringUtil.isEmpty(name.getText().toString())) {
            new MessageDialog(this, MessageDialog.Mode.Sad).show("姓名不能为空");
        } else {
            mInfo.setRealName(name.getText().toString());
            if (StringUtil.isEmpty(idCard.getText().toString())) {
                new MessageDialog(this, MessageDialog.Mode.Sad).show("身份证号不能为空");
            } else {
                // Accepts 15 characters (14 digits, then one letter or digit) or 18 characters (17
                // digits, then one). For example, 17 digits followed by X matches the second
                // branch, while 16 digits match neither.
                String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
                Pattern idNumPattern = Pattern.compile(regex);
                Matcher matcher = idNumPattern.matcher(idCard.getText().toString());
                if (!matcher.matches())
                    new MessageDialog(this, MessageDialog.Mode.Sad).show("身份证号错误");
                else {
                    mInfo.setIdCard(idCard.getText().toString());
                    if (StringUtil.isEmpty(mInfo.getIdCardPictureNegative())) {
                        new MessageDialog(this, MessageDialog.Mode.Sad).show("请上传身份证背面图片");
                    } else {
                        if (StringUtil.isEmpty(mInfo.getIdCardPicturePositive())) {
                            new MessageDialog(this, MessageDialog.Mode.Sad).show("请上传身份证正面图片");
                        } else {
                            if (StringUtil.isEmpty(mInfo.getRealPic())) {
                                new MessageDialog(this, MessageDialog.Mode.Sad).show("请上传手持身份证照片");
                            } else {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * All five record fields are posted only after validation passes, and the reply arrives in
     * mHandler as code 2.
     */
    private void applyOrUpdateRealName() {
        if (vailIdentity()) {
            mLoading.show();
            Map<String, String> params = new HashMap<>();
            params.put("realName", mInfo.getRealName());
            params.put("idCard", mInfo.getIdCard());
            params.put("idCardPicturePositive", mInfo.getIdCardPicturePositive());
            params.put("idCardPictureNegative", mInfo.getIdCardPictureNegative());
            params.put("realPic", mInfo.getRealPic());
            OkHttpHandle.post(HttpUtil.getUrl("applyOrUpdateRealName"), JSWClientUtil.getUserHeader(this), params, new OkHttpListener() {

                @Override
                public void onSuccess(Object obj) {
                    String result = obj.toString();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFail(OkHttpHandle.Error error) {
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = error;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and all
     * view updates run on that thread. The loading dialog is dismissed after every message,
     * whatever its code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a timeout produces a dialog; any other error just ends the loading state.
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(IdentityActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                // Code 1: a successful fetch, as judged by HttpUtil.responseResult from the body,
                // replaces mInfo and fills the form.
                case 1:
                    String newsResult = (String) msg.obj;
                    if (HttpUtil.responseResult(newsResult, IdentityActivity.this)) {
                        mInfo = JsonUtil.parseJsonWithGsonByName(newsResult, "data", RealNameInfo.class);
                        readModel();
                    }
                    break;
                // Code 2: once the success dialog finishes, the local record is marked pending
                // (status 1) and locked without a refetch, so later picture taps only open the
                // viewer.
                case 2:
                    newsResult = (String) msg.obj;
                    if (HttpUtil.responseResult(newsResult, IdentityActivity.this)) {
                        new MessageDialog(IdentityActivity.this, MessageDialog.Mode.Happy).show("申请成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                identityStatus.setText("申请中");
                                mInfo.setStatus(1);
                                disableControl();
                            }
                        });
                    }
                    break;
                // Code 3: the upload reply is parsed without the responseResult check. Its URI
                // goes to whichever picture mWhichPicture names when the reply arrives, and that
                // view then shows it.
                case 3:
                    newsResult = (String) msg.obj;
                    UploadImage uploadImage = JsonUtil.parseJsonWithGson(newsResult, UploadImage.class);
                    switch (mWhichPicture) {
                        case Is_Positive:
                            mInfo.setIdCardPicturePositive(uploadImage.getUri());
                            PicassoUtil.loadImg(IdentityActivity.this, uploadImage.getUri(), R.drawable.placeholder_image, idCardPicturePositive);
                            break;
                        case Is_Negative:
                            mInfo.setIdCardPictureNegative(uploadImage.getUri());
                            PicassoUtil.loadImg(IdentityActivity.this, uploadImage.getUri(), R.drawable.placeholder_image, idCardPictureNegative);
                            break;
                        case Is_RealPic:
                            mInfo.setRealPic(uploadImage.getUri());
                            PicassoUtil.loadImg(IdentityActivity.this, uploadImage.getUri(), R.drawable.placeholder_image, idCardHand);
                            break;
                    }
                    break;
            }
            if (mLoading != null && mLoading.isShowing())
                mLoading.dismiss();
        }
    };

    /**
     * Opens the camera or gallery only when the first result for the matching request code is
     * granted. A denial, or an empty result array, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] == (PackageManager.PERMISSION_GRANTED))) {
            gotoCarema();
        }
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] == (PackageManager.PERMISSION_GRANTED))) {
            gotoPhoto();
        }


    }

    /**
     * Keeps the returned file so that the camera result can upload it.
     */
    private void gotoCarema() {
        tempFile = gotoCarema(this, REQUEST_CAPTURE);
    }

    /**
     * Asks the camera for a picture in a new file, and answers that file. AvatarActivity takes its
     * pictures here too.
     */
    static File gotoCarema(Activity activity, int requestCode) {
        // Names the file after the current time in milliseconds, under a test folder on external
        // storage, and creates that folder if it is missing.
        File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/test/" +
                System.currentTimeMillis() + ".jpg");
        tempFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives a FileProvider content URI under this authority rather than a
        // raw file path, and the flag grants read access on that URI to the receiving app.
        Uri imageUri = FileProvider.getUriForFile(activity, "com.pelsalio.jsw.fileprovider", tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return tempFile;
    }

    private void gotoPhoto() {
        gotoPhoto(this, REQUEST_PICK);
    }

    /** Asks the gallery for a picture; AvatarActivity picks its pictures here too. */
    static void gotoPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        // Wraps the pick in a chooser so the user can choose which gallery app handles it.
        Intent wrapperIntent = Intent.createChooser(intent, "请选择图片");
        activity.startActivityForResult(wrapperIntent, requestCode);
    }


    /**
     * Shows the loader and posts the file. The reply returns to mHandler as code 3 with the body,
     * or as -1 with the error.
     */
    private void upLoadImage(File tempFile) {
        mLoading.show();
        OkHttpHandle.postFile("https://static.example:8889/upload", JSWClientUtil.getUserHeader(this), tempFile, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                String newsResult = obj.toString();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = newsResult;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error err) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = err;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Turns a URI into a filesystem path. A URI with no scheme or a file scheme yields its path
     * directly, and a content URI is queried for its DATA column. A null URI, an unknown scheme,
     * an empty cursor or a missing column all yield null.
     */
    public static String getRealFilePathFromUri(Context context, Uri contentUri) {
        if (null == contentUri) return null;
        String filePath = null;
        String scheme = contentUri.getScheme();
        if (null == scheme) filePath = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) filePath = contentUri.getPath();
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver()
                    .query(contentUri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null,
                            null,
                            null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever one was returned, whether or not a row was found.
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Holds the popup's four options, which ButterKnife binds from the inflated popup view in the
     * constructor.
     */
    static
    class ViewHolder {
        @InjectView(R.id.watch)
        TextView watch;
        @InjectView(R.id.photo)
        TextView photo;
        @InjectView(R.id.camera)
        TextView camera;
        @InjectView(R.id.cancel)
        TextView cancel;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
