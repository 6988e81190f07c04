/*
 * Parses an XML channel-description document into a vector of chan_descr records, and writes those
 * records back out as XML or as a plain-text report. The input is given either as a file path or
 * as the XML text itself. parse_chan_descr reads the input, turns off loading of external entities
 * and DTDs, and runs a SAX parse with this object as the handler. startElement, characters and
 * endElement share the current channel, bit, dimension and statistic objects, the collected
 * element text and one boolean flag per child tag, and use them to send each value to its field.
 * Results land in chans, which FindChannel and GetDescriptionsForList search, print, write_to_file
 * and write_to_xmlfile render, and EventTypeToNumber and DataTypeToNumber rewrite in place. Until
 * a parse fills chans it stays null, so lookups find nothing and the output methods report that no
 * descriptions were found.
 */
package daq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;


///////////////////////////////////////////////////////////////////////////
//
// class <chan_descriptions>
// Extracts channel description information from XML input and stores it
// in an internal data structure. 
// The input can be read from a file or from an xml string
//
////////////////////////////////////////////////////////////////////////////



public class chan_descriptions extends DefaultHandler implements RunCtlTags {


 /**
  * Created empty when the root tag opens and given one entry each time a channel element closes.
  * It is null before any parse, and startDocument sets it back to null, so each parse replaces the
  * earlier result.
  */
 public Vector<chan_descr> chans; //will contain description for channels
 
 /**
  * Result of the last parse_chan_descr run: 0 on success, -1 when the parser can't be built or the
  * XML is rejected, -2 on an I/O error during parsing.
  */
 private int  error;
 /**
  * Channel being filled between its opening and closing tag; null outside a channel element.
  */
 private chan_descr chan;
 /**
  * Dimension most recently created by startElement; the dimension name, description, units and
  * following statistics are stored in it. startDocument is the only place that clears it.
  */
 private dim_descr dims;
 /**
  * Bit record most recently created by startElement; endElement stores the bit name and
  * description into it.
  */
 private bit_descr bits;
 /**
  * Statistic most recently created by startElement; endElement stores the statistic name,
  * description and units into it.
  */
 private stat_descr stats;  
 
  
 /**
  * rootf becomes true once the root tag is seen and is required before a channel tag is
  * recognised; chanf marks being inside a channel. Each other flag is raised in startElement when
  * its child tag opens and cleared in endElement once the text is stored, because endElement picks
  * the target field by these flags, not by the closing tag name.
  */
 boolean rootf;
 boolean chanf;
 boolean stream;
 boolean ev_type;
 boolean count;
 boolean dtype;
 boolean prop_name;
 boolean daq_name;
 boolean prop_desc;
 boolean units;
 boolean max_size;
 boolean bit;
 boolean bit_name;
 boolean bit_desc;
 boolean dim;
 boolean dim_name;
 boolean dim_desc;
 boolean dim_units;
 boolean stat;
 boolean stat_name;
 boolean stat_desc;
 boolean stat_units;
 boolean sb_name;
 boolean set_point;
 boolean db_key;
 boolean subsys;

 /**
  * Text collected by characters() since the last reset in startElement; SAX may deliver one
  * element's text in several pieces, so pieces are appended.
  */
 private String Content;
 /**
  * Set by get_int and get_float to 0 after a good conversion and -1 after a NumberFormatException;
  * callers store the converted value only when it is 0, so a bad value leaves the field's default.
  */
 private int    conv_error=0;

 private String input_str = null;  // contains string to be parsed or 
                                   // full path name of file to be parsed
                                   // autodetect is made on parse

 public static final String[] MASTER_DESCRIPTIONS_FILE_NAME = { TTF2_ROOT_DIR[0]+"adm/"+ "ttf2_daq_channel_descriptions.xml",
                                                                TTF2_ROOT_DIR[1]+"adm/"+ "ttf2_daq_channel_descriptions.xml"};

 /**
  * Only stores the input; nothing is parsed until parse_chan_descr is called.
  */
 public chan_descriptions(String str){
   input_str = str; // str can be either file name or string
 }
  
  
 
 /**
  * Replaces the stored input and parses it at once, returning the same codes as
  * parse_chan_descr().
  */
 public int parse_chan_descr( String str ) // call to set parameters and parse;
 {
   input_str = str;
   return(parse_chan_descr());
 }

 /**
  * A null file returns -1, the same code as a rejected document. Otherwise the absolute path is
  * stored and parsed at once; it is read as a file as long as the path contains no '<'.
  */
 public int read_from_file(File file) // read xml config file (NO PARSING TO CALL NOW)
 {
  if ( file == null) return(-1);
  input_str = file.getAbsolutePath();
  return(parse_chan_descr());
 }
 
