/*
 * Holds the tables and routines for user-defined triggers: each trigger names a channel, one of 32
 * function codes with up to 16 float parameters, and one of 32 operation codes with low and upper
 * limits and a bit mask. XML text or a file is unmarshalled through JAXB into TTF2USERTRIGGERLIST,
 * and PutTriggersToVector turns each USERTRIGGER into a ttf2_user_case_trigger, resolving names to
 * indices through the functions and operations tables. dump_user_trigger_list goes the other way:
 * it prints entries, writes a tab-separated text file, or rebuilds XML by hand with the tag
 * helpers and the tags table. Function and operation codes are row indices into those tables, so
 * reordering rows changes what every stored code means. Boolean results use false for success and
 * true for failure, and int results use 0 for success.
 */
package daq;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import usertrigger.TTF2USERTRIGGERLIST;

public class UserTrigger {

	/**
	 * The two masks split a 32-bit word into its upper and lower 16 bits, for example 0x00030005 &
	 * TTF2_USER_FUNCTION_MASK gives 0x00030000 and & TTF2_USER_OPERATION_MASK gives 0x00000005.
	 */
	public static final int TTF2_USER_FUNCTION_MASK = 0xffff0000;
	public static final int TTF2_USER_OPERATION_MASK = 0x0000ffff;
	public static final int TTF2_USER_SUBCHANNEL_DEFAULT = 0;
	/**
	 * Sizes fparam and paramset and bounds every parameter index check below; the alias and label
	 * tables also have 16 rows, one per parameter index.
	 */
	public static final int TTF2_USER_FUNC_PARAM_MAX = 16;
	public static final int TTF2_USER_PARAM_ALIAS_MAX = 5;
	public static final int TTF2_USER_FUNCTION_DEFAULT = 2;
	public static final int TTF2_USER_OPERATION_DEFAULT = 0;
	/**
	 * Upper bound for every lookup in functions and operations; each table has exactly 32 rows, so
	 * these must not grow past the row counts.
	 */
	public static final int TTF2_USER_FUNC_MAX = 32;
	public static final int TTF2_USER_OP_MAX = 32;
	public static final String TTF2_USER_NO_GROUP_DEF = "";
	public static final String TTF2_USER_UNDEFINED="user defined";
	public static final String TTF2_USER_EMPTY="";
	public static final int USER_TRIG_ROI_SHAPE_ELLIPSE = 0;
	public static final int USER_TRIG_ROI_SHAPE_RECTANGLE = 1;
	public static final int USER_TRIG_ROI_SHAPE_CROSS = 2;
	/**
	 * The dump modes pick the branch in dump_user_trigger_list, but screen output is also chosen
	 * whenever no file name, writer or result array is given, whatever the mode.
	 */
	public static final int USER_TRIG_EXTR_FROM_FILE = 0;
	public static final int USER_TRIG_EXTR_FROM_XML = 1;
	public static final int USER_TRIG_DUMP_TO_SCREEN = 0;
	public static final int USER_TRIG_DUMP_TXT_FILE = 1;
	public static final int USER_TRIG_DUMP_XML_FILE = 2;
	public static final int USER_TRIG_DUMP_XML_STRING = 3;

	/**
	 * Row indices into tags; USER_TRIG_ROOT through USER_TRIG_POSTMODE match its 13 rows in order,
	 * which is why GROUP (11) comes before POSTMODE (12).
	 */
	public static final int USER_TRIG_ROOT = 0;
	public static final int USER_TRIG_TRIGGER = 1;
	public static final int USER_TRIG_CHANNEL  = 2;
	public static final int USER_TRIG_FUNC  = 3;
	public static final int USER_TRIG_OP  = 4;
	public static final int USER_TRIG_LL  = 5;
	public static final int USER_TRIG_UL  = 6;
	public static final int USER_TRIG_BIT_MASK  = 7;
	public static final int USER_TRIG_TIME  = 8;
	public static final int USER_TRIG_DESCR  = 9;
	public static final int USER_TRIG_PREMODE  = 10;
	public static final int USER_TRIG_GROUP  = 11;
	public static final int USER_TRIG_POSTMODE  = 12;
	public static final int USER_TRIG_VALID  = 13;

	public static final String SNAP_PROP_SET_XML_TRIGGERS="SNAP.TRIGGERS.ADD.XML";
	public static final String SNAP_PROP_XML_TRIGGERS="SNAP.TRIGGERS.XML";
	public static final String SNAP_PROP_CLR_TRIGGERS="SNAP.CLR.TRIGGERS";
	public static final String SNAP_PROP_EV_PRM = "DAQ.BM_EV_PRM";
	/**
	 * Appended after the root element name in dumps and in the empty header, so the root start tag
	 * carries these namespace and schema attributes.
	 */
	public static final String XMLattr = new String("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.example.org src/daq_test.xsd\" xmlns=\"http://www.example.org\"");
	/**
	 * Column 0 of each row is the element name and the later columns are its attribute names; the
	 * dump appends the parameter index to the Function "param" attribute, giving param0 to
	 * param15.
	 */
	public static final String[][]tags = {
		{"TTF2USERTRIGGERLIST"},
		{"USERTRIGGER"},
		{"Chan","name","subchan"},
		{"Function","name","param"},
		{"Operation","name"},
		{"LowLimit","value"},
		{"UpperLimit","value"},
		{"BitMask","mask"},
		{"Creation","time"},
		{"Description","text"},
		{"PreMode","events"},
		{"Group","name"},
		{"PostMode","events"}
	};
	/**
	 * Row i holds quoted labels for parameter i; rows 0 to 4 carry four entries and rows 5 to 15
	 * carry five.
	 */
	final public static String parameters_for_data_types[][] = {
		{"'param0'","'not used'","'start,position'","'x0'"},
		{"'param1'","'not used'","'end'","'y0'"},
		{"'param2'","'not used'","'incr'","'halfwidthX,a'"},
		{"'param3'","'not used'","'not used'","'halfwidthY,b'"},
		{"'param4'","'not used'","'not used'","'form'"},
		{"'param5'",	"",	"",	"", ""},
		{"'param6'",	"",	"",	"", ""},
		{"'param7'",	"",	"",	"", ""},
		{"'param8'",	"",	"",	"", ""},
		{"'param9'",	"",	"",	"", ""},
		{"'param10'",	"",    "",    "", ""},
		{"'param11'",	"",    "",    "", ""},
		{"'param12'",	"",    "",    "", ""},
		{"'param13'",	"",    "",    "", ""},
		{"'param14'",	"",	"",	"", ""},
		{"'param15'",	"",	"",	"", ""}
	};

