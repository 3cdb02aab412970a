/*
 * Drives the app's first screens under Robolectric against the in-process backend reached through
 * AppHost, checking what the screens show, the toasts they raise and the rows the backend records.
 * Most tests begin with launch(), which waits out StartActivity's timer, runs the services it
 * queued and follows the activity it opened. The other tests sign in directly through
 * AppHost.signIn. Backend tables and the app's LocalData are read back afterwards, so a check on
 * the last applog or sms row relies on the step that wrote that row having just run.
 */
package com.example.chemicaltransportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import backend.BackendServer;

import com.example.chemicaltransportation.Service.UpdateService;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.controller.initui.SettingActivity;
import com.example.chemicaltransportation.controller.initui.StartActivity;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.myChange.myActivity.ViewPagerActivity;
import com.example.chemicaltransportation.utils.LocalData;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: launch and guide, SMS login, home and update, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Takes every row of the table, since the predicate accepts all of them, and returns the field
     * of the last one. It throws if the table is empty, so call it only after a step that inserted
     * a row.
     */
    private static String lastRow(String table, String field) throws Exception {
        List<JsonObject> rows = AppHost.server().table(table).where(r -> true);
        return BackendServer.str(rows.get(rows.size() - 1), field);
    }

    private static Activity launch() throws Exception {
        StartActivity start = AppHost.start(StartActivity.class, new Intent());
        // The 3.5 s wait covers the start screen's delayed hand-off. The queued services run after
        // it, so the lookups and the applog row exist before follow reads the next screen.
        AppHost.waitFor(3500);
        AppHost.runStartedServices();
        return AppHost.follow(start);
    }

    @Test
    public void firstLaunchShowsTheGuideAndFillsTheLookups() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof ViewPagerActivity);
        // The business-type lookup is filled on first launch, and id "2" must read 货主, the role
        // name signIn is given elsewhere.
        assertEquals("货主", new BusinessTypeDatabase(guide).Get("2").getName());
        // The launch is logged in applog with a device id. The next test shows that this field is
        // empty when the phone-state permission is denied.
        assertEquals("860000000000001", lastRow("applog", "device"));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The pager is first moved to its third page (index 2), where the enter button is expected
        // to be visible and clickable.
        View enter = guide.findViewById(R.id.et_into_login);
        assertEquals(View.VISIBLE, enter.getVisibility());
        AppHost.click(enter);
        assertTrue(AppHost.follow(guide) instanceof LoginActivity);
    }

    @Test
    public void launchWithoutPhoneStatePermissionStillLogsTheStart() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Denies the phone-state permission through the TelephonyManager shadow. The guide must
        // still open and the applog row must still be written, only with an empty device.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertTrue(launch() instanceof ViewPagerActivity);
        assertEquals("", lastRow("applog", "device"));
    }

    @Test
    public void laterLaunchesOpenLoginOrHomeByTheStoredUser() throws Exception {
        LocalData local = new LocalData();
        // Storing "noFirst" under "first" marks the guide as seen, so the launch opens
        // LoginActivity. Once signIn has stored a user, the next launch goes straight to
        // NewFrameActivity.
        local.SaveData(org.robolectric.RuntimeEnvironment.getApplication(), "first", "noFirst");
        assertTrue(launch() instanceof LoginActivity);
        AppHost.signIn("13800000001", "货主");
        assertTrue(launch() instanceof NewFrameActivity);
    }

    @Test
    public void smsLoginFixesTheRoleAndOpensItsTabs() throws Exception {
        Activity home = AppHost.signIn("13800000002", "船东");
        // A 船东 home hides rl_zc and shows the 报空 entry. The stored user's business type "1"
        // records the role chosen at this first login.
        assertEquals(View.GONE, home.findViewById(R.id.rl_zc).getVisibility());
        assertEquals("报空", AppHost.find(AppHost.root(home), "报空").getText().toString());
        String id = new LocalData().GetStringData(home, LocalData.ID);
        assertEquals("1", new UserInfoDatabase(home).Get(id).getBussiness_type());
        // the second login asks for no role
        Activity again = AppHost.signIn("13800000002", "货主");
        // The home still looks like a 船东 home although signIn is given 货主, because the role was
        // fixed at the first login.
        assertEquals(View.GONE, again.findViewById(R.id.rl_zc).getVisibility());
    }

    @Test
    public void loginRefusesAWrongCodeAndEmptyFields() throws Exception {
        LoginActivity login = AppHost.start(LoginActivity.class, new Intent());
        // The empty fields are checked in order, phone before code, and each one is reported by a
        // toast while the screen stays open.
        AppHost.click(login.findViewById(R.id.Login_OK));
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        AppHost.type(login, R.id.Login_user, "13800000003");
        AppHost.click(login.findViewById(R.id.Login_OK));
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        AppHost.click(login.findViewById(R.id.getCode));
        // Types a code that differs from the one just sent, read from the newest sms row. If the
        // sent code is 000000, then 111111 is typed; otherwise 000000 is typed.
        AppHost.type(login, R.id.editCode, "000000".equals(lastRow("sms", "code")) ? "111111" : "000000");
        AppHost.click(login.findViewById(R.id.Login_OK));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the wrong code leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeOffersTheNewerVersion() throws Exception {
        Activity home = AppHost.signIn("13800000004", "货主");
        assertTrue(home.findViewById(R.id.conformRelative).isShown());
        AppHost.find(AppHost.root(home), "新增运单跟踪");
        // Confirming the offer starts UpdateService with a downloadUrl ending in download/app.apk.
        // The short wait lets the start be recorded.
        AppHost.click(home.findViewById(R.id.txtSubmit));
        AppHost.waitFor(200);
        Intent update = shadowOf(home).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("downloadUrl").endsWith("download/app.apk"));
        // Robolectric only records a started service, so the test builds and runs it here, with
        // flags 0 and start id 1. The later wait lets the download finish.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        AppHost.waitFor(1500);
        // the downloaded update goes to the installer as a content URI of the app's FileProvider
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.chemicaltransportation.controller.fileprovider", install.getData().getAuthority());
        // The last path segment of the content URI names the file in the external cache dir. Its
        // UTF-8 text is compared with what the backend served.
        File apk = new File(home.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder for the app's release build"));
    }

    @Test
    public void settingsShowAboutAndLogOut() throws Exception {
        Activity home = AppHost.signIn("13800000005", "货主");
        // Opens the 我的 tab and then its settings entry.
        AppHost.click(home.findViewById(R.id.rl_wd));
        AppHost.click(home.findViewById(R.id.llSet));
        Activity setting = AppHost.follow(home);
        assertTrue(setting instanceof SettingActivity);
        AppHost.click(setting.findViewById(R.id.aboutus));
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), about.getComponent().getClassName());
        // The about page is a MessageDetailsActivity that loads a URL ending in content/2.
        // Starting it with the same intent lets the WebView's page be checked.
        assertTrue(about.getStringExtra("url").endsWith("content/2"));
        Activity page = AppHost.start(MessageDetailsActivity.class, about);
        assertTrue(AppHost.page(page.findViewById(R.id.webview)).contains("<h3>关于我们</h3><p>内河化工品航运信息平台</p>"));
        // Logging out opens LoginActivity, finishes the home activity and clears the stored user
        // id.
        AppHost.click(setting.findViewById(R.id.userexit));
        assertTrue(AppHost.follow(setting) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertFalse(new LocalData().GetStringData(setting, LocalData.ID).length() > 0);
    }
}