 /**
  * Replaces every channel's ev_type bit mask with the index of its highest set bit: the loop
  * shifts right until nothing is left, then subtracts one. Example, mask 4: j=0..3 gives 4, 2, 1,
  * 0, breaking at j=3, so ev_type becomes 2; mask 6 also gives 2 because lower bits are dropped.
  * Mask 0 gives -1. A negative mask never shifts to 0, so the loop runs to 32 and gives 31. A
  * second call treats the index as a mask again, so 4 becomes 2, then 1.
  */
 public void EventTypeToNumber(){
  chan_descr ent;
  int mask, j;
  if ( chans != null && chans.size() > 0)
   {
    for (int i = 0; i < chans.size() ; i++)
        {
          ent = chans.elementAt(i);
          mask = ent.ev_type;
          for (j = 0; j < 32; j++){     
                         if ((mask >> j) == 0) break;
              }
           ent.ev_type = j - 1;
          }
    }
 }
 
 
 /**
  * Same highest-set-bit conversion applied to dtype, logging each channel's old mask and new index
  * to standard output; dtype 8 becomes 3.
  */
 public void DataTypeToNumber(){
  chan_descr ent;
  int mask, j;
  if ( chans != null && chans.size() > 0)
   {
    for (int i = 0; i < chans.size() ; i++)
        {
          ent = chans.elementAt(i);
          mask = ent.dtype;
          for (j = 0; j < 32; j++){     
                         if ((mask >> j) == 0) break;
                         
              }
           ent.dtype = j - 1;
          System.out.println(ent.daq_name+" EvType: old:"+mask + " new: "+ent.dtype);
        
          }
    }
 }

 /**
  * A negative which prints every channel; otherwise only index which is printed, and it must be
  * below chans.size() or elementAt throws ArrayIndexOutOfBoundsException.
  */
 public void print(int which)  {
  chan_descr ent;
  int start, end, mask, events; 
  int j, jj, kk;
  bit_descr b_ent;
  dim_descr d_ent;
  stat_descr stat; 

 
  start = which;
  end = which;
  if (which < 0) start = 0;
 
  if ( chans != null && chans.size() > 0)
   {
  if (which < 0) end = chans.size();
  else end = end + 1;
  for (int i = start; i < end ; i++)
  {
  ent = chans.elementAt(i);
  System.out.println ("--------------["+i+"]-----------------");
  System.out.println (" stream   : "+ent.stream);
  
                         // print out event names (i.e. 0,1,2,3)
                         mask = ent.ev_type;
                         events = 0;
                         for (j = 0; j < 32; j++)
                         {
                         // For each set bit j of the mask, column 0 of row j of event_types_a is
                         // printed; ev_type 5 (binary 101) lists rows 0 and 2 after the "(5)"
                         // header.
                         if (( mask >> j & 1) != 0)
                         {
                         
                         if (events == 0) System.out.print("event types: ("+ent.ev_type+")");
                         System.out.print(" " + event_types_a[j][0]);
                         events++;
                         }
                         }
               
  System.out.println(""); 
  
                        // print out data types
                         events = 0;
                         if  (events == 0) System.out.print("data type: ("+ent.dtype+")");
                         System.out.print(" " + EventUtil.block_name_from_mask(ent.dtype,null, 0));
                        
  System.out.println("");
  System.out.println("\tServer Block :"+ent.sb_name);
  System.out.println("\tSubsystem    :"+ent.subsystem);
  System.out.println("\tSet point    :"+ent.set_point);
  System.out.println("\tResponsible  :"+ent.responsible);
  System.out.println("\tdb_key :"+ent.db_key);
  System.out.println("\tcount  :"+ent.count);
  System.out.println("\tprop   :"+ent.prop_name);
  System.out.println("\tname   :"+ent.daq_name);
  System.out.println("\tdesc   :"+ent.prop_desc);
  System.out.println("\tunits  :"+ent.units);
  System.out.println("\tmax_sz :"+ent.max_size);
  
  // Bits, dimensions and statistics are listed only when their counter is non-zero; a zero counter
  // with a non-empty vector prints an error line instead of the entries.
  if (ent.nbits != 0)
  {
  System.out.println("\t\t# bits :"+ent.nbits);

  for (jj=0; jj < ent.bits.size();jj++)
  {
  b_ent = ent.bits.elementAt(jj);
  System.out.println("\t\tbit    : "+b_ent.bit);
  System.out.println("\t\tname   : "+b_ent.bit_name);
  System.out.println("\t\tdesc   : "+b_ent.bit_desc);
  } 
  }
  else
  { if ((ent.bits != null) && (ent.bits.size() != 0))
  System.out.println("ERROR: bits = 0, but bits.size() > 0");
  }
  

  if (ent.ndims != 0)
  {
  System.out.println("\t\t# dims : "+ent.ndims);
  for (jj=0; jj < ent.dims.size();jj++)
  {
  d_ent = ent.dims.elementAt(jj);
  System.out.println("\t\tid     : "+d_ent.dim);
  System.out.println("\t\tname   : "+d_ent.dim_name);
  System.out.println("\t\tdesc   : "+d_ent.dim_desc);
  System.out.println("\t\tunits  : "+d_ent.units);
  if (d_ent.nstats > 0)
  {
  System.out.println("\t\t# statistics values : "+d_ent.nstats); 
  if (( d_ent.stats != null) && (d_ent.stats.size() > 0)) 
   {
    for (kk=0; kk < d_ent.stats.size(); kk++)
    {
      stat = d_ent.stats.get(kk);
      System.out.println("\t\t#     : "+stat.stat); 
      System.out.println("\t\tname   : "+stat.stat_name);
      System.out.println("\t\tdesc   : "+stat.stat_desc);
      System.out.println("\t\tunits  : "+stat.units);
    }  
   }
  else
  { if ((d_ent.stats != null) && (d_ent.stats.size() != 0))                                            
  System.out.println("ERROR: stats == 0, but stat.size() > 0");
  }
  }
  }
  } 
  else 
  { if ((ent.dims != null) && (ent.dims.size() != 0) )
  System.out.println("ERROR: ndims == 0, but dims.size() > 0");
  }                        

  }
  } else
  {
   System.out.println("No descriptions found");
  }
 
}
 