	/**
	 * Row i lists up to TTF2_USER_PARAM_ALIAS_MAX names for parameter i, with column 0 the
	 * canonical name param<i> and empty strings for unused slots.
	 */
	final public static String tags_aliasses[][] = {
		{"param0","start","x0","position",""},
		{"param1","end","y0","",""},
		{"param2","incr","halfwidthX","a",""},
		{"param3","","halfwidthY","b",""},
		{"param4","form","","",""},
		{"param5","",	"",	"", ""} ,
		{"param6","",	"",	"", ""},
		{"param7","",	"",	"", ""},
		{"param8","",	"",	"", ""},
		{"param9","",	"",	"", ""},
		{"param10","",	"",	"", ""},
		{"param11","",	"",	"", ""},
		{"param12","",	"",	"", ""},
		{"param13","",	"",	"", ""},
		{"param14","",	"",	"", ""},
		{"param15","",	"",	"", ""}
	};
	/**
	 * Each row is {name, help text, parameter spec}; the row index is the function code stored in
	 * a trigger, and ttf2_get_function_parameters splits the spec on ':' so "0:3:5" yields
	 * {"0","3","5"}.
	 */
	public static final String functions[][] = {
		// DISCRETE ONLY
		{"MIN","minimum value  in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"MAX","maximum value  in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"MEAN","mean value    in a spectrum/image   parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"RMS","root mean square  in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"STD","standard deviation in a spectrum/image parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"SUM","sum of values  in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"VALUE","value in a selected position parameters 0:position(usec)[x0]  1:[y0]  none in case of slow channel","0:1:2"},
		{"P2P","peak to peak difference in a spectrum/image parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		// DISCRETE TRANSIENT
		{"DIFFMIN","difference of minimum value with previous event in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFMAX","difference maximum value with previous event in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFMEAN","difference of mean value with previous event in a spectrum/image   parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFRMS","difference of root mean square with previous event in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFSTD","difference of root standard deviation with previous event in a spectrum/image parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFSUM","difference of sum of values with previous event in a spectrum/image  parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		{"DIFFVALUE","difference of value in a selected position  with previous event parameters 0:position(usec)[x0]  1:[y0]  none in case of slow channel","0:1:2"},
		{"DIFFP2P","difference of peak to peak with previous event in a spectrum/image parameters 0:start(usec)[x0] 1:end(usec)[y0] 2:incr(samples)[x half size] 3:[y half size] 4:[form of ROI]","0:3:5"},
		// NO DATA
		{"FUNC16",TTF2_USER_UNDEFINED,""},
		{"FUNC17",TTF2_USER_UNDEFINED,""},
		{"FUNC18",TTF2_USER_UNDEFINED,""},
		{"FUNC19",TTF2_USER_UNDEFINED,""},
		{"FUNC20",TTF2_USER_UNDEFINED,""},
		{"FUNC21",TTF2_USER_UNDEFINED,""},
		{"FUNC22",TTF2_USER_UNDEFINED,""},
		{"FUNC23",TTF2_USER_UNDEFINED,""},
		{"FUNC24",TTF2_USER_UNDEFINED,""},
		{"FUNC25",TTF2_USER_UNDEFINED,""},
		{"FUNC26",TTF2_USER_UNDEFINED,""},
		{"FUNC27",TTF2_USER_UNDEFINED,""},
		{"FUNC28",TTF2_USER_UNDEFINED,""},
		{"FUNC29",TTF2_USER_UNDEFINED,""},
		{"FUNC30",TTF2_USER_UNDEFINED,""},
		{"FUNC31",TTF2_USER_UNDEFINED,""}
	};

	/**
	 * Each row is {name, help text, fields read}; column 2 names which of low, upper or bitmask
	 * the operation uses, and the row index is the operation code stored in a trigger.
	 */
	public static final String operations[][] = {
		{"GT","result >  Upper Limit (UL)","upper"},
		{"GTE","result >=  Upper Limit (UL)","upper"},
		{"EQ","result == Low Limit (LL)","low"},
		{"LTE","result <= Low Limit (LL)","low"},
		{"LT","result <   Low Limit (LL)","low"},
		{"INSIDE","Low Limit (LL) < result < Upper Limit (UL)","low:upper"},
		{"INSIDEWITHLIMITS","Low Limit (LL) <= result <= Upper Limit (UL)","low:upper"},
		{"OUTSIDE","Low Limit (LL) > result  OR result > Upper Limit (UL)","low:upper"},
		{"OUTSIDEWITHLIMITS","Low Limit (LL) >= result OR >= Upper Limit (UL)","low:upper"},
		{"AND","((result & bitmask) == bitmask) - all bits present","bits"},
		{"TRUE","always TRUE",""},
		{"FALSE","always FALSE",""},
		{"BITS","(result & bitmask) - at least one bit present","bits"},
		{"OP13",TTF2_USER_UNDEFINED,""},
		{"OP14",TTF2_USER_UNDEFINED,""},
		{"OP15",TTF2_USER_UNDEFINED,""},
		{"OP16",TTF2_USER_UNDEFINED,""},
		{"OP17",TTF2_USER_UNDEFINED,""},
		{"OP18",TTF2_USER_UNDEFINED,""},
		{"OP19",TTF2_USER_UNDEFINED,""},
		{"OP20",TTF2_USER_UNDEFINED,""},
		{"OP21",TTF2_USER_UNDEFINED,""},
		{"OP22",TTF2_USER_UNDEFINED,""},
		{"OP23",TTF2_USER_UNDEFINED,""},
		{"OP24",TTF2_USER_UNDEFINED,""},
		{"OP25",TTF2_USER_UNDEFINED,""},
		{"OP26",TTF2_USER_UNDEFINED,""},
		{"OP27",TTF2_USER_UNDEFINED,""},
		{"OP28",TTF2_USER_UNDEFINED,""},
		{"OP29",TTF2_USER_UNDEFINED,""},
		{"OP30",TTF2_USER_UNDEFINED,""},
		{"OP31",TTF2_USER_UNDEFINED,""}
	};

/**
 * An inner, non-static class, so creating one needs an enclosing UserTrigger instance, as
 * PutTriggersToVector does with new UserTrigger().new ttf2_user_case_trigger().
 */
public class ttf2_user_case_trigger {
	public String channel;
	public int subchannel;
	public int function;
	/**
	 * fparam and paramset run in parallel: a value in fparam is reported by get_parameter only
	 * while the matching paramset flag is true.
	 */
	public float fparam[];
	public boolean paramset[];
	
	public float low;
	public float upper;
	public int bitmask;
	public int operation;
	public int time;
	public String description;
	public int pre_mode;
	public String group;
	public int post_mode;
	public int valid;
	/**
	 * Result fields are zeroed by the constructor, clean and TTF2_FREE_USER; the loaders and dumps
	 * here neither set nor print them.
	 */
	public float fprevresult;
	public float fresult;
	public int iresult;
	
	/**
	 * -1 in subchannel, function and operation marks them unset; ttf2_get_function_string and
	 * ttf2_get_operation_string map -1 to "UNKNOWN".
	 */
	public ttf2_user_case_trigger() {
		channel = new String("");
		subchannel = -1;
		function = -1;
		fparam = new float[TTF2_USER_FUNC_PARAM_MAX];
		for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++)
			fparam[i] = 0.f;
		paramset = new boolean[TTF2_USER_FUNC_PARAM_MAX];
		for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++)
			paramset[i] = false;
		low = 0.f;
		upper = 0.f;
		bitmask = 0;
		operation = -1;
		time = 0;
		description = new String("");
		pre_mode = 0;
		group = new String("");
		post_mode=0;
		valid=0;
		fprevresult = 0.f;
		fresult = 0.f;
		iresult = 0;
	}
	/**
	 * Restores constructor defaults but assigns fresh fparam and paramset arrays, so any code
	 * still holding the old arrays keeps the old values.
	 */
	public void clean() {
		channel = new String("");
		subchannel = -1;
		function = -1;
		fparam = new float[TTF2_USER_FUNC_PARAM_MAX];
		for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++)
			fparam[i] = 0.f;
		paramset = new boolean[TTF2_USER_FUNC_PARAM_MAX];
		for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++)
			paramset[i] = false;
		
