/*
 * Shows and edits the current user's profile. When the view is created it requests the profile;
 * the success callback stores the response and fills the read-only labels from
 * MyApplication.CURRENT_USER. The txtEdit label toggles between a read-only view and an edit form,
 * and saving sends the form, the picker's full number and any picked photo, then reloads the
 * profile. The location and work fields open a place picker. The photo button leads through a
 * permission check and a camera-or-gallery dialog. Each picked image returns through
 * onActivityResult, is resized and inserted into the media store, then loaded into imageTarget,
 * which keeps the bitmap for the next save.
 */
package com.weldanix.customer.feature.my_account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.RequestPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import static android.app.Activity.RESULT_OK;

/**
 * Both modes share one layout: updateUI swaps each read-only TextView for its EditText, and the
 * text of txtEdit itself records which mode is active.
 */
public class MyAccountFragment extends CustomFragment {

    @BindView(R.id.txt_edit)
    TextView txtEdit;
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;
    @BindView(R.id.img_edit_image)
    ImageView imgEditImage;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.edt_location)
    EditText edtLocation;
    @BindView(R.id.txt_work)
    TextView txtWork;
    @BindView(R.id.edt_work)
    EditText edtWork;
    @BindView(R.id.txt_music)
    TextView txtMusic;
    @BindView(R.id.edt_music)
    EditText edtMusic;
    @BindView(R.id.txt_mobile)
    TextView txtMobile;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.txt_name_up)
    TextView txtNameUp;
    @BindView(R.id.txt_mobile_up)
    TextView txtMobileUp;
    @BindView(R.id.ccp_login_country)
    CountryCodePicker ccpLoginCountry;
    /**
     * Latest validity reported by the country code picker for the digits in edtMobile; it starts
     * false, so saving is refused until the picker reports a valid number.
     */
    boolean isvalidNumber = false;
    Unbinder unbinder;
    View rootView;
    /**
     * Last bitmap delivered to imageTarget; while it is null, a save sends no photo file.
     */
    private Bitmap selectedBitMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Linking edtMobile to the picker lets the picker check its digits against the selected
        // country; the listener below copies each validity change into isvalidNumber.
        ccpLoginCountry.registerCarrierNumberEditText(edtMobile);
        ccpLoginCountry.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isvalidNumber = isValidNumber;
            }
        });
        // The profile request starts once the views are bound, because its answer arrives in
        // successResponse, which writes into those views.
        callGetProfile();
        return rootView;
    }

    @Override
    public void onStart() {
        // The title is set on every start, and the host context must be a MainActivity or the cast
        // throws ClassCastException.
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.my_account));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners that the binding class set up.
        unbinder.unbind();
    }

    @OnClick({R.id.edt_location, R.id.edt_work})
    public void onClick(View view) {
        // The request code chosen here decides which field receives the picked address in
        // onActivityResult: 1 for location, 2 for work.
        switch (view.getId()) {
            case R.id.edt_location:
                findPlace(view, 1);
                break;
            case R.id.edt_work:
                findPlace(view, 2);
                break;
        }
    }


    /**
     * Opens the place autocomplete screen with no filter, and its result comes back to
     * onActivityResult under the given requestCode.
     */
    public void findPlace(View view, int requestCode) {
        try {
            PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(1);
            builder.setFilter(null);
            Intent intent = builder.build(getActivity());
            startActivityForResult(intent, requestCode);
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            // Place picker unavailable; the click is ignored
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 come from findPlace, and 3 and 4 come from the camera and gallery
        // intents, so the switch and the checks below never handle the same result.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                    // The field gets the place's address, while the place name is only logged.
                    edtLocation.setText(place.getAddress().toString());
                    Helper.logDisplay("Place: " + place.getName());
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                    edtWork.setText(place.getAddress().toString());
                }
                break;
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The camera intent is started without an output URI, so the result carries only a
                // small bitmap in the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The resized image is written to the media store to get a URI Picasso can load,
                // and the loaded bitmap reaches imgProfile only through imageTarget.
                Uri uri = getImageUri(getActivity(), Helper.getResizedBitmap(bitmap, 400));

                MyApplication.getPicasso(getActivity())
                        .load(uri)
                        .placeholder(R.drawable.img_dummy)
                        .error(R.drawable.img_dummy)
                        .into(imageTarget);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {

                // A gallery result carries a content URI, so the stream is opened through the
                // content resolver and closed right after decoding.
                Uri imageUri = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null for a null stream or data it cannot decode, and the
                // check below turns that into an early return.
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null)
                        imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An image that cannot be opened or decoded leaves the photo as it was.
                if (bitmap == null)
                    return;
                // Camera and gallery photos are resized with the same 400 argument, so both take
                // identical handling from here on.
                Bitmap resized = Helper.getResizedBitmap(bitmap, 400);

                Uri uri = getImageUri(getActivity(), resized);

                MyApplication.getPicasso(getActivity())
                        .load(uri)
                        .placeholder(R.drawable.img_dummy)
                        .error(R.drawable.img_dummy)
                        .into(imageTarget);
            }
        }
    }

    /**
     * Switches between view mode (false) and edit mode (true). Entering edit mode copies
     * CURRENT_USER into the form again, so any unsaved edits are overwritten each time the form
     * opens.
     */
    public void updateUI(boolean isEdit) {
        if (isEdit) {
            txtEdit.setText(R.string.str_save);
            imgEditImage.setVisibility(View.VISIBLE);
            txtLocation.setVisibility(View.GONE);
            txtWork.setVisibility(View.GONE);
            txtMusic.setVisibility(View.GONE);
            txtMobile.setVisibility(View.GONE);
            txtEmail.setVisibility(View.GONE);
            ccpLoginCountry.setVisibility(View.VISIBLE);
            edtLocation.setVisibility(View.VISIBLE);
            edtWork.setVisibility(View.VISIBLE);
            edtMusic.setVisibility(View.VISIBLE);
            edtMobile.setVisibility(View.VISIBLE);
            edtEmail.setVisibility(View.VISIBLE);
            // countryCode is used only for its length, to cut the leading '+' and code off the
            // stored mobile. For code 91 and mobile +919876543210, "+91" has length 3 and the
            // field gets 9876543210. The stored code must be numeric text for parseInt.
            String countryCode = "+" + MyApplication.CURRENT_USER.getCountryCode();
            // The picker checks and saves the number under the profile's own country code.
            ccpLoginCountry.setCountryForPhoneCode(Integer.parseInt(MyApplication.CURRENT_USER.getCountryCode()));
            String mobileNumber = MyApplication.CURRENT_USER.getMobile().substring(countryCode.length());
            edtMobile.setText(mobileNumber);
            edtLocation.setText(MyApplication.CURRENT_USER.getAddress());
            edtEmail.setText(MyApplication.CURRENT_USER.getEmail());
            edtWork.setText(MyApplication.CURRENT_USER.getWorkAddress());
            edtMusic.setText(MyApplication.CURRENT_USER.getFavMusicAlbum());
        } else {
            // View mode only changes visibility. The labels keep what setdata last wrote, and
            // after a save they are refreshed by the profile reload.
            txtEdit.setText(R.string.edit);
            imgEditImage.setVisibility(View.GONE);
            txtLocation.setVisibility(View.VISIBLE);
            txtWork.setVisibility(View.VISIBLE);
            txtMusic.setVisibility(View.VISIBLE);
            txtMobile.setVisibility(View.VISIBLE);
            txtEmail.setVisibility(View.VISIBLE);
            ccpLoginCountry.setVisibility(View.GONE);
            edtLocation.setVisibility(View.GONE);
            edtWork.setVisibility(View.GONE);
            edtMusic.setVisibility(View.GONE);
            edtMobile.setVisibility(View.GONE);
            edtEmail.setVisibility(View.GONE);

        }
    }


    /**
     * Receives each picked photo after Picasso loads it, and is kept in a field so it stays
     * reachable while the asynchronous load runs. The failure and prepare callbacks do nothing, so
     * a failed load leaves the photo and selectedBitMap unchanged.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            selectedBitMap = bitmap;
            imgProfile.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Fills the header and read-only labels from CURRENT_USER. The profile image is loaded only
     * when its value is non-null and non-empty; otherwise imgProfile keeps its current image.
     */
    public void setdata() {
        txtNameUp.setText(MyApplication.CURRENT_USER.getFirstName() + " " + MyApplication.CURRENT_USER.getLastName());
        txtMobile.setText(MyApplication.CURRENT_USER.getMobile());
        txtMobileUp.setText(MyApplication.CURRENT_USER.getMobile());
        txtLocation.setText(MyApplication.CURRENT_USER.getAddress());
        txtEmail.setText(MyApplication.CURRENT_USER.getEmail());
        txtWork.setText(MyApplication.CURRENT_USER.getWorkAddress());
        txtMusic.setText(MyApplication.CURRENT_USER.getFavMusicAlbum());

        if (MyApplication.CURRENT_USER.getProfileImage() != null && !MyApplication.CURRENT_USER.getProfileImage().equalsIgnoreCase("")) {
            MyApplication.loadCircleImage(getActivity(), Uri.parse(MyApplication.CURRENT_USER.getProfileImage()), imgProfile);
        }
    }

    private void callGetProfile() {
        // Returns at once; the result comes back later through successResponse with the
        // get-profile call code.
        mWebApiRepository.getProfile();
    }

    /**
     * A photo file is attached only when a bitmap was picked. The number comes from the picker
     * with '+' and the country code, and the country code is also sent on its own.
     */
    private void callUpdateProfile() {
        File photoFile = null;
        if (selectedBitMap != null) {
            photoFile = getFileFromBitmap(selectedBitMap);
        }
        String fullNumber = ccpLoginCountry.getFullNumberWithPlus();
        mWebApiRepository.editProfile(fullNumber, edtEmail.getText().toString(),
                edtLocation.getText().toString(), edtWork.getText().toString(),
                edtMusic.getText().toString(), photoFile, ccpLoginCountry.getSelectedCountryCode());
    }

    @Override
    public void successResponse(Object response, int apiCalledCode) {
        super.successResponse(response, apiCalledCode);
        // 1003: profile loaded, 1004: profile edited
        if (apiCalledCode == API_GET_PROFILE) {
            // The response is stored first, and then the labels are filled from
            // MyApplication.CURRENT_USER.
            AppSharedPreferences.getInstance(getActivity()).storeUserDetails((UserModel) response);
            setdata();
        } else if (apiCalledCode == API_UPDATE_PROFILE) {
            // The form closes at once, and the labels show the server's copy only after the reload
            // returns.
            callGetProfile();
            updateUI(false);
        }
    }

    @OnClick({R.id.txt_edit, R.id.img_edit_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_edit:
                // The label text is the mode flag. It equals the edit string only in view mode, so
                // a match opens the form and any other text means save.
                if (getResources().getString(R.string.edit).equalsIgnoreCase(txtEdit.getText().toString())) {
                    updateUI(true);
                } else {
                    // Saving is refused with a toast unless the picker last reported a valid
                    // number.
                    if (isvalidNumber) {
                        callUpdateProfile();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_mobile_number), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_edit_image:
                // The chooser dialog opens only after openCamera finds all three permissions held
                // or gets them granted.
                openCamera();
                break;
        }
    }

    /**
     * Writes the bitmap as PNG into the app cache, named by the current time in milliseconds. On
     * an IOException the trace is printed and the file is still returned, possibly empty or partly
     * written.
     */
    public File getFileFromBitmap(Bitmap bitmapToConvert) {
        File file = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".PNG");
        try {
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmapToConvert.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapData = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void openCamera() {
        // The request is skipped only when all three permissions are already held. If the request
        // is not granted, nothing further happens.
        if (m_RequestPermission.checkPermission(Manifest.permission.CAMERA)
                && m_RequestPermission.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && m_RequestPermission.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            selectImage();
        } else {
            m_RequestPermission.permissionRequestShow(new RequestPermission.PermissionCallBack() {
                @Override
                public void callBack(boolean isGrant, boolean isDenied, List<Boolean> isPermanentlyDenied) {
                    if (isGrant) {
                        selectImage();
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Returns a content URI for inImage by inserting it into the shared media store with the title
     * "Title", so each call adds a new store entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        // insertImage returns null when the store refuses the image; then there is no URI to load.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


    /**
     * Each tapped item is matched by its label text, so the camera, gallery and cancel actions
     * depend on the three labels being different strings.
     */
    private void selectImage() {
        final CharSequence[] items = {getString(R.string.dialog_take_photo), getString(R.string.dialog_choose_gallery), getString(R.string.dialog_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.dialog_take_photo))) {
                    openCameraIntent();
                } else if (items[item].equals(getString(R.string.dialog_choose_gallery))) {
                    openGalleryIntent();
                } else if (items[item].equals(getString(R.string.dialog_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // add image from camera
    public void openCameraIntent() {
        // No output URI is set, so onActivityResult reads the photo from the "data" extra under
        // request code 3.
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(pictureIntent, 3);
    }

    // add image from gallery
    public void openGalleryIntent() {
        // Picks from the external media images, and the result returns under request code 4 with a
        // content URI as the intent data.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 4);
    }
}
