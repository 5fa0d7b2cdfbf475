/*
 * Startup screen. onCreate resets "isAdsDisabled" to false and starts a BillingManager with this
 * activity as listener. Each billing callback then calls setupRetryAndNetworkCheck, which either
 * shows the no-internet layout or fetches the ad configuration. The request body is encrypted JSON
 * of the app id and package, posted to an address decoded from base64. A valid response is
 * decrypted into the static fields of adconfig.AdConfig. Any failure falls back to ad unit ids
 * from resources. Both paths end in openHomeAfterDelay, which opens LogoHomeActivity and finishes
 * this screen.
 */
package com.welmebex.esportlogomaker._a_splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.welmebex.esportlogomaker.LogoApplication;
import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker._a_home.LogoHomeActivity;
import com.welmebex.esportlogomaker.appmanage.model.AdsCallObj;
import com.welmebex.esportlogomaker.appmanage.model.AllData;
import com.welmebex.esportlogomaker.appmanage.model.AppData;
import com.welmebex.esportlogomaker.appmanage.model.LoadData;
import com.welmebex.esportlogomaker.appmanage.model.MainAdmanage;
import com.welmebex.esportlogomaker.utils.PreferenceClass;

import java.util.ArrayList;

import billing.BillingManager;
import billing.BillingListener;

import org.json.JSONObject;

import network.NetworkUtil;

import com.google.gson.Gson;

public class SplashActivity extends AppCompatActivity implements BillingListener {
  RelativeLayout splashLayout, noInternetLayout;
  Button retryButton;
  PreferenceClass preferences;
  /**
   * Starts as "1" and is stored in the default AppData. onBillingPurchase changes it to "3", which
   * is then also written into the fetched entry's isactive.
   */
  String adType = "1";

  private void initBilling() {
    // The manager is not kept in a field. Its results arrive through the onBilling callbacks
    // below, which drive the rest of startup.
    new BillingManager(LogoApplication.getInstance(), this);


  }