		low = 0.f;
		upper = 0.f;
		bitmask = 0;
		operation = -1;
		time = 0;
		description = new String("");
		pre_mode = 0;
		group = new String("");
		post_mode=0;
		valid=0;
		fprevresult = 0.f;
		fresult = 0.f;
		iresult = 0;

	}
	/**
	 * Returns false when stored and true when the index is outside 0..15; for example
	 * set_parameter(3, 2.5f) stores 2.5 in fparam[3], marks it set and returns false, while index
	 * 16 returns true and changes nothing.
	 */
	public boolean set_parameter(int indx, float val) {
		if(indx>=0 && indx < TTF2_USER_FUNC_PARAM_MAX) {
			paramset[indx] = false;
			try {
				// The float is formatted and reparsed, which gives back the same value; the flag
				// is set only after the store succeeds.
				fparam[indx] = Float.parseFloat(""+val);
				paramset[indx] = true;
			} catch(NumberFormatException nfe) {return true;}
			return false;
		} else
			return true;
	}
	/**
	 * Returns the stored value as text, such as "2.5", or null when the index is out of range or
	 * the parameter was never set, which lets the dumps skip unset parameters.
	 */
	public String get_parameter(int indx) {
		if(indx>=0 && indx < TTF2_USER_FUNC_PARAM_MAX && paramset[indx])
			return new String(""+fparam[indx]);
		else
			return null;

	}
	/**
	 * Clears only the flag; the old value stays in fparam and is still written by the text dump
	 * and compared by TTF2_USER_THESAME.
	 */
	public void invalid_parameter(int indx) {
		if(indx>=0 && indx < TTF2_USER_FUNC_PARAM_MAX)
			paramset[indx]=false;
	}
}

/**
 * 	Parse user trigger list serialized in XML string
 * 	xml - input XML string
 * 	list - trigger list to be filled
 * 	return value - false on success, true if the XML cannot be read or a trigger is refused
 */
public static boolean parse_trigger_list_read(String xml, Vector<ttf2_user_case_trigger> list) {
	// Wraps the string in a reader so the same JAXB path as the file variant can be used.
	return parse_trigger_list(new StreamSource(new StringReader(xml)), list);
}

/**
 * 	Parse user trigger list serialized in XML formatted file
 * 	filename - XML file name
 * 	list - trigger list to be filled
 * 	return value - false on success, true if the file cannot be read or a trigger is refused
 */
public static boolean parse_trigger_list_readf(String filename, Vector<ttf2_user_case_trigger> list) {
	return parse_trigger_list(new StreamSource(new File(filename)), list);
}

/**
 * Builds a fresh JAXB context per call; an unmarshal failure is printed and reported as true,
 * leaving list untouched.
 */
private static boolean parse_trigger_list(StreamSource src, Vector<ttf2_user_case_trigger> list) {
	try {
		TTF2USERTRIGGERLIST tl = (TTF2USERTRIGGERLIST)JAXBContext.newInstance(TTF2USERTRIGGERLIST.class)
			.createUnmarshaller().unmarshal(src);
		return PutTriggersToVector(tl.getUSERTRIGGER(), list);
	} catch(JAXBException je) {
		System.out.println("Failed to read USER TRIGGER XML: "+je);
		return true;
	}
}

