/*
 * Home menu screen. onCreate wires each option view to onClick, loads an ad that is not shown
 * automatically, and hides the remove-ads controls when the saved "isAdsDisabled" flag is true.
 * The four creation options first store selectedOption and then request storage permissions
 * through Dexter. Once every permission is granted, openSelectedScreen reads that field to pick
 * the target activity, so the field must be set before the request. The remove-ads image adds an
 * InAppDialog under the tag "INAPP_DIALOG". onPurchaseCompleted removes that dialog by the same
 * tag, saves the flag and hides the controls.
 */
package com.welmebex.esportlogomaker._a_home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._b_edit.CreateLogoActivity;
import com.welmebex.esportlogomaker._c_design_work.WorkFlyerActivity;
import com.welmebex.esportlogomaker._d_privacy.PrivacyPolicyActivity;
import com.welmebex.esportlogomaker.d_wallpaper.WallPaperActivity;
import com.welmebex.esportlogomaker.utils.PreferenceClass;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import billing.InAppDialog;

public class LogoHomeActivity extends AppCompatActivity implements View.OnClickListener, InAppDialog.Callback {
  LinearLayout bannerOption, logoOption, wallpaperOption, moreAppsOption, myWorkOption, rateOption;
  TextView privacyPolicyText;
  public ads.CustomAdManager adHelper;
  ImageView removeAdsImage;
  FrameLayout adContainer;
  /**
   * Chooses the target in openSelectedScreen: 0 opens CreateLogoActivity with "banner" set, 1
   * opens CreateLogoActivity, 2 opens WallPaperActivity and 3 opens WorkFlyerActivity. onClick
   * writes it before the permission request, and it is read only after the permissions are
   * granted.
   */
  int selectedOption = 0;
  PreferenceClass preferences;