  /**
   * Retry / Start Splash Progress
   */
  private void setupRetryAndNetworkCheck() {
    // Retry shows the splash layout and re-runs this whole method after 2000 ms, which also
    // registers this listener again.
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        noInternetLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            setupRetryAndNetworkCheck();
          }
        }, 2000);
      }
    });


    // When there is no connection, nothing more happens until retry is pressed.
    if (NetworkUtil.isConnected()) {
      noInternetLayout.setVisibility(View.GONE);
      splashLayout.setVisibility(View.VISIBLE);
      fetchAdConfig();
    } else {
      noInternetLayout.setVisibility(View.VISIBLE);
      splashLayout.setVisibility(View.GONE);
    }


  }

  /**
   *  For Default Ad Data
   */
  public void setDefaultAdData(){

    // The default entry takes adType followed by the six ad unit ids from string resources, in
    // constructor order.
    AppData appData = new AppData(adType,
        getResources().getString(R.string.banner_ad_unit_id),
        getResources().getString(R.string.interstitial_ad_unit_id),
        getResources().getString(R.string.native_ad_unit_id),
        getResources().getString(R.string.fb_banner_ad_unit_id),
        getResources().getString(R.string.fb_interstitial_ad_unit_id),
        getResources().getString(R.string.fb_native_ad_unit_id));


    ArrayList<AppData> arrayList = new ArrayList<AppData>();

    arrayList.add(appData);

    // Wrapped in a one-element list so that getMain().get(0) yields this same entry, the same
    // shape the fetched configuration has.
    adconfig.AdConfig.allData = new AllData(arrayList);
    adconfig.AdConfig.appData = adconfig.AdConfig.allData.getMain().get(0);


    openHomeAfterDelay();
  }


  /**
   * Call the Ads API and fetch Ads data
   */

  public void fetchAdConfig() {

    String appID = LogoApplication.getInstance().appId;
    String pkgName = getPackageName();

    AdsCallObj adsCallObj = new AdsCallObj(appID, pkgName);
    // The request body is the Gson JSON of AdsCallObj, encrypted by CryptoHelper.
    String encString = crypto.CryptoHelper.encrypt(new Gson().toJson(adsCallObj));

    String ns = LogoApplication.getInstance().getNativeKeyAdManage();
    // The endpoint address is kept base64 encoded, and its decoded bytes are turned into the URL
    // string using the platform default charset.
    byte[] base64decodedBytes = Base64.decode(ns, Base64.DEFAULT);

    AndroidNetworking.post(new String(base64decodedBytes))
        .addStringBody(encString)
        .setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
      @Override
      public void onError(ANError anError) {
        // A network failure still opens home, using the defaults.
        setDefaultAdData();
      }

      @Override
      public void onResponse(JSONObject o) {
        Gson gson = new Gson();
        LoadData loadData = gson.fromJson(o.toString(), LoadData.class);


        if (loadData != null){
          if (loadData.getData() != null && !loadData.getData().equalsIgnoreCase("")){

            try {
              // Both data and token must be non-empty, and the settings must hold a data object;
              // otherwise, or when decrypting or parsing fails, the defaults are used.
              if (!loadData.getData().equalsIgnoreCase("") && !loadData.getToken().equalsIgnoreCase("")) {
                // The token yields the key that decrypts data into JSON for MainAdmanage.
                String decryptKey = crypto.CryptoHelper.decodeKey(loadData.getToken());
                String data = crypto.CryptoHelper.decrypt(loadData.getData(), decryptKey);
                adconfig.AdConfig.mainAdmanage = gson.fromJson(data, MainAdmanage.class);
                if (adconfig.AdConfig.mainAdmanage.getData() != null) {
                  adconfig.AdConfig.allData = adconfig.AdConfig.mainAdmanage.getData();
                  // The first main entry becomes the active one. An empty list throws here, and
                  // the catch then applies the defaults.
                  adconfig.AdConfig.appData = adconfig.AdConfig.allData.getMain().get(0);
                  //check ads type  3 or not

                  if (adType.equals("3")){
                    adconfig.AdConfig.appData.setIsactive(adType);
                  }

                  openHomeAfterDelay();
                } else {
                  setDefaultAdData();
                }
              } else {
                setDefaultAdData();
              }



            } catch (Exception err) {
              err.printStackTrace();
              setDefaultAdData();
            }


          }else {
            setDefaultAdData();
          }

        }else {
          setDefaultAdData();
        }

      }
    });
  }


  /**
   * Delay to Open Home Screen
   */
  public void openHomeAfterDelay(){
    // Waits 1000 ms, then opens home. finish keeps the splash screen out of the back stack.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {


        Intent intent = new Intent(SplashActivity.this, LogoHomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

      }
    }, 1000);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The fullscreen flags are set before super.onCreate and setContentView.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    splashLayout = findViewById(R.id.rl_splash);
    noInternetLayout = findViewById(R.id.rl_no_internet);
    retryButton = findViewById(R.id.btn_retry);
    preferences = new PreferenceClass(SplashActivity.this);
    // The flag is cleared on every launch; only onBillingPurchase sets it true again.
    preferences.putBoolean("isAdsDisabled", false);

    // Already on the main thread in onCreate, so runOnUiThread runs initBilling at once.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        initBilling();



      }
    });




  }


  @Override
  public void onBillingNotSupported(boolean isBillingNotSupported) {

    Log.e("onBillingNotSupported", "===" + isBillingNotSupported);

    // Startup continues here only if billing is unsupported and the ads flag is still false, which
    // it is unless a purchase callback came first.
    if (isBillingNotSupported && !preferences.getBoolean("isAdsDisabled", false)) {
      setupRetryAndNetworkCheck();

    }


  }

  @Override
  public void onBillingError(String message) {
    // A billing error still continues startup, with ads left enabled.
    setupRetryAndNetworkCheck();

    preferences.putBoolean("isAdsDisabled", false);

    Log.e("onBillingError", "===" + message);

  }

  @Override
  public void onBillingPurchase(String details) {
    // Sets the flag and adType before the network check so that either the fetched or the default
    // configuration carries the value "3".
    preferences.putBoolean("isAdsDisabled", true);
    adType = "3";
    setupRetryAndNetworkCheck();
    Log.e("onBillingPurchase", "===" + details);

  }
}
