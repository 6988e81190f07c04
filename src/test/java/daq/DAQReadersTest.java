/*
 * Tests DAQgetData.process, DAQProcData.process and ttf2_norm_1channel_block_2010 on data built in
 * memory. Each case fills an EqData, switches channels on through a DAQChannelParamsEntry made by
 * params, sets its sample window, step or function, and checks the arrays returned. The block test
 * writes one block with DataOutputStream, so the stream reader fillin and the byte-array reader
 * fill see identical bytes.
 */
package daq;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import ttf.doocs.clnt.EqData;

public class DAQReadersTest {

    /**
     * n consecutive values: first, first + 1, and so on.
     */
    private static float[] ramp(int n, float first) {
        float[] d = new float[n];
        for (int k = 0; k < n; k++) d[k] = first + k;
        return d;
    }

    /**
     * Parameters for device DEV with nchans channels, only the listed ones switched on.
     */
    private static DAQChannelParamsEntry params(int nchans, int... on) {
        DAQChannelParamsEntry p = new DAQChannelParamsEntry("DEV", nchans);
        for (int ch : on) p.setChannelOn(ch, true);
        return p;
    }

    @Test
    public void getDataPacksEnabledChannelsOfSpectra() {
        EqData d = new EqData();
        // Channel ch ramps from 10 * ch. With channels 0 and 2 on and last_sample 4, the result
        // has two rows of indices 0 to 3. The switched-off channel 1 leaves no row, so row 1 is
        // channel 2's 20..23.
        for (int ch = 0; ch < 3; ch++) d.set_ts_spectrum(ch, 0f, 1f, 0, 0L, ramp(6, 10 * ch));
        DAQChannelParamsEntry p = params(3, 0, 2);
        p.last_sample = 4;
        DAQdataAsFloatArray r = DAQgetData.process(d, p, 0);
        assertEquals(2, r.data.length);
        assertArrayEquals(new float[] {0, 1, 2, 3}, r.data[0], 0f);
        assertArrayEquals(new float[] {20, 21, 22, 23}, r.data[1], 0f);
        assertNull(r.statistics);

        // Grouped spectrum, window 110..130 in x units is indices 5..15; sc 2 on a scaled channel
        // reads every second sample from 5.
        EqData g = new EqData();
        float[] stats = new float[32];
        stats[0] = 7.5f;
        g.set_ts_gspectrum(0, 100f, 2f, 1, 0f, 0, 0L, 3, stats, ramp(30, 0));
        g.set_ts_gspectrum(1, 100f, 2f, 1, 0f, 0, 0L, 3, stats, ramp(30, 100));
        p = params(2, 0, 1);
        p.first_sample = 110;
        p.last_sample = 130;
        p.scaled = true;
        r = DAQgetData.process(g, p, 2);
        assertArrayEquals(new float[] {5, 7, 9, 11, 13, 15, 17, 19, 21, 23}, r.data[0], 0f);
        // Channel 1 ramps from 100, so its first value, at index 5, is 105. Its params row holds
        // its start 100 and increment 2.
        assertEquals(105f, r.data[1][0], 0f);
        assertArrayEquals(new float[] {100f, 2f}, r.params[1], 0f);
        // The statistics mask 3 and val[0] 7.5 come from the arguments given to set_ts_gspectrum.
        assertEquals(3, r.statistics[1].mask);
        assertEquals(7.5f, r.statistics[1].val[0], 0f);
        p.scaled = false;
        // Unscaled, position 5 holds 10, where the scaled read held 15, so the flag changes which
        // samples are taken.
        assertEquals(10, DAQgetData.process(g, p, 2).data[0][5], 0f);

        // USTR: names only for device type 22 with several channels, the channel prefix stripped.
        EqData u = new EqData();
        u.set_ustr(0, 1.5f, "DEV:first");
        u.set_ustr(1, 2.5f, "DEV:second");
        p = params(2, 0, 1);
        p.devtype = 22;
        r = DAQgetData.process(u, p, 0);
        assertEquals(2.5f, r.data[1][0], 0f);
        // Names keep only the part after the channel prefix.
        assertArrayEquals(new String[] {"first", "second"}, r.names);
        // With no channel switched on, process returns null.
        assertNull(DAQgetData.process(u, params(2), 0));
        u.set_ustr(2, 3.5f, "DEV:c");
        p = params(3, 0, 2);
        p.devtype = 22;
        // With channels 0 and 2 on, rows and names hold only those two, so row 1 is channel 2's
        // 3.5.
        r = DAQgetData.process(u, p, 0);
        assertEquals(3.5f, r.data[1][0], 0f);
        assertArrayEquals(new String[] {"first", "c"}, r.names);
    }

