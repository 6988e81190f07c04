/*
 * Checks that chan_descriptions parses a channel description document given either as XML text or
 * as a file path. It also checks that write_to_xmlfile output parses back to the same channels,
 * that the text writer and print list names decoded from bit masks, and the lookup and
 * mask-to-number helpers. dump flattens every parsed field into one string, so two parses compare
 * with a single equality. The class implements RunCtlTags only to build expected text from its
 * event_types_a and block_types_a tables.
 */
package daq;

import static org.junit.Assert.*;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of chan_descriptions: parsing, writing back, lookup and mask conversion.
 */
public class ChanDescriptionsTest implements RunCtlTags {

    /**
     * A fresh directory per test holds the description file written for the file-path parse.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Two channels in the form write_to_xmlfile writes: bit/dim/stat ids right after the start tag.
    static final String DOC = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n<CHANNELS>\n"
        + "<isodate>2010-05-04T10:11:12</isodate>\n"
        + "<CHANNEL>\n<STREAM>5</STREAM>\n<EVTYPE>5</EVTYPE>\n<DTYPE>2</DTYPE>\n<DBKEY>7</DBKEY>\n"
        + "<COUNT>1</COUNT>\n<SBNAME>SB1</SBNAME>\n<PROPNAME>BPM/X</PROPNAME>\n"
        + "<DAQNAME>BPM1.X</DAQNAME>\n<SETPOINT>1</SETPOINT>\n<SUBSYSTEM>DIAG</SUBSYSTEM>\n"
        + "<UNITS>mm</UNITS>\n<DESC>pos</DESC>\n<MAXSIZE>16</MAXSIZE>\n"
        + "<BIT>0\n<BITNAME>VALID</BITNAME>\n<BITDESC>ok</BITDESC>\n</BIT>\n"
        + "<BIT>3\n<BITNAME>ALARM</BITNAME>\n<BITDESC>alarm</BITDESC>\n</BIT>\n</CHANNEL>\n"
        + "<CHANNEL>\n<STREAM>1</STREAM>\n<EVTYPE>8</EVTYPE>\n<DTYPE>4</DTYPE>\n<DBKEY>9</DBKEY>\n"
        + "<COUNT>30</COUNT>\n<SBNAME>SB2</SBNAME>\n<PROPNAME>TOR/Q</PROPNAME>\n"
        + "<DAQNAME>TOROID.Q</DAQNAME>\n<SETPOINT>0</SETPOINT>\n<SUBSYSTEM>CHARGE</SUBSYSTEM>\n"
        + "<UNITS>nC</UNITS>\n<DESC>charge</DESC>\n<MAXSIZE>800</MAXSIZE>\n"
        + "<DIM>2\n<DIMNAME>bunch</DIMNAME>\n<DIMUNITS>#</DIMUNITS>\n<DIMDESC>index</DIMDESC>\n"
        + "<STAT>1\n<STATNAME>mean</STATNAME>\n<STATUNITS>nC</STATUNITS>\n<STATDESC>mean q</STATDESC>\n</STAT>\n"
        + "<STAT>4\n<STATNAME>rms</STATNAME>\n<STATUNITS>pC</STATUNITS>\n<STATDESC>rms q</STATDESC>\n</STAT>\n"
        + "</DIM>\n</CHANNEL>\n</CHANNELS>\n";

    /**
     * The constructor is given either XML text or a file path, as the tests pass both. The test
     * fails at once unless parsing returns 0.
     */
    static chan_descriptions parsed(String in) {
        chan_descriptions cd = new chan_descriptions(in);
        assertEquals(0, cd.parse_chan_descr());
        return cd;
    }

