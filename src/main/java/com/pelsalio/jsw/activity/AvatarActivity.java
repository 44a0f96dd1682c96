/*
 * Lets the user replace their avatar through a chain of results: a permission check, then the
 * camera or gallery, then ClipImageActivity. Each button first asks for its storage permission,
 * and onRequestPermissionsResult resumes the same step once it is granted. The camera path keeps
 * the returned file in tempFile between launch and result, so onActivityResult can turn it into a
 * content Uri. The gallery path takes the Uri from the result intent. Only a RESULT_OK from
 * ClipImageActivity changes the shown image.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw_libs.util.PicassoUtil;

import java.io.File;

/**
 * The user's avatar, from MineActivity with "avatarUrl". A new picture is taken with the camera or
 * picked from the gallery, then cropped and uploaded by ClipImageActivity, which returns the
 * uploaded image's "imageUrl"; that is shown here. MineActivity reloads the profile on resume.
 */
public class AvatarActivity extends BaseActivity {

    private ImageView avatar;
    /**
     * Set by gotoCarema and read when REQUEST_CAPTURE returns; it is the only link between a
     * capture and its result.
     */
    private File tempFile;

    /**
     * Activity request codes. They and the two permission codes below must stay distinct, since
     * onActivityResult and onRequestPermissionsResult branch on them.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CLIP = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar);
        super.onCreate(savedInstanceState);

        avatar = (ImageView) findViewById(R.id.avatar);
        PicassoUtil.loadImg(this, getIntent().getStringExtra("avatarUrl"), R.drawable.profile_icon_avatar, avatar);

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path asks only for WRITE_EXTERNAL_STORAGE; once it is held, no prompt
                // is shown and the camera opens at once.
                if (ContextCompat.checkSelfPermission(AvatarActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AvatarActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCarema();
                }
            }
        });
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AvatarActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AvatarActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calling super first keeps BaseActivity's forwarding to EasyPermissions. A denial, or an
        // empty result from a cancelled request, has no grant in grantResults, so nothing further
        // happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] == (PackageManager.PERMISSION_GRANTED))) {
            gotoCarema();
        }
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] == (PackageManager.PERMISSION_GRANTED))) {
            gotoPhoto();
        }
    }

    private void gotoCarema() {
        // The returned file is kept for onActivityResult, which passes it to FileProvider.
        tempFile = IdentityActivity.gotoCarema(this, REQUEST_CAPTURE);
    }

    private void gotoPhoto() {
        IdentityActivity.gotoPhoto(this, REQUEST_PICK);
    }

    /**
     * ClipImageActivity reads the picture from the intent's data Uri.
     */
    private void gotoClip(Uri uri) {
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CLIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen ends here, so the current avatar stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // getUriForFile throws if the authority or the file's folder is not one the app's
                // FileProvider is configured for.
                gotoClip(FileProvider.getUriForFile(this, "com.pelsalio.jsw.fileprovider", tempFile));
                break;
            case REQUEST_PICK:
                // For a pick, the chosen image's Uri comes back as the result intent's data.
                gotoClip(data.getData());
                break;
            case REQUEST_CLIP:
                // The avatar is already saved on the server; this screen stays open showing it.
                PicassoUtil.loadImg(this, data.getStringExtra("imageUrl"), R.drawable.profile_icon_avatar, avatar);
                break;
        }
    }
}
