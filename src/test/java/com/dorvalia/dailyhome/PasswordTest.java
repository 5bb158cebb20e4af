/*
 * Robolectric tests of the two password flows: resetting a forgotten password with an SMS code
 * from the login screen, and changing it while logged in. Both drive the real screens by typing
 * into fields and clicking buttons. Results are read from toasts and from the fake server's store.
 * Each test ends by logging in again with the new password through logIn, which must land on
 * HomeActivity to show the server kept the change.
 */
package com.dorvalia.dailyhome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvalia.dailyhome.ui.activity.ForgetPasswordActivity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.LoginActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestCase {

    /**
     * Sets the text of the EditText with that id; the cast fails if the id names another kind of
     * view.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Logs in on a new login screen and gives the screen opened after it. */
    private static Intent logIn(String password) {
        // The permission is granted before the login screen is started, so it is already held when
        // the screen is created.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.LoginPhoneEditext, "13800138000");
        type(login, R.id.LoginPasswordEditext, password);
        click(login.findViewById(R.id.LoginBtn));
        return next(login);
    }

    @Test
    public void resetsForgottenPasswordWithSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.ForgetPassword));
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class, next(login));
        type(a, R.id.PhoneEditext, "13800138000");
        type(a, R.id.PasswordEditText, "654321");
        type(a, R.id.SurePasswordEditText, "654321");
        click(a.findViewById(R.id.NextButton));
        // Pressing Next before any code was requested is refused with a prompt to get a code
        // first.
        assertEquals("请获取验证码", toast());
        click(a.findViewById(R.id.RequestCodeButton));
        assertEquals("获取验证码成功", toast());
        // The server keeps the code it sent keyed by phone number, so the test reads it back
        // instead of receiving an SMS.
        String code = server.store.codes.get("13800138000");
        // Picks a code sure to be wrong, so the next submit must fail: 4321 if the real one is
        // 1234, else 1234.
        type(a, R.id.CodeEditText, code.equals("1234") ? "4321" : "1234");
        click(a.findViewById(R.id.NextButton));
        assertEquals("设置密码失败", toast());
        type(a, R.id.CodeEditText, code);
        click(a.findViewById(R.id.NextButton));
        assertEquals("设置密码成功", toast());
        // A successful reset closes the reset screen.
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(), logIn("654321").getComponent().getClassName());
    }

    @Test
    public void changesPasswordThenLogsInAgain() {
        loggedIn();
        Bundle bundle = new Bundle();
        // Type 2 puts ForgetPasswordActivity into change-password mode, seen below in the title
        // and in the phone number filled in from the logged-in user.
        bundle.putSerializable("type", 2);
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtras(bundle));
        assertEquals("修改密码", text(a, R.id.ForgetPasswordTitle));
        assertEquals("13800138000", text(a, R.id.PhoneEditext));
        // 111111 is a wrong old password, so this change is refused; 123456, entered below, is
        // accepted.
        type(a, R.id.OldPasswordEditText, "111111");
        type(a, R.id.PasswordEditText, "654321");
        type(a, R.id.SurePasswordEditText, "654321");
        click(a.findViewById(R.id.NextButton));
        assertEquals("修改密码失败", toast());
        type(a, R.id.OldPasswordEditText, "123456");
        click(a.findViewById(R.id.NextButton));
        assertEquals("修改密码成功", toast());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A successful change logs the user out, so the stored token reads back as empty.
        assertEquals("", PreferencesUtils.getString(a, "token", ""));
        assertEquals(HomeActivity.class.getName(), logIn("654321").getComponent().getClassName());
    }
}