    /** Every field of every channel, bit, dimension and statistic as one string. */
    static String dump(chan_descriptions cd) {
        StringBuilder s = new StringBuilder();
        for (chan_descr c : cd.chans) {
            s.append(Arrays.asList(c.stream, c.ev_type, c.count, c.dtype, c.prop_name, c.daq_name,
                c.prop_desc, c.units, c.max_size, c.nbits, c.ndims, c.sb_name, c.set_point,
                c.db_key, c.subsystem)).append('\n');
            // Null bit, dimension or statistic lists are skipped, so a channel without them dumps
            // as a single line.
            if (c.bits != null) for (bit_descr b : c.bits)
                s.append(" bit ").append(Arrays.asList(b.bit, b.bit_name, b.bit_desc)).append('\n');
            if (c.dims != null) for (dim_descr d : c.dims) {
                s.append(" dim ").append(Arrays.asList(d.dim, d.dim_name, d.dim_desc, d.units, d.nstats)).append('\n');
                if (d.stats != null) for (stat_descr t : d.stats)
                    s.append("  stat ").append(Arrays.asList(t.stat, t.stat_name, t.stat_desc, t.units)).append('\n');
            }
        }
        return s.toString();
    }

    @Test
    public void parsesStringAndFile() throws Exception {
        chan_descriptions cd = parsed(DOC);
        assertEquals(2, cd.chans.size());
        chan_descr a = cd.chans.get(0), b = cd.chans.get(1);
        // Values are as written in the XML: stream, event type and data type are still masks here,
        // before any conversion.
        assertEquals(Arrays.asList(5, 5, 2, 7, 1, 16), Arrays.asList(a.stream, a.ev_type, a.dtype, a.db_key, a.count, a.max_size));
        assertEquals(Arrays.asList("SB1", "BPM/X", "BPM1.X", "DIAG", "mm", "pos"),
            Arrays.asList(a.sb_name, a.prop_name, a.daq_name, a.subsystem, a.units, a.prop_desc));
        // SETPOINT 1 reads as true and 0 as false.
        assertTrue(a.set_point);
        assertFalse(b.set_point);
        // nbits and ndims are counts of the blocks. Channel a has two BIT blocks and no DIM;
        // channel b has one DIM and no BIT.
        assertEquals(Arrays.asList(2, 0, 0, 1), Arrays.asList(a.nbits, a.ndims, b.nbits, b.ndims));
        // The number right after the BIT start tag becomes bit, so the second bit is 3.
        assertEquals(Arrays.asList(3, "ALARM", "alarm"),
            Arrays.asList(a.bits.get(1).bit, a.bits.get(1).bit_name, a.bits.get(1).bit_desc));
        dim_descr d = b.dims.get(0);
        // nstats counts the two STAT blocks nested in the DIM. The dimension's units come from
        // DIMUNITS, while each statistic keeps its own STATUNITS, such as pC for rms.
        assertEquals(Arrays.asList(2, "bunch", "index", "#", 2), Arrays.asList(d.dim, d.dim_name, d.dim_desc, d.units, d.nstats));
        stat_descr t = d.stats.get(1);
        assertEquals(Arrays.asList(4, "rms", "rms q", "pC"), Arrays.asList(t.stat, t.stat_name, t.stat_desc, t.units));

        File f = tmp.newFile("descr.xml");
        try (FileWriter w = new FileWriter(f)) { w.write(DOC); }
        // Parsing the same document from a file must give exactly the same dump as parsing it from
        // the string.
        assertEquals(dump(cd), dump(parsed(f.getPath())));
    }

