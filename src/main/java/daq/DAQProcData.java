/*
 * Reduces one channel of an EqData reading to either one derived number or the list of selected
 * samples, depending on the function set in the channel parameters. For USTR data the value is the
 * float field; for the two spectrum types the samples are walked in blocks, with a sum, a sum of
 * squares, the min, the max and an x-weighted sum collected together. For spectra all six
 * statistics are pushed into the parameters through UpdateStatistics. Any scalar result is checked
 * against limmin/limmax and folded into vmin/vmax, which persist across calls on the same object.
 */
package daq;

import ttf.doocs.clnt.EqData;
import ttf.doocs.clnt.time_t;

public class DAQProcData {
    /**
     * vmin starts at the largest double so the first accepted value replaces it, and vmax starts
     * at its negative.
     */
    double vmin = Double.MAX_VALUE;
    double vmax = -Double.MAX_VALUE;
    /**
     * The limits default to the widest finite range, so nothing is rejected until a caller narrows
     * them.
     */
    double limmin = -Double.MAX_VALUE;
    double limmax = Double.MAX_VALUE;

    /**
     * Returns null for a disabled channel, for type 22, for a result outside the limits, for ARRAY
     * on a type other than USTR and the spectra, and for any function other than ARRAY, MEAN, MAX,
     * MIN, DIFF, RMS and COFM. All of these except ARRAY return the single value held in dt.
     */
    public double[] process(EqData data, DAQChannelParamsEntry chan_params, int ch) {
        // A disabled channel is dropped before any data is read.
        if (!chan_params.getChannelOn(ch))
            return null;
        int m = 0;
        // t, i, f and s are out-parameters filled by get_ts_spectrum; below, i[1] is used as the
        // sample count, f[0] as the x of the first sample and f[1] as the x step.
        time_t t[] = new time_t[1];
        t[0] = new time_t();
        t[0].value = 0;
        double dt[] = new double[1];
        dt[0] = 0.;

        DAQChannelParamsEntry.FuncType func = chan_params.get_function();

        double cur, mean, rms, min, max;
        double cofm[] = new double[2];
        cofm[0]=0;
        cofm[1]=0;

        int i[] = new int[2];
        float f[] = new float[2];
        int s[] = new int[1];

        double[] arrayout=null;

        int type = data.type();
        switch (type){
            case 22:
                return null;
            case 103: // USTR
                dt[0] = data.get_ustr(ch).f1_data;
                if(limmin>dt[0] || dt[0] > limmax) return null;
                // vmax is replaced when it is infinite or smaller than the new value.
                if (Double.isInfinite(vmax) || vmax<dt[0]) vmax = dt[0];
                if (vmin>dt[0]) vmin = dt[0];
                // ARRAY gives the single value as an array of one.
                arrayout = dt;
                // m = 1 makes the ARRAY branch copy exactly that one element.
                m = 1;
                break;
            case 1013: // time stamped spectrum
                data.get_ts_spectrum(null, i, f, s, t, null, ch);
                // cur is the x coordinate of the block start ii, beginning at f[0].
                cur = f[0];
                // arrayout is sized for the whole spectrum, and m counts how much of it is filled.
                arrayout = new double[i[1]];
                mean = 0.;
                min=Double.MAX_VALUE; max = -Double.MAX_VALUE;
                rms = cofm[0] = cofm[1] = 0.;
                // every step-th sample starts a block of up to samples_mean samples
                for (int ii = 0; ii < i[1]; ii += chan_params.step) {
                    // Blocks whose x lies below first_sample are skipped but cur still advances;
                    // the first block past last_sample ends the walk.
                    if (cur >= chan_params.first_sample) {
                        if (cur > chan_params.last_sample)
                            break;
                        // At most min(step, samples_mean) samples are taken per block, and the
                        // rest of the block is skipped. A block stops at the spectrum's end.
                        for (int lstep = 0; lstep < chan_params.step && lstep < chan_params.samples_mean && ii + lstep < i[1]; lstep++) {
                            float dd = data.get_ts_spectrum(ch, ii + lstep);
                            arrayout[m++] = dd;
                            mean += dd;
                            rms += dd * dd;
                            cofm[0] += dd;
                            // Every sample in a block is weighted with the block's starting x, not
                            // with its own x.
                            cofm[1] += dd*cur;
                            if (min > dd) min = dd;
                            if (max < dd) max = dd;
                        }
                    }
                    // This moves cur to the x of the next block start, e.g. f[0] + f[1]*4 for ii =
                    // 4.
                    cur = f[0] + (double) f[1] * (ii+chan_params.step);
                }
                if (func == DAQChannelParamsEntry.FuncType.MEAN) {
                    // With no samples taken, the mean stays 0.
                    if (m != 0) dt[0] = mean / m;
                    else dt[0] = mean;
                } else if (func == DAQChannelParamsEntry.FuncType.MAX)
                    dt[0] = max;
                else if (func == DAQChannelParamsEntry.FuncType.MIN)
                    dt[0] = min;
                else if (func == DAQChannelParamsEntry.FuncType.DIFF)
                    dt[0] = max - min;
                else if (func == DAQChannelParamsEntry.FuncType.RMS) {
                    // COFM below is sum(dd*x)/sum(dd). For RMS and COFM, dt[0] stays 0 when m is
                    // 0.
                    if (m != 0) dt[0] = Math.sqrt(rms / m);
                } else if (func == DAQChannelParamsEntry.FuncType.COFM){
                if(m!=0) dt[0] = cofm[1] / cofm[0];
                }
                // For ARRAY, dt[0] is still 0 here, so the limit test is made against 0.
                if(limmin>dt[0] || dt[0] > limmax) return null;
                if (Double.isInfinite(vmax) || vmax < dt[0]) vmax = dt[0];
                if (vmin>dt[0]) vmin = dt[0];
                // All six statistics are recorded whatever the selected function is, from the same
                // sums as above.
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MEAN),mean/m);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MIN),min);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MAX),max);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.DIFF),max - min);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.RMS), Math.sqrt(rms / m));
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.COFM),cofm[1] / cofm[0]);
                break;
            case 1015: // time stamped spectrum with groups
                int[] grp = new int[2];
                float[] grp_inc = new float[1];
                int[] sts_mask = new int[1];
                float[] stats = new float[32];
                // Only i and f are used from this call; the group, status and statistics outputs
                // are ignored here.
                data.get_ts_gspectrum(null, i, f, grp, grp_inc, s, t, sts_mask, stats, null, ch);

                arrayout = new double[i[1]];
                mean = rms = cofm[0] = cofm[1] = 0.;
                cur = f[0];
                min=Double.MAX_VALUE; max = -Double.MAX_VALUE;
                for (int ii = 0; ii < i[1]; ii += chan_params.step) {
                    if (cur >= chan_params.first_sample) {
                        if (cur > chan_params.last_sample)
                            break;
                        for (int lstep = 0; lstep < chan_params.step && lstep < chan_params.samples_mean && ii + lstep < i[1]; lstep++) {
                            float dd = data.get_ts_gspectrum_with_gap(ch, ii + lstep);
                            // gaps are reported as NaN
                            if(Float.isNaN(dd)) continue;
                            // Skipped NaN values don't advance m, so arrayout holds only the
                            // non-gap values, packed from the start.
                            arrayout[m++] = dd;
                            mean += dd;
                            rms += dd * dd;
                            cofm[0] += dd;
                            cofm[1] += dd*cur;
                            if (min > dd) min = dd;
                            if (max < dd) max = dd;
                        }
                    }
                    cur = f[0] + (double) f[1] * (ii+chan_params.step);
                }
                if (func == DAQChannelParamsEntry.FuncType.MEAN) {
                    if(m!=0) dt[0]=mean/m;
                    else dt[0] = mean;
                } else if (func == DAQChannelParamsEntry.FuncType.MAX)
                    dt[0] = max;
                else if (func == DAQChannelParamsEntry.FuncType.MIN)
                    dt[0] = min;
                else if (func == DAQChannelParamsEntry.FuncType.DIFF)
                    dt[0] = max - min;
                else if (func == DAQChannelParamsEntry.FuncType.RMS) {
                    if (m != 0) dt[0] = Math.sqrt(rms / m);
                } else if (func == DAQChannelParamsEntry.FuncType.COFM) {
                    if (m != 0) dt[0] = cofm[1] / cofm[0];
                }
                if(limmin>dt[0] || dt[0] > limmax) return null;
                if (Double.isInfinite(vmax) || vmax < dt[0]) vmax = dt[0];
                if (vmin>dt[0]) vmin = dt[0];
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MEAN),mean/m);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MIN),min);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.MAX),max);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.DIFF),max - min);
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.RMS), Math.sqrt(rms / m));
                chan_params.UpdateStatistics(ch, DAQChannelParamsEntry.get_function_as_int(DAQChannelParamsEntry.FuncType.COFM),cofm[1] / cofm[0]);
                break;
            // Other types leave arrayout null and dt[0] at 0, so ARRAY returns null and the scalar
            // functions return {0.0}.
            default:
                break;
        }
        // Only the first m entries are copied, because the spectrum walk may fill fewer than the
        // allocated length.
        if(func == DAQChannelParamsEntry.FuncType.ARRAY) {
            if(arrayout == null) return null;
            double[] out = new double[m];
            System.arraycopy(arrayout, 0, out, 0, m);
            return out;
        }
        else if (func == DAQChannelParamsEntry.FuncType.MEAN || func == DAQChannelParamsEntry.FuncType.MAX)
            return dt;
        else if (func == DAQChannelParamsEntry.FuncType.MIN)
            return dt;
        else if (func == DAQChannelParamsEntry.FuncType.DIFF)
            return dt;
        else if (func == DAQChannelParamsEntry.FuncType.RMS)
            return dt;
        else if (func == DAQChannelParamsEntry.FuncType.COFM)
            return dt;
        return null;
    }

}
