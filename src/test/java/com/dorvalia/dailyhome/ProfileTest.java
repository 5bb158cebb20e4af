/*
 * Tests the profile screens of the seeded user: viewing the profile, replacing the avatar, setting
 * the birthday, opening the nickname and sex editors, logging out, and editing the nickname.
 * Actions go through real clicks and activity results. Each change is checked both on screen and
 * in the fake server's user row.
 */
package com.dorvalia.dailyhome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dorvalia.dailyhome.ui.activity.LoginActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationUpdateActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationUpdateSexActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seeded user 张三 (男, born 1990-01-01) edits the profile. */
public class ProfileTest extends AppTestCase {

    UserInformationActivity profile() {
        loggedIn();
        // Logs in and grants the storage permission before the screen starts, so both are in place
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(UserInformationActivity.class);
    }

    @Test
    public void viewAvatarBirthdayEditorsLogout() throws Exception {
        // 未登录时服务器拒绝：加载框照样关闭
        start(UserInformationActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UserInformationActivity a = profile();
        assertEquals("张三", text(a, R.id.UserNameTextView));
        assertEquals("男", text(a, R.id.UserSexTextView));
        assertEquals("1990-01-01", text(a, R.id.BirthDateText));
        assertEquals("13800138000", text(a, R.id.PhoneText));
        // 头像：选一张图，裁剪后上传，服务器存下并提供
        click(a.findViewById(R.id.UserPic));
        // Tapping the avatar asks for a content pick with a result, which is captured here instead
        // of launching a picker.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = new File(a.getCacheDir(), "pick.png");
        // Writes a real 60 × 40 RGB PNG so the app has decodable image data to crop and upload.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        // Delivers the file's URI as the pick result, as a picker returning OK would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
        String url = server.store.user("1").get("imghead").getAsString();
        // The saved avatar URL points into the fake server's /upload/ path, and reading one byte
        // from it shows the server serves the file back.
        assertTrue(url.startsWith(server.url() + "/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // 生日
        click(a.findViewById(R.id.UserDateLayout));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.MonthPicker)).setValue(5);
        ((NumberPicker) d.findViewById(R.id.DayPicker)).setValue(3);
        click(d.findViewById(R.id.SureText));
        assertEquals("更新成功", toast());
        assertEquals("1990-05-03", text(a, R.id.BirthDateText));
        assertEquals("1990-05-03", server.store.user("1").get("day").getAsString());
        // 昵称、性别编辑页
        click(a.findViewById(R.id.UserNameLayout));
        Intent name = next(a);
        assertEquals(UserInformationUpdateActivity.class.getName(), name.getComponent().getClassName());
        // Each editor is given the current value in the TypeValue extra.
        assertEquals("张三", name.getExtras().getString("TypeValue"));
        click(a.findViewById(R.id.UserSexLayout));
        Intent sex = next(a);
        assertEquals(UserInformationUpdateSexActivity.class.getName(), sex.getComponent().getClassName());
        assertEquals("男", sex.getExtras().getString("TypeValue"));
        // 退出登录
        click(a.findViewById(R.id.ExitButton));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The default x differs from the expected empty string, so the assertion needs the token
        // actually stored as empty.
        assertEquals("", PreferencesUtils.getString(a, "token", "x"));
    }

    @Test
    public void changeNickname() throws Exception {
        loggedIn();
        // Type picks which field the editor changes, and TypeValue is its starting text.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInformationUpdateActivity.class)
                .putExtra("Type", "昵称").putExtra("TypeValue", "张三");
        UserInformationUpdateActivity a = start(UserInformationUpdateActivity.class, i);
        assertEquals("张三", text(a, R.id.ItemLayoutEditext));
        click(a.findViewById(R.id.TopAPPRightText));
        // Saving the unchanged nickname is refused with a toast, and an empty one is refused next.
        assertEquals("昵称未做修改", toast());
        ((EditText) a.findViewById(R.id.ItemLayoutEditext)).setText("");
        click(a.findViewById(R.id.TopAPPRightText));
        assertEquals("昵称不能为空", toast());
        ((EditText) a.findViewById(R.id.ItemLayoutEditext)).setText("小张");
        // 回应读不懂：关掉加载框并提示失败
        unreadable(() -> click(a.findViewById(R.id.TopAPPRightText)));
        assertFalse(dialogShowing());
        assertEquals("更新昵称失败", toast());
        // The same click with a readable reply succeeds, closes the editor and saves the new name
        // on the server.
        click(a.findViewById(R.id.TopAPPRightText));
        assertEquals("更新昵称成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("小张", server.store.user("1").get("username").getAsString());
    }
}
