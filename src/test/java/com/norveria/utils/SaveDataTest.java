/*
 * Checks SaveData's defaults, that saved values read back through the preferences opened by
 * BasePreferences.init, and that the trim getters follow the autosave switch.
 */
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
        // Robolectric gives each test a fresh application, so these preferences start empty in
        // every test.
        BasePreferences.init(RuntimeEnvironment.getApplication(), "SaveDataTest");
    }

    @Test
    public void defaultsBeforeAnythingIsSaved() {
        assertFalse(SaveData.getHL());
        assertEquals(1, SaveData.getModel());
        assertTrue(SaveData.getAutoSave());
        assertEquals(32, SaveData.getTrimLeftRight());
    }

    @Test
    public void modeAndHlAreKeptUnderTheirKeys() {
        SaveData.setHL(true);
        SaveData.setMode(3);
        assertTrue(SaveData.getHL());
        assertEquals(3, SaveData.getModel());
        // setMode stores under the key model, which getModel reads back.
        assertEquals(3, BasePreferences.getSharedPreferences().getInt("model", 0));
    }

    @Test
    public void trimValuesAreReadBackOnlyWhileAutosaveIsOn() {
        SaveData.setTrimLeftRight(10);
        SaveData.setTrimBeforeAfter(50);
        SaveData.setTrimLeftRightTurn(5);
        assertEquals(10, SaveData.getTrimLeftRight());
        assertEquals(50, SaveData.getTrimBeforeAfter());
        assertEquals(5, SaveData.getTrimLeftRightTurn());
        // With autosave off, every trim getter returns the default 32, although 10, 50 and 5 were
        // written.
        SaveData.setAutoSave(false);
        assertEquals(32, SaveData.getTrimLeftRight());
        assertEquals(32, SaveData.getTrimBeforeAfter());
        assertEquals(32, SaveData.getTrimLeftRightTurn());
    }
}
