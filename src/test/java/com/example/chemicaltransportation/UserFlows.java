package com.example.chemicaltransportation;

import static com.example.chemicaltransportation.AppHost.click;
import static com.example.chemicaltransportation.AppHost.dialog;
import static com.example.chemicaltransportation.AppHost.follow;
import static com.example.chemicaltransportation.AppHost.settle;
import static com.example.chemicaltransportation.AppHost.signIn;
import static com.example.chemicaltransportation.AppHost.start;
import static com.example.chemicaltransportation.AppHost.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.UserAuthActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SelectPositionActivity;
import com.example.chemicaltransportation.utils.DataHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The user flows several areas go through on the way to what they test: pickers, the port picker, photos,
 * certification, publishing a cargo, 我的船舶, and the host the embedded screens need.
 */
public final class UserFlows {

    private UserFlows() {
    }

    /** Taps the view that opens a picker and chooses the given row of each level, then 确定. */
    public static void pick(Activity a, int id, int... rows) throws Exception {
        click(a.findViewById(id));
        View picker = dialog().getWindow().getDecorView();
        List<ListView> levels = new ArrayList<>();
        lists(picker, levels);
        for (int i = 0; i < rows.length; i++) {
            levels.get(i).performItemClick(null, rows[i], rows[i]);
        }
        click(picker, "确定");
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the port picker from the view, taps the province and the port (row), and hands its answer back. */
    public static void port(Activity a, int id, int province, int row) throws Exception {
        click(a.findViewById(id));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Activity select = start(SelectPositionActivity.class, request.intent);
        ((ListView) select.findViewById(R.id.provinceListView)).performItemClick(null, province, province);
        settle();
        ((ListView) select.findViewById(R.id.cityListView)).performItemClick(null, row, row);
        shadowOf(a).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /** Taps the view, picks 拍照 and answers the PhotoHelper request as the camera would. */
    public static void photo(Activity a, View trigger) throws Exception {
        click(trigger);
        click(dialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        DataHolder.setData(picture);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("image", picture));
        settle();
    }

    /** Real-name certification on UserAuthActivity: name, ID number, both sides of the ID card, submit. */
    public static void personal(Activity user, String name, String idNo) throws Exception {
        type(user, R.id.nameText, name);
        type(user, R.id.idNoText, idNo);
        photo(user, user.findViewById(R.id.frontImg));
        photo(user, user.findViewById(R.id.endImg));
        click(user.findViewById(R.id.submit));
    }

    /** Company certification on CompanyAuthActivity: name, phone, licence (and a ship owner's waterway permit), submit. */
    public static void company(Activity firm, String name, boolean shipOwner) throws Exception {
        type(firm, R.id.text_companyNname, name);
        type(firm, R.id.textPhone, "02788886666");
        photo(firm, firm.findViewById(R.id.text_updata));
        if (shipOwner) {
            photo(firm, firm.findViewById(R.id.text_updata2));
        }
        click(firm.findViewById(R.id.submit));
    }

    /** Signs in and passes real-name (as the person) and company certification through the app; returns the home screen. */
    public static Activity certify(String phone, String role, String person, String company) throws Exception {
        Activity nf = signIn(phone, role);
        Activity user = start(UserAuthActivity.class, new Intent().putExtra("type", "creat").putExtra("SHIPorGOODS", role));
        personal(user, person, "420106198503120011");
        company(follow(user), company, "船东".equals(role));
        return nf;
    }

    /**
     * From the cargo owner's home, 发货 and the publish form of AddGoodActivity: inquiry type (0 公开, 1 指定), 甲醇,
     * weight ±5%, loading port (江苏, row) and discharging port (安徽, row), hand-over, loss, days, demurrage, bond,
     * settlement, freight, included costs; submits and returns the form.
     */
    public static Activity publish(Activity cargoHome, int consType, String weight, int fromRow, int toRow) throws Exception {
        click(cargoHome.findViewById(R.id.tv_sendGood));
        Activity add = follow(cargoHome);
        pick(add, R.id.tvPriceType, consType);
        pick(add, R.id.tvGoodType, 0, 0, 0);
        type(add, R.id.editGoodNumber, weight);
        type(add, R.id.etWeightNum, "5");
        port(add, R.id.txtBeginPlace, 0, fromRow);
        port(add, R.id.txtEndPlace, 3, toRow);
        pick(add, R.id.tvJJQY, 0);
        pick(add, R.id.tvJJMD, 1);
        type(add, R.id.etLoss, "3");
        type(add, R.id.etZXtime, "2");
        type(add, R.id.etDemurrage, "500");
        type(add, R.id.etCkPrice, "85");
        pick(add, R.id.tvBond, 0);
        pick(add, R.id.tvPayType, 0);
        pick(add, R.id.tvFreight, 0);
        click(add.findViewById(R.id.tv_incloud));
        click(shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button));
        click(add.findViewById(R.id.nextButton));
        return add;
    }

    /** 我的 > 我的船舶. */
    public static Activity myShips(Activity nf) throws Exception {
        click(nf.findViewById(R.id.rl_wd));
        click(nf.findViewById(R.id.llMyBoat));
        return follow(nf);
    }

    /**
     * Lets LocalActivityManager start the screens the app embeds (deal manager, AuthManager) as the device does:
     * Robolectric leaves the system context unset and turns on the SDK-sandbox activity check, which an app device
     * does not run.
     */
    public static void hostEmbeddedScreens() throws Exception {
        Field system = ActivityThread.class.getDeclaredField("mSystemContext");
        system.setAccessible(true);
        system.set(ActivityThread.currentActivityThread(), RuntimeEnvironment.getApplication().getBaseContext());
        Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        FakeFeatureFlagsImpl device = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
        device.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        flags.set(null, device);
    }
}
