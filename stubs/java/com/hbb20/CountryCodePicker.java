// Stand-in for the CountryCodePicker library's picker: it is served only as AndroidX builds, which
// clash with support library 28. It shows "+code" for the selected region (Israel until another
// is chosen by tapping it or set by its calling code), and checks the number in the registered
// edit field with libphonenumber.
package com.hbb20;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A text view showing just "+code", unlike the library's picker, a layout with flag and arrow.
 */
public class CountryCodePicker extends AppCompatTextView {

    public interface PhoneNumberValidityChangeListener {
        void onValidityChanged(boolean isValidNumber);
    }

    private final PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    private String mRegion = "IL";
    private EditText mCarrierNumberEditText;
    private PhoneNumberValidityChangeListener mValidityChangeListener;
    private boolean mValid;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+" + getSelectedCountryCode());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionChooser();
            }
        });
    }

    public void registerCarrierNumberEditText(EditText editText) {
        mCarrierNumberEditText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }
        });
        updateValidity();
    }

    /** The listener hears the current validity at once, then every change of it. */
    public void setPhoneNumberValidityChangeListener(PhoneNumberValidityChangeListener listener) {
        mValidityChangeListener = listener;
        listener.onValidityChanged(mValid);
    }

    /** Selects the main region of the calling code, e.g. 91 for India; an unknown code changes nothing. */
    public void setCountryForPhoneCode(int countryCode) {
        String region = mPhoneNumberUtil.getRegionCodeForCountryCode(countryCode);
        if (!region.equals("ZZ")) {
            mRegion = region;
            setText("+" + getSelectedCountryCode());
            if (mCarrierNumberEditText != null) {
                updateValidity();
            }
        }
    }

    /** The calling code without "+", e.g. "972". */
    public String getSelectedCountryCode() {
        return String.valueOf(mPhoneNumberUtil.getCountryCodeForRegion(mRegion));
    }

    /**
     * The number in E.164 form (a national leading 0 dropped), or "+code" and the raw text when
     * it cannot be parsed.
     */
    public String getFullNumberWithPlus() {
        String number = mCarrierNumberEditText.getText().toString();
        try {
            return mPhoneNumberUtil.format(mPhoneNumberUtil.parse(number, mRegion), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return "+" + getSelectedCountryCode() + number;
        }
    }

    private void updateValidity() {
        boolean valid;
        try {
            valid = mPhoneNumberUtil.isValidNumber(mPhoneNumberUtil.parse(mCarrierNumberEditText.getText().toString(), mRegion));
        } catch (NumberParseException e) {
            valid = false;
        }
        if (valid != mValid) {
            mValid = valid;
            if (mValidityChangeListener != null) {
                mValidityChangeListener.onValidityChanged(valid);
            }
        }
    }

    /**
     * A plain list sorted by display name, unlike the library's chooser, which shows flags and a
     * search box.
     */
    private void showRegionChooser() {
        final List<String> regions = new ArrayList<>(mPhoneNumberUtil.getSupportedRegions());
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return countryName(a).compareTo(countryName(b));
            }
        });
        String[] labels = new String[regions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countryName(regions.get(i)) + " +" + mPhoneNumberUtil.getCountryCodeForRegion(regions.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRegion = regions.get(which);
                        setText("+" + getSelectedCountryCode());
                        updateValidity();
                    }
                })
                .show();
    }

    private static String countryName(String region) {
        return new Locale("", region).getDisplayCountry();
    }
}
