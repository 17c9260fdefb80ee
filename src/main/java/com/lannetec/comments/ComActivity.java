/*
 * Hosts a comments screen whose body is a fragment in container_layout, switched by a row of five
 * tabs. onCreate reads the session, shows the user's comments, and wires the tabs and notification
 * icon; if the token, name or id is missing it clears the login and finishes instead. Static
 * fields keep this activity, its fragment manager and the notification badge, so that the static
 * helpers reloadCommentsFragment and incrementNotifCount work only after onCreate has run. It also
 * sends a stored FCM id to the server until a save succeeds, and shows a banner ad unless the note
 * store marks the user as admin.
 */
package com.lannetec.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;
import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.comments.notification.NotifiFragment;
import com.lannetec.sfksyr.kutup.ClickHandler;
import com.lannetec.sfksyr.kutup.AdRequestFactory;
import com.lannetec.sfksyr.kutup.AppConfig;
import com.lannetec.sfksyr.kutup.Logger;
import com.lannetec.sfksyr.kutup.ToastUtils;
import com.lannetec.sfksyr.NetworkManager;

import d.a.a.d_2;
import d.a.a.k;
import d.a.a.t.i_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComActivity extends AppCompatActivity {
       /**
        * The tab icons are assigned by buildTabs, and highlightTab does nothing until all of them
        * exist.
        */
       ImageView  homeIcon, bookmarkIcon, addIcon, personIcon, settingsIcon, outlineImage, starImage;
  @SuppressLint("StaticFieldLeak")
  public static TextView notifCountView;
  ImageView notifIcon;
  String authToken,username,userId;
  SharedPreferences prefs;
  SessionManager session;
  com.lannetec.sfksyr.note.ConfigStore noteStore;
  /**
   * True until onResume runs and again after onPause, so other code can tell whether this screen
   * is in the foreground.
   */
  public static Boolean isPaused = true;
  @SuppressLint("StaticFieldLeak")
  static Context appContext;
  AdView adView;
  /**
   * Set only on the logged-in path of onCreate or lazily in reloadCommentsFragment. The home,
   * bookmark and notification handlers use this field.
   */
  static FragmentManager fragmentManager;
  TabsAdapter tabsAdapter;
  LinearLayout toolbarLayout, tabLayout;

  public ImageView getOutlineImage() {
    return outlineImage;
  }


  /**
   * Repaints home, bookmark, person and settings with the light tint, then repaints the matching
   * one in newred. addIcon is never recoloured. Called with notifIcon, all four end up light and
   * none is red.
   */
  private void highlightTab(ImageView iw){
    if(iw !=null && homeIcon !=null && bookmarkIcon !=null && addIcon !=null && personIcon !=null && settingsIcon !=null) {
      Drawable drawable = getResources().getDrawable(R.drawable.ic_home_white_48dp);
      drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
      homeIcon.setImageDrawable(drawable);

      drawable = getResources().getDrawable(R.drawable.ic_bookmark_white_48dp);
      drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
      bookmarkIcon.setImageDrawable(drawable);
      drawable = getResources().getDrawable(R.drawable.ic_person_white_48dp);
      drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
      personIcon.setImageDrawable(drawable);
      drawable = getResources().getDrawable(R.drawable.ic_settings_white_48dp);
      drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
      settingsIcon.setImageDrawable(drawable);
      if (iw == homeIcon) {
        drawable = getResources().getDrawable(R.drawable.ic_home_white_48dp);
        drawable.setColorFilter(getResources().getColor(R.color.newred), PorterDuff.Mode.SRC_ATOP);
        iw.setImageDrawable(drawable);
      } else if (iw == bookmarkIcon) {
        drawable = getResources().getDrawable(R.drawable.ic_bookmark_white_48dp);
        drawable.setColorFilter(getResources().getColor(R.color.newred), PorterDuff.Mode.SRC_ATOP);
        iw.setImageDrawable(drawable);
      } else if (iw == personIcon) {
        drawable = getResources().getDrawable(R.drawable.ic_person_white_48dp);
        drawable.setColorFilter(getResources().getColor(R.color.newred), PorterDuff.Mode.SRC_ATOP);
        iw.setImageDrawable(drawable);
      } else if (iw == settingsIcon) {
        drawable = getResources().getDrawable(R.drawable.ic_settings_white_48dp);
        drawable.setColorFilter(getResources().getColor(R.color.newred), PorterDuff.Mode.SRC_ATOP);
        iw.setImageDrawable(drawable);
      }
    }
  }

  /**
   * Reaches the shown comments fragment without an activity instance. ClassCastException is
   * swallowed, which covers appContext not being a FragmentActivity and the container holding
   * another fragment type such as NotifiFragment.
   */
  public static void reloadCommentsFragment() {
  try {
    if (fragmentManager == null) {
      fragmentManager = ((FragmentActivity) appContext).getSupportFragmentManager();
    }
    MyCommentsFragment fragment = (MyCommentsFragment) fragmentManager.findFragmentById(R.id.container_layout);
    if (fragment != null) {
      // Only refreshes when a fragment is attached to the container; otherwise nothing happens.
      fragment.refreshComments();
    }
  } catch (ClassCastException e) {
    e.printStackTrace();
  }
  }

  /**
   * Queues a string request to AppConfig.getApiUrl() under the tag req_fcmid. A network error is
   * only logged and leaves FCMOnSave false, so the next onCreate tries again.
   */
  private void registerFcmToken(final String fcmToken, final String user_id) {
    k<String> stringRequest
      = new i_2(
      1,
      AppConfig.getApiUrl(),
      response -> handleFcmResponse(response),
      error -> Logger.log("TOKEN", "baglanti sorunu " + error.getMessage())
    ) {
      @Override
      protected Map<String, String> q() {
        Map<String, String> params1 = new HashMap<>();
        params1.put("islem", "fcm");
        params1.put("userid", user_id);
        params1.put("fcmid", fcmToken);
        params1.putAll(NetworkManager.getInstance().getDefaultParams());
        return params1;
      }
    };
    stringRequest.I(new d_2(
      50000,
      1,
      1.0f
    ));
    NetworkManager.getInstance().addToRequestQueue(stringRequest,"req_fcmid");
  }

  /**
   * A non-zero status counts as success and sets FCMOnSave, which stops onCreate from resending. A
   * reply missing status or content throws JSONException, which is logged and leaves the flag
   * unset.
   */
  private void handleFcmResponse(String response) {
    try {
      JSONObject jObj = new JSONObject(response);
      int status = jObj.getInt("status");
      String msg = jObj.getString("content");
      if (status != 0) {
        Logger.log("TOKEN", msg == null ? "basarili": msg);
        // Same preference file that onCreate reads into prefs.
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE).edit();
        editor.putBoolean("FCMOnSave", true);
        editor.apply();
      } else {
        Logger.log("TOKEN", msg == null ? "hatali": msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.log("TOKEN","hata olustu" + e.getMessage());
    }
  }

    /**
     * Runs on the UI thread through appContext. A hidden badge restarts at 0 before counting, so
     * hidden gives 1 and a visible 4 gives 5. Text that is not an integer makes parseInt throw.
     */
    public static void incrementNotifCount() {
    if (notifCountView != null) {
      ((ComActivity) appContext).runOnUiThread(() ->{
          if (notifCountView.getVisibility() == View.GONE) {
            notifCountView.setText("0");
            notifCountView.setVisibility(View.VISIBLE);
          }
          int currentCount = Integer.parseInt(notifCountView.getText().toString());
          currentCount++;
          notifCountView.setText(String.valueOf(currentCount));
      });
    }
    }

    @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.comments_frag);
    // Assigned before anything else so the static helpers can reach this instance.
    appContext = this;
    session = new SessionManager(appContext);
    prefs = appContext.getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
    noteStore = new com.lannetec.sfksyr.note.ConfigStore(appContext);
    // Opened here and closed in onDestroy.
    noteStore.open();
    userId = session.getUserId();
    username = session.getUsername();
    authToken = session.getAuthToken();

    Logger.log("Login_Screen", session.isLoggedIn() + "");
    toolbarLayout = findViewById(R.id.toolbar_layout);
    outlineImage = findViewById(R.id.image_outline);
    starImage = findViewById(R.id.image_ayyildiz);
    notifIcon = findViewById(R.id.imagenotif);
    notifCountView = findViewById(R.id.textust);

    toolbarLayout.setBackgroundColor(Color.parseColor("#C61631"));
    tabsAdapter = new TabsAdapter(appContext,getSupportFragmentManager());
    tabLayout = findViewById(R.id.tab_layout);
    tabLayout.setBackgroundColor(getResources().getColor(R.color.whiteGray));
    // The navigation and status bar colour setters exist only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.setNavigationBarColor(getResources().getColor(R.color.endcolor_light));
      window.setStatusBarColor(getResources().getColor(R.color.endcolor_light));
    }

    starImage.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View view) {
        ToastUtils.showMessage(ComActivity.this,getResources().getString(R.string.herturk));
      }
    });

    // Must run after appContext and tabLayout are set, since buildTabs uses both.
    buildTabs();

    // All three session values must be non-null and non-empty to show the screen.
    if (authToken !=null && !authToken.isEmpty() && username!=null && !username.isEmpty()
      && userId!=null && !userId.isEmpty()) {
      fragmentManager = getSupportFragmentManager();
      Bundle args = new Bundle();
      args.putString("userid", userId);
      args.putString("username", username);
      args.putString("load", "load");
      Fragment fragment = new MyCommentsFragment();
      // Args carry userid, username and load set to load. The person tab sends myload instead.
      fragment.m1(args);
      fragmentManager.a()
        .o(R.id.container_layout, fragment, "MyComFrag")
        .e("MyComFrag")
        .g();
      notifIcon.setOnClickListener(new ClickHandler() {
        @Override
        public void onClick(View view) {
          highlightTab(notifIcon);
          Bundle args = new Bundle();
          args.putString("userid", userId);
          Fragment fragment = new NotifiFragment();
          fragment.m1(args);
          fragmentManager.a()
            .o(R.id.container_layout,fragment,"NotifiFragment")
            .e("NotifiFragment")
            .g();

        }
      });
    } else {
      // Stores an empty login, then finishes. finish does not return early, so the FCM and ad code
      // below still runs.
      session.setLogin(false, "", "","" , "", "", "", "");
      finish();
    }

    /** Sends the stored FCM id to the server unless it was already saved. **/
    String fcmId = prefs.getString("FCMid", "");
    boolean isOnDB = prefs.getBoolean("FCMOnSave",false);
    // Sends only when the token was never confirmed, an id is stored, and the device is online.
    if (!isOnDB && !fcmId.isEmpty() && ToastUtils.isOnline(this)) {
        registerFcmToken(fcmId, userId);
    }
    adView = findViewById(R.id.adView);
    String axd = noteStore.getValue("admin");
    // Ads are hidden only when the stored admin value is exactly the string true.
    if (!axd.equals("true")) {
      adView.setVisibility(View.VISIBLE);
      // Create an ad request.
      adView.b(AdRequestFactory.create());
    } else {
      adView.setVisibility(View.GONE);
    }
  }
  /**
   * Clears tabLayout and inflates five custom_tab views that share one weight-1 params object, so
   * they split the width equally. Home starts in newred and the others start in the light tint.
   */
  private void buildTabs() {
    tabLayout.removeAllViews();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    lp.weight = 1;
    lp.gravity = Gravity.CENTER;
    // Inflated with no parent, which is why the layout params are set on each tab by hand.
    RelativeLayout customTab = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.custom_tab, null);
    homeIcon = (ImageView) customTab.findViewById(R.id.icon);
    customTab.setLayoutParams(lp);
    Drawable drawable = getResources().getDrawable(R.drawable.ic_home_white_48dp);
    drawable.setColorFilter(getResources().getColor(R.color.newred), PorterDuff.Mode.SRC_ATOP);
    homeIcon.setImageDrawable(drawable);
    customTab.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View v) {
        try{
          highlightTab(homeIcon);
            Bundle args = new Bundle();
            args.putString("userid", userId);
            args.putString("username", username);
            args.putString("load", "load");
            Fragment fragment = new MyCommentsFragment();
            fragment.m1(args);
            fragmentManager.a()
              .o(R.id.container_layout, fragment, "MyComFrag")
              .e("MyComFrag")
              .g();
        } catch (IllegalStateException e) {
          // An IllegalStateException from the transaction is turned into a retry toast rather than
          // a crash.
          ToastUtils.showToast(ComActivity.this, "hata, tekrar deneyin");
        }
      }
    });
    RelativeLayout customTab2 = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.custom_tab, null);
    bookmarkIcon = (ImageView) customTab2.findViewById(R.id.icon);
    customTab2.setLayoutParams(lp);
    drawable = getResources().getDrawable(R.drawable.ic_bookmark_white_48dp);
    drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
    bookmarkIcon.setImageDrawable(drawable);

    customTab2.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View v) {
        {
          highlightTab(bookmarkIcon);
          // Unlike the other tabs, this fragment gets no arguments.
          YesNoFragment fragment = new YesNoFragment();
          fragmentManager.a()
            .o(R.id.container_layout,fragment,"YesNoFrag")
            .e("YesNoFrag")
            .g();
        }
      }
    });

    RelativeLayout customTab3 = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.custom_tab, null);
    addIcon = (ImageView) customTab3.findViewById(R.id.icon);
    customTab3.setLayoutParams(lp);
    drawable = getResources().getDrawable(R.drawable.ic_add_circle_white_48dp);
    drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
    addIcon.setImageDrawable(drawable);
    customTab3.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View v) {
        // Opens ComAdd as a separate screen, so no icon is highlighted and the container stays as
        // it is.
        Intent intent = new Intent(ComActivity.this, ComAdd.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
      }
    });
    RelativeLayout customTab4 = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.custom_tab, null);
    personIcon = (ImageView) customTab4.findViewById(R.id.icon);
    customTab4.setLayoutParams(lp);
    drawable = getResources().getDrawable(R.drawable.ic_person_white_48dp);
    drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
    personIcon.setImageDrawable(drawable);
    customTab4.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View v) {
        try{
          highlightTab(personIcon);
          Bundle args = new Bundle();
          args.putString("userid", userId);
          args.putString("username", username);
          args.putString("load", "myload");
          Fragment fragment = new MyCommentsFragment();
          fragment.m1(args);
          // Uses getSupportFragmentManager directly, so this tab works even when the static
          // fragmentManager is unset.
          getSupportFragmentManager().a()
            .o(R.id.container_layout, fragment, "MyComFrag")
            .e("MyComFrag")
            .g();

        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
      }
    });

    RelativeLayout customTab5 = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.custom_tab, null);
    settingsIcon = (ImageView) customTab5.findViewById(R.id.icon);
    customTab5.setLayoutParams(lp);
    drawable = getResources().getDrawable(R.drawable.ic_settings_white_48dp);
    drawable.setColorFilter(Color.parseColor("#EF9A9A"), PorterDuff.Mode.SRC_ATOP);
    settingsIcon.setImageDrawable(drawable);

    customTab5.setOnClickListener(new ClickHandler() {
      @Override
      public void onClick(View v) {
        highlightTab(settingsIcon);
      SettingsFragment fragment = new SettingsFragment();
      getSupportFragmentManager().a()
        .o(R.id.container_layout,fragment,"SettingsFragment")
        .e("SettingsFragment")
        .g();
      }
    });
    tabLayout.addView(customTab);
    tabLayout.addView(customTab2);
    tabLayout.addView(customTab3);
    tabLayout.addView(customTab4);
    tabLayout.addView(customTab5);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    // Closes the store opened in onCreate before the activity is torn down.
    if (noteStore != null) {
      noteStore.close();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Marked paused before the superclass call, so the flag already reads true while onPause is in
    // progress.
    if (isPaused !=null) {
      isPaused = true;
    }
    super.onPause();
  }
  @Override
  protected void onResume() {
    if (isPaused !=null) {
      isPaused  = false;
    }
    super.onResume();
  }
}
