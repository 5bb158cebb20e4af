/*
 * Tests the settings screen as a logged-in user: the shown cache size and clearing it, the about
 * and feedback rows, and logout clearing the token.
 */
package com.dorvalia.dailyhome;

import com.dorvalia.dailyhome.ui.activity.AboutActivity;
import com.dorvalia.dailyhome.ui.activity.LoginActivity;
import com.dorvalia.dailyhome.ui.activity.QuestCommitActivity;
import com.dorvalia.dailyhome.ui.activity.SettingActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

    @Test
    public void cacheAboutFeedbackLogout() throws Exception {
        loggedIn();
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
        // The 3072-byte file is written before the screen starts, so the size shown at creation
        // includes it: 3072 / 1024 = 3.00KB.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SettingActivity a = start(SettingActivity.class);
        assertEquals("3.00KB", text(a, R.id.CacheText));
        click(a.findViewById(R.id.SettingLayou4));
        // Clearing the cache resets the label to 0K and deletes the file.
        assertEquals("0K", text(a, R.id.CacheText));
        assertFalse(cached.exists());
        click(a.findViewById(R.id.SettingLayou5));
        assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.SettingLayou1));
        assertEquals(QuestCommitActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.ExitButton));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // With default x, only a token stored as the empty string makes this pass.
        assertEquals("", PreferencesUtils.getString(a, "token", "x"));
    }
}
