/*
 * Decodes one single-channel spectrum block from either a DataInput stream (fillin) or a byte
 * array (fill). The block is a fixed header, then one statistics record per channel, then a run of
 * big-endian floats whose count the header gives. The header and statistics are always read first,
 * because the float count comes from the header. The two static size fields are shared by every
 * instance: the constructor sets the header-plus-statistics size and resets the data size, and
 * init_data records the data size in bytes. GetDescription and its variants turn the decoded
 * fields back into text.
 */
package daq;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ttf2_norm_1channel_block_2010 implements DAQItemExposeItself{
    public ttf2_spect_header_2010 header;
    public ttf2_spect_statistics_2010[] statistics;
    public float[] data=null;
    /**
     * Static, so the most recently constructed instance sets it for all of them; get_size_nodata
     * returns 0 before any instance exists.
     */
    static int my_size_no_data;
    /**
     * Byte size of the float data as last set by init_data; each constructor call resets it to 0.
     */
    static int size_data;
    public static int number_of_channels=1;
    /**
     * Passed unchanged to DAQGetDataString.GetDataString.
     */
    static int my_type=41;
    
    public ttf2_norm_1channel_block_2010() {
        int i;
        header =new ttf2_spect_header_2010();
        statistics = new ttf2_spect_statistics_2010[number_of_channels];
        for(i=0;i<number_of_channels;i++) statistics[i]=new ttf2_spect_statistics_2010();
        my_size_no_data=ttf2_spect_header_2010.get_size()+ (ttf2_spect_statistics_2010.get_size()*number_of_channels);
        size_data = 0;
    }    
   
    public static int get_size_nodata(){
        return my_size_no_data;
    }
    
    public static int get_size_data(){
        return size_data;
    }

    /**
     * Rejects the -1 that get_data_size returns for a bad header, and any length whose byte count,
     * len*4*channels, would not fit in an int; the long cast keeps the product from wrapping. For
     * example len 600000000 gives 2400000000 bytes, above 2147483647, so it fails.
     */
    private static boolean valid_length(int len){
        return len>=0 && (long)len*4*number_of_channels<=Integer.MAX_VALUE;
    }

    public void print() {
        System.out.println("ttf2_norm_1channel_block_2010:");
        header.print();
        for(int i=0;i<number_of_channels;i++) {
            System.out.print(i);
            statistics[i].print();
        }
    }
    
    /**
     * Allocates a zeroed array sized from the header and records its byte size: group_size 1000
     * with groups 3 gives 3000 floats and size_data 12000. Returns false, leaving data unchanged,
     * when group_size is 0 or the length is invalid.
     */
    public boolean init_data(){
        if (header.gs.group_size!=0) {
            int len=header.get_data_size();
            if(!valid_length(len)) return false;
            data=new float[len*number_of_channels];            
            size_data=len*number_of_channels*4;
            return true;
        }        
        return false;
    }
    
    /**
     * Copies the first get_data_size values from dt, so data must already hold at least that many
     * elements, as after init_data. A shorter dt returns false without copying anything.
     */
    public boolean set_data(float dt[]) {
        int i,len;
        len=header.get_data_size();
        if(dt.length < len) return false;
        for(i=0;i<len;i++) data[i]=dt[i];
        return true;
    }
    
    /**
     * Returns 0 on success and -4 on any read failure; a stream that ends early makes readFully
     * throw, so a partial block is never accepted.
     */
    public int fillin(DataInput in){
        try {
            if(fillin_nodata(in)==-4) return -4;
            int len=header.get_data_size();
            if(!valid_length(len)) return -4;
            byte[]bdata = new byte[len*4*number_of_channels];
            in.readFully(bdata);
            // ByteBuffer defaults to big-endian order, which matches how DataInput decoded the
            // header.
            ByteBuffer bbf=ByteBuffer.wrap(bdata);
            data=new float[len*number_of_channels];
            bbf.asFloatBuffer().get(data);
        }
        catch(IOException ex) {
            System.out.println("Fillin: "+ ex.getMessage());
            return -4;
        }
        
        return 0;
    } 
    
    public int fillin_nodata(DataInput in){
        int i,j;
        try {
            if(header.fillin(in)==-4) return -4;
            for(i=0;i<number_of_channels;i++) {
                statistics[i].mask=in.readInt();
                for(j=0;j<32;j++) statistics[i].val[j]=in.readFloat();
            }            
        }
        catch(IOException ex) {
            System.out.println("Fillin: "+ ex.getMessage());
            return -4;
        }
        return 0;
    }
    
    /**
     * Uses the opposite convention from fillin: true means failure. The remaining-bytes check
     * comes before the float read, so a short array returns true instead of throwing
     * BufferUnderflowException.
     */
    public boolean fill(byte[] dt){
        ByteBuffer buf;       
        if(dt ==null || dt.length< my_size_no_data) return true;
        buf = fill_nodata(dt);
        int len=header.get_data_size();
        if(!valid_length(len) || (long)len*4*number_of_channels>buf.remaining()) return true;
        data=new float[len*number_of_channels];
        // The float view starts at the buffer's current position, right after the statistics.
        buf.asFloatBuffer().get(data);
        return false;
    }
    
    /**
     * Returns the buffer positioned just past the statistics so the caller can read the floats
     * next, or null when the array is shorter than header plus statistics.
     */
    public ByteBuffer fill_nodata(byte[] dt){
        ByteBuffer buf;       
        int i,j;
        if(dt ==null || dt.length<my_size_no_data) return null;
            buf=ByteBuffer.wrap(dt);
            header.fill(buf);
            for(i=0;i<number_of_channels;i++) {
                statistics[i].mask=buf.getInt();
                for(j=0;j<32;j++) statistics[i].val[j]=buf.getFloat();
            }
            return buf;
    }
    
    /**
     * No length check is made here: a short buffer throws BufferUnderflowException. Always returns
     * false.
     */
    public boolean fill_nodata(ByteBuffer buf){
        int i,j;
        header.fill(buf);
        for(i=0;i<number_of_channels;i++) {
            statistics[i].mask=buf.getInt();
            for(j=0;j<32;j++) statistics[i].val[j]=buf.getFloat();
        }
        return false;        
    }    
    
    /**
     * indx is not used; the text is the header, then the statistics, then the selected slice of
     * data.
     */
    @Override
    public String GetDescription(int dstart, int ndata, int stepdata, int dataline_,int indx){
        String out="";
        out+=header.GetSpect();
        out+=DAQGetDataString.GetStatsString(statistics);
        out+=DAQGetDataString.GetDataString(my_type, data, dstart, ndata, stepdata, dataline_);
        return out;
    }
    
    @Override
    public String GetDescriptionNoData(int indx){
        String out="\n";
        out+=header.GetSpect();
        out+=DAQGetDataString.GetStatsString(statistics);
        return out;
    }
    
    /**
     * Shows NO DATA when nothing has been decoded yet or the header gave a length of zero.
     */
    @Override
    public String GetOnlyData(int dstart, int ndata, int stepdata, int dataline_,int indx){
        String out ="\n";
        if (data==null || data.length==0) out+="NO DATA";
        else out+=DAQGetDataString.GetDataString(my_type, data, dstart, ndata, stepdata, dataline_);
        return out;
    }
}