    @Test
    public void procDataReducesSpectrumWithinLimits() {
        EqData d = new EqData();
        d.set_ts_spectrum(0, 0f, 1f, 0, 0L, new float[] {1, 0, 3, 0});
        DAQChannelParamsEntry p = params(1, 0);
        p.step = 2;
        p.samples_mean = 1;
        p.last_sample = 10;
        DAQProcData proc = new DAQProcData();
        p.set_function(DAQChannelParamsEntry.FuncType.MEAN);
        // Step 2 takes samples 1 and 3 from {1, 0, 3, 0}, whose mean is 2.
        assertArrayEquals(new double[] {2}, proc.process(d, p, 0), 0);
        // Samples 1 and 3 at positions 0 and 2.
        p.set_function(DAQChannelParamsEntry.FuncType.COFM);
        // The centre of mass of those samples is (0 * 1 + 2 * 3) / (1 + 3) = 1.5.
        assertArrayEquals(new double[] {1.5}, proc.process(d, p, 0), 1e-12);
        int mean = DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MEAN);
        // After the COFM call, p.statistics for channel 0 still holds the mean 2 at the MEAN
        // index.
        assertEquals(2, p.statistics[0][mean], 0);

        proc.limmax = 1;
        // A limmax of 1 is below the result, and process gives null.
        assertNull(proc.process(d, p, 0));
        p.setChannelOn(0, false);
        proc.limmax = Double.MAX_VALUE;
        // With the limit lifted, a switched-off channel also gives null.
        assertNull(proc.process(d, p, 0));

        // Five samples in blocks of two: the last block holds only sample 4.
        d.set_ts_spectrum(1, 0f, 1f, 0, 0L, new float[] {1, 2, 3, 4, 5});
        p = params(2, 0, 1);
        p.step = 2;
        p.samples_mean = 2;
        p.last_sample = 10;
        assertArrayEquals(new double[] {1, 2, 3, 4, 5}, proc.process(d, p, 1), 0);
        EqData u = new EqData();
        u.set_ustr(0, 1.5f, "DEV:first");
        // A USTR channel yields its single value, 1.5.
        assertArrayEquals(new double[] {1.5}, proc.process(u, p, 0), 0);
    }

    @Test
    public void procDataSkipsGapOfGroupedSpectrum() {
        // Two groups of two samples, the second starting at x 3, so x 2 falls in the gap.
        EqData g = new EqData();
        g.set_ts_gspectrum(0, 0f, 1f, 2, 3f, 0, 0L, 0, new float[0], new float[] {2, 4, 9, 100});
        DAQChannelParamsEntry p = params(1, 0);
        p.step = 1;
        p.samples_mean = 1;
        p.last_sample = 10;
        DAQProcData proc = new DAQProcData();
        assertArrayEquals(new double[] {2, 4, 9}, proc.process(g, p, 0), 0);
        p.set_function(DAQChannelParamsEntry.FuncType.MEAN);
        // The mean of 2, 4 and 9 is 5.
        assertArrayEquals(new double[] {5}, proc.process(g, p, 0), 0);
    }

    @Test
    public void blockReadsAlikeFromStreamAndBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Header in order: start 10, inc 0.5, ndata 3, groups 2, group_inc 2.5. One statistics
        // record follows with mask 5 and 32 floats, then 6 samples.
        out.writeFloat(10f);
        out.writeFloat(0.5f);
        out.writeInt(3);
        out.writeInt(2);
        out.writeFloat(2.5f);
        out.writeInt(0x5);
        for (int j = 0; j < 32; j++) out.writeFloat(j / 4f);
        for (float v : ramp(6, 1)) out.writeFloat(v);
        byte[] b = bytes.toByteArray();

        ttf2_norm_1channel_block_2010 s = new ttf2_norm_1channel_block_2010();
        // fillin returns 0 on success, while fill returns false on success.
        assertEquals(0, s.fillin(new DataInputStream(new ByteArrayInputStream(b))));
        ttf2_norm_1channel_block_2010 a = new ttf2_norm_1channel_block_2010();
        assertFalse(a.fill(b));
        for (ttf2_norm_1channel_block_2010 blk : Arrays.asList(s, a)) {
            assertEquals(2.5f, blk.header.gs.group_inc, 0f);
            assertEquals(5, blk.statistics[0].mask);
            // The last statistic is 31 / 4 = 7.75, the value the description prints just before
            // the samples.
            assertEquals(31 / 4f, blk.statistics[0].val[31], 0f);
            assertArrayEquals(ramp(6, 1), blk.data, 0f);
        }
        // Both readers must produce the same description for the same arguments.
        assertEquals(s.GetDescription(0, 3, 2, 2, 0), a.GetDescription(0, 3, 2, 2, 0));
        String text = a.GetDescription(0, 3, 2, 2, 0);
        assertTrue(text, text.startsWith("\nttf2_spect_header_2010 start:10.0 inc:0.5 ndata:3 groups:2"
                + " group_inc:2.5\nstatistics 0 mask:0x5 0.0 0.25 0.5"));
        assertTrue(text, text.endsWith(" 7.75\n1.0 3.0\n5.0"));

        // A block one byte short of its samples is refused by both readers.
        byte[] shortb = Arrays.copyOf(b, b.length - 1);
        assertTrue(new ttf2_norm_1channel_block_2010().fill(shortb));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(shortb));
        // fillin gives -4 both for a block one byte short and for empty input.
        assertEquals(-4, new ttf2_norm_1channel_block_2010().fillin(in));
        in = new DataInputStream(new ByteArrayInputStream(new byte[0]));
        assertEquals(-4, new ttf2_norm_1channel_block_2010().fillin(in));
    }
}
