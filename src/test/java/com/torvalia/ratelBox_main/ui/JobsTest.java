/*
 * Robolectric tests that run the app against ServiceStub, a local HTTP server started fresh before
 * each test after shared preferences are cleared. Tests launch activities through AppHost or call
 * ApiClient directly. Because answers arrive asynchronously on the main looper, each test pumps
 * that looper until they land.
 */
package com.torvalia.ratelBox_main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torvalia.ratelBox_main.R;
import com.torvalia.ratelBox_main.callback.ActivationListener;
import com.torvalia.ratelBox_main.controlsync.ApiClient;
import com.torvalia.ratelBox_main.crypto.AppConfig;
import com.torvalia.ratelBox_main.crypto.LocalFileStore;
import com.torvalia.ratelBox_main.crypto.ResponseHandler;
import com.torvalia.ratelBox_main.device.DeviceIdentity;
import com.torvalia.ratelBox_main.ui.view.FlippingImageView;
import com.torvalia.ratelBox_main.ui.view.LoadingDialog;
import com.torvalia.ratelBox_main.ui.view.RotateAnimation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import stubs.AppHost;
import stubs.ServiceStub;

/**
 * The app's jobs as Robolectric runs them, with the service stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final ApiClient api = ApiClient.getInstance();
    private final List<String> answers = new ArrayList<>();
    /**
     * Success adds "ok" and failure adds its message; answer() removes entries oldest first.
     */
    private final ActivationListener listener = new ActivationListener() {
        @Override
        public void onSuccess() {
            answers.add("ok");
        }

        @Override
        public void onFailure(String message) {
            answers.add(message);
        }
    };

    private ServiceStub service;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // With commit set to true the clear is written synchronously, so nothing an earlier test
        // saved leaks into this one.
        SPUtils.getInstance().clear(true);
        // start also sends the app's HTTP through this server via the proxy system properties.
        // tearDown must stop it so the next test gets a server with no used codes or expiries.
        service = ServiceStub.start();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void startChecksDeviceAndShowsStatus() throws Exception {
        // launch returns only after the first check's loading dialog has closed, so the asserts
        // see the finished status.
        activity = (MainActivity) AppHost.launch();
        assertTrue(api.getUserToken().length() > 0);
        assertTrue(api.isUserChecked());
        // No code has been used yet, so the expiry is empty. NativeWrapper.k11 returns 0 in these
        // runs, so the licence reads invalid.
        assertEquals(activity.getString(R.string.not_activated) + "\n" + activity.getString(R.string.licence_invalid), status());
        // MainActivity enables immersion, and the test expects that to colour the status bar with
        // R.color.ab.
        assertEquals(activity.getResources().getColor(R.color.ab), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void activatesThroughPopup() throws Exception {
        api.setUserCode("saved");
        activity = (MainActivity) AppHost.launch();
        activity.findViewById(R.id.activate).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText input = (EditText) popup.findViewById(R.id.ai);
        assertEquals("saved", input.getText().toString());
        popup.findViewById(R.id.ap).performClick();
        popup.findViewById(R.id.d6).performClick();
        // After these two clicks the popup is expected to stay open.
        assertTrue(popup.isShowing());

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "MONTH-3012"));
        input.performLongClick();
        popup.findViewById(R.id.d6).performClick();
        // Waits out both the usecode request and the check that follows it, since awaitLoading
        // returns only once no loading dialog is showing.
        AppHost.awaitLoading();
        assertFalse(popup.isShowing());
        // Only the start is compared, because the second line holds the licence text.
        assertTrue(status(), status().startsWith(activity.getString(R.string.expires, api.getDeviceExpire())));

        activity.findViewById(R.id.activate).performClick();
        // The reopened popup holds the code MainActivity saved before the first request, so d6
        // resends it and ServiceStub answers 409.
        ShadowDialog.getLatestDialog().findViewById(R.id.d6).performClick();
        AppHost.awaitLoading();
        assertEquals("Invite code already used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogReplacesItsMessage() throws Exception {
        activity = (MainActivity) AppHost.launch();
        activity.showLoading("one");
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        activity.showLoading("two");
        // A second showLoading must reuse the showing dialog and only replace its text.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("two", ((TextView) dialog.findViewById(R.id.bq)).getText().toString());
        activity.dismissLoading();
        // Dismissing an already closed dialog again must not throw.
        activity.dismissLoading();
        assertFalse(dialog.isShowing());
    }

    /**
     * Minimal BaseActivity subclass that records the what of each message its handler receives.
     */
    public static class Screen extends BaseActivity {
        final List<Integer> received = new ArrayList<>();

        @Override
        protected void onMessageReceived(Message msg) {
            received.add(msg.what);
        }
    }

    @Test
    public void baseActivityHelpers() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());

        Bundle extras = new Bundle();
        extras.putString("key", "value");
        screen.openActivity(MainActivity.class, extras);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("value", started.getStringExtra("key"));
        screen.openActivity(MainActivity.class);
        assertNull(shadowOf(screen).getNextStartedActivity().getExtras());

        screen.sendDelayedMessage(1, 0);
        screen.sendDelayedMessage(2, 1000);
        // Message 2 is removed before its 1000 ms delay ends, so idling for 2 s delivers only
        // message 1.
        screen.removeHandlerMessage(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1), screen.received);

        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberRowsShowTheirNumbers() {
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Screen.class).get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new NumberAdapter(R.layout.number_row, Arrays.asList(1, 2, 3)));
        // An explicit 480×480 measure and layout lets the RecyclerView create its rows without a
        // window, and all three are expected to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
        assertEquals(3, list.getChildCount());
        assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.bc)).getText().toString());
    }

    @Test
    public void imageFlipsOnlyWhenLaidOutAndVisible() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        FlippingImageView image = new FlippingImageView(screen);
        screen.setContentView(image);
        // Until the looper runs, the view has not been laid out, so flip must not start an
        // animation yet.
        image.flip();
        assertNull(image.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.getAnimation() instanceof RotateAnimation);
        image.setVisibility(View.GONE);
        assertNull(image.getAnimation());
    }

    /**
     * If no outcome arrives within idleUntil's limit, remove(0) throws IndexOutOfBoundsException
     * and the test fails.
     */
    private String answer() throws InterruptedException {
        AppHost.idleUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void responseHandlerSavesSuccessAndPassesFailures() throws Exception {
        // di is in seconds: 86400 is one day. The saved expiry should therefore be the epoch plus
        // 86 400 000 ms, formatted with AppConfig's pattern in the default time zone.
        ResponseHandler.handleResponse("{\"code\":200,\"msg\":\"ok\",\"di\":86400}", listener);
        assertEquals("ok", answer());
        assertEquals(new SimpleDateFormat(AppConfig.getDateFormat()).format(new Date(86400000L)), api.getDeviceExpire());
        assertTrue(api.isUserChecked());

        ResponseHandler.handleResponse("{\"code\":409,\"msg\":\"refused\",\"di\":0}", listener);
        assertEquals("refused", answer());
        // A refusal leaves the previously saved expiry in place.
        assertNotEquals("", api.getDeviceExpire());
        ResponseHandler.handleResponse("<html>", listener);
        // Non-JSON text fails with the parser's message, which is only checked not to be "ok".
        assertNotEquals("ok", answer());

        ResponseHandler.handleResponse("{\"code\":200,\"msg\":\"ok\",\"di\":0}", listener);
        assertEquals("ok", answer());
        // An accepted answer with di 0 is saved as well and reads back as an empty expiry.
        assertEquals("", api.getDeviceExpire());
    }

    @Test
    public void nativeLicenceIsRefusedWithAndWithoutFile() throws Exception {
        // k11 returns 0, so the check fails both before and after a licence file exists in
        // LocalFileStore.dataDir.
        assertFalse(api.verifyNativeLicense(RuntimeEnvironment.getApplication()));
        Files.write(new File(LocalFileStore.dataDir, "mlan_a8.txt").toPath(), "licence".getBytes());
        assertFalse(api.verifyNativeLicense(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deviceTokenIsMadeOnceAndKept() {
        DeviceIdentity.ensureUserToken();
        String token = api.getUserToken();
        // The token is expected as 32 uppercase hex characters.
        assertTrue(token, token.matches("[0-9A-F]{32}"));
        DeviceIdentity.ensureUserToken();
        assertEquals(token, api.getUserToken());
    }

    @Test
    public void inviteCodeActivatesOnceAndCheckBringsExpiryBack() throws Exception {
        DeviceIdentity.ensureUserToken();
        // Each call reaches ServiceStub over HTTP, and answer() pumps the looper on which the
        // reply is handled.
        api.useInviteCode("WEEK-7301", listener);
        assertEquals("ok", answer());
        String expiry = api.getDeviceExpire();
        assertNotEquals("", expiry);

        // ServiceStub records a code as used on its first acceptance, so sending it again gets
        // 409.
        api.useInviteCode("WEEK-7301", listener);
        assertEquals("Invite code already used", answer());

        // Clearing the local expiry shows that the check restores it from ServiceStub's record for
        // this device.
        api.setDeviceExpire(0);
        api.checkUser(listener);
        assertEquals("ok", answer());
        assertEquals(expiry, api.getDeviceExpire());
    }
}
