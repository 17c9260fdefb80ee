/*
 * Robolectric tests of the premium screen, run against a stub server that is restarted per test.
 * The server records the forms it receives in received, and forms() and sent() filter them by the
 * "islem" field to check what the screen sent. openLoaded treats an enabled buy button as the sign
 * that loading has finished. The screen's texts are read back from views, the banner, message
 * sheets and dialogs, and isAdmin is checked to stay false after each refusal. The last test runs
 * in its own sandbox, takes the app from splash to home, backgrounds and restarts it, and compares
 * the ad-manager log lines.
 */
package com.lannetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lannetec.sfksyr.Mai;
import com.lannetec.sfksyr.unit.PremiumAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ui.AppHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the premium screen against the licence server that always refuses, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Started in setUp and stopped in tearDown; the offline test also stops it early.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.installProviders();
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PremiumAct openLoaded() {
        PremiumAct act = Robolectric.buildActivity(PremiumAct.class, new Intent()).setup().get();
        // The buy button being enabled is taken as the sign that the plans have loaded.
        assertTrue(TestHost.await(() -> act.findViewById(R.id.buy_btn).isEnabled()));
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The text of the message banner (AppHelper.showHtmlMessage) on screen, or null. */
    private static String banner(Activity act) {
        TextView message = act.getWindow().getDecorView().findViewById(R.id.sb_message);
        // Returns null when no banner view exists anywhere in the decor.
        return message == null ? null : message.getText().toString();
    }

    /** The forms the server got for islem, oldest first. */
    private List<Map<String, String>> forms(String islem) {
        List<Map<String, String>> found = new ArrayList<>();
        // The list is read under its own monitor, and only the forms whose islem matches are
        // copied out, oldest first.
        synchronized (server.received) {
            for (Map<String, String> form : server.received) if (islem.equals(form.get("islem"))) found.add(form);
        }
        return found;
    }

    private Map<String, String> sent(String islem) {
        List<Map<String, String>> found = forms(islem);
        // The last matching form, or null when the server got none.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    @Test
    public void showsTheServersPlansAndServicesWithPlanTwoSelected() {
        PremiumAct act = openLoaded();
        // With no licence key, the initial prem_check sends "-" as the key.
        assertEquals("-", sent("prem_check").get("lisanskey"));
        assertEquals("Premium'a geç", text(act, R.id.txt_temabaslik));
        assertEquals("1 Ay", text(act, R.id.plan_title1));
        assertEquals("En çok tercih edilen", text(act, R.id.plan_desc2));
        assertEquals("12 Ay", text(act, R.id.plan_title3));
        assertEquals("Reklamsız kullanım", text(act, R.id.service_title1));
        assertEquals("Çift yıldız", text(act, R.id.service_title2));
        // Plan two starts selected: its image is visible and the others are invisible.
        assertEquals(View.VISIBLE, act.findViewById(R.id.plan_img2).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.plan_img1).getVisibility());

        // Clicking the third plan's title moves the mark from plan two to plan three.
        TestHost.click(act.findViewById(R.id.plan_title3));
        assertEquals(View.VISIBLE, act.findViewById(R.id.plan_img3).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.plan_img2).getVisibility());
    }

    @Test
    public void buyingEndsUnpaidWithTheAppsMessageAndNoPremiumRow() {
        PremiumAct act = openLoaded();
        // With no purchase delivered, the banner shows id_error_harici, no prem_add form is sent,
        // and isAdmin stays false.
        TestHost.click(act.findViewById(R.id.buy_btn));
        String unpaid = act.getString(R.string.id_error_harici);
        assertTrue(TestHost.await(() -> unpaid.equals(banner(act))));
        assertNull(sent("prem_add"));
        assertFalse(AppHelper.isAdmin(act));
    }

    @Test
    public void aPurchaseTheServerRefusesOffersSupportMailAndStaysUnpaid() throws Exception {
        PremiumAct act = openLoaded();
        // Injects a purchase built from JSON with an order id and a token, and an empty signature.
        assertTrue(BillingClient.deliverPurchaseForTest(
                new Purchase("{\"orderId\":\"GPA.1234\",\"purchaseToken\":\"tok\"}", "")));
        assertTrue(TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirmMessage) != null));
        // The prem_add form carries the order id together with the plan fields the screen had
        // selected.
        Map<String, String> form = sent("prem_add");
        assertEquals("GPA.1234", form.get("orderid"));
        assertEquals("plan_6", form.get("objectid"));
        assertEquals("180", form.get("lisanstime"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sipariş GPA.1234 doğrulanamadı. Sipariş numaranla destek ekibine yaz.",
                ((TextView) dialog.findViewById(R.id.confirmMessage)).getText().toString());
        assertFalse(AppHelper.isAdmin(act));

        // The positive button starts a chooser around a mail intent whose body includes the order
        // id.
        TestHost.click(dialog.findViewById(R.id.positiveButton));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:destek@app.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("GPA.1234"));
    }

    @Test
    public void aTypedLicenceKeyIsRefusedWithTheServersMessage() {
        PremiumAct act = openLoaded();
        TestHost.click(act.findViewById(R.id.lisans_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) TestHost.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText).get(0);
        // Characters are appended one at a time so the input's formatting runs on each one. The 19
        // typed characters become "ABCD-1234-EFGH-5678": 16 are kept in four groups of four joined
        // by dashes, and the last three are dropped.
        for (char c : "ABCD1234EFGH5678XYZ".toCharArray()) input.append(String.valueOf(c));
        assertEquals("ABCD-1234-EFGH-5678", input.getText().toString());

        // The dashed key is the one sent in the lisanscheck form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.await(() -> "Lisans anahtarı geçersiz: ABCD-1234-EFGH-5678".equals(banner(act))));
        assertEquals("ABCD-1234-EFGH-5678", sent("lisanscheck").get("lisanskey"));
        assertFalse(AppHelper.isAdmin(act));
    }

    /** Texts of the message sheets (SocialDialogs.showMessageSheet), which sit on the decor view. */
    private static List<String> sheets(Activity act) {
        List<String> texts = new ArrayList<>();
        // Searches the whole decor tree by id, so sheets are found wherever they are attached.
        for (View v : TestHost.find(act.getWindow().getDecorView(), view -> view.getId() == R.id.textview_message_content)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    @Test
    public void faqAndPrivacyOpenTheirSheetOrBrowser() {
        PremiumAct act = openLoaded();
        TestHost.click(act.findViewById(R.id.txt_faq));
        assertTrue(TestHost.await(() -> sheets(act).contains(
                "Satın aldığın süre boyunca premium özellikler bu cihazda açık kalır.")));

        TestHost.click(act.findViewById(R.id.txt_policy));
        // The privacy link starts an ACTION_VIEW intent rather than a sheet.
        Intent browse = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://app.example/privacy-policy.html", browse.getDataString());
    }

    @Test
    public void withoutServerOrNetworkTheScreenShowsItsErrorAndClosesAfterTwoSeconds() {
        // With the server stopped before the screen is built, loading fails and error_hata
        // appears. The screen is not finishing until 2.1 s of looper time has passed, and the buy
        // button stays disabled.
        server.stop();
        PremiumAct act = Robolectric.buildActivity(PremiumAct.class, new Intent()).setup().get();
        String error = act.getString(R.string.error_hata);
        assertTrue(TestHost.await(() -> error.equals(banner(act))));
        assertFalse(act.isFinishing());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(act.isFinishing());
        assertFalse(act.findViewById(R.id.buy_btn).isEnabled());

        // With no active network, no_internet is in the banner straight after setup, without
        // awaiting, and the screen closes after the same delay.
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PremiumAct offline = Robolectric.buildActivity(PremiumAct.class, new Intent()).setup().get();
        assertEquals(act.getString(R.string.no_internet), banner(offline));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(offline.isFinishing());
    }

    /**
     * ProcessLifecycleOwner is process-wide static state, and every test's RequestManager adds an AppOpenManager to
     * it: this test gets a sandbox of its own (another instrumentation config) so earlier tests' managers stay out.
     */
    @Test
    @Config(instrumentedPackages = "com.lannetec.sfksyr.unit")
    public void appOpenAdIsAskedForWhenTheAppReturnsToTheForeground() {
        // Registers the process lifecycle provider in this sandbox so ProcessLifecycleOwner
        // receives activity start and stop events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.lannetec.sfksyr.lifecycle-process");
        String tag = "AppOpenManagerMessage_Logggg";
        // Splash, then the Mai form, then home, each built from the intent the one before it
        // started; fillServiceForm completes the form.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ActivityController<Mai> form = Robolectric.buildActivity(Mai.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        TestHost.fillServiceForm(form.get(), "Ali Veli");
        ActivityController<ka> home = Robolectric.buildActivity(ka.class, shadowOf(form.get()).getNextStartedActivity()).setup();
        // Waits for the "op_ad" preference before backgrounding, and no ad-manager log may exist
        // yet.
        assertTrue(TestHost.await(() -> AppHelper.getPreferences(home.get()).contains("op_ad")));
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        // All three activities are stopped so the process counts as backgrounded. The 800 ms idle
        // lets the process lifecycle's delayed background event through.
        splash.pause().stop();
        form.pause().stop();
        home.pause().stop();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);

        // Restarting home brings the process to the foreground, and the three log lines must
        // appear in exactly this order.
        home.start();
        ShadowLooper.idleMainLooper();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        assertEquals("[Can not show ad., onStart-1, ERROR : No ad: this build has a stand-in for the ads SDK]", logs.toString());
    }
}