/**
 * Converts unmarshalled triggers in order and returns false on success; on the first missing
 * channel, unknown function or operation name, or unreadable mask it clears triggers and returns
 * true, so callers never see a partial list.
 */
public static boolean PutTriggersToVector(List<TTF2USERTRIGGERLIST.USERTRIGGER> triggs,
		Vector<UserTrigger.ttf2_user_case_trigger> triggers) {
	
	// Cleared up front so earlier contents never mix with the converted list, even when triggs is
	// empty.
	triggers.clear();
	for(int i=0;i<triggs.size(); i++) {
		TTF2USERTRIGGERLIST.USERTRIGGER trig = triggs.get(i);
		ttf2_user_case_trigger entry = new UserTrigger().new ttf2_user_case_trigger();
		if(trig.getDescription().getText() != null)
			entry.description = trig.getDescription().getText();
		// A positive creation time is kept as given; otherwise the current time in whole seconds
		// since the epoch is used, for example 1700000000500 ms becomes 1700000000.
		if(trig.getCreation().getTime() > 0)
			entry.time = (int)trig.getCreation().getTime();
		else
			entry.time = (int)(new Date().getTime()/1000);
		if(trig.getGroup().getName() != null)
			entry.group = trig.getGroup().getName();
		// Channel is mandatory; subchannel is read only together with a channel name.
		if(trig.getChan().getName() != null) {
			entry.channel = trig.getChan().getName();
			entry.subchannel = trig.getChan().getSubchan();
		} else {
			System.out.println("One User Trigger has no channel defined");
			triggers.clear();
			return true;
		}
		// Parameters are read only inside this block, so a trigger without a function name keeps
		// function at -1 and all parameters unset.
		if(trig.getFunction().getName() != null) {
			entry.function = ttf2_get_function_index(trig.getFunction().getName());
			if(entry.function < 0) {
				System.out.println("Failed to find function: "+trig.getFunction().getName() + "\n User Trigger will be skipped ");
				triggers.clear();
				return true;
			}

		// Each present parameN attribute goes through set_parameter, which also marks it set;
		// absent attributes stay unset and are left out of XML dumps.
		if(trig.getFunction().getParam0() != null)
			entry.set_parameter(0,trig.getFunction().getParam0());
		if(trig.getFunction().getParam1() != null)
			entry.set_parameter(1,trig.getFunction().getParam1());
		if(trig.getFunction().getParam2() != null)
			entry.set_parameter(2,trig.getFunction().getParam2());
		if(trig.getFunction().getParam3() != null)
			entry.set_parameter(3,trig.getFunction().getParam3());
		if(trig.getFunction().getParam4() != null)
			entry.set_parameter(4,trig.getFunction().getParam4());
		if(trig.getFunction().getParam5() != null)
			entry.set_parameter(5,trig.getFunction().getParam5());
		if(trig.getFunction().getParam6() != null)
			entry.set_parameter(6,trig.getFunction().getParam6());
		if(trig.getFunction().getParam7() != null)
			entry.set_parameter(7,trig.getFunction().getParam7());
		if(trig.getFunction().getParam8() != null)
			entry.set_parameter(8,trig.getFunction().getParam8());
		if(trig.getFunction().getParam9() != null)
			entry.set_parameter(9,trig.getFunction().getParam9());
		if(trig.getFunction().getParam10() != null)
			entry.set_parameter(10,trig.getFunction().getParam10());
		if(trig.getFunction().getParam11() != null)
			entry.set_parameter(11,trig.getFunction().getParam11());
		if(trig.getFunction().getParam12() != null)
			entry.set_parameter(12,trig.getFunction().getParam12());
		if(trig.getFunction().getParam13() != null)
			entry.set_parameter(13,trig.getFunction().getParam13());
		if(trig.getFunction().getParam14() != null)
			entry.set_parameter(14,trig.getFunction().getParam14());
		if(trig.getFunction().getParam15() != null)
			entry.set_parameter(15,trig.getFunction().getParam15());

		}
		// Limits and the bit mask are read only inside this block, so a trigger without an
		// operation name keeps operation -1, limits 0 and mask 0.
		if(trig.getOperation().getName() != null) {
			entry.operation = ttf2_get_operation_index(trig.getOperation().getName());
			if(entry.operation < 0) {
				System.out.println("Failed to find operation: "+trig.getOperation().getName() + "\n User Trigger will be skipped ");
				triggers.clear();
				return true;
			}

		if(trig.getLowLimit().getValue() != null)
			entry.low = trig.getLowLimit().getValue();
		if(trig.getUpperLimit().getValue() != null)
			entry.upper = trig.getUpperLimit().getValue();
		// The base comes from a letter anywhere in the text and the digits after it are parsed;
		// for example "0x1f" gives radix 16 and "1f" which is 31, "0b101" gives radix 2 and 5, and
		// "255" with no letter gives 255.
		if(trig.getBitMask().getMask() != null)  {
			int radix = 10;
			String value=trig.getBitMask().getMask();
			try {
			// x and X are tested before b and B, so a hex mask whose digits contain b, such as
			// "0xab", is still read in base 16.
			if(trig.getBitMask().getMask().contains("x"))  {
				radix = 16;
				value = value.split("x")[1];
			} else if(trig.getBitMask().getMask().contains("X")) {
				radix = 16;
				value = value.split("X")[1];
			} else if(trig.getBitMask().getMask().contains("o")) {
				radix = 8;
				value = value.split("o")[1];
			} else if(trig.getBitMask().getMask().contains("O")) {
				radix = 8;	
				value = value.split("O")[1];
			} else if(trig.getBitMask().getMask().contains("b")) {
				radix = 2;
				value = value.split("b")[1];
			} else if(trig.getBitMask().getMask().contains("B")) {
				radix = 2;
				value = value.split("B")[1];
			} 
			// Read as a long so that a mask with the top bit set, such as the dump's "0xffffffff",
			// keeps its 32 bits. A mask that cannot be read refuses the list like an unknown name.
			entry.bitmask = (int)Long.parseLong(value, radix);
			} catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("Failed to read bit mask: "+trig.getBitMask().getMask() + "\n User Trigger will be skipped ");
				triggers.clear();
				return true;
			}
		}
		}
		// Pre and post event counts are optional and stay 0 when absent.
		if(trig.getPreMode().getEvents() != null)
			entry.pre_mode = trig.getPreMode().getEvents();
		if(trig.getPostMode().getEvents() != null)
			entry.post_mode = trig.getPostMode().getEvents();
		triggers.add(entry);
	}
	return false;
}