    @Test
    public void writtenXmlParsesToSameChannelsAndTextListsNames() throws Exception {
        chan_descriptions cd = parsed(DOC);
        // A description holding <, & and > must come back unchanged after writing and reparsing.
        cd.chans.get(0).prop_desc = "x<2 & y>1";
        StringWriter sw = new StringWriter();
        BufferedWriter w = new BufferedWriter(sw);
        cd.write_to_xmlfile(w, -1);
        // The BufferedWriter must be flushed before sw is read, or buffered output would be
        // missing from the reparse.
        w.flush();
        assertEquals(dump(cd), dump(parsed(sw.toString())));
        // Restores the description from DOC before the text output below is checked.
        cd.chans.get(0).prop_desc = "pos";

        sw = new StringWriter();
        w = new BufferedWriter(sw);
        cd.write_to_file(w, -1, true);
        w.flush();
        String text = sw.toString();
        assertTrue(text, text.contains("DAQ channel:BPM1.X\n"));
        assertTrue(text, text.contains("DAQ channel:TOROID.Q\n"));
        // Stream mask 5 has bits 0 and 2 set, so the text lists streams 0 and 2.
        assertTrue(text, text.contains("-> 0 2\n"));  // streams of mask 5
        // Event type 5 is bits 0 and 2, giving those two names. Event type 8 of the second channel
        // is bit 3 alone, and data type 2 is bit 1, which gives block_types_a[1].
        assertTrue(text, text.contains("-> " + event_types_a[0][0] + " " + event_types_a[2][0] + "\n"));
        assertTrue(text, text.contains("-> " + event_types_a[3][0] + "\n"));
        assertTrue(text, text.contains("-> " + block_types_a[1][0] + "\n"));
        assertTrue(text, text.contains("name   : rms\n"));

        // System.out is swapped for a buffer to capture print, and restored in finally even if
        // print throws.
        java.io.PrintStream old = System.out;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(out, true));
        try { cd.print(0); } finally { System.setOut(old); }
        // print shows the raw mask in parentheses before the names its bits select.
        assertTrue(out.toString(), out.toString().contains("event types: (5) " + event_types_a[0][0]
            + " " + event_types_a[2][0] + "\ndata type: (2)"));
    }

    @Test
    public void findsChannelsByExactName() {
        chan_descriptions cd = parsed(DOC);
        chan_descr bpm = cd.chans.get(0), tor = cd.chans.get(1);
        // FindChannel matches the DAQ name exactly and case-sensitively: a lower-case spelling and
        // an unknown name both give null.
        assertSame(tor, cd.FindChannel("TOROID.Q"));
        assertNull(cd.FindChannel("toroid.q"));
        assertNull(cd.FindChannel("NONE"));
        // The result follows the order of the requested names, drops unknown names and repeats
        // duplicates. A null or empty request returns all channels.
        assertEquals(Arrays.asList(tor, bpm), cd.GetDescriptionsForList(new Vector<>(Arrays.asList("TOROID.Q", "NONE", "BPM1.X"))));
        assertEquals(Arrays.asList(bpm, bpm), cd.GetDescriptionsForList(new String[] {"BPM1.X", "X", "BPM1.X"}));
        assertEquals(cd.chans, cd.GetDescriptionsForList((Vector<String>) null));
        assertEquals(cd.chans, cd.GetDescriptionsForList(new String[0]));
    }

    @Test
    public void masksBecomeHighestBitIndex() {
        chan_descriptions cd = parsed(DOC);
        // Each mask becomes the index of its highest set bit. For the first channel, event type 5
        // (bits 0 and 2) gives 2 and data type 2 gives 1. For the second, event type 8 gives 3 and
        // data type 4 gives 2.
        cd.EventTypeToNumber();
        cd.DataTypeToNumber();
        assertEquals(Arrays.asList(2, 1), Arrays.asList(cd.chans.get(0).ev_type, cd.chans.get(0).dtype));
        assertEquals(Arrays.asList(3, 2), Arrays.asList(cd.chans.get(1).ev_type, cd.chans.get(1).dtype));
    }

    @Test
    public void returnCodes() {
        // A missing file gives -5.
        assertEquals(-5, new chan_descriptions(new File(tmp.getRoot(), "missing.xml").getPath()).parse_chan_descr());
        chan_descriptions cd = new chan_descriptions("<CHANNELS><CHANNEL><DAQNAME>A</DAQNAME></CHANNEL><CHANNEL>");
        // A document ending inside an unfinished CHANNEL gives -1.
        assertEquals(-1, cd.parse_chan_descr());
        assertEquals(1, cd.chans.size());  // channels completed before the error are kept
        // An empty SETPOINT element reads as false, and the parse still returns 0 because parsed
        // asserts it.
        assertFalse(parsed(DOC.replace("<SETPOINT>1</SETPOINT>", "<SETPOINT></SETPOINT>")).chans.get(0).set_point);
    }
}
