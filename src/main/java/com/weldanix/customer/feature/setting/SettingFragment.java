/*
 * Runs the settings screen, where two tappable rows each open a dialog: one changes the password
 * and one switches the app language. The password dialog checks its three fields and then hands
 * the old and new values to mWebApiRepository. The language dialog flips the stored "language"
 * preference between "en" and "iw", applies the matching locale and restarts MainActivity so the
 * UI is rebuilt in it. Views are bound in onCreateView and released in onDestroyView. Each dialog
 * field holds at most one open dialog, since opening a dialog again first dismisses the earlier
 * one.
 */
package com.weldanix.customer.feature.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.utils.CustomDialog;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.Validation;

import java.util.Locale;

public class SettingFragment extends CustomFragment
{
    /**
     * Set by onCreateView and used by onDestroyView, so it is only valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_change_pwd)
    TextView tvChangePwd;
    @BindView(R.id.tv_change_lang)
    TextView tvChangeLang;

    /**
     * Holds the dialog currently on screen, or null when none is open; the view methods and the
     * buttons keep this in step.
     */
    private Dialog changePwdDialog;
    private Dialog changeLangDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills tvChangePwd and tvChangeLang and wires their taps to onClick, so nothing may touch
        // those fields before this line.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.setting));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound views and their listeners so this fragment holds nothing from the
        // destroyed view; unbinding twice throws.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_change_pwd, R.id.tv_change_lang})
    public void onClick(View v)
    {
        // One handler serves both rows; any other id falls through and does nothing.
        switch (v.getId())
        {
            case R.id.tv_change_pwd:
                viewChangePwdDialog();
                break;
            case R.id.tv_change_lang:
                viewChangeLangDialog();
                break;
        }
    }

    private void callChangePwd(String oldPwd, String newPwd)
    {
        // Only the old and new strings are sent, because the confirmation copy was already checked
        // against the new one.
        mWebApiRepository.callChangePwd(oldPwd, newPwd);
    }

    public void viewChangePwdDialog()
    {
        // Dismissing the earlier dialog before replacing the reference keeps two copies from
        // stacking on screen.
        if (changePwdDialog != null)
        {
            changePwdDialog.dismiss();
            changePwdDialog = null;
        }
        changePwdDialog = CustomDialog.changePwdDialog(getContext());
        changePwdDialog.show();

        // The lookups come after show() because a Dialog's onCreate, where a layout can be set,
        // runs during its first show.
        final EditText etOldPwd = changePwdDialog.findViewById(R.id.et_old_pwd);
        final EditText etNewPwd = changePwdDialog.findViewById(R.id.et_new_pwd);
        final EditText etNewCpwd = changePwdDialog.findViewById(R.id.et_new_cpwd);
        final Button btnCancel = changePwdDialog.findViewById(R.id.btn_cancel);
        final Button btnChange = changePwdDialog.findViewById(R.id.btn_change);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changePwdDialog.dismiss();
                // Resetting to null lets the next open skip the dismiss step.
                changePwdDialog = null;
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String newCpwd = etNewCpwd.getText().toString();
                // Checks run in order: every field must pass Validation.trimTextValid, then new
                // and confirmation must match exactly, case and spaces included, so "abc1" and
                // "abc1 " fail. On either error the dialog stays open for correction.
                if (!Validation.trimTextValid(oldPwd) || !Validation.trimTextValid(newPwd) || !Validation.trimTextValid(newCpwd))
                    Helper.showError(getContext(), getString(R.string.error_fill_field));
                else if (!newPwd.equals(newCpwd))
                    Helper.showError(getContext(), getString(R.string.error_password_match));
                else
                {
                    // The dialog closes before the request, so a failed change needs the user to
                    // open it again.
                    changePwdDialog.dismiss();
                    changePwdDialog = null;
                    callChangePwd(oldPwd, newPwd);
                }
            }
        });
    }

    public void viewChangeLangDialog()
    {
        if (changeLangDialog != null)
        {
            changeLangDialog.dismiss();
            changeLangDialog = null;
        }
        changeLangDialog = CustomDialog.changeLangDialog(getContext());
        changeLangDialog.show();

        final TextView tvLang = changeLangDialog.findViewById(R.id.tv_launguage);
        final Button btnCancel = changeLangDialog.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changeLangDialog.dismiss();
                changeLangDialog = null;
            }
        });

        // The label names the language the tap will switch to: a stored "en" shows the Israel
        // string, and any other value shows English.
        if (AppSharedPreferences.getInstance(getContext()).getString("language").equals("en"))
            tvLang.setText(R.string.str_israel);
        else
            tvLang.setText(R.string.str_english);

        tvLang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only "en" and "iw" are handled; any other stored value makes the tap do nothing.
                if (AppSharedPreferences.getInstance(getContext()).getString("language").equals("en"))
                {
                    // "iw" is Java's legacy code for Hebrew.
                    Locale locale = new Locale("iw");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    getContext().createConfigurationContext(config);
                    config.locale = locale;
                    // Pushes the locale into this context's resources, so strings loaded
                    // afterwards use it.
                    getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
                    // Saving "iw" makes the label and the next tap take the other branch, back to
                    // "en".
                    AppSharedPreferences.getInstance(getContext()).setString("language", "iw");
                    // A fresh MainActivity inflates all its views under the new resources.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the current activity leaves only the newly started MainActivity,
                    // built with the new locale; the dialog is closed with it.
                    changeLangDialog.dismiss();
                    getActivity().finish();
                }
                else if (AppSharedPreferences.getInstance(getContext()).getString("language").equals("iw"))
                {
                    // Mirror of the branch above: it applies "en" and stores it, so the next tap
                    // returns to "iw".
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    getContext().createConfigurationContext(config);
                    config.locale = locale;
                    getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
                    AppSharedPreferences.getInstance(getContext()).setString("language", "en");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    changeLangDialog.dismiss();
                    getActivity().finish();
                }
            }
        });
    }
}
