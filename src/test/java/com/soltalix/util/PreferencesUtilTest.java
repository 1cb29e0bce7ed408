package com.soltalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void unwrittenKeysReadEmptyAndWrittenOnesReadBack() {
        // the app's checks rest on these: no token means a guest, cm_status counts as true until set,
        // the consent (key "true") is pending until the dialog is answered
        assertEquals("", PreferencesUtil.getString("userToken"));
        assertEquals("0", PreferencesUtil.getStringWithDefValue("0", "0"));
        assertTrue(PreferencesUtil.getBoolean("true"));
        assertTrue(PreferencesUtil.getBoolean("cm_status", true));
        assertEquals(0, PreferencesUtil.getInt("flags"));

        PreferencesUtil.saveString("userToken", "t1");
        PreferencesUtil.saveBoolean("cm_status", false);
        PreferencesUtil.saveInt("flags", 5);
        assertEquals("t1", PreferencesUtil.getString("userToken"));
        assertFalse(PreferencesUtil.getBoolean("cm_status", true));
        assertEquals(5, PreferencesUtil.getInt("flags"));

        // logging out writes "" back, which reads as a guest again
        PreferencesUtil.saveString("userToken", "");
        assertTrue(PreferencesUtil.getString("userToken").isEmpty());
    }
}