/**
 *	 Write user trigger list to text, XML formatted file or prints to screen
 *	 list - user trigger list to be written
 *	 filename - filename where XML have to be written or null if to screen
 *	 mode 	- dumping mode
 *	 writer - writer to opened file (can be null)
 *  xml_str[0] - null if no XML string - XML string
 * return value 	0 		 - if success
 *			2 		 - if invalid arguments
 *			1		 - if failed to write file
 */


public static int dump_user_trigger_list(Vector<ttf2_user_case_trigger> list,
					String file_name,
					int mode,
					BufferedWriter writer,
					String xml_str[]) {
	// Output is chosen per entry: with no file, writer or result array it prints to the screen;
	// otherwise mode decides between the text file and XML, and XML is assembled in res and
	// written once after the loop.
	File out=null;
	String xout="";
	String res="";
	BufferedWriter wr=null;
	String date;
	if(list==null) {
		System.out.println("dump_user_trigger_list() invalid argument: '");
		return 2;
	}
	// A missing file is accepted and created later; only an existing file that cannot be written
	// is refused with 1.
	if(file_name != null && file_name.length() !=0) {
		out = new File(file_name);
		if(out.exists()) {
			if(!out.canWrite()) {
				System.out.println("dump_user_trigger_list() "
					     +"failed to open file: '"+file_name+"'");
				return 1;
			}
		}
	}
	// The root start tag is always built, but res is only used in the two XML modes.
	res = START_TAGN(res, tags[USER_TRIG_ROOT][0]+" "+XMLattr);
	for(int ii=0;ii<list.size();ii++) {
		ttf2_user_case_trigger ent = list.elementAt(ii);
		// With no file name, no writer and no result array, for example when dump_user_triggers is
		// called with file_name null and writer null, every entry is printed regardless of mode.
		if(out == null && writer == null && xml_str==null) {
			System.out.println("-------------- "+(ii+1)+" -----------------");
			System.out.println(" Description: "+(ent.description));
			// time holds seconds, so it is widened to long before the multiply to milliseconds;
			// int arithmetic would overflow for current times.
			date = EventUtil.create_isodate2(((long)ent.time)*1000);
			System.out.println(" Created: " + date);
			System.out.println(" Channel: "+(ent.channel)+"\tsubchannel: "+(ent.subchannel));
			System.out.println(" Function: "+(ttf2_get_function_string(ent.function)));
			System.out.println(" Parameters: ");
			// Only set parameters are printed, so indices with paramset false are skipped even if
			// fparam holds a value.
			for(int kk=0;kk<TTF2_USER_FUNC_PARAM_MAX;kk++)
				//print here only with parameter set
				if(ent.get_parameter(kk) != null)
					System.out.print("["+kk+"]:"+ent.get_parameter(kk)+"\t");
			System.out.println();
			if(ttf2_get_operation_string(ent.operation)!=null) {
				System.out.println(" Operation: "+(ttf2_get_operation_string(ent.operation)));
				System.out.println(" Limits: ");
				System.out.println(" Low: "+(ent.low)+"\t"
					+"Upper: "+(ent.upper));
				System.out.println("BitMask: 0x" + Integer.toHexString(ent.bitmask));
			}
			System.out.println("PreMode: "+(ent.pre_mode));
			System.out.println("PostMode: "+(ent.post_mode));
			System.out.println("Group: "+(ent.group));
		} else {
			switch(mode) {
				case USER_TRIG_DUMP_TO_SCREEN:break;
				// The first entry opens the file without append, truncating it, and each later
				// entry (ii > 0) reopens it in append mode, so the file ends up holding exactly
				// this list.
				case USER_TRIG_DUMP_TXT_FILE:
					try {
						// Without a file name the text goes to the caller's writer, which stays open.
						wr = out!=null ? new BufferedWriter(new FileWriter(out, ii>0)) : writer;
						try {
							wr.write(""+ent.channel+"\t"+ent.subchannel+"\n"+
								ttf2_get_function_string(ent.function)+"\n");
							// All 16 fparam values are written, set or not, so unset parameters
							// show as 0.0.
							for(int kk=0;kk<TTF2_USER_FUNC_PARAM_MAX;kk++)
								wr.write("["+kk+"]:"+ent.fparam[kk]+"\t");
							wr.write("\n");
							wr.write(""+ttf2_get_operation_string(ent.operation)+"\n");
							// The text format writes the mask in decimal, for example 255, while
							// the XML dump writes the same mask as 0xff.
							wr.write(""+ent.low+"\t"+ent.upper+"\t"+ent.bitmask+"\n");
						} catch(IOException ioe) {
							new warn_diag(null,true,
							      new String("Failed to write to configuration file: \n"+
							      out.getAbsolutePath()),
							      1);
						}
					} catch(IOException ioe) {
						new warn_diag(null,true,
						      new String("Failed to open configuration file: \n"+
						      out.getAbsolutePath()),
						      2);
					}
					if(wr!=null && out!=null) {
						try {
							wr.close();
							System.out.println("User trigger has been written: "+out.getAbsolutePath());
						} catch(IOException ioe) {}
					}
					break;
				case USER_TRIG_DUMP_XML_FILE:
				case USER_TRIG_DUMP_XML_STRING:
					// Each trigger becomes one USERTRIGGER element whose children are empty
					// elements carrying their value as attributes; attr and val are cleared after
					// each child so pairs never leak into the next one.
					res = START_TAGN(res, tags[USER_TRIG_TRIGGER][0]);
					Vector<String> attr = new Vector<String>();
					Vector<String> val = new Vector<String>();
					//chan
					attr.add(tags[USER_TRIG_CHANNEL][1]);
					val.add(ent.channel);
					attr.add(tags[USER_TRIG_CHANNEL][2]);
					val.add(""+ent.subchannel);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_CHANNEL][0], attr, val);
					attr.clear();
					val.clear();
					//function
					attr.add(tags[USER_TRIG_FUNC][1]);
					val.add(ttf2_get_function_string(ent.function));
					// Only set parameters become attributes, named param<index>, so a trigger with
					// parameters 0 and 2 set gets name="MIN" param0="1.0" param2="4.0".
					for(int kk=0;kk<TTF2_USER_FUNC_PARAM_MAX;kk++)  {
						String fval = ent.get_parameter(kk);
						if(fval!=null) {
							val.add(fval);
							attr.add(tags[USER_TRIG_FUNC][2]+kk);
						}
					}
					res = START_TAG_ATTRN(res, tags[USER_TRIG_FUNC][0], attr, val);
					attr.clear();
					val.clear();
					//operation
					attr.add(tags[USER_TRIG_OP][1]);
					val.add(ttf2_get_operation_string(ent.operation));
					res = START_TAG_ATTRN(res, tags[USER_TRIG_OP][0], attr, val);
					attr.clear();
					val.clear();
					//LL
					attr.add(tags[USER_TRIG_LL][1]);
					val.add(""+ent.low);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_LL][0], attr, val);
					attr.clear();
					val.clear();
					//UL
					attr.add(tags[USER_TRIG_UL][1]);
					val.add(""+ent.upper);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_UL][0], attr, val);
					attr.clear();
					val.clear();
					//BITMASK
					attr.add(tags[USER_TRIG_BIT_MASK][1]);
					// Written in hex with a 0x prefix so the parser reads it back in base 16; a
					// mask of -1 becomes 0xffffffff.
					val.add("0x"+Integer.toHexString(ent.bitmask));
					res = START_TAG_ATTRN(res, tags[USER_TRIG_BIT_MASK][0], attr, val);
					attr.clear();
					val.clear();
					//CREATION
					attr.add(tags[USER_TRIG_TIME][1]);
					val.add(""+ent.time);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_TIME][0], attr, val);
					attr.clear();
					val.clear();
					//DESCR
					attr.add(tags[USER_TRIG_DESCR][1]);
					val.add(ent.description);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_DESCR][0], attr, val);
					attr.clear();
					val.clear();
					//PREMODE
					attr.add(tags[USER_TRIG_PREMODE][1]);
					val.add(""+ent.pre_mode);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_PREMODE][0], attr, val);
					attr.clear();
					val.clear();
					//POSTMODE
					attr.add(tags[USER_TRIG_POSTMODE][1]);
					val.add(""+ent.post_mode);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_POSTMODE][0], attr, val);
					attr.clear();
					val.clear();
					//GROUP
					attr.add(tags[USER_TRIG_GROUP][1]);
					val.add(ent.group);
					res = START_TAG_ATTRN(res, tags[USER_TRIG_GROUP][0], attr, val);
					attr.clear();
					val.clear();
					res = END_TAGN(res, tags[USER_TRIG_TRIGGER][0]);
					break;
			}
		}
	}
	// The root element is closed only after all entries, and the XML header from
	// EventUtil.set_xml_header goes in front of the whole body.
	if(mode == USER_TRIG_DUMP_XML_FILE ||
	   mode == USER_TRIG_DUMP_XML_STRING) {
		res = END_TAGN(res, tags[USER_TRIG_ROOT][0]);
		xout = EventUtil.set_xml_header(xout);
		xout = xout + res;
		if(mode == USER_TRIG_DUMP_XML_FILE) {
			if(out!=null) {
				try {
					wr =  new BufferedWriter(new FileWriter(out));
					try {
						wr.write(xout);
					} catch(IOException ioe) {
						new warn_diag(null,true,
						      new String("Failed to write to configuration file: \n"+
						      out.getAbsolutePath()),
						      1);
					}
				} catch(IOException ioe) {
					new warn_diag(null,true,
					      new String("Failed to open configuration file: \n"+
					      out.getAbsolutePath()),
					      2);
				}
				if(wr!=null) {
					try {
						wr.close();
						System.out.println("User trigger has been written: "+out.getAbsolutePath());
					} catch(IOException ioe) {}
				}
			} 
			// In XML file mode the caller's writer gets the same text as the file; a write failure
			// here returns 2, while file failures are only reported and still return 0.
			if(writer!=null) {
				try {
					writer.write(xout);
				} catch(IOException ioe) {
					new warn_diag(null,true,
					      new String("Failed to write to pre-open configuration file: \n"),
					      1);
					return 2;
				}
			}
		} else {
			// XML string mode hands the text back in xml_str[0] and writes no file.
			if(xml_str!=null&&xml_str.length>0) {
				xml_str[0] = xout;
			}
		}
	}
	return 0;
}

