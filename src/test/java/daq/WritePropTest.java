/*
 * Checks that write_prop.set_data reports failure, true, for malformed addresses and success,
 * false, for a four-part one, whose data get_data then returns; a three-part or null address fails
 * on every call, checked or not.
 */
package daq;

import static org.junit.Assert.*;

import org.junit.Test;

import ttf.doocs.clnt.EqData;

public class WritePropTest {

    @Test
    public void setDataFailsOnlyOnMalformedAddress() {
        EqData ed = new EqData();
        ed.set_val("Hi", "Bob!");
        write_prop wp = new write_prop("TEST.UTIL/TESTSVR/DUMMY0/WRITEPROP");
        assertFalse(wp.set_data(ed));
        assertEquals(0, wp.get_data().error());
        assertEquals("Bob!", wp.get_data().get_val("Hi"));
        write_prop bad = new write_prop("TEST.UTIL/TESTSVR/WRITEPROP");
        assertTrue(bad.set_data(ed));
        assertTrue(bad.set_data(ed));
        assertTrue(bad.set_data_no_check(ed));
        assertTrue(new write_prop(null).set_data(ed));
    }
}
