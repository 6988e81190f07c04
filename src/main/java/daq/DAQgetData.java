/*
 * Converts one EqData reading into a DAQdataAsFloatArray, with one row per enabled channel. The
 * number of rows is the smaller of the enabled-channel count and the channel count. USTR data
 * gives one float per channel, and for device type 22 a trimmed name; spectra give a window of
 * samples between first_sample and last_sample taken every scale-th sample, with the start x and x
 * step stored in params. Grouped spectra also copy the status mask and the statistics block. A
 * slow data block yields null.
 */
package daq;

import ttf.doocs.clnt.EqData;
import ttf.doocs.clnt.dUSTR;
import ttf.doocs.clnt.time_t;

public class DAQgetData {
    /**
     * sc is a decimation factor, used only when it is positive and param.scaled is set.
     */
    static public DAQdataAsFloatArray process(Object dt, DAQChannelParamsEntry param, int sc){
        DAQdataAsFloatArray result = null;
        if (dt == null || param == null)
            return null;
        try {
            // This compares the exact runtime class, so a subclass of EqData doesn't match; a
            // failed class lookup makes the method return null.
            if (dt.getClass() == java.lang.Class.forName("ttf.doocs.clnt.EqData")) {
                int dlen;
                EqData data = (EqData) dt;
                int total = param.getNChansOn();
                if(total==0) return result;
                // The channel count comes from the device type, except for USTR, where the array
                // length is used.
                dlen = EventUtil.get_channel_number(param.devtype,dt );
                if(data.type() == 103)
                    dlen = data.array_length();
                // total caps the number of rows; k counts the rows filled so far and advances only
                // for enabled channels.
                if(dlen<total) total = dlen;
                result = new DAQdataAsFloatArray();
                result.data = new float[total][];
                result.params = new float[total][];
                if(data.type() == 1015) {
                    result.statistics = new ttf2_spect_statistics_2010[total];
                    for (int mm=0; mm<total; mm++)
                        result.statistics[mm] = new ttf2_spect_statistics_2010();
                }
                int k = 0;
                int start_sample = 0;
                int last_sample = 0;
                int[] i= new int[2];
                float[] f= new float[2];
                int[] s = new int[1];
                time_t[] t = new time_t[1];
                t[0] = new time_t();
                t[0].value = 0;
                int[] grp = new int[1];
                float[] grp_inc = new float[1];
                int[] sts_mask = new int[1];
                float[] stats = new float[32];

                int scale = 1;
                if(sc>0 && param.scaled) scale = sc;

                int type = data.type();
                switch (type){
                    case 22:
                        return null;
                    case 103: // USTR
                        // Names are collected only for device type 22 with more than one row, with
                        // the "channel:" prefix stripped.
                        if(param.devtype==22 && total>1) result.names = new String[total];
                        for(int kk=0; kk<dlen; kk++){
                            if (param.getChannelOn(kk)){
                                dUSTR ustr = data.get_ustr(kk);
                                result.data[k] = new float[1];
                                if(result.names!=null)
                                    result.names[k] =new String(ustr.str_data).trim().replace(param.getChannel()+":","");
                                result.data[k++][0] = ustr.f1_data;
                            }
                        }
                        return result;
                    case 1013: // time stamped spectrum
                        for(int ch=0; ch<dlen; ch++){
                            if(param.getChannelOn(ch)){
                                data.get_ts_spectrum(null, i, f, s, t, null, ch);
                                result.params[k] = new float[2];
                                result.params[k][0] = f[0];
                                result.params[k][1] = f[1];
                                // A nonzero first_sample means both bounds are x values, turned
                                // into indices as (x - f[0]) / f[1] truncated; e.g. f[0] = 10,
                                // f[1] = 0.5, first = 12 and last = 20 give indices 4 and 20.
                                if(param.first_sample!=0)
                                {
                                    if(param.first_sample>f[0])
                                        start_sample = (int)((param.first_sample - f[0]) / f[1]);
                                    else start_sample = 0;
                                    // A last_sample not beyond f[0] is used as a raw index.
                                    if(param.last_sample>f[0])
                                        last_sample = (int)((param.last_sample - f[0]) / f[1]);
                                    else last_sample = (int)param.last_sample;
                                }else{
                                    start_sample = 0;
                                    last_sample = (int)param.last_sample;
                                }
                                // The row length is the window width, or the spectrum length when
                                // that is not larger.
                                if( i[1]>last_sample-start_sample) 
                                    result.data[k] = new float[last_sample-start_sample];
                                else result.data[k] = new float[i[1]];
                                    // The window end is reset to start + length*scale, so the loop
                                    // reads up to length samples at stride scale; e.g. start 4,
                                    // length 16 and scale 2 read indices 4, 6, … 34, and it stops
                                    // earlier at i[1], leaving the rest of the row at 0.
                                    last_sample = start_sample + result.data[k].length*scale;
                                int mm = 0;
                                for(int kk=start_sample; kk<i[1] && kk<last_sample; kk+=scale)
                                    result.data[k][mm++] =  data.get_ts_spectrum(ch,kk);
                                k++;
                            }
                        }
                        return result;
                    case 1015: // time stamped spectrum with groups
                        for(int ch=0; ch<dlen; ch++){
                            if(param.getChannelOn(ch)){
                                data.get_ts_gspectrum(null,  i,  f,  grp,  grp_inc,  s,  t,  sts_mask,  stats, null, ch);
                                result.params[k] = new float[2];
                                result.params[k][0] = f[0];
                                result.params[k][1] = f[1];
                                result.statistics[k].mask = sts_mask[0];
                                // The copy length is the length of val, taken from the 32-float
                                // stats buffer.
                                System.arraycopy(stats,0, result.statistics[k].val, 0, result.statistics[k].val.length);
                                if(param.first_sample!=0)
                                {
                                    if(param.first_sample>f[0])
                                        start_sample = (int)((param.first_sample - f[0]) / f[1]);
                                    else start_sample = 0;
                                    if(param.last_sample>f[0])
                                        last_sample = (int)((param.last_sample - f[0]) / f[1]);
                                    else last_sample = (int)param.last_sample;
                                }else{
                                    start_sample = 0;
                                    last_sample = (int)param.last_sample;
                                }
                               if( i[1]>last_sample-start_sample) 
                                    result.data[k] = new float[last_sample-start_sample];
                               else result.data[k] = new float[i[1]];
                                last_sample =  start_sample + result.data[k].length*scale;
                                int mm = 0;
                                for(int kk=start_sample; kk<i[1] && kk<last_sample; kk+=scale)
                                    result.data[k][mm++] =  data.get_ts_gspectrum(ch,kk);
                                k++;
                            }
                        }
                        return result;
                    // Other types return rows that are allocated but left null.
                    default:
                        return result;
                }
            }else if (dt.getClass() == java.lang.Class.forName("daq.ttf2_slow_data_block_2010")) {
                // result is still null here, so a slow data block also gives null.
                return result;
            }else return null;
        }
        catch (ClassNotFoundException e) {return null;}
    }
}
