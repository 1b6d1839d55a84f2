package com.ralvavia.wificrack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wifi.passkey.R;

import java.util.List;

import lib.base.common.ad.BannerAd;
import lib.base.common.permission.PermissionRequester;
import app.image.cache.NativeAd;

/**
 * Base fragment for screens that show an ad banner, a two-button warning dialog and runtime
 * permission requests. It owns the dialog and the permission requester and releases both in
 * onDestroyView.
 */
public class BannerAdFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    FrameLayout bannerContainer;
    public Dialog warnDialog;
    private BannerAd bannerAd;
    private NativeAd nativeAd;

    

    /**
     * Returns true below API 23, where permissions are granted at install time. Empty entries are
     * skipped, and so is every check while the fragment has no activity, so an empty array or a
     * detached fragment also gives true.
     */
    public boolean hasPermissions(String[] permissions){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(permission) && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;

                }
            }
        }
        return true;
    }

    public void dismissDialog() {
        if(warnDialog != null){
            warnDialog.dismiss();
        }
    }

    /**
     * The yes button clears the stored login, calls the application's logout and opens
     * GetCodeActivity. The caller's listener is attached to the dialog's second button.
     */
    public void showLogoutConfirm(String warnStr, String btnYesStr, String btnNoStr, final View.OnClickListener yesOclick) {
        showWarnDialog(warnStr, btnYesStr, btnNoStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                preferences = getActivity().getSharedPreferences("my_config",getActivity().MODE_PRIVATE);
                preferencesEditor = preferences.edit();
                // Empty strings, not removal, mark the user as logged out; SettingsFragment checks
                // the token with TextUtils.isEmpty.
                preferencesEditor.putString("access_token","");
                preferencesEditor.putString("uid","");
                // commit() writes synchronously, so the cleared token is stored before logout and
                // the next screen start.
                preferencesEditor.commit();
                WifiApplication.getInstance().logout();
                Intent i=new Intent(getActivity(),GetCodeActivity.class);
                startActivity(i);
            }
        },yesOclick);
    }

    private PermissionRequester permissionRequester;
    /**
     * The requester is kept in a field so onDestroyView can release it and
     * onRequestPermissionsResult can hand it the result.
     */
    public void startPermissionRequest(String[] permissions, Handler handler, int requestCode, boolean closeOrExit, List<String> deniedPermissions) {
        permissionRequester = new PermissionRequester(null, this, permissions, handler, requestCode, closeOrExit, deniedPermissions, true);
        permissionRequester.start();
    }

    /**
     * Does nothing unless ads are enabled. The content view must contain R.id.bannerContainer.
     * bannerType 2 loads a BannerAd, 1 a NativeAd, and any other value loads nothing.
     */
    public void initBannerAd(View contentView){

        if (WifiApplication.getInstance().showAd) {
            bannerContainer = (FrameLayout) contentView.findViewById(R.id.bannerContainer);

            if(WifiApplication.getInstance().bannerType == 2) {
                bannerAd = new BannerAd(getActivity(), bannerContainer);
                // 传入对应的广告代码位id
                bannerAd.load("BANNER_AD_CODE_ID");
            }else if(WifiApplication.getInstance().bannerType == 1) {
                nativeAd = new NativeAd(getActivity(), bannerContainer);
                // 传入对应的广告代码位id
                nativeAd.setPlacementId("NATIVE_AD_PLACEMENT_ID").loadAD();
            }
        }
    }

    /**
     * Replaces warnDialog each time, so dismissDialog only closes the most recent dialog.
     */
    public void showWarnDialog(String warnStr, String btnYesStr, String btnNoStr, View.OnClickListener yesOclick, View.OnClickListener noOclick) {
        warnDialog = new Dialog(getActivity(), R.style.MyDailog);
        warnDialog.setContentView(R.layout.alert_warn);
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = warnDialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        wl.width = display.getWidth() ;
        warnDialog.getWindow().setAttributes(wl);
        TextView btnSure = (TextView) warnDialog.findViewById(R.id.tv_yes);
        TextView btnCancle = (TextView) warnDialog.findViewById(R.id.tv_cancle);

        TextView tv_warn = (TextView) warnDialog.findViewById(R.id.tv_warn);
        View view_unShowAgain = warnDialog.findViewById(R.id.view_unShowAgain);
        tv_warn.setText(warnStr);
        btnSure.setText(btnYesStr);
        btnCancle.setText(btnNoStr);
        btnSure.setOnClickListener(yesOclick);
        // A null noOclick makes the second button just close the dialog.
        if (noOclick == null) {
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } else {
            btnCancle.setOnClickListener(noOclick);
        }
        warnDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Subclasses that inflate their own layout override this and never run it.
        preferences = getActivity().getSharedPreferences("my_config",getActivity().MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog with the view so its window does not outlive it. Nulling the field
        // makes a later dismissDialog a no-op.
        if(warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
        if(permissionRequester != null) {
            permissionRequester.release();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach the requester only if startPermissionRequest was called with request code
        // 111, which also guarantees permissionRequester is set.
        if (requestCode == 111) {
            permissionRequester.handleResult();
        }
    }
}
