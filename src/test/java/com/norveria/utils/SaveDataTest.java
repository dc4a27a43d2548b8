package com.norveria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Before
    public void setUp() {
        BasePreferences.init(RuntimeEnvironment.getApplication(), "SaveDataTest");
    }

    @Test
    public void defaultsBeforeAnythingIsSaved() {
        assertFalse(SaveData.getHL());
        assertEquals(1, SaveData.getModel());
        assertTrue(SaveData.getAutoSave());
        assertEquals(32, SaveData.getCsbhLR());
    }

    @Test
    public void modeAndHlAreKeptUnderTheirKeys() {
        SaveData.setHL(true);
        SaveData.setMode(3);
        assertTrue(SaveData.getHL());
        assertEquals(3, SaveData.getModel());
        assertEquals(3, BasePreferences.getSharedPreferences().getInt("model", 0));
    }

    @Test
    public void trimValuesAreReadBackOnlyWhileAutosaveIsOn() {
        SaveData.setCsbhLR(10);
        SaveData.setCsbhUD(50);
        SaveData.setCsbhSP(5);
        assertEquals(10, SaveData.getCsbhLR());
        assertEquals(50, SaveData.getCsbhUD());
        assertEquals(5, SaveData.getCsbhSP());
        SaveData.setAutoSave(false);
        assertEquals(32, SaveData.getCsbhLR());
        assertEquals(32, SaveData.getCsbhUD());
        assertEquals(32, SaveData.getCsbhSP());
    }
}