/**
 * 	Writes user trigger list serialized in XML buffer to file, or prints to screen
 * 	xml - XML input buffer
 * 	file_name - output file name
 * 	mode - screen or file
 *      return value	0 		- if success
 *			2		- if invalid arguments
 *			3		- if failed to parse XML list
 *			1		- if failed to create dump file
 */
public static int dump_user_triggers(String xml, String file_name, int mode,
					BufferedWriter writer) {
        // Parses the XML into a local list and dumps it; a parse failure returns 3 and nothing is
        // dumped, otherwise the dump's own code is returned.
        Vector<ttf2_user_case_trigger> list = new Vector<ttf2_user_case_trigger>();
	int err = 0;
	list.clear();
	if(parse_trigger_list_read(xml, list)) {
		System.out.println("Failed to parse USER TRIGGER list");
    	 	err = 3;
	} else {
		err=dump_user_trigger_list(list,file_name, mode,writer,null);
		list.clear();
	}
	return err;
}
/**
 * Writes "<tag " then name="value" pairs up to the shorter vector and closes with "/>"; a pair
 * with a null name or value is skipped but its separating space is still written.
 */
private static String START_TAG_ATTR(String res, String tag, Vector<String> attrs, Vector<String> vals) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(" ");
	for(int i=0;i<attrs.size()&&i<vals.size();i++) {
		if(i!=0)
			res = res.concat(" ");
		if(attrs.elementAt(i)!=null && vals.elementAt(i)!=null) {
			res = res.concat(attrs.elementAt(i));
			res = res.concat("=\"");
			res = res.concat(vals.elementAt(i));
			res = res.concat("\"");
		}
	}
	res = res.concat("/>");
	return res;
}
/**
 * Same as START_TAG_ATTR but escapes each value with EventUtil.xml_escape and adds a newline; for
 * example Chan with [name, subchan] and ["A","2"] gives <Chan name="A" subchan="2"/> and a
 * newline, and dump_user_trigger_list builds all its child elements with this helper.
 */
