/*
 * Collects name, email, password and an optional photo, and registers the account. The verified
 * mobile number and country code come from the CheckUserModel extra, and a social account in
 * MyApplication.USER_SOCIAL prefills the names and email. Tapping the photo asks for camera
 * permission, then offers camera or gallery; the result is resized, shown and kept. Register sends
 * the fields, the photo as a file and the social id. On success the user is stored and the main
 * screen replaces this task.
 */
package com.weldanix.customer.feature.personal_info;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.common.auth.LoginActivity;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.model.facebook.FbUserModel;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.RequestPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Sign-up form for a verified number that has no account yet (API 1006). A social account chosen
 * on the login screen fills the form and sends its id.
 */
public class ActivityPersonalInfo extends CustomActivity implements View.OnClickListener {

    /**
     * Key of the Parcelable CheckUserModel extra; callRegisterApi reads its mobile number and
     * country code.
     */
    public static final String ARGUMENT_ITEM_DATA = "data";

    /**
     * Separate request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_GALLERY = 4;

    private CircleImageView imgProfile;
    private EditText edtFirstName, edtLastName, edtEmail, edtPassword;
    private Button btnRegister;

    private CheckUserModel checkUserModel;
    /**
     * Null until a photo is picked; a later pick replaces it, and null means no photo is uploaded.
     */
    private Bitmap selectedBitmap;

    @Override
    protected void onCreate(@Nullable Bundle p_Bundle) {
        super.onCreate(p_Bundle);
        setContentView(R.layout.activity_personal_info);
        imgProfile = findViewById(R.id.personal_info_img_profile);
        edtFirstName = findViewById(R.id.personal_info_edt_first_name);
        edtLastName = findViewById(R.id.personal_info_edt_last_name);
        edtEmail = findViewById(R.id.personal_info_edt_email);
        edtPassword = findViewById(R.id.personal_info_edt_password);
        btnRegister = findViewById(R.id.personal_info_btn_register);

        imgProfile.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // Needed by callRegisterApi for the mobile number and country code.
        checkUserModel = getIntent().getParcelableExtra(ARGUMENT_ITEM_DATA);

        FbUserModel social = MyApplication.USER_SOCIAL;
        if (social != null) {
            edtFirstName.setText(social.getFirstName());
            edtLastName.setText(social.getLastName());
            edtEmail.setText(social.getEmail());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == imgProfile) {
            // Camera permission is asked before the chooser opens, so even a gallery pick needs
            // it; if the user refuses, nothing happens.
            if (m_RequestPermission.checkPermission(Manifest.permission.CAMERA)) {
                selectImage();
            } else {
                m_RequestPermission.permissionRequestShow(new RequestPermission.PermissionCallBack() {
                    @Override
                    public void callBack(boolean isGrant, boolean isDenied, List<Boolean> isPermanentlyDenied) {
                        if (isGrant) {
                            selectImage();
                        }
                    }
                }, Manifest.permission.CAMERA);
            }
        } else if (view == btnRegister) {
            callRegisterApi();
        }
    }

    private void selectImage() {
        final CharSequence[] items = {getString(R.string.dialog_take_photo), getString(R.string.dialog_choose_gallery), getString(R.string.dialog_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item positions follow the items array: 0 is camera, 1 is gallery, 2 is cancel.
                if (item == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (item == 1) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier photo in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output URI the camera returns only a thumbnail in "data".
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_GALLERY) {
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                // An unreadable gallery item leaves bitmap null, so the photo stays unchanged.
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // The resized copy is both shown and later uploaded.
            selectedBitmap = Helper.getResizedBitmap(bitmap, 400);
            imgProfile.setImageBitmap(selectedBitmap);
        }
    }

    /** Writes the picked photo to a cache file for the multipart upload. */
    private File getFileFromBitmap(Bitmap bitmap) {
        // The time in milliseconds gives each upload its own file name in the app cache.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".PNG");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** The repository checks the fields (utils/Validation) and shows the first error. */
    private void callRegisterApi() {
        String facebookId = "";
        String googleId = "";
        // Only one id is filled: the Google id when the login screen recorded a Google login,
        // otherwise the Facebook id; without a social account both stay empty strings.
        if (MyApplication.USER_SOCIAL != null) {
            if (LoginActivity.LOGIN_TYPE_GOOGLE.equals(LoginActivity.SOCIAL_LOGIN_TYPE)) {
                googleId = MyApplication.USER_SOCIAL.getId();
            } else {
                facebookId = MyApplication.USER_SOCIAL.getId();
            }
        }
        // The file is written only at submit time, and only when a photo was picked.
        mWebApiRepository.callRegisterApi(edtFirstName.getText().toString(), edtLastName.getText().toString(),
                edtEmail.getText().toString(), checkUserModel.getMobileNo(), edtPassword.getText().toString(),
                selectedBitmap != null ? getFileFromBitmap(selectedBitmap) : null,
                facebookId, googleId, checkUserModel.getCountryCode());
    }

    @Override
    public void successResponse(Object p_Response, int reqId) {
        super.successResponse(p_Response, reqId);
        if (reqId == API_REGISTER) {
            AppSharedPreferences.getInstance(this).storeUserDetails((UserModel) p_Response);
            // Clearing the social data keeps a later sign-up from being prefilled or sent with
            // this account's id.
            MyApplication.USER_SOCIAL = null;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // finishAffinity removes this screen and those under it in the task, so back from the
            // main screen does not return to sign-up.
            finishAffinity();
            startActivity(intent);
        }
    }
}
