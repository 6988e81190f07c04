/*
 * Writes values to one control-system address through the EqCall client and keeps the reply in
 * data for get_data and get_error. Both setters return true on failure and false on success. After
 * a failed write, set_data also reconnects. After a successful write, it reads the address back,
 * so data then holds the current value; set_data_no_check makes only the write. Without an address
 * name there is no client, and every write fails at once.
 */
package daq;

import java.util.List;

import ttf.doocs.clnt.EqAdr;
import ttf.doocs.clnt.EqCall;
import ttf.doocs.clnt.EqData;

public class write_prop {
    private String name;
    private EqCall eq;
    private EqAdr ea;
    private EqData data;
    
    /**
     * A null name leaves eq and ea null; data is still created so that get_error has a reply to
     * read.
     */
    public write_prop(String nm) {
        name=null;
        if(nm!=null) {
            name=new String(nm);
            eq=new EqCall();
            ea=new EqAdr(name);
        } else {
            eq=null;
            ea=null;
        }
        data=new EqData();
    }
    
    /**
     * Makes a single write. On error the reply stays in data so get_error can report it, and both
     * the address and the rejected value are printed.
     */
    public boolean set_data_no_check(EqData ed){
        if(eq==null) return true;
        if(data==null) data=new EqData();
        eq.set(ea, ed, data);
        if(data.error()!=0){
            System.out.println("Error:"+data.get_string());
            System.out.println("Address: '"+ea.show_adr()+"'" +
                    "Data:'"+ed.get_string()+"'");
            return true;
        }
        return false;
    }
    
    public EqData get_data() {
        return data;
    }
    
    public String get_addr(){
        return ea.show_adr();
    }
    
    public String get_error() {
        if(data!=null) return data.get_string();
        return "Unknown";        
    }
    
    /**
     * Writes, then reads back. Success is judged by the read, so a write that is accepted but
     * cannot be read back still returns true.
     */
    public boolean set_data(EqData ed) {
        if(eq==null) return true;
        if(data==null) data=new EqData();
        eq.set(ea, ed, data);
        if(data.error()!=0){
            System.out.println("Error:"+data.get_string());
            System.out.println("Address: '"+ea.show_adr()+"'");
            // On failure data is dropped, so get_data then returns null and get_error returns
            // "Unknown" until a later call, which starts a new reply.
            data=null;
            // Asks the client to reconnect to the address before reporting failure.
            eq.reconnect(ea);
            return true;
        }
        // The read sends an empty, initialised request and reuses data, cleared by init, for the
        // reply.
        EqData dt=new EqData();
        dt.init();
        data.init();
        eq.get(ea, dt, data);
        if(data.error()==0) return false;
        // On a failed read the reply is dropped too, just as after a failed write.
        data=null;
        return true;        
    }
    
    /**
     * Exercises EqData as a keyed value store. After one write to a test address, it prints all
     * keys and values after each change: overwriting a key, adding one, setting a value to null,
     * clearing keys, and merging another EqData with add_from.
     */
    public static void main(String [] args){
        write_prop wp = new write_prop("TEST.UTIL/TESTSVR/DUMMY0/LOOP");
        EqData data =new EqData();
        data.set_val("Hi", "Bob!");
        data.set_val("How", "are you?");
        wp.set_data(data);
        System.out.println("Ok");
        List<String> keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        System.out.println("NEXT ++++++++++++++");
        data.set_val("Hi", "Carol!");
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        System.out.println("NEXT  ++++++++++++++");
        data.set_val("Hi2", "Carol!");
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        
        System.out.println("NEXT   ++++++++++++++");
        data.set_val("Hi2", null);
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        data.clear_keys();
        
        System.out.println("NEXT    ++++++++++++++");
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        System.out.println("NEXT     ++++++++++++++");
        data.set_val("Hi2", "Dave");
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        
        System.out.println("NEXT      ++++++++++++++");
        EqData data2=new EqData();
        data2.set_val("Hi", "Bob!"); data2.set_val("How", "are you?");
        data.add_from(data2);
        keys = data.get_keys();
        if (keys!=null){
            for (int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+":"+data.get_val(keys.get(i)));
            }
        }
        else System.out.println("No keys");
        // Ends the JVM explicitly, even if other non-daemon threads are still running.
        System.exit(0);
    }
    
}
