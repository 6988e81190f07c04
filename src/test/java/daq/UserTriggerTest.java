/*
 * Exercises the trigger list serializer of UserTrigger: triggers built by trig are dumped as XML
 * to a file or string, or as text to a file or writer, then read back with the parse functions and
 * compared. The parse and copy calls report success as false and failure as true, while the dump
 * calls return 0 on success. The TemporaryFolder rule gives each test a fresh folder, so files
 * written by one test never meet another.
 */
package daq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import daq.UserTrigger.ttf2_user_case_trigger;

public class UserTriggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills every field with fixed values but sets only parameters 0 and 2, leaving parameter 1
     * unset so that round trips can show an unset slot stays unset; only channel, function,
     * operation and mask vary per call.
     */
    private static ttf2_user_case_trigger trig(String chan, int fn, int op, int mask) {
        ttf2_user_case_trigger t = new UserTrigger().new ttf2_user_case_trigger();
        t.channel = chan;
        t.subchannel = 1;
        t.function = fn;
        t.set_parameter(0, 1.5f);
        t.set_parameter(2, 4f);
        t.operation = op;
        t.low = -0.5f;
        t.upper = 2.25f;
        t.bitmask = mask;
        t.time = 1700000000;
        t.description = "d " + chan;
        t.group = "g";
        t.pre_mode = 3;
        t.post_mode = 4;
        return t;
    }

    private static Vector<ttf2_user_case_trigger> two() {
        Vector<ttf2_user_case_trigger> l = new Vector<ttf2_user_case_trigger>();
        l.add(trig("GUN/CH1", 0, 5, 27));
        l.add(trig("BPM/CH2", 6, 9, 5));
        return l;
    }

    /**
     * The string dump mode hands its text back through the one-element array s, since the return
     * value carries the status.
     */
    private static String xml(Vector<ttf2_user_case_trigger> l) {
        String[] s = new String[1];
        assertEquals(0, UserTrigger.dump_user_trigger_list(l, null,
                UserTrigger.USER_TRIG_DUMP_XML_STRING, null, s));
        return s[0];
    }

    @Test
    public void xmlFileRoundTrip() {
        Vector<ttf2_user_case_trigger> in = two();
        // Quotes, angle brackets and an ampersand in the description, plus a mask with the sign
        // bit set, check that escaping and full 32-bit masks survive the file round trip.
        in.get(0).description = "a \"<b>\" & c";
        in.get(1).bitmask = 0x80000001;
        String f = new File(tmp.getRoot(), "trig.xml").getPath();
        assertEquals(0, UserTrigger.dump_user_trigger_list(in, f,
                UserTrigger.USER_TRIG_DUMP_XML_FILE, null, null));
        Vector<ttf2_user_case_trigger> out = new Vector<ttf2_user_case_trigger>();
        assertFalse(UserTrigger.parse_trigger_list_readf(f, out));
        assertEquals(2, out.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(UserTrigger.TTF2_USER_THESAME(in.get(i), out.get(i)));
            assertEquals(1700000000, out.get(i).time);
            assertEquals(4, out.get(i).post_mode);
            // Parameter 1 was never set by trig, so it must come back null rather than as an empty
            // or zero value.
            assertNull(out.get(i).get_parameter(1));
        }
        assertEquals(27, out.get(0).bitmask);
        ttf2_user_case_trigger copy = new UserTrigger().new ttf2_user_case_trigger();
        assertFalse(UserTrigger.TTF2_USER_COPY(in.get(0), copy));
        // Parameters are held as text, so the float 4f set in trig reads back as "4.0".
        assertEquals("4.0", copy.get_parameter(2));
        // A file that does not exist is reported as failure, true.
        assertTrue(UserTrigger.parse_trigger_list_readf(new File(tmp.getRoot(), "none.xml").getPath(), out));
    }

    @Test
    public void dumpUserTriggersFromXmlText() throws Exception {
        File f = new File(tmp.getRoot(), "out.xml");
        String x = xml(two());
        assertEquals(0, UserTrigger.dump_user_triggers(x, f.getPath(),
                UserTrigger.USER_TRIG_DUMP_XML_FILE, null));
        Vector<ttf2_user_case_trigger> out = new Vector<ttf2_user_case_trigger>();
        assertFalse(UserTrigger.parse_trigger_list_readf(f.getPath(), out));
        assertEquals(2, out.size());
        // Cutting the XML text in half makes dump_user_triggers return status 3.
        assertEquals(3, UserTrigger.dump_user_triggers(x.substring(0, x.length() / 2),
                f.getPath(), UserTrigger.USER_TRIG_DUMP_XML_FILE, null));
    }

    @Test
    public void textFileHoldsEveryTrigger() throws Exception {
        File f = new File(tmp.getRoot(), "trig.txt");
        assertEquals(0, UserTrigger.dump_user_trigger_list(two(), f.getPath(),
                UserTrigger.USER_TRIG_DUMP_TXT_FILE, null, null));
        String txt = new String(Files.readAllBytes(f.toPath()));
        // Each record opens with the channel, a tab and subchannel 1; function 0 is written as MIN
        // and function 6 as VALUE.
        assertTrue(txt, txt.startsWith("GUN/CH1\t1\nMIN\n"));
        assertTrue(txt, txt.contains("\nBPM/CH2\t1\nVALUE\n"));
        // One of the operations 5 and 9 is written as AND.
        assertTrue(txt, txt.contains("\nAND\n"));
        java.io.StringWriter sw = new java.io.StringWriter();
        java.io.BufferedWriter w = new java.io.BufferedWriter(sw);
        // With a null path and a writer given, the dump must produce exactly the text written to
        // the file.
        assertEquals(0, UserTrigger.dump_user_trigger_list(two(), null,
                UserTrigger.USER_TRIG_DUMP_TXT_FILE, w, null));
        w.flush();
        assertEquals(txt, sw.toString());
    }

    @Test
    public void emptyHeaderReachesCaller() {
        String[] h = new String[1];
        assertEquals(0, UserTrigger.get_user_trigger_empty_header(h));
        assertTrue(h[0], h[0].startsWith("<?xml") && h[0].contains("<isodate>")
                && h[0].trim().endsWith("</TTF2USERTRIGGERLIST>"));
        Vector<ttf2_user_case_trigger> out = new Vector<ttf2_user_case_trigger>();
        // The empty header must parse with success and yield no triggers.
        assertFalse(UserTrigger.parse_trigger_list_read(h[0], out));
        assertTrue(out.isEmpty());
    }

    @Test
    public void unknownFunctionOrOperationRefused() {
        String x = xml(two());
        Vector<ttf2_user_case_trigger> out = new Vector<ttf2_user_case_trigger>();
        assertFalse(UserTrigger.parse_trigger_list_read(x, out));
        // Names are matched exactly, so lowercase value is refused; the refusal also empties out,
        // which still held two triggers from the parse before.
        assertTrue(UserTrigger.parse_trigger_list_read(x.replace("\"VALUE\"", "\"value\""), out));
        assertTrue(out.isEmpty());
        // A good parse refills out, so the next refusal, for an unknown operation name, shows the
        // clearing again.
        assertFalse(UserTrigger.parse_trigger_list_read(x, out));
        assertTrue(UserTrigger.parse_trigger_list_read(x.replace("\"AND\"", "\"NAND\""), out));
        assertTrue(out.isEmpty());
    }

    @Test
    public void bitMaskRadix() {
        Vector<ttf2_user_case_trigger> one = new Vector<ttf2_user_case_trigger>();
        one.add(trig("C", 0, 9, 27));
        String x = xml(one);
        // A mask of 27 is written in hex as 0x1b.
        assertTrue(x, x.contains("mask=\"0x1b\""));
        // The prefix picks the radix: 0x or 0X hex (1F is 31), 0o octal (17 is 15), 0b binary (101
        // is 5), and no prefix decimal.
        String[] masks = {"0x1b", "0X1F", "0o17", "0b101", "12"};
        int[] want = {27, 31, 15, 5, 12};
        Vector<ttf2_user_case_trigger> out = new Vector<ttf2_user_case_trigger>();
        for (int i = 0; i < masks.length; i++) {
            assertFalse(masks[i], UserTrigger.parse_trigger_list_read(
                    x.replace("\"0x1b\"", "\"" + masks[i] + "\""), out));
            assertEquals(masks[i], want[i], out.get(0).bitmask);
        }
        // g is not a hex digit, so the whole parse fails and out is emptied.
        assertTrue(UserTrigger.parse_trigger_list_read(x.replace("\"0x1b\"", "\"0x1g\""), out));
        assertTrue(out.isEmpty());
    }
}
