/*
 * Holds the 20-byte spectrum header and derives from it how many floats follow. It has five 4-byte
 * fields, read in the order s_start, s_inc, group_size, groups, group_inc. fillin reads it from a
 * DataInput and fill reads it from a ByteBuffer; both must keep that order, and my_size must match
 * it.
 */
package daq;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;

import ttf.doocs.clnt.dGSPECTRUM;
import ttf.doocs.clnt.time_t;

public class ttf2_spect_header_2010 {
    public dGSPECTRUM gs;
    static final int my_size=20;
    
    public ttf2_spect_header_2010() {
        gs=new dGSPECTRUM();
        gs.tm=new time_t();
    }
    
    public void print(){
       System.out.println("ttf2_spect_header_2010 start:"+ gs.s_start+ 
               " inc:"+gs.s_inc+" ndata:"+gs.group_size+" groups:"+
               gs.groups+" group_inc:"+gs.group_inc);
    }
    
    public String GetSpect() {
        String out="\n";
        out+="ttf2_spect_header_2010 start:"+ gs.s_start+
               " inc:"+gs.s_inc+" ndata:"+gs.group_size+" groups:"+
               gs.groups+" group_inc:"+gs.group_inc;
        return out;
    }
    
    public static int get_size() {
        return my_size;
    }
    
    /**
     * Returns group_size alone when groups is 0, 1 or negative, and otherwise the product,
     * computed in long so it cannot wrap. For example 1000 by 3 gives 3000, while 100000 by 100000
     * exceeds the int range and gives -1. A negative group_size also gives -1.
     */
    public int get_data_size() {
        if(gs.group_size<0) return -1;
        if(gs.groups<=1) return gs.group_size;
        long n=(long)gs.group_size*gs.groups;
        if(n>Integer.MAX_VALUE) return -1;
        return (int)n;
    }
    
    /**
     * Returns 0, or -4 if the stream fails or ends before all five fields are read.
     */
    public int fillin(DataInput in) {
        try {
            gs.s_start=in.readFloat();
            gs.s_inc=in.readFloat();
            gs.group_size=in.readInt();
            gs.groups=in.readInt();
            gs.group_inc=in.readFloat();
            
        }
        catch(IOException ex) {
            System.out.println("Fillin: "+ ex.getMessage());
            return -4;
        }
        return 0;
    }
    
    /**
     * Always returns false; a buffer with fewer than 20 bytes left throws
     * BufferUnderflowException.
     */
    public boolean fill(ByteBuffer buf) {
        gs.s_start=buf.getFloat();
        gs.s_inc=buf.getFloat();
        gs.group_size=buf.getInt();
        gs.groups=buf.getInt();
        gs.group_inc=buf.getFloat();
        return false;
    }
    
}