private static String START_TAG_ATTRN(String res, String tag, Vector<String> attrs, Vector<String> vals) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(" ");
	for(int i=0;i<attrs.size() && i < vals.size();i++) {
		if(i!=0)
			res = res.concat(" ");
		if(attrs.elementAt(i)!=null && vals.elementAt(i)!=null) {
			res = res.concat(attrs.elementAt(i));
			res = res.concat("=\"");
			res = res.concat(EventUtil.xml_escape(vals.elementAt(i)));
			res = res.concat("\"");
		}
	}
	res = res.concat("/>\n");
	return res;
}
/**
 * Like START_TAG_ATTR but leaves the element open with ">" so content or an end tag can follow;
 * values are not escaped.
 */
private static String START_TAG_ATTRNS(String res, String tag, Vector<String> attrs, Vector<String> vals) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(" ");
	for(int i=0;i<attrs.size()&&i<vals.size();i++) {
		if(i!=0)
			res = res.concat(" ");
		if(attrs.elementAt(i)!=null && vals.elementAt(i)!=null) {
			res = res.concat(attrs.elementAt(i));
			res = res.concat("=\"");
			res = res.concat(vals.elementAt(i));
			res = res.concat("\"");
		}
	}
	res = res.concat(">");
	return res;
}
/**
 * Like START_TAG_ATTRNS with a newline after ">".
 */
private static String START_TAG_ATTRNNS(String res, String tag, Vector<String> attrs, Vector<String> vals) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(" ");
	for(int i=0;i<attrs.size()&&i<vals.size();i++) {
		if(i!=0)
			res = res.concat(" ");
		if(attrs.elementAt(i)!=null && vals.elementAt(i)!=null) {
			res = res.concat(attrs.elementAt(i));
			res = res.concat("=\"");
			res = res.concat(vals.elementAt(i));
			res = res.concat("\"");
		}
	}
	res = res.concat(">\n");
	return res;
}
/**
 * Appends "<tag>" and a newline; the tag text may include attributes, as the root tag with XMLattr
 * does.
 */
private static String START_TAGN(String res, String tag) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(">\n");
	return res;
}
/**
 * Appends "</tag>" and a newline; tag must be the bare element name, without attributes.
 */
private static String END_TAGN(String res, String tag) {
	res = res.concat("</");
	res = res.concat(tag);
	res = res.concat(">\n");
	return res;
}
/**
 * Appends "<tag>" with no newline.
 */
private static String START_TAG(String res, String tag) {
	res = res.concat("<");
	res = res.concat(tag);
	res = res.concat(">");
	return res;
}
/**
 * Appends "</tag>" with no newline.
 */
private static String END_TAG(String res, String tag) {
	res = res.concat("</");
	res = res.concat(tag);
	res = res.concat(">");
	return res;
}
/**
 * Get XML file empty header with defined root tag and default attributes
 * xml_str[0] - receives the header, xml_str must not be null
 *  return value 	0 		- if success
 *			2		- if invalid arguments
 */
public static int get_user_trigger_empty_header(String xml_str[]) {
	// Builds the XML header, then the root start tag with XMLattr, whatever
	// EventUtil.add_iso_date2 appends, and the root end tag, returning it in xml_str[0] with 0, or
	// 2 when xml_str is null.
	String xout="";
	String res="";
	if(xml_str == null) {
		System.out.println("get_user_trigger_empty_header() invalid argument: '");
		return 2;
	}
	res = START_TAGN(res, tags[USER_TRIG_ROOT][0]+" "+XMLattr);
	res = EventUtil.add_iso_date2(res);
	res = END_TAGN(res, tags[USER_TRIG_ROOT][0]);
	xout = EventUtil.set_xml_header(xout);
	xout=xout.concat(res);
	xml_str[0]=xout;
	return 0;
}

/**
 * get function descriptive string for specific function index
 */
 public static String ttf2_get_function_string(int function) {
	// Maps a function code to its table name, for example 6 gives "VALUE"; codes outside 0..31,
	// including the unset -1, give "UNKNOWN".
	if(function>=0 && function< TTF2_USER_FUNC_MAX) {
		return functions[function][0];
	} else
		return "UNKNOWN";
}
/**
 * get operation descriptive string for specific operation index
 */

public static String ttf2_get_operation_string(int operation) {
	// Maps an operation code to its table name, for example 5 gives "INSIDE"; codes outside 0..31
	// give "UNKNOWN".
	if(operation>=0 && operation < TTF2_USER_OP_MAX) {
		return operations[operation][0];
	} else
		return "UNKNOWN";
}
/**
 * get function prescription
 */
public static String ttf2_get_function_help(int function) {
	// Joins name and help text with " : ", for example code 0 gives "MIN : minimum value ...";
	// out-of-range codes give "UNKNOWN".
	if(function>=0 && function< TTF2_USER_FUNC_MAX) {
		String out = functions[function][0];
		out = out.concat(" : ");
		out = out.concat(functions[function][1]);
		return out;
	} else
		return "UNKNOWN";
}
/**
 * get array of valid parameters for function
 */