  /**
   * Opens this app's system details page so that a permanently denied permission can be granted by
   * hand.
   */
  private void openAppSettings() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivityForResult(intent, 101);
  }

  /**
   * Asks for read and write storage together. onSameThread delivers the listener callbacks on the
   * calling thread, and the result decides whether navigation happens.
   */
  private void requestStoragePermissions() {
    Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {

      public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues the request straight away without showing an explanation to the user.
        permissionToken.continuePermissionRequest();
      }

      public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // Navigates only when all permissions are granted. A partial grant does nothing unless
        // some denial is permanent, which opens the settings dialog.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
          openSelectedScreen();
        }
        // check for permanent denial of any permission

        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
          // permission is denied permanently, offer to open the app settings
          showPermissionDialog();
        }
      }
    }).withErrorListener(new PermissionRequestErrorListener() {
      public void onError(DexterError dexterError) {
        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
      }
    }).onSameThread().check();
  }

  private void openSelectedScreen() {
    Intent intent = new Intent();
    if (selectedOption == 0) {
      intent = new Intent(LogoHomeActivity.this, CreateLogoActivity.class);
      // The "banner" extra is the only difference between option 0 and option 1, which open the
      // same activity.
      intent.putExtra("banner", true);
    } else if (selectedOption == 1) {
      intent = new Intent(LogoHomeActivity.this, CreateLogoActivity.class);
    } else if (selectedOption == 2) {
      intent = new Intent(LogoHomeActivity.this, WallPaperActivity.class);
    } else if (selectedOption == 3) {
      intent = new Intent(LogoHomeActivity.this, WorkFlyerActivity.class);
    }


    // Both fields are set in onCreate. When they are present, showAdAndStart is given the intent
    // so that an ad can appear before the screen opens. Otherwise the intent is started directly.
    if (adHelper != null && adContainer != null) {
      adHelper.showAdAndStart(intent);
    } else {
      startActivity(intent);
    }
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

  }

  private void showPermissionDialog() {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    builderSingle.setTitle("Need Permissions");
    builderSingle.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
    // Closes the dialog first and then leaves for the settings page.
    builderSingle.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
      dialog.cancel();
      openAppSettings();
    });
    builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
    builderSingle.show();
  }

  @Override
  public void onDialogClose() {
    dismissInAppDialog();
  }


  /**
   * Dismiss InApp purchase dialog
   */
  public void dismissInAppDialog() {

    // Skips the fragment transaction while the activity is finishing.
    if (isFinishing()) {
      return;
    }

    FragmentManager manager = getSupportFragmentManager();
    if (manager == null) {
      return;
    }

    // Looks the dialog up by the tag used in showInAppDialog. The result is null when the dialog
    // is not shown, so calling this again does nothing.
    InAppDialog dialog = (
        InAppDialog)
        manager.findFragmentByTag("INAPP_DIALOG");
    if (dialog != null) {
      getSupportFragmentManager().beginTransaction().remove(dialog).commit();
    }
  }


  /**
   * If no app can handle the URL, falls back to a Play Store publisher search built from the
   * app_name string. That second launch is not wrapped in the try.
   */
  public void openUrl(String url) {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name))));
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes a visible ad and hides its container. Default back handling runs only when
    // no ad is showing.
    if (adHelper != null && adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
      adContainer.setVisibility(View.GONE);
      adHelper.closeAd();
    } else {
      super.onBackPressed();
    }

  }

  @Override
  public void onClick(View v) {
    // The options ll_4, ll_6, the privacy text and the remove-ads image act immediately. The other
    // four set selectedOption and go through the permission request.
    switch (v.getId()) {
      case R.id.ll_1:
        selectedOption = 0;
        requestStoragePermissions();
        break;
      case R.id.ll_2:
        selectedOption = 1;
        requestStoragePermissions();
        break;
      case R.id.ll_3:
        selectedOption = 2;
        requestStoragePermissions();
        break;
      case R.id.ll_4:
        openUrl("https://play.google.com/store/apps/developer?id=Sample+Studio&hl=en");
        break;
      case R.id.ll_5:
        selectedOption = 3;
        requestStoragePermissions();
        break;
      case R.id.ll_6:
        openMarketPage();
        break;

      case R.id.txt_privacy_policy:
        startActivity(new Intent(LogoHomeActivity.this, PrivacyPolicyActivity.class));
        break;

      case R.id.img_remove_ads:
        showInAppDialog();
        break;

    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_logo_home);

    bannerOption = findViewById(R.id.ll_1);
    logoOption = findViewById(R.id.ll_2);
    wallpaperOption = findViewById(R.id.ll_3);
    moreAppsOption = findViewById(R.id.ll_4);
    myWorkOption = findViewById(R.id.ll_5);
    rateOption = findViewById(R.id.ll_6);
    privacyPolicyText = findViewById(R.id.txt_privacy_policy);
    removeAdsImage = findViewById(R.id.img_remove_ads);

    bannerOption.setOnClickListener(this);
    logoOption.setOnClickListener(this);
    wallpaperOption.setOnClickListener(this);
    moreAppsOption.setOnClickListener(this);
    myWorkOption.setOnClickListener(this);
    rateOption.setOnClickListener(this);
    privacyPolicyText.setOnClickListener(this);
    removeAdsImage.setOnClickListener(this);

    adContainer = findViewById(R.id.frameLayoutCustomAd);
    // The ad is bound to adContainer and loaded now. With auto-show off it is displayed only
    // through showAdAndStart during navigation.
    adHelper = new ads.CustomAdManager(this, adContainer);
    adHelper.setAutoShow(false);
    adHelper.loadAd();

    // Pivots at 0.5, 0.5 of the view's own size, so the image turns about its centre. It makes one
    // full turn every 5000 ms, repeats forever, and moves at constant speed because of the linear
    // interpolator.
    RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotate.setInterpolator(new LinearInterpolator());
    rotate.setRepeatCount(Animation.INFINITE);
    rotate.setDuration(5000);
    removeAdsImage.startAnimation(rotate);


    preferences = new PreferenceClass(LogoHomeActivity.this);

    //For hidden ads
    boolean isAppInAppPurchased = preferences.getBoolean("isAdsDisabled", false);
    //check ads hidden or not
    if (isAppInAppPurchased) {
      // Both remove-ads controls stay hidden once a purchase has saved the flag.
      removeAdsImage.setVisibility(View.GONE);
      findViewById(R.id.txt_remove_ads).setVisibility(View.GONE);
    }

  }


  /**
   * The tag "INAPP_DIALOG" must match the one that dismissInAppDialog searches for.
   */
  public void showInAppDialog() {
    InAppDialog dialog = InAppDialog.newInstance();

    getSupportFragmentManager().beginTransaction()
        .add(dialog, "INAPP_DIALOG")
        .commit();
  }

  public void openMarketPage() {
    Intent browseIntent = new Intent(Intent.ACTION_VIEW);
    browseIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
    // Starts the store page only if some activity resolves the market URI; otherwise nothing
    // happens.
    if (getPackageManager().queryIntentActivities(browseIntent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
      startActivity(browseIntent);
    }

  }


  /**
   * Dismisses the dialog, saves the flag so that later onCreate calls hide the controls, and hides
   * them now as well.
   */
  @Override
  public void onPurchaseCompleted() {
    Log.e("onProgressPurchas", " ==== call");
    dismissInAppDialog();
    preferences.putBoolean("isAdsDisabled", true);
    removeAdsImage.setVisibility(View.GONE);
    findViewById(R.id.txt_remove_ads).setVisibility(View.GONE);
  }
}
