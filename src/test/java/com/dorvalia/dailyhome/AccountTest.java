/*
 * Robolectric tests for the account screens. Each test drives an activity through clicks and typed
 * text, then checks toasts, whether the screen finished, and the fake server's store. Covered:
 * changing the phone number with an SMS code, changing sex, the About screen's update offer and
 * agreement link, sending feedback of a picked type, and opening the account number screen.
 * loggedIn, start, click, toast, next, text and server are inherited from AppTestCase.
 */
package com.dorvalia.dailyhome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.AboutActivity;
import com.dorvalia.dailyhome.ui.activity.AccountNumberActivity;
import com.dorvalia.dailyhome.ui.activity.PhoneChangeActivity;
import com.dorvalia.dailyhome.ui.activity.QuestCommitActivity;
import com.dorvalia.dailyhome.ui.activity.UserAggrementActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationUpdateSexActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Sets an EditText's text directly, without key events.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void changesPhoneWithSmsCodeAndPassword() throws Exception {
        loggedIn();
        PhoneChangeActivity a = start(PhoneChangeActivity.class);
        type(a, R.id.PhoneEditext, "13700137000");
        type(a, R.id.CodeEditText, "1234");
        type(a, R.id.PasswordEditText, "123456");
        click(a.findViewById(R.id.NextButton));
        // Pressing Next before any code has been requested must be refused.
        assertEquals("请获取验证码", toast());
        click(a.findViewById(R.id.RequestCodeButton));
        assertEquals("获取验证码成功", toast());
        // Reads the code the server issued for the new number from its store.
        String code = server.store.codes.get("13700137000");
        // Chooses a code sure to differ from the real one: 4321 if the server issued 1234,
        // otherwise 1234.
        type(a, R.id.CodeEditText, code.equals("1234") ? "4321" : "1234");
        click(a.findViewById(R.id.NextButton));
        assertEquals("更换手机失败", toast());
        // A wrong code must fail and leave user 1's mobile at its starting value.
        assertEquals("13800138000", server.store.user("1").get("mobile").getAsString());
        type(a, R.id.CodeEditText, code);
        click(a.findViewById(R.id.NextButton));
        assertEquals("更换手机成功", toast());
        assertTrue(a.isFinishing());
        // Only the correct code finishes the screen and stores the new number.
        assertEquals("13700137000", server.store.user("1").get("mobile").getAsString());
    }

    @Test
    public void changesSex() throws Exception {
        loggedIn();
        // Type and TypeValue tell the screen which field it edits and its current value, so only
        // the boy mark is shown.
        UserInformationUpdateSexActivity a = start(UserInformationUpdateSexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInformationUpdateSexActivity.class)
                        .putExtra("Type", "性别").putExtra("TypeValue", "男"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_SexChange_fragment_boy).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.my_SexChange_fragment_girl).getVisibility());
        // Tapping the other option saves at once, with no confirm step.
        click(a.findViewById(R.id.my_SexChange_fragment_girlLayout));
        assertEquals("更新成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("女", server.store.user("1").get("sex").getAsString());
    }

    @Test
    public void offersNewVersionAndOpensAgreement() {
        // Runs without logging in.
        AboutActivity a = start(AboutActivity.class);
        // With the store's starting version list, the screen marks an update as available.
        assertEquals(View.VISIBLE, a.findViewById(R.id.IsNewVersion).getVisibility());
        click(a.findViewById(R.id.UpdateLayout));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本 1.1", shadowOf(offer).getMessage().toString());
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // Accepting the offer starts an intent whose data is the apk URL on the test server.
        assertEquals(server.url() + "/apk/dailyhome-1.1.apk", next(a).getDataString());
        click(a.findViewById(R.id.UserServiceLayout));
        assertEquals(UserAggrementActivity.class.getName(), next(a).getComponent().getClassName());
        // 已装 1.1（版本号 2），服务器有 1.2（版本号 3）
        PackageInfo installed = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        installed.versionName = "1.1";
        installed.versionCode = 2;
        // The added entry has code 3, above the installed 2, with an empty uri and force 0.
        server.store.list("versions").add(new Gson().fromJson("{code:3,version:'1.2',uri:'',force:0}", JsonObject.class));
        // Starts a fresh activity so it reads the changed package info and version list.
        a = start(AboutActivity.class);
        click(a.findViewById(R.id.UpdateLayout));
        assertEquals("版本 1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sendsFeedbackOfPickedType() {
        loggedIn();
        QuestCommitActivity a = start(QuestCommitActivity.class);
        // Committing before a type is picked must be refused.
        click(a.findViewById(R.id.CommitButton));
        assertEquals("请选择反馈类型", toast());
        // 服务器暂无反馈类型：不弹框，下次点击再取
        JsonArray types = server.store.list("feedback_types");
        // types is the store's own array, so it is emptied in place and later restored from this
        // deep copy.
        JsonArray saved = types.deepCopy();
        while (types.size() > 0) {
            types.remove(0);
        }
        click(a.findViewById(R.id.ChioceType));
        // No dialog has appeared earlier in this test, so a null latest dialog means the chooser
        // stayed closed.
        assertNull(ShadowDialog.getLatestDialog());
        types.addAll(saved);
        // A second tap asks the server again, and now the chooser opens.
        click(a.findViewById(R.id.ChioceType));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("反馈类型", ((TextView) d.findViewById(R.id.TitleText)).getText().toString());
        ((NumberPicker) d.findViewById(R.id.HourPicker)).setValue(1);
        click(d.findViewById(R.id.SureText));
        assertEquals("程序错误", text(a, R.id.ChioceTextView));
        click(a.findViewById(R.id.CommitButton));
        assertEquals("请输入反馈内容", toast());
        type(a, R.id.Back_Content, "列表有时加载不出来");
        click(a.findViewById(R.id.CommitButton));
        assertEquals("提交反馈成功", toast());
        JsonObject sent = server.store.list("feedback").get(0).getAsJsonObject();
        // The stored bid 2 is the id of the type at picker index 1.
        assertEquals("2", sent.get("bid").getAsString());
        assertEquals("列表有时加载不出来", sent.get("content").getAsString());
    }

    @Test
    public void accountNumberScreenOpens() {
        // Opens without logging in and checks one label.
        AccountNumberActivity a = start(AccountNumberActivity.class);
        assertEquals("记录", text(a, R.id.RecordText));
    }
}
