/*
 * Runs a premium-purchase screen that downloads plan and service offers from a server, lets the
 * user pick one of up to three plans, and buys it through Play Billing. A purchase then travels
 * from onPurchasesUpdated to submitPurchase, which posts the order to the server, and on to
 * handlePurchaseResponse, which stores the returned key, acknowledges the purchase and restarts
 * the app through SplashAct. Entering a key by hand takes a second route through
 * showLicenseInputDialog, confirmLicenseKey, checkLicense and handleLicenseResponse, and ends in
 * the same success dialog. Plan clicks and the load response share the selected* fields, which the
 * buy button reads. The license store is opened in onCreate and closed in onDestroy, and the
 * billing client is built at the end of onCreate only when the network check passes.
 */
package com.lannetec.sfksyr.unit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannetec.app.R;
import com.lannetec.app.RequestManager;
import com.lannetec.app.SplashAct;
import com.squareup.picasso.Picasso;

import app.notes.WifiCheckStore;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.ServerUrls;
import app.ui.SocialDialogs;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback here, whether a Volley response, a billing listener or a click handler, writes to
 * the same instance fields, so a field's value depends on which event came last, not on a fixed
 * order.
 */
public class PremiumAct extends AppCompatActivity {

    /**
     * Set to this activity in onCreate right after setContentView, so the helpers that use it must
     * not run before that point.
     */
    Context activityContext;
    /**
     * Read before super.onCreate so that setTheme takes effect, and read again later to pick
     * dialog styles, text colors and sheet colors.
     */
    boolean darkTheme;

    //todo > lisans sistemi
    String deviceId;
    /**
     * Rows are keyed "admin", and getShow returning "NOT EXIST" is the test both save paths use to
     * choose insert over update; opened in onCreate and closed in onDestroy.
     */
    WifiCheckStore licenseStore;

    // todo > header
    TextView titleView;

    // todo > back
    ImageView backButton;

    // todo > header image
    ImageView headerImage;

    // tood > hizmetler
    ImageView service1Image,service2Image;
    /**
     * Filled from the first two entries of the "hizmetler" array only, so any further entries are
     * parsed but never shown.
     */
    TextView service1TitleView,service2TitleView,service1DescView,service2DescView;

    // todo > plan sec
    ImageView plan1Image,plan2Image,plan3Image;
    /**
     * The plan*Image views act as selection markers: each plan title click hides all three and
     * shows its own, so at most one click-selected marker is visible.
     */
    TextView plan1TitleView,plan2TitleView,plan3TitleView,plan1DescView,plan2DescView,plan3DescView;
    /**
     * Both stay null until handleLoadResponse sets the default from the second plan, and the buy
     * button does nothing while selectedSku is null.
     */
    String selectedSku,selectedObjectId;
    /**
     * Taken from the plan's "sure" field and sent as "lisanstime" when a purchase is posted; it
     * holds whichever plan was selected when the purchase callback fired.
     */
    long selectedLicenseTime;

    // todo > butonlar
    TextView licenseButton; Button buyButton;

    // todo > info
    TextView infoLink,privacyLink,faqLink; String infoText="";

    // todo > satin alma
    private BillingClient billingClient;
    /**
     * Counts attempts in the current connectBilling cycle and starts at 1; with a maximum of 3,
     * the cycle is 1 → fail → 2, retry; 2 → fail → 3, retry; 3 → fail → 4, report error, so there
     * are three attempts in all.
     */
    int connectionAttempts = 1; int maxConnectionAttempts = 3;
    /**
     * Set true only by a successful connectBilling callback and reset to false at the start of
     * each retry cycle; startBillingConnection never changes it.
     */
    boolean billingConnected = false;

    /**
     * Builds the key-entry dialog in code. It is not cancelable, so only its two buttons close it,
     * and the positive button hands the text to confirmLicenseKey. AlertDialog buttons close the
     * dialog after their listener runs, so the dialog closes even when the empty-input message is
     * shown.
     */
    private void showLicenseInputDialog(Context context){

        // todo > dilaog olustur
        AlertDialog.Builder alerdialog;
        // The MinWidth dialog styles keep the dialog from collapsing to the narrow width of its
        // single input.
        if (darkTheme){ alerdialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_MinWidth);
        }else {
            alerdialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        }

        //todo > baslik
        alerdialog.setTitle(getResources().getString(R.string.headetx_lisanski));


        // todo > parametreler
        alerdialog.setCancelable(false);
        // One params object is shared by the header text and the input, so both get the same 20dp
        // margins on every side.
        final LinearLayout.LayoutParams parms =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 20dp to pixels for the current display density, so the margin looks the same on
        // every screen.
        int lisans_maring = UiHelper.dpToPx(activityContext,20);
        parms.bottomMargin = lisans_maring;
        parms.topMargin = lisans_maring;
        parms.leftMargin = lisans_maring;
        parms.rightMargin = lisans_maring;


        // todo > layout
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        //todo > edittext
        final EditText mailinput = new EditText(context);
        mailinput.setLayoutParams(parms);
        mailinput.setInputType(InputType.TYPE_CLASS_TEXT);
        mailinput.setHint(R.string.hintx_lisansbilgi);
        mailinput.setHintTextColor(Color.GRAY);
        // Caps input at 19 characters, which fits four groups of four plus three dashes (4×4 + 3 =
        // 19). The watcher below adds the dashes at lengths 4, 9 and 14, so the 19th character is
        // the last one accepted.
        mailinput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
        if (darkTheme){
            mailinput.setTextColor(ContextCompat.getColor(activityContext,R.color.primaryTextColor));
        }else {
            // In the light theme the text uses separatorColor, not a text color, to contrast with
            // the light dialog background.
            mailinput.setTextColor(ContextCompat.getColor(activityContext,R.color.separatorColor));
        }
        mailinput.setTypeface(ResourcesCompat.getFont(activityContext,R.font.montserrat_light));

        //todo > infotext
        final TextView headetx = new TextView(context);
        headetx.setLayoutParams(parms);
        headetx.setText(context.getResources().getString(R.string.headerinfo_lisans));
        if (darkTheme){
            headetx.setTextColor(ContextCompat.getColor(activityContext,R.color.primaryTextColor));
        }else {
            headetx.setTextColor(ContextCompat.getColor(activityContext,R.color.separatorColor));
        }
        headetx.setTypeface(ResourcesCompat.getFont(activityContext,R.font.montserrat_light));

