/*
 * Runs the message-centre, push-message and feedback flows under Robolectric. The catalog test
 * goes from the home screen's 消息 tab to a message list and opens its entries. It then checks that
 * the unread mark is gone on the older message screen. The push test feeds one payload to the push
 * SDK's intent service and one notification-opened intent to the broadcast receiver, then reads
 * which activity each one started. The feedback test walks from the settings to the feedback form
 * and checks both an empty and a successful submission.
 */
package com.example.chemicaltransportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.SettingActivity;
import com.example.chemicaltransportation.controller.initui.TicklingActivity;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageListActivity;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.receiver.MyMessageReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.message.GTTransmitMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 44, 45 and 50: the message centre, push messages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Activities started from a service or a receiver are recorded on the application, not on an
     * activity, so the application's shadow is asked. Each call takes one recorded start.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void readingACatalogClearsItsUnreadMark() throws Exception {
        Activity home = AppHost.signIn("13800000044", "货主");
        AppHost.click(home.findViewById(R.id.rl_xx));
        AppHost.find(AppHost.root(home), "系统公告");
        // The catalog list shows an unread mark at first. Reading a message through it should
        // leave no such mark on the older screen.
        assertTrue(AppHost.find(AppHost.root(home), "未读").isShown());
        // the newest notice's time, as a date like the list rows show it
        AppHost.find(AppHost.root(home), new SimpleDateFormat("yyyy-MM-dd").format(new Date(1766016000L * 1000)));
        // The pull-to-refresh widget wraps the real ListView, so item clicks go to
        // getRefreshableView().
        ListView catalogs = ((PullToRefreshListView) home.findViewById(R.id.messageListView)).getRefreshableView();
        catalogs.performItemClick(null, 1, 1);
        AppHost.settle();
        Activity list = AppHost.follow(home);
        assertTrue(list instanceof MessageListActivity);
        AppHost.find(AppHost.root(list), "长江中游枯水期通航提示");
        ListView messages = list.findViewById(R.id.messageListView);
        messages.performItemClick(null, 0, 0);
        // The first message asks for a detail page whose url ends in content/3. Robolectric only
        // records the start, so the test starts that screen itself with the recorded intent.
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("content/3"));
        Activity page = AppHost.start(MessageDetailsActivity.class, web);
        assertTrue(AppHost.page(page.findViewById(R.id.webview)).contains("<h3>长江中游枯水期通航提示</h3>"));
        // The second message leads to NewFrameActivity instead of a web page.
        messages.performItemClick(null, 1, 1);
        assertEquals(NewFrameActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // the older message screen, opened from the home screen's menu, shows the catalog read
        AppHost.click(home.findViewById(R.id.myMessage));
        Activity again = AppHost.follow(home);
        AppHost.find(AppHost.root(again), "系统公告");
        assertFalse(AppHost.texts(AppHost.root(again)).contains("未读"));
    }

    @Test
    public void pushMessagesOpenTheScreenOfTheirType() throws Exception {
        AppHost.device();
        GTTransmitMessage msg = new GTTransmitMessage();
        // Type "2" with an empty cargo_id must still lead to the waybill screen.
        msg.setPayload("{\"type\":\"2\",\"cargo_id\":\"\"}".getBytes("UTF-8"));
        DemoIntentService getui = Robolectric.buildService(DemoIntentService.class).create().get();
        getui.onReceiveMessageData(getui, msg);
        assertEquals(WaybillActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The notification's extraMap has type cargo_detail, which opens the cargo detail screen
        // and passes cargo_id 7 on as an extra.
        new MyMessageReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").putExtra("title", "新货盘")
                        .putExtra("summary", "有新货盘").putExtra("extraMap", "{\"type\":\"cargo_detail\",\"cargo_id\":\"7\"}"));
        Intent opened = nextStarted();
        assertEquals(NeedStowageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("cargo_id"));
    }

    @Test
    public void feedbackIsSentFromTheSettings() throws Exception {
        Activity home = AppHost.signIn("13800000050", "船东");
        AppHost.click(home.findViewById(R.id.rl_wd));
        AppHost.click(home.findViewById(R.id.llSet));
        Activity setting = AppHost.follow(home);
        assertTrue(setting instanceof SettingActivity);
        AppHost.click(setting.findViewById(R.id.tickling));
        Activity tickling = AppHost.follow(setting);
        assertTrue(tickling instanceof TicklingActivity);
        AppHost.click(tickling.findViewById(R.id.nextButton));
        // The empty-content check fires before anything is sent. Once text is typed, the success
        // toast appears and the form finishes.
        assertEquals("\"反馈内容\"不能为空!", ShadowToast.getTextOfLatestToast());
        AppHost.type(tickling, R.id.editRemark, "希望增加长江下游港口");
        AppHost.click(tickling.findViewById(R.id.nextButton));
        assertEquals("提交用户反馈成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(tickling.isFinishing());
    }
}
