package com.dorvalia.dailyhome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.LoginActivity;
import com.dorvalia.dailyhome.ui.activity.RegisterActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTestCase {

    /** The manifest's launcher activity, started as the phone does. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, intent);
    }

    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        settle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void startsAtLoginWithoutSession() throws Exception {
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void splashCountsDownToHomeOrSkips() throws Exception {
        loggedIn();
        Activity splash = launch();
        tick(1);
        assertEquals("点击跳过4秒", text(splash, R.id.TimeReduceText));
        ImageView picture = (ImageView) splash.findViewById(R.id.ImageView);
        for (long end = System.currentTimeMillis() + 10000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        tick(3);
        assertNull(next(splash));
        tick(2);
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
        // 最后一秒点跳过：只进一次首页
        splash = launch();
        for (int n = 0; n < 4 && !text(splash, R.id.TimeReduceText).equals("点击跳过1秒"); n++) {
            tick(1);
        }
        click(splash.findViewById(R.id.TimeReduceText));
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
        tick(1);
        assertNull(next(splash));
        // 图片列表在跳过之后才到：页面已关，不再加载
        synchronized (server) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(splash.getClass()).setup();
            c.get().findViewById(R.id.TimeReduceText).performClick();
            c.destroy();
        }
        settle();
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.LoginPasswordEditext, "123456");
        click(a.findViewById(R.id.LoginBtn));
        assertEquals("手机号不能为空", toast());
        type(a, R.id.LoginPhoneEditext, "13800138000");
        type(a, R.id.LoginPasswordEditext, "654321");
        click(a.findViewById(R.id.LoginBtn));
        assertEquals("密码错误", toast());
        assertNull(next(a));
        type(a, R.id.LoginPasswordEditext, "123456");
        click(a.findViewById(R.id.LoginBtn));
        assertEquals("登录成功", toast());
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("1", PreferencesUtils.getString(a, "uid", ""));
        assertEquals("13800138000", PreferencesUtils.getString(a, "tel", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registersWithSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.RegisterBtn));
        Intent intent = next(login);
        RegisterActivity a = start(RegisterActivity.class, intent);
        type(a, R.id.PhoneEditext, "13700137000");
        click(a.findViewById(R.id.RequestCodeButton));
        assertEquals("验证码已发送", toast());
        String code = server.store.codes.get("13700137000");
        type(a, R.id.CodeEditText, code.equals("1234") ? "4321" : "1234");
        type(a, R.id.PasswordEditText, "abc123");
        type(a, R.id.SurePasswordEditText, "abc123");
        click(a.findViewById(R.id.RegisterBtn));
        assertEquals("验证码错误", toast());
        assertNull(server.store.find("users", "mobile", "13700137000"));
        type(a, R.id.CodeEditText, code);
        click(a.findViewById(R.id.RegisterBtn));
        assertEquals("注册成功", toast());
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        String uid = server.store.find("users", "mobile", "13700137000").get("id").getAsString();
        assertEquals(uid, PreferencesUtils.getString(a, "uid", ""));
        assertEquals("abc123", server.store.user(uid).get("password").getAsString());
    }
}
