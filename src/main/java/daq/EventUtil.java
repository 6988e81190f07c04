package daq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ttf.doocs.clnt.EqData;

/**
 * Static helpers shared by the DAQ readers, the channel descriptions, the user triggers and the
 * run catalog tools.
 */
public class EventUtil implements RunCtlTags {

    static final String ISODATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Channels a reply carries: one per entry of an EqData, and one for anything else.
     */
    public static int get_channel_number(int devtype, Object data) {
        if (data instanceof EqData) return ((EqData) data).array_length();
        return 1;
    }

    /**
     * Names of the data-block types whose bits are set in mask, separated by blanks. A null table
     * means block_types_a; col picks the column of the table.
     */
    public static String block_name_from_mask(int mask, String[][] table, int col) {
        if (table == null) table = block_types_a;
        String out = "";
        for (int j = 0; j < 32 && j < table.length; j++) {
            if (((mask >> j) & 1) != 0) {
                if (out.length() > 0) out += " ";
                out += table[j][col];
            }
        }
        return out;
    }

    /**
     * text with &, <, > and " written as entities, for XML element text and attribute values.
     */
    public static String xml_escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String set_xml_header(String str) {
        return str + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n";
    }

    public static String add_iso_date2(String str) {
        return str + "<isodate>" + create_isodate2(new Date().getTime()) + "</isodate>\n";
    }

    /**
     * Local date and time of millis, as yyyy-MM-ddTHH:mm:ss.
     */
    public static String create_isodate2(long millis) {
        return new SimpleDateFormat(ISODATE_FORMAT).format(new Date(millis));
    }

    /**
     * Milliseconds of a date-time written by create_isodate2, or -1 when it cannot be read.
     */
    public static long time_from_isodate(String isodate) {
        try {
            return new SimpleDateFormat(ISODATE_FORMAT).parse(isodate).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