 /**
  * Writes chans as XML that parse_chan_descr can read back: all channels when which is negative,
  * otherwise only index which. Each field is wrapped in the TTF2_CHAN_DESCR_TAGS entry at the same
  * index that startElement maps to that field. Strings pass through EventUtil.xml_escape, and
  * numbers are written in decimal. The writer is neither flushed nor closed here. An IOException
  * ends output where it happened, with a message on stderr.
  */
 public void write_to_xmlfile( BufferedWriter writer, int which)  {
  chan_descr ent;
  int start, end; 
  int mm, nn;
  String towrite;

  start = which;
  end = which;

  if (which < 0) start = 0;
 
  if ( chans != null && chans.size() > 0)
   {
   if (which < 0) end = chans.size();
   else end = end + 1;
   
   try{
   
   // The ISO-8859-1 declaration is only text; the bytes follow the caller's writer encoding, and
   // the two must agree for non-ASCII text to read back correctly.
   towrite = new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n"); 
   writer.write(towrite);
 
   towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[0] + ">\n"); 
   writer.write(towrite);
   
   // Current local date and time, joined by 'T' into the isodate element. It sits between the root
   // tag and the first channel, where endElement stores nothing, so reading the file back ignores
   // it.
   Date today = new Date();
   SimpleDateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
   SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
    
   String dateD = sdfD.format(today);
   String dateT = sdfT.format(today);

   towrite = new String("<isodate>"+dateD+"T"+dateT+"</isodate>\n");
   writer.write(towrite);
   
  
    for (int i = start; i < end ; i++)
  {
  ent = chans.elementAt(i);
       
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[1] + ">\n"); 
  writer.write(towrite);

// stream
 
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[3] + ">");
  towrite = towrite.concat(""+ent.stream);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[3] + ">\n");
  writer.write(towrite);

// event types

 
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[2] + ">");
  towrite = towrite.concat(""+ent.ev_type);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[2] + ">\n");
  writer.write(towrite);

// data type

  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[17] + ">");
  towrite = towrite.concat(""+ent.dtype);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[17] + ">\n");
  writer.write(towrite);
  
// database key

  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[21] + ">");
  towrite = towrite.concat(""+ent.db_key);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[21] + ">\n");
  writer.write(towrite);
  
// count

  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[18] + ">");
  towrite = towrite.concat(""+ent.count);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[18] + ">\n");
  writer.write(towrite);
  

//server block name
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[16] + ">");
  // ""+ turns a null string field into the literal text "null", which a later parse stores as the
  // string "null" instead of leaving the field null.
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.sb_name));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[16] + ">\n");
  writer.write(towrite);

//property name
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[4] + ">");
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.prop_name));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[4] + ">\n");
  writer.write(towrite);

//DAQ channel name
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[5] + ">");
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.daq_name));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[5] + ">\n");
  writer.write(towrite);

  

//set point
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[19] + ">");
  // Written as 1 or 0; when read back, any value above 0 becomes true.
  if (ent.set_point) towrite = towrite.concat("1");
  else towrite = towrite.concat("0");
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[19] + ">\n");
  writer.write(towrite);


//subsystem
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[20] + ">");
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.subsystem));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[20] + ">\n");
  writer.write(towrite);


//units
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[7] + ">");
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.units));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[7] + ">\n");
  writer.write(towrite);
  
// property description
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[6] + ">");
  towrite = towrite.concat(EventUtil.xml_escape(""+ent.prop_desc));
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[6] + ">\n");
  writer.write(towrite);


//max_size
  towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[8] + ">");
  towrite = towrite.concat(""+ent.max_size);
  towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[8]+ ">\n");
  writer.write(towrite);

   
// process bits if any

  if (ent.nbits > 0)
  {
  for (mm=0;mm<ent.bits.size();mm++)
    {
    bit_descr bit = ent.bits.get(mm);

    // The bit number is written as text right after the opening tag, followed by a newline and
    // before the child elements. startElement reads it when the bit name tag opens, and get_int
    // cuts the newline, so "3\n" becomes 3.
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[9] + ">"+bit.bit+"\n"); 
    writer.write(towrite);

// bit name
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[10] + ">");
    towrite = towrite.concat(EventUtil.xml_escape(""+bit.bit_name));
    towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[10] + ">\n");
    writer.write(towrite);

