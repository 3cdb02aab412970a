/*
 * Drives the real activities under Robolectric against an in-process BackendServer, acting as a
 * user would. AppHost starts screens, follows to the activity a click started, clicks views or
 * visible text, types, and settles pending work. UserFlows supplies multi-screen steps such as
 * certifying an account, publishing a load and uploading a photo. Each test uses its own phone
 * numbers. Results are read from the latest toast, the latest dialog, view text and the intents an
 * activity started.
 */
package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.find;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.root;
import static com.example.chemicaltransportation.AppHost.settle;
import static com.example.chemicaltransportation.AppHost.signIn;
import static com.example.chemicaltransportation.AppHost.start;
import static com.example.chemicaltransportation.AppHost.texts;
import static com.example.chemicaltransportation.AppHost.type;
import static com.example.chemicaltransportation.UserFlows.certify;
import static com.example.chemicaltransportation.UserFlows.company;
import static com.example.chemicaltransportation.UserFlows.personal;
import static com.example.chemicaltransportation.UserFlows.photo;
import static com.example.chemicaltransportation.UserFlows.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.AccountActivity;
import com.example.chemicaltransportation.controller.initui.AuthenticationActivity;
import com.example.chemicaltransportation.controller.initui.CompanyAuthActivity;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.controller.initui.RegistOneActivity;
import com.example.chemicaltransportation.controller.initui.RegistThreeActivity;
import com.example.chemicaltransportation.controller.initui.StartActivity;
import com.example.chemicaltransportation.controller.initui.UserAuthActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.widget.DeleteEditText;
import com.example.chemicaltransportation.widget.DeleteEditTextFour;
import com.example.chemicaltransportation.widget.NormalButton;
import com.example.chemicaltransportation.widget.NormalEditText;
import com.example.chemicaltransportation.widget.PasswordEditTextR;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 12: password account, real-name and enterprise certification, joining, profile, members, trust value. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * These two ID numbers pass the server's identity check in these tests; the refused case uses
     * a number that differs from the first only in its last digit.
     */
    private static final String ID_ONE = "420106198503120011";
    private static final String ID_TWO = "320102199008150024";

    /**
     * Registers through the three registration screens and signs in, then resets the password
     * through the forgot-password path and signs in again. Both passes assert the same home-screen
     * text.
     */
    @Test
    public void job5_registerWithPasswordThenResetItBySms() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        click(root(login), "注册账号");
        Activity one = follow(login);
        smsStep(one, "13500000501");
        Activity two = follow(one);
        // The button id differs between registration and reset, which lets passwords serve both
        // screens.
        passwords(two, "abc12345", R.id.registNext);
        Activity three = follow(two);
        click(three.findViewById(R.id.huozhu));
        click(three.findViewById(R.id.confirmAndLogin));
        // Registration asks for confirmation in an AlertDialog, and only its positive button sends
        // the request.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // back on the login screen, which signs the new account in; the role chosen at registration is kept
        assertTrue(one.isFinishing() && three.isFinishing() && !login.isFinishing());
        find(root(signIn(login, "13500000501", "船东")), "发货");

        // A fresh LoginActivity starts the reset flow, so the reset screen is followed from it and
        // not from the earlier screens.
        login = start(LoginActivity.class, new Intent());
        click(root(login), "忘记密码");
        Activity reset = follow(login);
        smsStep(reset, "13500000501");
        passwords(follow(reset), "xyz98765", R.id.confirmandlogin);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing() && !login.isFinishing());
        find(root(signIn(login, "13500000501", "船东")), "发货");
    }

    /**
     * Signing the number in first creates the account, so registering the same number again on the
     * last step is refused and the screen stays open.
     */
    @Test
    public void registeringANumberThatGotTakenMeanwhileSaysItFailed() throws Exception {
        signIn("13500000502", "货主");
        // Starts the last registration step directly, passing as extras the phone and password
        // that the earlier steps would have handed over.
        Activity three = start(RegistThreeActivity.class, new Intent().putExtra("telphone", "13500000502").putExtra("password", "abc12345"));
        click(three.findViewById(R.id.huozhu));
        click(three.findViewById(R.id.confirmAndLogin));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("注册失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(!three.isFinishing());
    }

    /**
     * Creates an enterprise certification from the profile tab, then checks that the publish
     * action opens AddGoodActivity and that a new sign-in shows the certified name.
     */
    @Test
    public void job6_createEnterpriseCertificationOpensPublishing() throws Exception {
        Activity nf = signIn("13500000601", "货主");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.tvGo));
        Activity choose = follow(nf);
        click(choose.findViewById(R.id.llEnterpriseAuth));
        Activity user = follow(choose);
        personal(user, "张三", ID_ONE);
        company(follow(user), "长江化运物流有限公司", false);
        assertEquals("企业认证已通过", ShadowToast.getTextOfLatestToast());
        click(nf.findViewById(R.id.rl_zc));
        click(nf.findViewById(R.id.tv_sendGood));
        // Only the class of the next started activity is checked; that screen itself is not run.
        assertEquals(AddGoodActivity.class.getName(), shadowOf(nf).getNextStartedActivity().getComponent().getClassName());
        Activity again = signIn("13500000601", "货主");
        click(again.findViewById(R.id.rl_wd));
        assertEquals("张三", text(again, R.id.tvName));
    }

    /**
     * After one account certifies a company, a second account applies to join by typing a member's
     * phone number, which fills in the company name.
     */
    @Test
    public void job7_joinCertifiedCompanyByMemberPhone() throws Exception {
        certify("13500000701", "船东", "周经理", "汉江船务有限公司");
        Activity nf = signIn("13500000702", "货主");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.tvGo));
        Activity choose = follow(nf);
        click(choose.findViewById(R.id.llJoinEnterpris));
        Activity user = follow(choose);
        personal(user, "李四", ID_TWO);
        Activity join = follow(user);
        type(join, R.id.textPhone, "13500000701");
        // settle lets the lookup triggered by the typed phone finish before the company name is
        // read.
        settle();
        assertEquals("汉江船务有限公司", text(join, R.id.textCompanyName));
        click(join.findViewById(R.id.submit));
        assertEquals("申请已提交，请等待管理员审核", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        // coming back while the request waits: the form is closed
        Activity again = follow(start(UserAuthActivity.class, new Intent().putExtra("type", "join")));
        assertEquals("您已提交申请,请等待管理员审核!", text(again, R.id.tv));
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
    }

    /**
     * An uncertified ship owner tries to call about a published load, is refused and sent to the
     * certification centre, then certifies a ship in two steps: details first, photos second.
     */
    @Test
    public void job8_uncertifiedCallerIsSentToCertifyAndCertifiesAShip() throws Exception {
        publish(certify("13500000801", "货主", "周经理", "安庆化工储运有限公司"), 0, "1600", 0, 0);
        // StartActivity is launched and the services it started are run before the ship owner
        // signs in.
        start(StartActivity.class, new Intent());
        AppHost.runStartedServices();
        Activity nf = signIn("13500000802", "船东");
        click(nf.findViewById(R.id.rl_zh));
        // Opens the first row of the goods list, which leads to the load's detail screen.
        click(row(nf, 0).findViewById(R.id.allLinearlayout));
        Activity goods = follow(nf);
        click(goods.findViewById(R.id.phoneButton));
        // The refusal dialog's text is read from its decor view before its positive button is
        // pressed.
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("示例平台是实名制平台，通过实名认证后才能拨打电话"));
        click(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity center = follow(goods);
        assertEquals("船东", text(center, R.id.identity));
        assertEquals("未认证", text(center, R.id.shipAuthResult));
        click(center.findViewById(R.id.shipAuth));
        Activity ship = follow(center);
        // a refused save (no name yet) leaves the button working for the corrected form
        click(((NormalButton) ship.findViewById(R.id.saveBt)).getButton());
        assertEquals("\"船名\"不能为空", ShadowToast.getTextOfLatestToast());
        type(ship, R.id.nameText, "皖化运18");
        ((NormalEditText) ship.findViewById(R.id.deadweightText)).SetValue("2800");
        click(ship.findViewById(R.id.has_cover));
        click(((NormalButton) ship.findViewById(R.id.saveBt)).getButton());
        assertEquals("船舶信息已保存，请上传船舶检验证书", ShadowToast.getTextOfLatestToast());
        // One photo goes into each of the two picture slots before the certification is submitted.
        photo(ship, ship.findViewById(R.id.upload_img));
        photo(ship, ship.findViewById(R.id.upload_img_detail));
        click(((NormalButton) ship.findViewById(R.id.submit)).getButton());
        assertEquals("船舶认证已通过", ShadowToast.getTextOfLatestToast());
        // A fresh AuthenticationActivity shows the certification state after submission.
        Activity certified = start(AuthenticationActivity.class, new Intent());
        assertEquals("已认证", text(certified, R.id.shipAuthResult));
        click(certified.findViewById(R.id.shipAuth));
        // Opening the certified ship again must show the uploaded photo loaded back from its
        // server link.
        assertTrue(shownFromServer(follow(certified).findViewById(R.id.upload_img)));
    }

    /**
     * Changes name, sex, avatar and company name from the account screen, then reopens that screen
     * to check each value.
     */
    @Test
    public void job9_editNameSexCompanyAndAvatar() throws Exception {
        Activity nf = signIn("13500000901", "船东");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyInformation));
        Activity account = follow(nf);
        assertEquals("13500000901", text(account, R.id.myphone));
        click(account.findViewById(R.id.username));
        Activity name = follow(account);
        ((DeleteEditText) name.findViewById(R.id.userNameText)).getEditText().setText("王五");
        click(name.findViewById(R.id.saveData));
        assertEquals("修改姓名成功！", ShadowToast.getTextOfLatestToast());
        click(account.findViewById(R.id.usersex));
        // dialog() gives the sex choice dialog; clicking its visible text 女 picks that option.
        click(dialog().getWindow().getDecorView(), "女");
        assertEquals("女", text(account, R.id.mysex));
        photo(account, account.findViewById(R.id.userImage));
        assertEquals("修改头像成功！", ShadowToast.getTextOfLatestToast());
        click(account.findViewById(R.id.userunit));
        Activity unit = follow(account);
        // append passes the text through the field's input filters as typed input would, and the
        // assertion checks that full-width brackets survive them.
        EditText unitName = ((DeleteEditTextFour) unit.findViewById(R.id.userUnitNameText)).getEditText();
        unitName.setText("");
        unitName.append("宜昌港务（集团）");
        assertEquals("full-width punctuation is no emoji", "宜昌港务（集团）", unitName.getText().toString());
        // setText replaces the appended text with the name that is actually saved, which has no
        // brackets.
        unitName.setText("宜昌港务集团");
        click(unit.findViewById(R.id.saveData));
        assertEquals("修改公司名称成功！", ShadowToast.getTextOfLatestToast());

        // Reopening from the home screen builds a new AccountActivity, so each value below is
        // shown anew and not left over from the edits.
        click(nf.findViewById(R.id.llMyInformation));
        Activity reopened = follow(nf);
        assertEquals("王五", text(reopened, R.id.myname));
        assertEquals("女", text(reopened, R.id.mysex));
        assertEquals("宜昌港务集团", text(reopened, R.id.mycompony));
        assertTrue(shownFromServer(reopened.findViewById(R.id.userimg)));
    }

    /**
     * A certified account approves a pending join request from the member-management screen. The
     * request row disappears, and the joiner's profile then shows the approval.
     */
    @Test
    public void job10_adminPassesAJoiner() throws Exception {
        certify("13500001001", "货主", "周经理", "金陵化工物流有限公司");
        // applyToJoin signs in as the joiner, so the company account signs in again on the next
        // line.
        applyToJoin("13500001002", "13500001001");
        Activity nf = signIn("13500001001", "货主");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llManage));
        Activity manage = follow(nf);
        assertTrue(texts(root(manage)).contains("13500001002"));
        click(root(manage), "通过");
        assertEquals("已通过该成员的申请", ShadowToast.getTextOfLatestToast());
        assertTrue(!texts(root(manage)).contains("13500001002"));

        Activity joiner = signIn("13500001002", "货主");
        click(joiner.findViewById(R.id.rl_wd));
        assertEquals("加入企业认证通过", text(joiner, R.id.tvGo));
    }

    /**
     * A certified cargo owner's trust value shows as 80 on the profile tab and on the trust
     * screen. The trust screen's publish action opens AddGoodActivity.
     */
    @Test
    public void job11_trustValueOfACertifiedUserAndPublishing() throws Exception {
        Activity nf = certify("13500001101", "货主", "周经理", "武汉长化运输有限公司");
        click(nf.findViewById(R.id.rl_wd));
        assertEquals("信任值80", text(nf, R.id.tvScore));
        click(nf.findViewById(R.id.tvScore));
        Activity trust = follow(nf);
        assertEquals("80", text(trust, R.id.tvScore));
        assertEquals("信用良好", text(trust, R.id.tvScoreName));
        assertEquals("发布货盘", text(trust, R.id.tvSend));
        click(trust.findViewById(R.id.llSend));
        assertEquals(AddGoodActivity.class.getName(), shadowOf(trust).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A certified ship owner calls the publisher straight from the home list. After the dial
     * intent a feedback dialog asks why, and picking a reason submits it.
     */
    @Test
    public void job12_certifiedShipOwnerCallsTheCargoOwnerAndGivesFeedback() throws Exception {
        certify("13500001202", "船东", "周经理", "芜湖长运船务有限公司");
        publish(certify("13500001201", "货主", "周经理", "九江石化物流有限公司"), 0, "1600", 0, 0);
        Activity nf = signIn("13500001202", "船东");
        // The phone icon on row 0 first asks for confirmation, showing the number, before any
        // intent is started.
        click(row(nf, 0).findViewById(R.id.phonecall));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("拨打电话13500001201吗?"));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(nf).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13500001201", dial.getDataString());
        // Once the dial intent has started, the latest dialog is the feedback dialog.
        View feedback = dialog().getWindow().getDecorView();
        assertTrue(texts(feedback).contains("运价未谈拢"));
        ((ListView) feedback.findViewById(R.id.reasonListView)).performItemClick(null, 1, 1);
        settle();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the ID number is filled, so the form refuses to submit and asks for the real name
     * before any request is sent.
     */
    @Test
    public void emptyNameIsRefusedBeforeSubmitting() throws Exception {
        Activity nf = signIn("13500001701", "货主");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyInformation));
        Activity account = follow(nf);
        click(account.findViewById(R.id.userauth));
        Activity identity = follow(account);
        type(identity, R.id.idNoText, ID_ONE);
        click(identity.findViewById(R.id.submit));
        assertEquals("请填写真实姓名!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedIdNumberLeavesTheFormOpenAndAsksToRetry() throws Exception {
        signIn("13500001301", "货主");
        // The type extra creat and the SHIPorGOODS extra open the create path for the given role
        // without going through the choice screen.
        Activity user = start(UserAuthActivity.class, new Intent().putExtra("type", "creat").putExtra("SHIPorGOODS", "货主"));
        // This ID differs from ID_ONE only in its last digit, and the server's check refuses it.
        personal(user, "赵六", "420106198503120012");
        assertEquals("认证失败 身份证号校验未通过", text(user, R.id.txtAuthInfo));
        assertEquals(View.VISIBLE, user.findViewById(R.id.submit).getVisibility());
        // the refusal shows on the account screen as 再次认证
        assertEquals("再次认证", text(start(AccountActivity.class, new Intent()), R.id.myIdentityContent));
    }

    /**
     * The SMS code is correct, but the stored send time is rewritten to an old value, so the check
     * on next finds it older than five minutes.
     */
    @Test
    public void smsCodeOlderThanFiveMinutesIsRefused() throws Exception {
        Activity one = start(RegistOneActivity.class, new Intent());
        type(one, R.id.telphoneOne, "13500001401");
        click(one.findViewById(R.id.GetReCode));
        type(one, R.id.passwordContentOne, smsCode("13500001401"));
        // Overwrites the locally stored time the code was sent, which the registration check reads
        // from LocalData.
        new LocalData().SaveData(one, "validatecodetime", "2020-01-01 08:00:00");
        click(one.findViewById(R.id.registNext));
        assertEquals("\"验证码\"已超过5分钟有效期，请重新获取！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A ship owner's company form with name, phone and one photo is still refused until the
     * waterway transport permit is uploaded.
     */
    @Test
    public void shipOwnerCompanyNeedsTheWaterwayPermit() throws Exception {
        signIn("13500001501", "船东");
        Activity user = start(UserAuthActivity.class, new Intent().putExtra("type", "creat").putExtra("SHIPorGOODS", "船东"));
        personal(user, "钱七", ID_ONE);
        Activity company = follow(user);
        // For a ship owner with type creat, the step after personal details is
        // CompanyAuthActivity.
        assertEquals(CompanyAuthActivity.class, company.getClass());
        type(company, R.id.text_companyNname, "岳阳化运船务有限公司");
        type(company, R.id.textPhone, "073088886666");
        photo(company, company.findViewById(R.id.text_updata));
        click(company.findViewById(R.id.submit));
        assertEquals("请上传水路运输许可证!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An uncertified cargo owner's trust screen shows a low rating, and its publish action offers
     * certification instead of opening AddGoodActivity.
     */
    @Test
    public void uncertifiedUserIsSentToCertificationFromTrustValue() throws Exception {
        Activity nf = signIn("13500001601", "货主");
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.tvScore));
        Activity trust = follow(nf);
        assertEquals("信用较低", text(trust, R.id.tvScoreName));
        click(trust.findViewById(R.id.llSend));
        // Confirming the dialog opens a screen that lists the cargo owner certification.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(texts(root(follow(trust))).contains("货主认证"));
    }

    // ---------- a user's hands ----------

    private static String smsCode(String phone) throws Exception {
        // Reads the code the server stored in its sms table, whose rows are keyed by phone number.
        return BackendServer.str(AppHost.server().table("sms").rows.get(phone), "code");
    }

    /** Whether the picture shows the uploaded photo (64 x 48, see UserFlows.photo), loaded again from its server link. */
    private static boolean shownFromServer(ImageView picture) throws Exception {
        // Twenty rounds each advance the main looper's clock by 100 ms, 2 s of device time in all.
        // Each round also sleeps 50 ms, about 1 s of real time, so background loading can finish.
        for (int i = 0; i < 20; i++) {
            // the image loader hands its results over after a short delay on the device's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Throws instead of returning false if the picture's drawable is not a RoundedDrawable.
        Bitmap shown = ((RoundedDrawable) picture.getDrawable()).getSourceBitmap();
        // The size alone identifies the uploaded test photo; any other bitmap gives false.
        return shown.getWidth() == 64 && shown.getHeight() == 48;
    }

    /**
     * Throws if the id is missing from the screen or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The phone number, the SMS code it receives, next. */
    private static void smsStep(Activity a, String phone) throws Exception {
        type(a, R.id.telphoneOne, phone);
        click(a.findViewById(R.id.GetReCode));
        type(a, R.id.passwordContentOne, smsCode(phone));
        click(a.findViewById(R.id.registNext));
    }

    /**
     * Both password fields get the same value so the match check passes; button selects the
     * registration or the reset action.
     */
    private static void passwords(Activity a, String password, int button) throws Exception {
        ((PasswordEditTextR) a.findViewById(R.id.passwordContentFirst)).getEditText().setText(password);
        ((PasswordEditTextR) a.findViewById(R.id.confirmpasswordContent)).getEditText().setText(password);
        click(a.findViewById(button));
    }

    /**
     * Applies without checking the result; job10 checks it later from the company account's
     * screen.
     */
    private static void applyToJoin(String phone, String memberPhone) throws Exception {
        signIn(phone, "货主");
        Activity user = start(UserAuthActivity.class, new Intent().putExtra("type", "join"));
        personal(user, "李四", ID_TWO);
        Activity join = follow(user);
        type(join, R.id.textPhone, memberPhone);
        settle();
        click(join.findViewById(R.id.submit));
    }

    /** Row i of the goods list on the ship owner's home (a pull-to-refresh list with a header). */
    private static View row(Activity nf, int i) {
        // getRefreshableView gives the inner ListView, whose children are only the rows on screen,
        // header included.
        ListView list = ((PullToRefreshListView) nf.findViewById(R.id.cargoListView)).getRefreshableView();
        // The child index is the header count plus i, minus the first visible position. With one
        // header and first position 0, row 0 is child 1. getChildAt returns null when the row is
        // not on screen.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }
}