public static String[] ttf2_get_function_parameters(String fnc) {
	// Looks the function up by exact name and splits its spec on ':', so "VALUE" gives
	// {"0","1","2"}, a placeholder such as "FUNC16" gives {""} since splitting an empty string
	// yields one empty element, and an unknown name gives null.
	for(int i=0;i<TTF2_USER_FUNC_MAX;i++)
		if(functions[i][0].equals(fnc))
			return functions[i][2].split(":");
	return null;
}
public static String[] ttf2_get_function_parameters(int fn) {
	if(fn>=0 && fn<TTF2_USER_FUNC_MAX)  {
		// Same split as the name variant, indexed directly by code; out-of-range codes give null.
		return functions[fn][2].split(":");
	}
	return null;
}
/**
 * get operation prescription
 */
public static String ttf2_get_operation_help(int operation) {
	// Joins operation name and help with " : ", for example code 0 gives "GT : result >  Upper
	// Limit (UL)"; out-of-range codes give "UNKNOWN".
	if(operation>=0 && operation < TTF2_USER_OP_MAX) {
		String out = operations[operation][0];
		out = out.concat(" : ");
		out = out.concat(operations[operation][1]);
		return out;
	} else
		return "UNKNOWN";
}
/**
 * get index of valid function or <0 if function is not known
 */
public static int ttf2_get_function_index(String fun) {
	// Case-sensitive linear search returning the first matching row, so "min" is not found and
	// gives -1, which PutTriggersToVector treats as a reason to refuse the list.
	for(int i=0;i<TTF2_USER_FUNC_MAX;i++) {
		if(functions[i][0].equals(fun))
			return i;
	}
	return -1;
}
/**
 * get index of valid operation or <0 if operation is not known
 */
public static int ttf2_get_operation_index(String op) {
	// Case-sensitive linear search over operation names; "GT" gives 0 and an unknown name gives
	// -1.
	for(int i=0;i<TTF2_USER_OP_MAX;i++) {
		if(operations[i][0].equals(op))
			return i;
	}
	return -1;
}
/**
 * get array of valid parameters for operation
 */
public static String[] ttf2_get_operation_parameters(String op) {
	// Splits the operation's field list, so "INSIDE" gives {"low","upper"}, "TRUE" gives {""} and
	// an unknown name gives null.
	for(int i=0;i<TTF2_USER_OP_MAX;i++)
		if(operations[i][0].equals(op))
			return operations[i][2].split(":");
	return null;
}
public static String[] ttf2_get_operation_parameters(int op) {
	// Indexed form of the lookup above; codes outside 0..31 give null.
	if(op>=0 && op<TTF2_USER_OP_MAX)  {
		return operations[op][2].split(":");
	}
	return null;
}
/**
 * Check if two user triggers are the same
 */
public static boolean TTF2_USER_THESAME(ttf2_user_case_trigger inp, ttf2_user_case_trigger outp) {
	// Compares identifying and configuration fields and all 16 fparam values with ==; time,
	// pre_mode, post_mode, valid, paramset and results are not compared, so two triggers differing
	// only in which parameters are flagged set count as the same.
	if(inp == null || outp == null)
		return false;
	if(!(outp.channel.equals(inp.channel) 	&&
		  outp.description.equals(inp.description)  &&
		  outp.group.equals(inp.group)			 &&
		  outp.subchannel == inp.subchannel 	&&
		  outp.function ==  inp.function		&&
		  outp.operation == inp.operation		&&
		  outp.low == inp.low					&&
		  outp.upper == inp.upper				&&
		  outp.bitmask == inp.bitmask	))
		return false;
	for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++) 
		if(outp.fparam[i] != inp.fparam[i])
			return false;
	return true;
}
/**
 * Make trigger copy function
 */
 public static boolean TTF2_USER_COPY(ttf2_user_case_trigger inp, ttf2_user_case_trigger outp) {
	// Returns true if either argument is null, and false after copying. The parameters are copied
	// into the arrays outp already holds. fprevresult and iresult are not copied.
	if(inp == null || outp == null)
 	   return true;
	// outp's fparam and paramset must hold at least 16 elements, as any instance built by the
	// constructor or clean does, since the loop below writes into them.
	outp.function = inp.function;
	outp.operation = inp.operation;
	outp.low = inp.low;
	outp.upper = inp.upper;
	outp.bitmask = inp.bitmask;
	outp.channel = new String(inp.channel);
	outp.description = new String(inp.description);
	outp.group = new String(inp.group);
	outp.valid = inp.valid;
	outp.pre_mode = inp.pre_mode;
	outp.post_mode = inp.post_mode;
	outp.subchannel = inp.subchannel;
	for(int i=0;i<TTF2_USER_FUNC_PARAM_MAX;i++) {
		outp.fparam[i] = inp.fparam[i];
		outp.paramset[i] = inp.paramset[i];
	}
	outp.time = inp.time;
	outp.fresult = inp.fresult;
    return false;
 }
/**
 * Reset trigger results
 */
 public static void TTF2_FREE_USER(ttf2_user_case_trigger inp) {
	// Clears only the result fields; channel, function, parameters, limits and mask are kept so
	// the trigger can be evaluated again from scratch.
	inp.fprevresult = 0.f;
	inp.fresult = 0.f;
	inp.iresult = 0;
 }

/**
 * check if trigger condition is valid for specific event
 * not implemented, always returns 0
 */
public static int ttf2_is_trigger_on(ChannelHeader2010 data,
				ttf2_user_case_trigger usert) {
	System.out.println("ttf2_is_trigger_on() not implemented");
	return 0;
}

/*******************************
 * Dictionary for expression evaluations
 *****************************/
private static String ext_dict_copy =  null;
/**
 * Stores the dictionary in one static field shared by every caller; each call replaces the
 * previous value, and null is accepted.
 */
public static void ttf2_user_trigger_set_ext_env_dictionary(String dictionary) {
	ext_dict_copy = dictionary;
}



}//end public class