// bit description
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[11] + ">");
    towrite = towrite.concat(EventUtil.xml_escape(""+bit.bit_desc));
    towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[11]+ ">\n");
    writer.write(towrite);
    
    towrite = new String("</"+ TTF2_CHAN_DESCR_TAGS[9] + ">\n");
    writer.write(towrite);

    } // end for mm
    
 }
 
// process ndims if any

if (ent.ndims > 0)
  {
  for (mm=0;mm<ent.dims.size();mm++)
    {
    dim_descr dim = ent.dims.get(mm);
    
    // Same layout as bits: the dimension number precedes its child elements so startElement can
    // read it when the first child opens.
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[12] + ">"+dim.dim+"\n"); 
    writer.write(towrite);

// dimension name
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[13] + ">");
    towrite = towrite.concat(EventUtil.xml_escape(""+dim.dim_name));
    towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[13] + ">\n");
    writer.write(towrite);

// dimension units
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[15] + ">");
    towrite = towrite.concat(EventUtil.xml_escape(""+dim.units));
    towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[15] + ">\n");
    writer.write(towrite);


// dimension description
    towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[14] + ">");
    towrite = towrite.concat(EventUtil.xml_escape(""+dim.dim_desc));
    towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[14]+ ">\n");
    writer.write(towrite);

// process nstats (if any)
     if (dim.nstats > 0)
     {
      // Statistics are written inside their dimension element, so a parse attaches them to that
      // dimension.
      for (nn=0; nn<dim.stats.size();nn++)
      {
       stat_descr stat = dim.stats.get(nn);
       towrite = new String( "<"+ TTF2_CHAN_DESCR_TAGS[22] + ">"+stat.stat+"\n");
       writer.write(towrite);

// stat name
        towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[23] + ">");
       towrite = towrite.concat(EventUtil.xml_escape(""+stat.stat_name));
       towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[23] + ">\n");
       writer.write(towrite);

// stat units
        towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[25] + ">");
         towrite = towrite.concat(EventUtil.xml_escape(""+stat.units));
       towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[25] + ">\n");
       writer.write(towrite);

