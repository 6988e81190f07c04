package daq;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The index catalog of a run: one entry per RAW file, read from and written to an index file. The
 * file is XML with the element names of TTF2_INDEX_CTL_TAGS; times are local, as
 * EventUtil.create_isodate2 writes them, and EVENTST holds the 32 per-type event counts separated
 * by blanks:
 * <pre>
 * &lt;?xml version="1.0" encoding="ISO-8859-1" ?&gt;
 * &lt;INDEXCATALOG&gt;
 * &lt;isodate&gt;2010-05-04T21:00:00&lt;/isodate&gt;
 * &lt;FILE&gt;
 * &lt;FILEN&gt;7&lt;/FILEN&gt;
 * &lt;TFILE&gt;2010-05-04T20:00:00&lt;/TFILE&gt;
 * &lt;TFIRST&gt;2010-05-04T20:00:01&lt;/TFIRST&gt;
 * &lt;TLAST&gt;2010-05-04T20:05:00&lt;/TLAST&gt;
 * &lt;EVFIRST&gt;1001&lt;/EVFIRST&gt;
 * &lt;EVLAST&gt;4000&lt;/EVLAST&gt;
 * &lt;EVENTS&gt;3000&lt;/EVENTS&gt;
 * &lt;EVENTST&gt;2990 10 0 ... 0&lt;/EVENTST&gt;
 * &lt;/FILE&gt;
 * &lt;/INDEXCATALOG&gt;
 * </pre>
 */
public class IndexCtl implements RunCtlTags {

    public Vector<IndexCtlEntry> ents = new Vector<IndexCtlEntry>();

    public IndexCtl() {
    }

    /**
     * Replaces ents with the entries of the file. Returns true when the file is missing, is not
     * XML, or an entry lacks a field.
     */
    public boolean read_from_file(String path) {
        try {
            NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getElementsByTagName(TTF2_INDEX_CTL_TAGS[1]);
            ents = new Vector<IndexCtlEntry>();
            for (int i = 0; i < files.getLength(); i++) {
                ents.add(new IndexCtlEntry((Element) files.item(i)));
            }
        } catch (Exception ex) {
            System.out.println("Failed to read index file " + path + ": " + ex.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Writes ents in the form read_from_file reads. Returns true when the file cannot be written.
     */
    public boolean write_to_file(String path) {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
            String towrite = EventUtil.set_xml_header("");
            towrite = towrite.concat("<" + TTF2_INDEX_CTL_TAGS[0] + ">\n");
            writer.write(EventUtil.add_iso_date2(towrite));
            for (int i = 0; i < ents.size(); i++) {
                IndexCtlEntry ent = ents.get(i);
                String counts = "" + ent.eventst[0];
                for (int j = 1; j < ent.eventst.length; j++) counts = counts.concat(" " + ent.eventst[j]);
                towrite = "<" + TTF2_INDEX_CTL_TAGS[1] + ">\n";
                towrite = towrite.concat(element(2, "" + ent.filen));
                towrite = towrite.concat(element(3, EventUtil.create_isodate2(ent.tfile * 1000)));
                towrite = towrite.concat(element(4, EventUtil.create_isodate2(ent.tfirst * 1000)));
                towrite = towrite.concat(element(5, EventUtil.create_isodate2(ent.tlast * 1000)));
                towrite = towrite.concat(element(6, "" + ent.evfirst));
                towrite = towrite.concat(element(7, "" + ent.evlast));
                towrite = towrite.concat(element(8, "" + ent.events));
                towrite = towrite.concat(element(9, counts));
                towrite = towrite.concat("</" + TTF2_INDEX_CTL_TAGS[1] + ">\n");
                writer.write(towrite);
            }
            writer.write("</" + TTF2_INDEX_CTL_TAGS[0] + ">\n");
        } catch (IOException e) {
            System.err.println("Failed to write index file " + path + ": " + e.getMessage());
            return true;
        }
        return false;
    }

    private static String element(int tag, String value) {
        return "<" + TTF2_INDEX_CTL_TAGS[tag] + ">" + value + "</" + TTF2_INDEX_CTL_TAGS[tag] + ">\n";
    }
}
