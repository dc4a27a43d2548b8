/*
 * Checks ControlUtil's bit helpers and how its setters change the static flag bytes. The flags are
 * cleared before each test because they are static state shared by all tests.
 */
package com.norveria.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ControlUtilTest {

    @Before
    public void clearFlags() {
        ControlUtil.CONTROL_FLAG = 0;
        ControlUtil.CONTROL_FLAG2 = 0;
        ControlUtil.CONTROL_FLAG3 = 0;
    }

    @Test
    public void bitConversionsKeepTheMostSignificantBitFirst() {
        // Bits are given most significant first: 0,1,0,0,0,0,0,1 is 64 + 1 = 0x41, and a lone top
        // bit is -128 as a signed byte.
        assertEquals((byte) 0x41, ControlUtil.binary2Byte(0, 1, 0, 0, 0, 0, 0, 1));
        assertEquals((byte) -128, ControlUtil.binary2Byte(1, 0, 0, 0, 0, 0, 0, 0));
        assertArrayEquals(new int[]{1, 0, 0, 0, 0, 0, 1, 0}, ControlUtil.byte2Binary((byte) 0x82));
        // Positions count from the least significant bit: setting bit 6 of 0 gives 0x40, and
        // clearing bit 1 of 0x83 (1000 0011) gives 1000 0001.
        assertEquals((byte) 0x40, ControlUtil.bit2Byte((byte) 0, 6, 1));
        assertEquals((byte) 0x81, ControlUtil.bit2Byte((byte) 0x83, 1, 0));
    }

    @Test
    public void flyUpPulseSetsBitSixAndClearsItAfterItsTime() throws Exception {
        ControlUtil.setHight(true);
        ControlUtil.setFlyUp();
        assertEquals(0x41, ControlUtil.CONTROL_FLAG);
        // The bit 6 pulse must be cleared within 1.3 s, while the 0x01 bit stays.
        Thread.sleep(1300);
        assertEquals(0x01, ControlUtil.CONTROL_FLAG);
    }

    @Test
    public void productTypeSetsItsBitsAndOtherTypesLeaveThem() {
        ControlUtil.setProductType(1);
        assertEquals(0x20, ControlUtil.CONTROL_FLAG2);
        // Type 7 leaves CONTROL_FLAG2 unchanged; type 3 sets bits 5 and 6, giving 0x60.
        ControlUtil.setProductType(7);
        assertEquals(0x20, ControlUtil.CONTROL_FLAG2);
        ControlUtil.setProductType(3);
        assertEquals(0x60, ControlUtil.CONTROL_FLAG2);
    }

    @Test
    public void noHeadToggleFlipsBitOneAndReportsTheNewState() {
        assertTrue(ControlUtil.setFlyNoHead());
        assertEquals(0x02, ControlUtil.CONTROL_FLAG);
        assertFalse(ControlUtil.setFlyNoHead());
        assertEquals(0x00, ControlUtil.CONTROL_FLAG);
    }
}