// stat description
        towrite = new String("<"+ TTF2_CHAN_DESCR_TAGS[24] + ">");
       towrite = towrite.concat(EventUtil.xml_escape(""+stat.stat_desc));
       towrite = towrite.concat("</"+ TTF2_CHAN_DESCR_TAGS[24] + ">\n");
       writer.write(towrite);

       towrite = new String("</"+ TTF2_CHAN_DESCR_TAGS[22] + ">\n");
  
       writer.write(towrite);
      }
     }


    towrite = new String("</"+ TTF2_CHAN_DESCR_TAGS[12] + ">\n");
       writer.write(towrite);
    
    } // end for mm
    
 }
 // When parsed, this closing tag is where endElement adds the finished channel to chans.
 towrite = new String("</"+ TTF2_CHAN_DESCR_TAGS[1] + ">\n");
 writer.write(towrite);

 } // end for i

 towrite = new String("</"+ TTF2_CHAN_DESCR_TAGS[0] + ">\n"); 
  writer.write(towrite);

 }
  catch (IOException e ) 
   { System.err.println("Failed to write channel list");
   } 
  } else
  {try {
   // With no channels the writer gets this plain line, not an XML document.
   towrite = new String("No descriptions found\n");
   writer.write(towrite);
   } catch (IOException e ) 
   { System.err.println("Failed to write channel list (NO CANNELS FOUND)");
   } 
 }
 
}


 /**
  * Plain-text report of one channel (which >= 0) or all (which < 0), handling IOException like
  * write_to_xmlfile. With expand false, each record starts with "[i]" and no newline, and shows
  * only property, channel name, description, units, bits and dimensions. With expand true, it adds
  * stream bits, event type names, the data type name, count and max_sz.
  */
 public void write_to_file( BufferedWriter writer, int which, boolean expand)  {
  chan_descr ent;
  int start, end, mask, events; 
  int j, jj, kk;
  bit_descr b_ent;
  dim_descr d_ent;
  stat_descr stat;
  String towrite;

  start = which;
  end = which;
  if (which < 0) start = 0;
 
  if ( chans != null && chans.size() > 0)
   {
   try{
   if (which < 0) end = chans.size();
   else end = end + 1;
  for (int i = start; i < end ; i++)
  {
  ent = chans.elementAt(i);
  if (expand) towrite = new String("["+i+"]\n");
  else towrite = new String("["+i+"]");
  writer.write(towrite);
  
                         // print out stream number (i.e. 0,1,2,3)
                         mask = ent.stream;
                         events = 0;
                         // Stream is treated as a bit mask; the positions of its set bits follow
                         // its binary form, so stream 5 prints " streams: (101)" then "-> 0 2".
                         for (j = 0; j < 32; j++){
               
                         if (((mask >> j) & 1) != 0)
                         {
                         if (events == 0  && expand) {towrite = new String(" streams: (" + Integer.toBinaryString(ent.stream) +")"+"\n->"); writer.write(towrite);}
                         if (expand)
                         {
                         towrite = new String(" "+ j);
                         writer.write(towrite);
                         }
                         events++;
                         }
                         }
               
  if (expand) writer.write("\n");
                        
                         events = 0;
                         // print out event names (i.e. 0,1,2,3)
                         mask = ent.ev_type;
                          // Same walk over the event-type mask, printing the event_types_a name of
                          // each set bit instead of its position.
                          for (j = 0; j < 32; j++)
                         {
                         if (((mask >> j) & 1) != 0)
                         {
                         if (events == 0 && expand) {towrite = new String(" event types: (" + Integer.toBinaryString(ent.ev_type) +")"+"\n->");writer.write(towrite);}
                         if (expand)
                         {
                         towrite = new String(" " + event_types_a[j][0]);
                         writer.write(towrite);
                         }
                         events++;
                          }
                         }
  if (expand)   writer.write("\n");  
  
                        // print out data types
                         if ( expand ) {towrite = new String(" data type: (" + Integer.toBinaryString(ent.dtype) +")"+"\n->"); writer.write(towrite);}
                         if ( expand )
                         {
                         towrite = new String(" " + EventUtil.block_name_from_mask(ent.dtype,null, 0)+"\n");
                         writer.write(towrite);
                         }
                         if (expand) writer.write("\n");
  
  
  if (expand){
  towrite = new String("\tcount       :"+ent.count+"\n");
  writer.write(towrite);
  }

  towrite = new String("\tDOOCS prop :"+ent.prop_name+"\n");
  writer.write(towrite);
 
  
  towrite = new String("\tDAQ channel:"+ent.daq_name+"\n");
  writer.write(towrite);
  
  towrite = new String("\tdesc       :"+ent.prop_desc+"\n");
  writer.write(towrite); 
  
  towrite = new String("\tunits      :"+ent.units+"\n");
  writer.write(towrite);
  
  if (expand){
  towrite = new String("\tmax_sz     :"+ent.max_size+"\n");
  writer.write(towrite);
  }
  
  if (ent.nbits != 0)
  {
  towrite = new String("\t\t# bits :"+ent.nbits+"\n");
  writer.write(towrite);
  for (jj=0; jj < ent.bits.size();jj++)
  {
  b_ent = ent.bits.elementAt(jj);
  
  towrite = new String("\t\tbit    : "+b_ent.bit+"\n");
  writer.write(towrite);
  
  towrite = new String("\t\tname   : "+b_ent.bit_name+"\n");
  writer.write(towrite);
  
  towrite = new String("\t\tdesc   : "+b_ent.bit_desc+"\n");
  writer.write(towrite);
  } 
  }
  else
  { if ((ent.bits != null) && (ent.bits.size() != 0))
  {
  towrite = new String("ERROR: bits = 0, but bits.size() > 0\n");
  writer.write(towrite);
  }
  }
  

  if (ent.ndims != 0)
  {
  towrite = new String("\t\t# dims : "+ent.ndims+"\n");
  writer.write(towrite);
  
  for (jj=0; jj < ent.dims.size();jj++)
  {
  d_ent = ent.dims.elementAt(jj);
  
  towrite = new String("\t\tid     : "+d_ent.dim+"\n");
  writer.write(towrite);
  
  towrite = new String("\t\tname   : "+d_ent.dim_name+"\n");
  writer.write(towrite);
  
  towrite = new String("\t\tdesc   : "+d_ent.dim_desc+"\n");
  writer.write(towrite);
  
  towrite = new String("\t\tunits  : "+d_ent.units+"\n");
  writer.write(towrite);
  
  
  if (d_ent.nstats > 0)
  {
   towrite = new String("\t\t# statistics values : "+d_ent.nstats+"\n"); 
   writer.write(towrite); 
  if (( d_ent.stats != null) && (d_ent.stats.size() > 0)) 
   {
    for (kk=0; kk < d_ent.stats.size(); kk++)
    {
      stat = d_ent.stats.get(kk);
      
      towrite = new String("\t\t#     : "+ stat.stat+"\n"); 
      writer.write(towrite);
      
      towrite = new String("\t\tname   : "+stat.stat_name+"\n");
      writer.write(towrite);
      
      towrite = new String("\t\tdesc   : "+stat.stat_desc+"\n");
      writer.write(towrite);
      
      towrite = new String("\t\tunits  : "+stat.units+"\n");
      writer.write(towrite);
    }  
   }
  else
  { if ((d_ent.stats != null) && (d_ent.stats.size() != 0))
  {
  towrite = new String("ERROR: stats == 0, but stat.size() > 0");
  writer.write(towrite);
  } 
  }
  }
  } 
  } else 
  { if ((ent.dims != null) && (ent.dims.size() != 0) )
  {
      towrite = new String("ERROR: dims = 0, but dims.size() > 0\n");
      writer.write(towrite);
      }                        
  }

  }
  } catch (IOException e ) 
   { System.err.println("Failed to write channel list");
   } 
  } else
  { try{
   towrite = new String("No descriptions found\n");
   writer.write(towrite);
  } catch (IOException e ) 
   { System.err.println("Failed to write channel list (NO CANNELS FOUND)");
   } 
 }
 
}




    /**
     * Clears earlier results when a document starts; a document whose root tag doesn't match
     * TTF2_CHAN_DESCR_TAGS[0] therefore leaves chans null.
     */
    public void startDocument() throws SAXException
    {
       chans = null;
       chan  = null;
       dims  = null;
       bits  = null;
    }

    public void endDocument() throws SAXException
    {
       rootf = true;
       chanf = false;
    }


     /**
      * Tag names are compared case-insensitively on the qualified name. Root and channel tags
      * return early, so they neither finish a pending number nor reset Content. Any other tag
      * first finishes a pending bit, dimension or statistic, then resets Content and raises the
      * flag of its child tag; unrecognised tags inside a channel only reset Content.
      */
     public void startElement (String sURI, String sLocalName,
                               String sQualifName, Attributes attAttributes)
                               throws SAXException {

     // Opening the root tag again discards channels read so far.
     if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[0])) // root element
      {
       rootf   = true;
       chanf   = false;
       chans   = new Vector<chan_descr>();
       chan    = null;
       return;
      } else
     if ( rootf && sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[1])) // channel element
      {
       chanf   = true;
       chan    = new chan_descr();

       chan.stream     = 0;
       chan.ev_type    = 0;
       chan.count      = 0;
       chan.dtype      = 0;
       chan.prop_name  = null;
       chan.daq_name   = null;
       chan.prop_desc  = null;
       chan.units      = null;
       chan.max_size   = 0;
       chan.nbits      = 0;
       chan.bits       = null;
       chan.ndims      = 0;
       chan.dims       = null;
       chan.sb_name    = null;
       chan.set_point  = false;
       chan.db_key     = -1;  // -1 marks an undefined DB key
       chan.subsystem  = null;
       
       stream  = false;
       ev_type = false;
       count   = false;
       dtype   = false;
       prop_name = false;
       daq_name  = false;
       prop_desc = false;
       units     = false;
       dim_units = false;
       max_size  = false;
       bit       = false;
       bit_name  = false;
       bit_desc  = false;
       dim       = false;
       dim_name  = false;
       dim_desc  = false;
       dim_units = false;
       stat      = false;
       stat_name = false;
       stat_desc = false;
       stat_units = false;
       sb_name    = false;
       set_point  = false;
       db_key     = false;
       subsys     = false;
       return;

      } else

      if (dim) {
                if ( chan.dims == null) chan.dims = new  Vector<dim_descr>();
                dims = new dim_descr();
                chan.dims.add(dims);
                chan.ndims++;
                
                int i_data = get_int(Content);
                 if (conv_error==0) dims.dim = i_data;
 
                dim = false;
             } 
      
     if (bit) {
                if ( chan.bits == null) chan.bits = new  Vector<bit_descr>();
                bits = new bit_descr();
                chan.bits.add(bits);
                chan.nbits++;
                int i_data = get_int(Content);
                 if (conv_error==0) bits.bit = i_data;
                 bit = false;
                 } 
                 
      // A statistic is attached to the dimension created most recently; with no dimension yet, no
      // record is made and its number is dropped.
      if (stat) {
                if (dims != null)
                     {
                    if ( dims.stats == null) dims.stats = new  Vector<stat_descr>();
                    stats = new stat_descr();
                    dims.stats.add(stats);
                    dims.nstats++;
                    int i_data = get_int(Content);
                    if (conv_error==0) stats.stat = i_data;
                     }     
                     stat = false;
             } 
      
     
     
     
     // Reset only after the pending numbers above are read, so each leaf element collects just its
     // own text.
     Content = new String();
       if (rootf)
       {
         if (chanf)
         { 
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[2]))  { ev_type = true;  } else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[3]))  { stream  = true;  } else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[18])) { count   = true;  } else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[17])) { dtype   = true;  } else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[4]))  { prop_name = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[5]))  { daq_name  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[6]))  { prop_desc = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[7]))  { units     = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[8]))  { max_size  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[9]))  { bit       = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[10])) { bit_name  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[11])) { bit_desc  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[12])) { dim       = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[13])) { dim_name  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[14])) { dim_desc  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[15])) { dim_units  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[16])) { sb_name    = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[19])) { set_point  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[21])) { db_key     = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[20])) { subsys     = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[22])) { stat       = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[23])) { stat_name  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[24])) { stat_desc  = true;} else
          if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[25])) { stat_units = true;} 
          }
          
          }

         
       } // end startElement


     /**
      * Acts only inside a channel: stores Content into the field whose flag is raised and clears
      * that flag, converting numeric fields with get_int. Bit, dimension and statistic texts are
      * stored only when such a record exists.
      */
     public void endElement(String sURI, String sSimpleName, String sQualifName) throws SAXException {
       
       int    i_data;


       if (rootf)
       {
        if (chanf)
        {
         // Blank text becomes "Not set": string fields store that text, while numeric fields fail
         // to convert and keep their defaults (0, or -1 for db_key).
         if (Content.trim().equals("")) Content = new String("Not set");

         if (ev_type) { i_data = get_int(Content);
                        if (conv_error==0) chan.ev_type = i_data;} ev_type = false;
         if (stream)  { i_data = get_int(Content);
                        if (conv_error==0) chan.stream = i_data;}  stream = false;
         if (count)   { i_data = get_int(Content);
                        if (conv_error==0) chan.count = i_data;}   count = false;
         if (dtype)   { i_data = get_int(Content);
                        if (conv_error==0) chan.dtype = i_data;}   dtype = false;
         
         if (prop_name) {chan.prop_name = new String(Content); prop_name = false;}
         if (daq_name)  {chan.daq_name = new String(Content);  daq_name = false;}
         if (prop_desc) {chan.prop_desc = new String(Content); prop_desc = false;}
         if (units)     {chan.units = new String(Content);     units=false;}
         if (max_size)  {i_data = get_int(Content); 
                            if (conv_error==0) chan.max_size = i_data;
                            max_size = false;
                            }
                            
         if (bits != null) {if (bit_name)    {bits.bit_name = new String(Content); bit_name=false;}}
         if (bits != null) {if (bit_desc)    {bits.bit_desc = new String(Content);    bit_desc  = false;}}

         if (dims != null) {if (dim_name)    {dims.dim_name = new String(Content);    dim_name  = false;}}
         if (dims != null) {if (dim_desc)    {dims.dim_desc = new String(Content);    dim_desc  = false;}}
         if (dims != null) {if (dim_units)    {dims.units = new String(Content);    dim_units  = false;}}
         
         if (dims != null) {
         if (stats != null && dims.stats != null) {
         if (stat_name)    {stats.stat_name = new String(Content);    stat_name  = false;}}}
         if (stats != null) {if ( dims != null){ if (stat_desc)    {stats.stat_desc = new String(Content);    stat_desc  = false;}}}
         if (stats != null) {if ( dims != null){ if (stat_units)    {stats.units = new String(Content);    stat_units  = false;}}}

         
         if (sb_name)   {chan.sb_name = new String(Content);   sb_name  = false;}
         // Like the other numeric fields, non-numeric content, including the "Not set" substitute,
         // keeps the default (false). Any value above 0 sets set_point to true; 0 or below leaves
         // it false.
         if (set_point) {i_data = get_int(Content);   if (conv_error==0 && i_data > 0)chan.set_point = true;
                          set_point = false;}
         if (db_key)    {i_data = get_int(Content); 
                            if (conv_error==0) chan.db_key = i_data;
                            db_key = false;
                            }
         if (subsys)    {chan.subsystem = new String(Content); subsys = false;}
         
         // Closing the channel tag adds the channel to chans and leaves channel mode, so tags
         // after it are ignored until the next channel opens; when chans is null the channel is
         // not kept.
         if (sQualifName.equalsIgnoreCase(TTF2_CHAN_DESCR_TAGS[1])) // end of channel element
          {
           if ( chan   != null && chans  != null)
            {
            chans.add(chan);
            chan = null;
            chanf = false;
            }
          }

        }

        }

      }  // endElement


    /**
     * Appends each chunk; text between tags, such as newlines after a bit number, is collected as
     * well.
     */
    public void characters(char[] text, int start, int length)
    {
      Content = Content + new String(text, start,length);
    }




    public int get_int(String dt)
    {
     Integer out ;
     conv_error = 0;
     // With a newline at the end, text from the first newline on is dropped: "3\n" becomes "3".
     // Otherwise a leading newline is dropped: "\n3" becomes "3".
     if (dt.endsWith("\n"))
     {
     dt = dt.substring(0,dt.indexOf("\n"));
     } else 
     if (dt.startsWith("\n")) 
     {dt= dt.substring(dt.indexOf("\n")+1);
     }     
               // Only newlines are trimmed, so spaces, tabs or a carriage return make the
               // conversion fail; "3\r\n" becomes "3\r" and returns -1 with conv_error -1.
               try{
               out = new Integer(dt);
                } catch (NumberFormatException e)
                 {
                  conv_error = -1;
                  return (-1);
                  } 
      return (out.intValue());
    }    



    /**
     * Returns -1 and sets conv_error to -1 when the text isn't a float; a real value of -1 is told
     * apart from failure only through conv_error.
     */
    public float get_float(String dt)
    {
     Float out;
     conv_error = 0;
               try{
               out = new Float(dt);
                } catch (NumberFormatException e)
                 {
                  conv_error = -1;
                  return (-1);
                  } 
      return (out.floatValue());
    }    
   
   /**
    * Returns 0 on success, -3 without input, -5 when the file is missing, unreadable or can't be
    * opened, -4 on a read error, -6 when closing the file fails, -1 when the parser can't be built
    * or rejects the XML, and -2 on an I/O error while parsing. Channels completed before a
    * SAXException stay in chans.
    */
   public int parse_chan_descr()
   {
   SAXParserFactory spfactory;
   SAXParser parser;
   String intxml;

   
   error = 0;
   if (input_str == null) return(-3); // no xml input data supplied

  String xml = null;

   // Any '<' makes the input XML text, so a path containing '<' is parsed as XML and fails.
   if ( input_str.indexOf("<") == -1) // this looks like file name, not xml string. Autodetect !!! :)
    { // we will reading xml from specified file
      System.out.println("Reading file: "+input_str);
      File file = new File(input_str);
         if (!file.exists() || !file.canRead()) return(-5);
         BufferedReader reader = null;
             // FileReader decodes with the platform's default charset; the whole file is read into
             // memory in 512-character chunks until read returns -1.
             try { reader = new BufferedReader(new FileReader(file));} catch(FileNotFoundException e){return(-5);}
            // Read out all input into a string until we get -1
            StringBuffer  sb    = new StringBuffer();
            char[]        cBuf  = new char[512];

               try {
                 int i = 0;
                 while ((i = reader.read(cBuf)) > -1)
                 {
                   sb.append(cBuf, 0, i);
                 } // read header from file into string
               } catch (IOException e) { try{ reader.close();} catch (IOException ce) {} return( -4); }

         xml = new String(sb.toString());

      if (reader != null) try{ reader.close();} catch (IOException e) {return(-6);}
    }
   else { xml = new String(input_str);}  ;


  if ( xml  == null) return(-3);
  
  
  try
  {
  spfactory = SAXParserFactory.newInstance();
  // do not resolve external entities or DTDs
  spfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
  spfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  // This third feature name belongs to Xerces-based parsers. A factory that doesn't recognise one
  // of these features throws from setFeature, which lands in the catch below and returns -1.
  spfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  parser    = spfactory.newSAXParser();
  } catch (Exception e)
  {
  System.err.println ("error: Unable to instantiate parser ");
  error = -1;
  return(error);
  } 
  
  
  if (xml.lastIndexOf(0) != -1 ) // cut off everything from the last NUL character on
  intxml = xml.substring(0,xml.lastIndexOf(0));
  else
  intxml = xml;

  StringReader  strReader  = new StringReader(intxml);
   
  // This object's callbacks fill chans during the parse call; a SAXException gives -1 and an
  // IOException gives -2.
  try
  {parser.parse( new InputSource(strReader), this );} catch (SAXException  e )
  { error = -1;}
  catch (IOException e)
  { error = -2;} 
  
  
  return(error);
  
  }




 /**
  * Linear scan of chans; returns null when nothing has been parsed or no channel matches.
  */
 public chan_descr FindChannel(String ch)
 
 { chan_descr out = null; 
   int i;
 
  if (chans != null)
 {
  for (i = 0; i < chans.size(); i++)
  {
  // This is a case-sensitive exact match and the first match wins. A channel without a daq_name
  // element matches no name.
  if (chans.elementAt(i).daq_name != null && chans.elementAt(i).daq_name.equals(ch))
  {
  out = chans.elementAt(i);
  break;
  }
  }
 
 }
 return(out);
 }



 
 /**
  * Looks each name up with FindChannel and returns matches in list order. Unknown names are
  * skipped, and repeated names repeat the entry. A null or empty list returns every parsed
  * channel. The result is never null, is empty when nothing has been parsed, and holds the same
  * chan_descr objects as chans, so changes to them show in chans.
  */
 public Vector<chan_descr> GetDescriptionsForList(Vector<String> list)
 {
  Vector<chan_descr> out;
  int i;
  chan_descr entry;
  out = new Vector<chan_descr>();
 if (list != null && list.size() > 0 )
 {
   for (i = 0; i < list.size(); i++)
   {
   entry = FindChannel(list.get(i));
   if (entry != null) out.add(entry);
   }   
 } else
 if ( (list == null || list.size() == 0) && chans != null)
 {
 for  (i = 0; i < chans.size(); i++)
   {
   entry = chans.elementAt(i);
   if (entry != null) out.add(entry);
  }
 }
  return(out);
 } 


 /**
  * Same lookup rules as the Vector overload, for an array of names.
  */
 public Vector<chan_descr> GetDescriptionsForList(String[] list)
 {
  Vector<chan_descr> out ;
  chan_descr  entry = null;
  int i;
  out = new Vector<chan_descr>();
 if (list != null && list.length > 0 )
 {
   for (i = 0; i < list.length; i++)
   {
   entry = FindChannel(list[i]);
   if (entry != null) out.add(entry);
   }   
 } else
 if ( (list == null || list.length == 0) && chans != null)
 {
   for (i = 0; i < chans.size(); i++)
   {
   entry = chans.elementAt(i);
   if (entry != null) out.add(entry);
   }
 }
  return(out);
 }


 
 
 }