        // todo > viewlari listeye ekle
        linearLayout.addView(headetx);
        linearLayout.addView(mailinput);
        alerdialog.setView(linearLayout);

        // todo > vazgec butonu
        alerdialog.setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which));

        // todo > ekle butonu
        alerdialog.setPositiveButton(context.getResources().getString(R.string.netice_tamam), (dialog, which) -> confirmLicenseKey(mailinput, context, dialog, which));

        // todo > dialog gosterimi
        alerdialog.show();


        // todo > inputlar = -
        mailinput.addTextChangedListener(new TextWatcher() {
            // Holds the text length from before each edit, so onTextChanged can tell typing, when
            // the length grows, from deleting, when it shrinks.
            int eski_karakter_uzunlugu = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // todo > karakter uzunlugu kaydediliyor
                String isim = mailinput.getText().toString();
                // Reads the field rather than s, which gives the same text, because the text has
                // not changed yet at this point.
                eski_karakter_uzunlugu = isim.length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String isim = mailinput.getText().toString();
                // Adds a dash only when the length has just grown to 4, 9 or 14. Example: typing
                // the fourth character gives length 4 from 3, and a dash follows. Backspacing
                // "ABCD-" to "ABCD" gives 4 from 5, so no dash is added back and the user can
                // delete past it.
                if (isim.length() == 4 && eski_karakter_uzunlugu < isim.length() ||
                        isim.length() == 9 && eski_karakter_uzunlugu < isim.length() ||
                        isim.length() == 14 && eski_karakter_uzunlugu < isim.length()) {
                    // append fires this watcher again with length 5, 10 or 15. None of those is 4,
                    // 9 or 14, so the recursion stops after one dash, and the length filter still
                    // applies to the appended character.
                    mailinput.append("-");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Static so that it can serve as the negative-button lambda target; the button index is
     * ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Sends the raw text, dashes included, to the server check. Empty input shows the hint text as
     * a message, and the request is sent only when AppHelper.ensureNetwork returns true.
     */
    private void confirmLicenseKey(EditText input, Context context, DialogInterface dialog, int which){

        // todo > veriyi string'e cevir
        String lisansbilgisi = input.getText().toString();
        if (lisansbilgisi.isEmpty()) {
            AppHelper.showHtmlMessage(context,getResources().getString(R.string.hintx_lisansbilgi));
            return;
        }

        // todo > internet kontrol
        if (AppHelper.ensureNetwork(activityContext)) {
            // Control returns here at once; the result comes back later through the Volley
            // callbacks on the main thread.
            checkLicense(context, lisansbilgisi);
        }

    }

    /**
     * Posts the key check (Volley method 1 is POST) with islem=lisanscheck and the key as
     * "lisanskey". The progress dialog opened here is closed by whichever callback runs, success
     * or error.
     */
    private void checkLicense(final Context context, final String mail) {

        // todo > progress baslat
        final Dialog dialog = DialogHelper.createProgressDialog(context,context.getResources().getString(R.string.uyariyazi_yukleniyor),false);
        dialog.show();


        // todo > POST istegi
        Request<String> strReq = new StringRequest(1,
                ServerUrls.getApiUrl(), response -> handleLicenseResponse(dialog, mail, context, response), error -> onLicenseFailed(context, dialog, error)) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "lisanscheck");
                params.put("lisanskey",mail);

                // Device parameters are merged in after the request's own keys, so a device
                // parameter with the same name would replace "islem" or "lisanskey".
                params.putAll((Map) RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };


        // todo > timeout ve tekrar deneme
        int socketTimeout = 50000; DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, (float) 1);
        // DefaultRetryPolicy(50000, 1, 1) allows one retry, and the backoff multiplier of 1
        // doubles the timeout for it: the first try gets 50 s and the retry gets 50000 + 50000×1 =
        // 100 s, so the error callback can come up to about 150 s later.
        strReq.setRetryPolicy(policy);


        // todo > sistem control
        RequestManager.getInstance().addToQueue(strReq, "req_lisanscheck");

    }

    /**
     * Closes the progress dialog before parsing, so it closes even when the JSON is bad. Any
     * non-zero "status" counts as success. Because getString throws when a key is missing, a
     * success reply without "finish_time" goes to the catch block before anything is stored.
     */
    private void handleLicenseResponse(Dialog dialog, String mail, Context context, String response) {
        // todo > progress kapat
        if (dialog != null) {dialog.dismiss();
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            String content = jsonObj.getString("content");
            if (status != 0){
                // todo > basarili
                String finishTime = jsonObj.getString("finish_time");

                // todo > lisansı kaydet veya update et
                if (licenseStore.getShow("admin").equals("NOT EXIST")) {
                    // Saves the typed key under the "admin" row together with the device id; a
                    // second successful check updates that row instead of inserting another.
                    licenseStore.insert("admin","true","-",deviceId,mail);
                }else{
                    licenseStore.update("admin","true","-",deviceId,mail);
                }

                // Passing an empty purchaseId chooses the "apply" button label and skips the
                // clipboard copy in finishToSplash.
                showLicenseSuccess(content, "");

                // todo > talimat suresini kaydet
                if (finishTime != null && !finishTime.isEmpty()){
                    SharedPreferences sharedPreferences = AppHelper.getPreferences(context);
                    // apply() writes the end time in the background. The success dialog only
                    // restarts the app when the user taps it, after this method has returned.
                    sharedPreferences.edit().putString("lisans_finish_time",finishTime).apply();
                }
            }else {
                 // todo > hatali
                if (content != null && !content.isEmpty()){
                    // On status 0 the dialog stays closed and nothing is stored; the server's
                    // message is shown only when it is non-empty.
                    AppHelper.showHtmlMessage(context,content);
                }
            }
        }catch (JSONException e) {
            // Reached on malformed JSON or a missing key; a generic error resource is shown in
            // place of the server text.
            e.printStackTrace();
            AppLog.logDebugWithTag("PremiumAct","hata : " + e.getMessage());
            // todo > resource ayarlanacak
            AppHelper.showHtmlMessage(context,getResources().getString(R.string.id_error_harici));
        }
    }

    /**
     * Shows a generic error, then closes the progress dialog; the VolleyError's details are not
     * used.
     */
    private void onLicenseFailed(Context context,Dialog dialog,VolleyError error){
        // todo > hata olustu
        AppHelper.showHtmlMessage(context,getResources().getString(R.string.error_hata));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // todo > lisans gecerli uyarisi
    public void showLicenseSuccess(String msg,String purchaseId){

        // todo > mesaj ayarla
        DialogHelper.showConfirmDialog(activityContext,
                activityContext.getResources().getString(R.string.error_tebrikler),
                msg,
                purchaseId.isEmpty()? getResources().getString(R.string.ok_uygula) : getResources().getString(R.string.ok_kopyala),
                "-",durum_finish -> finishToSplash(purchaseId, durum_finish));
    }

    /**
     * Called with the boolean the success dialog hands back, and only acts when it is true. A
     * non-empty purchaseId, which on the purchase route is the server's license key, is copied to
     * the clipboard first. finishAffinity then closes this task's activities and SplashAct is
     * started fresh, so the app starts again under the new license.
     */
    private void finishToSplash(String purchaseId,boolean durum_finish){

        // todo > SplashAct uygulamayi kontrol edecek
        if (durum_finish) {

            // On the manual-key route purchaseId is "", so nothing is copied.
            if (!purchaseId.isEmpty()){
                AppHelper.copyToClipboard(activityContext, purchaseId);
            }

            finishAffinity();
            Intent splashitnt = new Intent(activityContext, SplashAct.class);
            startActivity(splashitnt);
        }
    }

    /**
     * Called from onCreate with either the stored key or "-". It asks the server
     * (islem=prem_check) for the screen's title, image, info text, plans and services, and only a
     * successful reply enables the buy button.
     */
    public void loadPremiumStatus(final String mail) {

        // todo > veri tutucular
        final List<NewsItem> planItems = new ArrayList<>();
        // These two lists are captured by the response lambda and filled inside
        // handleLoadResponse, never here.
        final List<NewsItem> hizmetItems = new ArrayList<>();

        // todo > progress baslat
        final Dialog dialog = DialogHelper.createProgressDialog(activityContext,getResources().getString(R.string.uyariyazi_yukleniyor),false);
        dialog.show();

        // todo > POST istegi
        Request<String> strReq = new StringRequest(1,
                ServerUrls.getApiUrl(), response -> handleLoadResponse(planItems, hizmetItems, dialog, response), error -> onLoadFailed(dialog, error)) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "prem_check");
                params.put("lisanskey",mail);

                // Device parameters go in after "islem" and "lisanskey", so keys with the same
                // name would replace them.
                params.putAll((Map) RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };


        // todo > timeout ve tekrar deneme
        int socketTimeout = 50000; DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, (float) 1);
        // Same policy as the license check: a 50 s first try plus one 100 s retry before
        // onLoadFailed runs.
        strReq.setRetryPolicy(policy);


        // todo > sistem control
        RequestManager.getInstance().addToQueue(strReq, "req_checkload");

    }

    /**
     * Parses the load reply and fills the screen. On a non-zero status, "title", "imageurl",
     * "info", "data" and "hizmetler" are all required, and each plan needs objectid, title,
     * title_up, sure and itemsku. Any missing key throws and sends control to the catch block,
     * which closes the screen after 2 s.
     */
    private void handleLoadResponse(List<NewsItem> planItems, List<NewsItem> hizmetItems, Dialog dialog, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            String content = jsonObj.getString("content");

            // Any non-zero status is success, the same rule the license and purchase replies use.
            if (status != 0) {
                String title = jsonObj.getString("title");
                String imgUrl = jsonObj.getString("imageurl");
                String info = jsonObj.getString("info");

                // todo > premium bilgileri
                JSONArray jArray = jsonObj.getJSONArray("data");
                // Keeps the server's order. Only indexes 0, 1 and 2 are shown later, so a fourth
                // plan is parsed but cannot be selected.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);

                    final String id = obj.getString("objectid");
                    final String title_text = obj.getString("title");
                    final String title_up = obj.getString("title_up");
                    final long time = obj.getLong("sure");
                    final String sku = obj.getString("itemsku");

                    // NewsItem fields are reused here: author holds the plan title, date holds the
                    // title_up line shown as the description, timestamp holds "sure" and link
                    // holds the SKU.
                    NewsItem item = new NewsItem();
                    item.setId(id);
                    item.setAuthor(title_text);
                    item.setDate(title_up);
                    item.setTimestamp(time);
                    item.setLink(sku);

                    planItems.add(item);
                }

                JSONArray jArray2 = jsonObj.getJSONArray("hizmetler");
                for (int i = 0; i < jArray2.length(); i++) {
                    JSONObject obj2 = jArray2.getJSONObject(i);

                    final String sub_title = obj2.getString("title");
                    final String sub_desc = obj2.getString("desc");
                    final String sub_image = obj2.getString("icon");

                    NewsItem item2 = new NewsItem();
                    // For services, author is the title, title is the description and subtitle is
                    // the icon URL.
                    item2.setAuthor(sub_title); item2.setTitle(sub_desc); item2.setSubtitle(sub_image);

                    hizmetItems.add(item2);
                }

                // todo > basligi ayarla
                if (title != null && !title.isEmpty()){
                    // fromHtml gets a null ImageGetter, so any img tags in the title show as
                    // placeholders, not images; HtmlTagHandler deals with tags that fromHtml does
                    // not handle itself.
                    titleView.setText(Html.fromHtml(title,null, new HtmlTagHandler()));
                }

                // todo > infolinki degistir
                if (info != null && !info.isEmpty()){
                    // An empty "info" leaves infoText at "", so the FAQ sheet then opens with no
                    // text.
                    infoText = info;
                }

                // todo > resim ayarla
                if (imgUrl != null && !imgUrl.isEmpty()){
                    // RGB_565 uses 2 bytes per pixel against ARGB_8888's 4, which halves the
                    // bitmap's memory. fit() waits until headerImage has been measured before it
                    // loads.
                    Picasso.get()
                            .load(imgUrl).placeholder(R.drawable.product_thumb).config(Bitmap.Config.RGB_565).centerCrop()
                            .fit().error(R.drawable.product_thumb).into(headerImage);
                }

            }else {
                // todo > mesaj goster ve base geri don
                if (content != null && !content.isEmpty()){
                    AppHelper.showHtmlMessage(activityContext,content);
                }
                // Shows the server's message, then closes the screen 2000 ms later. The return
                // skips all view filling and leaves the buy button disabled, while the finally
                // block still closes the progress dialog.
                new Handler().postDelayed(this::onBackPressed, 2000);
                return;
            }

            // todo > hizmetler
            try{
                // Each service and plan block has its own try, so a short list (get(0) on an empty
                // list throws IndexOutOfBoundsException) leaves only that block's views at their
                // layout defaults, and the later blocks still run.
                final NewsItem ilkhizmet = hizmetItems.get(0);
                // todo > icon
                if (!ilkhizmet.getSubtitle().isEmpty()) {
                    Picasso.get()
                            .load(ilkhizmet.getSubtitle()).placeholder(R.drawable.service_thumb).config(Bitmap.Config.RGB_565).centerInside()
                            .fit().error(R.drawable.service_thumb).into(service1Image);
                }
                // todo > baslik
                if (!ilkhizmet.getAuthor().isEmpty()){
                    service1TitleView.setText(Html.fromHtml(ilkhizmet.getAuthor(),null, new HtmlTagHandler()));
                }
                // todo > aciklama
                if (!ilkhizmet.getTitle().isEmpty()){
                    service1DescView.setText(Html.fromHtml(ilkhizmet.getTitle(),null, new HtmlTagHandler()));
                }
            }catch (Exception ex){ex.printStackTrace();}

            // todo > hizmetler
            try{
                // The second service has its own try, so a reply with a single service still fills
                // the first card and goes on to the plans.
                final NewsItem ikincihizmet = hizmetItems.get(1);
                // todo > icon
                if (!ikincihizmet.getSubtitle().isEmpty()) {
                    Picasso.get()
                            .load(ikincihizmet.getSubtitle()).placeholder(R.drawable.service_thumb).config(Bitmap.Config.RGB_565).centerInside()
                            .fit().error(R.drawable.service_thumb).into(service2Image);
                }
                // todo > baslik
                if (!ikincihizmet.getAuthor().isEmpty()){
                    service2TitleView.setText(Html.fromHtml(ikincihizmet.getAuthor(),null, new HtmlTagHandler()));
                }
                // todo > aciklama
                if (!ikincihizmet.getTitle().isEmpty()){
                    service2DescView.setText(Html.fromHtml(ikincihizmet.getTitle(),null, new HtmlTagHandler()));
                }
            }catch (Exception ex){ex.printStackTrace();}

            // todo > paket secenegi ilk
            try{
                // If "data" is empty this throws, plan 1 gets no click handler, and its views keep
                // their layout content.
                final NewsItem plan1 = planItems.get(0);
                // todo > baslik
                if (!plan1.getAuthor().isEmpty() ){
                    plan1TitleView.setText(Html.fromHtml(plan1.getAuthor(),null, new HtmlTagHandler()));
                }
                // todo > aciklama
                if (!plan1.getDate().isEmpty() ){
                    plan1DescView.setText(Html.fromHtml(plan1.getDate(),null, new HtmlTagHandler()));
                }
                // todo > tiklayinca secim yapilicak
                plan1TitleView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // todo > diger tuumunu gizle bunu goster
                        plan1Image.setVisibility(View.INVISIBLE);
                        // Hiding all three markers and then showing one keeps a single marker
                        // visible whatever was selected before.
                        plan2Image.setVisibility(View.INVISIBLE);
                        plan3Image.setVisibility(View.INVISIBLE);
                        plan1Image.setVisibility(View.VISIBLE); // todo > visible

                        // plan1 is the final local captured at load time, so a click always
                        // selects this plan's id, SKU and duration, even after later loads.
                        selectedObjectId = plan1.getId(); // todo > obj id
                        selectedSku = plan1.getLink(); // todo > sku
                        selectedLicenseTime = plan1.getTimestamp(); // todo > sure

                        Log.d("PremiumActtttt",selectedObjectId + " - " + selectedSku + " - " + selectedLicenseTime );
                    }
                });

            }catch (Exception ex){ex.printStackTrace();}



            // todo > paket secenegi ikinci
            try{
                // A second plan also becomes the default selection when it exists; with fewer than
                // two plans, get(1) throws and the default assignment below is skipped.
                final NewsItem plan2 = planItems.get(1);
                // todo > baslik
                if (!plan2.getAuthor().isEmpty()){
                    plan2TitleView.setText(Html.fromHtml(plan2.getAuthor(),null, new HtmlTagHandler()));
                }
                // todo > aciklama
                if (!plan2.getDate().isEmpty()) {
                    plan2DescView.setText(Html.fromHtml(plan2.getDate(),null, new HtmlTagHandler()));
                }
                // todo > tiklayinca secim yapilicak
                plan2TitleView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {

                        // todo > diger tuumunu gizle bunu goster
                        plan1Image.setVisibility(View.INVISIBLE);
                        plan2Image.setVisibility(View.INVISIBLE);
                        plan3Image.setVisibility(View.INVISIBLE);
                        plan2Image.setVisibility(View.VISIBLE); // todo > visible

                        selectedObjectId = plan2.getId(); // todo > obj id
                        selectedSku = plan2.getLink(); // todo > sku
                        selectedLicenseTime = plan2.getTimestamp(); // todo > sure

                        Log.d("PremiumActtttt",selectedObjectId + " - " + selectedSku + " - " + selectedLicenseTime );

                    }
                });

                // todo > varsayilan secim ikinci paket
                selectedObjectId = plan2.getId();
                // The default selection is made without changing any marker's visibility. If this
                // block throws, selectedSku stays null until a plan title is tapped, and the buy
                // button ignores clicks until then.
                selectedSku = plan2.getLink();
                selectedLicenseTime = plan2.getTimestamp();

            }catch (Exception ex){ex.printStackTrace();}

            // todo > paket secenegi ucuncu
            try{
                // A missing third plan throws here; this block is last, so nothing after it is
                // lost except plan 3's own click handler.
                final NewsItem plan3 = planItems.get(2);
                // todo > baslik
                if (!plan3.getAuthor().isEmpty()){
                    plan3TitleView.setText(Html.fromHtml(plan3.getAuthor(),null, new HtmlTagHandler()));
                }
                // todo > aciklama
                if (!plan3.getDate().isEmpty()) {
                    plan3DescView.setText(Html.fromHtml(plan3.getDate(),null, new HtmlTagHandler()));
                }
                // todo > tiklayinca secim yapilicak
                plan3TitleView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {

                        // todo > diger tuumunu gizle bunu goster
                        plan1Image.setVisibility(View.INVISIBLE);
                        plan2Image.setVisibility(View.INVISIBLE);
                        plan3Image.setVisibility(View.INVISIBLE);
                        plan3Image.setVisibility(View.VISIBLE); // todo > visible

                        selectedObjectId = plan3.getId(); // todo > obj id
                        selectedSku = plan3.getLink(); // todo > sku
                        selectedLicenseTime = plan3.getTimestamp(); // todo > sure

                        Log.d("PremiumActtttt",selectedObjectId + " - " + selectedSku + " - " + selectedLicenseTime );

                    }
                });

            }catch (Exception ex){ex.printStackTrace();}

            // todo > buton aktif
            buyButton.setEnabled(true);

        }catch (JSONException e){
            // Reached when the body is not valid JSON or a required key is missing. The user sees
            // a generic error and the screen closes 2 s later, with the buy button still disabled.
            e.printStackTrace();
            AppLog.logDebugWithTag("PremiumActTTTTT",e.getMessage());
            AppHelper.showHtmlMessage(activityContext,
                    activityContext.getResources().getString(R.string.id_error_harici));

            // todo > 2 sn bekle ve geri don
            new Handler().postDelayed(PremiumAct.this::onBackPressed, 2000);
        }finally {
            // todo > progress kapat
            if (dialog != null) {
                // A finally block runs on every path, including the early return on status 0, so
                // the progress dialog never stays open after a load reply.
                dialog.dismiss();}
        }
    }

    /**
     * A network or server failure closes the dialog, shows an error and closes the screen after 2
     * s. The try only prints exceptions thrown during those steps.
     */
    private void onLoadFailed(Dialog dialog,VolleyError error){
        // todo > base gonder
        try {

            if (dialog != null) {
                dialog.dismiss();}

            AppHelper.showHtmlMessage(activityContext,getResources().getString(R.string.error_hata));

            new Handler().postDelayed(PremiumAct.this::onBackPressed, 2000);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * A static entry point that the anonymous listener in connectBilling calls with the outer
     * instance to reach the private showBillingMessage.
     */
    static void showBillingError(PremiumAct mainActivity, int responseCode) {
        mainActivity.showBillingMessage(responseCode);
    }




    /**
     * Fetches the info text off the main thread and shows it in a bottom sheet. The constructor
     * builds the progress dialog on the creating thread, which is the click handler's main thread;
     * onPreExecute shows it, and onPostExecute closes it before anything is displayed.
     */
    private class InfoLoadTask extends AsyncTask<URL, Void, String> {

        /**
         * Built in the constructor, so every task instance has its own dialog.
         */
        Dialog progressDialog;

        private InfoLoadTask() {
            // todo > progress olustur
            progressDialog = DialogHelper.createProgressDialog(activityContext,
                    activityContext.getResources().getString(R.string.uyariyazi_yukleniyor),false);
        }

        @Override
        protected String doInBackground(URL... urls) {
            // Runs on the background thread that AsyncTask provides, so AppHelper.downloadText may
            // block without freezing the screen.
            return AppHelper.downloadText();
        }

        @Override
        protected void onPreExecute() {
            // todo > goster
            if(progressDialog != null) {progressDialog.show();
            }
        }

        /**
         * Runs on the main thread. TextUtils.isEmpty covers both null and "", so a failed or empty
         * download closes the dialog and shows nothing.
         */
        @Override
        protected void onPostExecute(String allText) {

            // todo > dialog kapat
            if(progressDialog != null) {progressDialog.dismiss();}
            // todo > metin yoksa alt sayfayı acma
            if (TextUtils.isEmpty(allText)) {return;}

            // todo > alt sayfada ac
            SocialDialogs.showMessageSheet(activityContext,
                    getResources().getString(R.string.dialoginfo_lisanslabel),
                    darkTheme ? R.color.primary_dark : R.color.primary_text_default_material_dark,
                    allText,
                        "",0,null);
        }
    }

    /**
     * Finishes directly, without the default back handling; the delayed closes on error and
     * offline paths also go through this method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    // todo > durum guncellendiginde bize bu metot iletilecek
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {

        // todo > alim basarili
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            // todo > her alinan urun sunucuya gonderiliyor
            for (Iterator i = purchases.iterator(); i.hasNext(); ) {

                // todo > Alinan urun
                Purchase alinan_urun = (Purchase)i.next();

                // Each purchase in the list is handled separately, and each one uses the plan that
                // is selected now, not the plan that was current when the billing flow started.
                // Any non-OK result, user cancel included, shows the same generic error resource.
                final Purchase alinan_urun_2 = alinan_urun;
                // When offline, the purchase is neither sent to the server nor acknowledged; the
                // user gets a support dialog that carries the order id so the order can be
                // reported.
                if (AppHelper.ensureNetwork(activityContext)) {

                    //  todo > ayrintilar geicilecek
                    submitPurchase(activityContext, selectedLicenseTime, selectedObjectId, alinan_urun_2);
                }else {

                    // todo > destek uyarisi goster
                    showSupportError(alinan_urun_2.getOrderId(), getResources().getString(R.string.id_error_hata));
                }
            }

            // todo > bazi hatalar
        }else {

            // todo > bazı hatalar
            AppHelper.showHtmlMessage(activityContext,getResources().getString(R.string.id_error_harici));
        }
    }

    /**
     * Posts the order to the server (islem=prem_add) with the plan's duration and object id. The
     * reply decides whether the purchase is acknowledged, because only handlePurchaseResponse's
     * success path calls acknowledgePurchase.
     */
    private void submitPurchase(final Context context, final long whatlicense_time, final String obj_id, final Purchase alinan_urun_goster){

        //ToDo 2 > siparis numarasi kaydediliyor
        final String odemeid = alinan_urun_goster.getOrderId();
        // todo > progress baslat
        final Dialog dialog = DialogHelper.createProgressDialog(context,context.getResources().getString(R.string.uyariyazi_yukleniyor),false);
        // The progress dialog is closed by handlePurchaseResponse or by onPurchaseFailed,
        // whichever runs.
        dialog.show();


        // todo > POST istegi
        Request<String> strReq = new StringRequest(1,
                ServerUrls.getApiUrl(), response -> handlePurchaseResponse(dialog, alinan_urun_goster, context, odemeid, response), error -> onPurchaseFailed(context, dialog, odemeid, error)) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "prem_add");
                params.put("lisanstime",String.valueOf(whatlicense_time));
                params.put("orderid",odemeid);
                params.put("objectid",obj_id);

                // Device parameters are merged last and would replace any of the four purchase
                // keys with the same name.
                params.putAll((Map) RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };


        // todo > timeout ve tekrar deneme
        int socketTimeout = 50000; DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, (float) 1);
        // 50 s plus one 100 s retry. A retry posts the same order again, so the server may receive
        // this order twice.
        strReq.setRetryPolicy(policy);


        // todo > sistem control
        RequestManager.getInstance().addToQueue(strReq, "req_buy");

    }

    /**
     * On a non-zero status the reply must hold "content", "lisanskey" and "finish_time"; the key
     * is stored, the purchase is acknowledged and the key is shown for copying. On status 0 the
     * support dialog uses the server's "orderid". A parse failure uses the local order id.
     */
    private void handlePurchaseResponse(Dialog dialog, Purchase alinan_urun, Context context, String odemeid, String response) {
        // todo > progress kapat
        if (dialog != null) {dialog.dismiss();
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");

            // todo > 0 degilse alim tamam
            if (status != 0) {
                // All three fields are read before any state changes, so a reply missing one of
                // them stores nothing and does not acknowledge.
                String msg = jsonObj.getString("content");
                String licensekey = jsonObj.getString("lisanskey");
                String finishTime = jsonObj.getString("finish_time");

                // todo > lisans anahtarı kaydet
                if (licenseStore.getShow("admin").equals("NOT EXIST")) {
                    // Stores the key issued by the server, not anything the user typed, under the
                    // same "admin" row that manual activation uses.
                    licenseStore.insert("admin", "true", "-", deviceId, licensekey);
                } else {
                    licenseStore.update("admin", "true", "-", deviceId, licensekey);
                }


                // todo > alim onaylanacak
                final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(alinan_urun.getPurchaseToken()).build();
                // Acknowledgement runs only after the server has recorded the order; Play Billing
                // refunds purchases left unacknowledged for three days. The result arrives
                // asynchronously and is only logged when OK.
                billingClient.acknowledgePurchase(params, PremiumAct::logAcknowledgement);

                // Passes the license key as purchaseId, so the success button offers "copy" and
                // finishToSplash puts the key on the clipboard.
                showLicenseSuccess(msg, licensekey);

                // todo > talimat suresini kaydet
                if (finishTime != null && !finishTime.isEmpty()) {
                    SharedPreferences sharedPreferences = AppHelper.getPreferences(context);
                    sharedPreferences.edit().putString("lisans_finish_time", finishTime).apply();
                }

            }else {

                //todo > gonderme basarisiz
                String msg = jsonObj.getString("content");
                // A status-0 reply must also carry "orderid"; if it does not, the catch block
                // shows the support dialog with the local order id.
                String siparis_numarasi = jsonObj.getString("orderid");

                showSupportError(siparis_numarasi, msg);
            }

        }catch (JSONException e) {
            // The purchase stays unacknowledged on this path; the support dialog gives the user
            // the Play order id to report.
            e.printStackTrace();
            AppLog.logDebugWithTag("PremiumActtttt","hata : " + e.getMessage());

            showSupportError(odemeid, getResources().getString(R.string.id_error_hata));
        }
    }

    /**
     * Shows a generic error and then a support dialog with the Play order id, so two messages
     * appear one after the other; the purchase stays unacknowledged.
     */
    private void onPurchaseFailed(Context context, Dialog dialog, String odemeid, VolleyError error){
            // todo > hata
            AppHelper.showHtmlMessage(context,getResources().getString(R.string.error_hata));

            if (dialog != null) {
                dialog.dismiss();}

            showSupportError(odemeid, getResources().getString(R.string.id_error_hata));
    }

    public void showSupportError(String siparis_numarasi,String hata){

        // todo > siparis numarası goster ve destek maili yollansin
        DialogHelper.showConfirmDialog(activityContext,
                getResources().getString(R.string.id_error_genel_baslik),
                hata,
                getResources().getString(R.string.id_password_send),
                "-",sendnow -> sendSupportEmail(siparis_numarasi,sendnow));
    }

    /**
     * Runs only when the user confirms the support dialog. ACTION_SENDTO with a mailto: URI limits
     * the choice to apps that handle email, and the body carries the device id and order number
     * the user is asked to report.
     */
    private void sendSupportEmail(String siparis_numarasi,boolean durum_finish){

        // todo > Intent acilacak
        if (durum_finish) {

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The recipient comes from a string resource, so changing it does not need a code
            // change.
            Uri data = Uri.parse("mailto:" + this.getResources().getString(R.string.id_error_devloperemail));
            intent.setData(data);

            // todo > icerik ayarla
            String memo = "Id : " + deviceId + "\n" +
                    "Siparis Numarasi : " + siparis_numarasi;

            intent.putExtra(Intent.EXTRA_SUBJECT,
                    this.getResources().getString(R.string.id_error_genel_baslik));
            // The subject reuses the error-title resource shown on the dialog, so the email
            // matches what the user saw.
            intent.putExtra(Intent.EXTRA_TEXT, memo);

            // todo > uygulama acilacak
            startActivity(Intent.createChooser(intent, getString(R.string.id_error_send_gmail)));
        }
    }

    /**
     * Static, so it can be passed as a method reference; only a successful acknowledgement is
     * logged, and failures leave no trace.
     */
    private static void logAcknowledgement(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppLog.logDebugWithTag("PremiumActTTTTT","acknowledged");
        }
    }

    //todo > satis targetlari bulunuyor
    void startPurchase(String productid) {

        // todo > urunlerin id listesi olusturuluyor
        List products = new ArrayList();
        // Called from the buy button with the selected plan's SKU; the product query and the later
        // purchase flow both use the billingClient built at the end of onCreate.
        Log.d("PremiumActtttt","ID " + productid);
        // "inapp" is the Play Billing one-time product type; the query is asynchronous and its
        // result goes to onProductDetailsLoaded.
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productid).setProductType("inapp").build());
        QueryProductDetailsParams productDetailsQuery = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(productDetailsQuery, this::onProductDetailsLoaded);
    }

    /**
     * Decides from the list alone: an empty or null list ends the purchase silently, and otherwise
     * only the first product is bought, since exactly one id was queried.
     */
    private void onProductDetailsLoaded(BillingResult billingResult, List productDetailsList) {
        // todo > urun bulunamadiysa odeme baslatilmaz
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return;
        }
        // The raw List from the callback is cast, because the method reference was declared with
        // an untyped List.
        ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);
        launchBillingFlow(productDetails);
    }

    // todo > urun ayrintisiyla odeme akisini baslatir
    void launchBillingFlow(ProductDetails productDetails) {
        // Builds one ProductDetailsParams with no offer token, which is enough for a one-time
        // product. The outcome arrives through onPurchasesUpdated, the listener set when the
        // client was built, not through this call.
        List productDetailsParamsList = new ArrayList();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        // todo > baslat
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        // todo > baslat
        billingClient.launchBillingFlow(this,billingFlowParams);
    }

    /**
     * Splits setup errors in two: the four codes listed go straight to a message, and every other
     * code starts a new connectBilling cycle. Example: SERVICE_UNAVAILABLE retries three times,
     * and if the third try fails, showBillingError shows "Billing service is currently
     * unavailable".
     */
    void handleBillingError(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.USER_CANCELED:
                showBillingMessage(responseCode);
                break;
            default:
                retryBillingConnection();
                break;
        }
    }

    /**
     * Maps a billing response code to a fixed English message. ERROR and any other unlisted code
     * fall to the default "unknown" text.
     */
    private void showBillingMessage(int responseCode) {
        String errorString = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                errorString = "Billing service is currently unavailable. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorString = "An error occurred while processing the request. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                errorString = "The purchase has been canceled.";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                errorString = "You already own this item.";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                errorString = "You do not own this item.";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorString = "This item is not available for purchase.";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                errorString = "This feature is not supported on your device.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                errorString = "Billing service has been disconnected. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                errorString = "Billing service timed out. Please try again later.";
                break;
            default:
                errorString = "An unknown error occurred.";
                break;
        }

        // Display the error string to the user
        AppHelper.showHtmlMessage(activityContext, errorString);
    }

    /**
     * Makes the first connection from onCreate. Success does nothing more here, a failed setup is
     * sent to handleBillingError, and a disconnect starts the retry cycle.
     */
    private void startBillingConnection() {

        // todo > baslasnaclak
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    // OK never reaches handleBillingError, so a successful first connection shows
                    // nothing.
                    handleBillingError(responseCode); //baglanti hatalarini ele
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // The retry cycle starts before the log line runs, but its result comes later
                // through the listener, so the order has no effect.
                retryBillingConnection();
                AppLog.logDebugWithTag("PremiumAct", "baglanti hatali : onBillingServiceDisconnected");
            }
        });
    }

    void retryBillingConnection() {

        /*
        [retryBillingConnection] en fazla maxConnectionAttempts kez
        baglanmayi dener.
         */

        connectionAttempts = 1;
        maxConnectionAttempts = 3;
        billingConnected = false;
        // Counters are reset before connecting, so each disconnect or setup failure gets a full
        // three attempts no matter how earlier cycles ended.
        connectBilling();
    }

    /**
     * One connection attempt. Its result arrives later on the main thread, so a failed attempt
     * starts the next one from the callback, until maxConnectionAttempts attempts have failed.
     */
    private void connectBilling() {
        try {
            // todo > baglanti baslamadan once dinleme tekrar baslatiliyor
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The counter goes up before the test. With maximum 3, a failure on attempt 3
                    // makes it 4, which ends the cycle with an error message.
                    connectionAttempts++;
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        billingConnected = true;
                    } else if (connectionAttempts <= maxConnectionAttempts) {
                        // The retry starts from inside the callback, so the stack does not grow
                        // across attempts; each connectBilling call returns before its result
                        // comes back.
                        connectBilling();
                    } else {
                        // Goes through the static helper because plain this inside the anonymous
                        // listener refers to the listener, not the activity.
                        showBillingError(PremiumAct.this, responseCode);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect restarts the whole cycle with fresh counters instead of
                    // counting as a failed attempt.
                    retryBillingConnection();
                }
            });
        } catch (Exception e) {
            // A synchronous exception from startConnection also counts as an attempt. The retry
            // here is a direct recursive call, so at most three exceptions nest on the stack
            // before showBillingMessage runs.
            connectionAttempts++;
            // todo > baglanti yoksa mesaj
            if (connectionAttempts <= maxConnectionAttempts) {connectBilling();
            } else {showBillingMessage(-1);
            }
        }
    }


    /**
     * Order matters: window flags and the theme come before super.onCreate and setContentView,
     * views are looked up only after the layout is set, and the premium load and billing client
     * both depend on a network check. When offline, the screen closes after 2 s and no billing
     * client is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // todo > sistem cubuklarinin arkasina ciz
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw behind the system bars; WindowInsetsHelper later pads the bottom
            // container so the buttons stay clear of the navigation bar.
            getWindow().setDecorFitsSystemWindows(false);
        } else {

            // On versions before R, these flags give the same drawing behind the system bars.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }

        // todo > Tema ayarla
        darkTheme = AppHelper.isDarkMode(this);
        if (darkTheme){
            // todo > koyu
            setTheme(R.style.AppTheme_Base_Dark_NoActionBar);
        }else {
            // todo > acik
            setTheme(R.style.AppTheme_Base_Light_NoActionBar);
        }

        // setTheme has already run above, so the theme is in place when the layout is inflated
        // next.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_premium);

        //todo > app context
        activityContext = PremiumAct.this;


        // todo > status bar eklendigi durum icin
        WindowInsetsHelper.applyBottomInsetPadding(this,R.id.act_btmcontainer);

        // todo > kullanici cihaz id alma
        deviceId = AppHelper.getAndroidId(activityContext);
        // todo > lisans veritabanı
        licenseStore = new WifiCheckStore(activityContext);
        // Must be open before getShow is called below; onDestroy closes it.
        licenseStore.open();

        //todo > set status bar color.
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), darkTheme == false);
        StatusBarHelper.setNavigationBarColor(this, Color.parseColor("#80F8A65A"),darkTheme == true);


        // Every view field is assigned here, before any click handler or network callback can use
        // it.
        titleView = findViewById(R.id.txt_temabaslik);
        backButton = findViewById(R.id.img_back);
        headerImage = findViewById(R.id.header_cover_image);

        service1Image = findViewById(R.id.service_img1);
        service2Image = findViewById(R.id.service_img2);
        service1TitleView = findViewById(R.id.service_title1);
        service2TitleView = findViewById(R.id.service_title2);
        service1DescView = findViewById(R.id.service_subtitle1);
        service2DescView = findViewById(R.id.service_subtitle2);

        plan1TitleView = findViewById(R.id.plan_title1);
        plan2TitleView = findViewById(R.id.plan_title2);
        plan3TitleView = findViewById(R.id.plan_title3);
        plan1DescView = findViewById(R.id.plan_desc1);
        plan2DescView = findViewById(R.id.plan_desc2);
        plan3DescView = findViewById(R.id.plan_desc3);
        plan1Image = findViewById(R.id.plan_img1);
        plan2Image = findViewById(R.id.plan_img2);
        plan3Image = findViewById(R.id.plan_img3);

        licenseButton = findViewById(R.id.lisans_btn);
        buyButton = findViewById(R.id.buy_btn);


        infoLink = findViewById(R.id.txt_info);
        privacyLink = findViewById(R.id.txt_policy);
        faqLink = findViewById(R.id.txt_faq);

        // todo > baslanlangic
        if (AppHelper.ensureNetwork(activityContext)) {

            // todo > lisans veritabaninda olup olmadigina bak
            if (!licenseStore.getShow("admin").equals("NOT EXIST")){
                // Sends the stored key when there is one; otherwise sends "-", the same value used
                // when no row exists, so the server sees one consistent value for "no key".
                String license = licenseStore.getLicense("admin");
                if (license == null || license.isEmpty()){
                    // todo > premium durumunu ogren
                    loadPremiumStatus("-");
                }else {
                    loadPremiumStatus(license);
                }
            }else {
                // todo > premium durumunu ogren
                loadPremiumStatus("-");
            }
        }else{

            // todo > 2 sn bekle ve geri don
            new Handler().postDelayed(PremiumAct.this::onBackPressed, 2000);
        }

        // todo > geri butonu
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Goes through the overridden onBackPressed, so the screen simply finishes.
                onBackPressed();
            }
        });

        // todo > lisansdan dolayi gelen buton
        licenseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // The dialog opens only when the network check passes, because confirming it sends
                // a request straight away.
                if (AppHelper.ensureNetwork(activityContext)) {showLicenseInputDialog(activityContext);
                }
            }
        });

        // todo > info butonu
        infoLink.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // A new InfoLoadTask is created on every click because an AsyncTask instance can
                // be executed only once.
                if (AppHelper.ensureNetwork(activityContext)) {

                    // todo > download text
                    new InfoLoadTask().execute();
                }
            }
        });

        // todo > gizlilik butonu
        privacyLink.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Opens the fixed privacy-policy page in whatever app handles ACTION_VIEW for that
                // URI.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.example/privacy-policy.html")));
            }
        });

        // todo > faq butonu
        faqLink.setOnClickListener(new DebouncedClickListener() {
            // Shows infoText, which is "" until a successful load response sets it.
            @Override
            public void onDebouncedClick(View v) {
                // todo > info goster
                SocialDialogs.showMessageSheet(activityContext,
                        PremiumAct.this.getResources().getString(R.string.error_tebrikler),
                        darkTheme ? R.color.primary_dark : R.color.primary_text_default_material_dark,
                        infoText,
                        "",0,null);
            }
        });

        // todo > buton ilk baslangic
        buyButton.setEnabled(false);
        // The button starts disabled and is enabled only at the end of a successful load response,
        // so purchases cannot start before plans and a default selection exist.
        buyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (AppHelper.ensureNetwork(activityContext)) {
                    if (selectedSku != null){
                        // selectedSku is non-null only after a plan selection or the second-plan
                        // default; the product query then goes through the billing client.
                        startPurchase(selectedSku);
                    }
                }
            }
        });

        // todo > internet varsa baglan
        if (AppHelper.ensureNetwork(activityContext)) {
            // todo > billingden satin alinacak
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases() // tum urunlerin kapsandigi alim icin gecerli
                    .setListener(this::onPurchasesUpdated)
                    .build();

            // todo > baglanti baslasin
            startBillingConnection();
        }
    }


    @Override
    protected void onDestroy() {
        // Both resources are released before super.onDestroy; the null checks cover a billing
        // client that was never built because the device was offline.
        if (licenseStore != null) {licenseStore.close();
        }
        if (billingClient != null) {billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // todo > geri butonu rengi ayarlaniyor
        if (backButton != null && backButton.getDrawable() != null){
            // Reapplied on every resume; SRC_ATOP paints the icon's visible pixels black and keeps
            // its transparent areas.
            backButton.getDrawable().setColorFilter(
                    Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
