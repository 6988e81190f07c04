package daq;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A run catalog: one entry per run, read from a run-catalog file the DAQ writes. The file is XML
 * with the element names of TTF2_RUN_CTL_TAGS; times are local, as EventUtil.create_isodate2
 * writes them, and INDEXFILE may be left out when a run has no index file:
 * <pre>
 * &lt;?xml version="1.0" encoding="ISO-8859-1" ?&gt;
 * &lt;RUNCATALOG&gt;
 * &lt;isodate&gt;2010-05-04T21:00:00&lt;/isodate&gt;
 * &lt;RUN&gt;
 * &lt;RUNNUMBER&gt;1234&lt;/RUNNUMBER&gt;
 * &lt;START&gt;2010-05-04T20:00:00&lt;/START&gt;
 * &lt;STOP&gt;2010-05-04T20:30:00&lt;/STOP&gt;
 * &lt;INDEXFILE&gt;/daq/ttf2/idx/run1234.xml&lt;/INDEXFILE&gt;
 * &lt;/RUN&gt;
 * &lt;/RUNCATALOG&gt;
 * </pre>
 */
public class RunCtl implements RunCtlTags {

    public Vector<RunCtlEntry> ents = new Vector<RunCtlEntry>();

    public RunCtl() {
    }

    /**
     * Replaces ents with the runs of the file. Returns true when the file is missing, is not XML,
     * or a run lacks its number or a time.
     */
    public boolean read_from_file(String path) {
        try {
            NodeList runs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getElementsByTagName(TTF2_RUN_CTL_TAGS[1]);
            ents = new Vector<RunCtlEntry>();
            for (int i = 0; i < runs.getLength(); i++) {
                Element e = (Element) runs.item(i);
                RunCtlEntry ent = new RunCtlEntry();
                ent.run = Integer.parseInt(get_text(e, TTF2_RUN_CTL_TAGS[2]));
                ent.tstart = EventUtil.time_from_isodate(get_text(e, TTF2_RUN_CTL_TAGS[3])) / 1000;
                ent.tstop = EventUtil.time_from_isodate(get_text(e, TTF2_RUN_CTL_TAGS[4])) / 1000;
                ent.idx_file = get_text(e, TTF2_RUN_CTL_TAGS[5]);
                ents.add(ent);
            }
        } catch (Exception ex) {
            System.out.println("Failed to read run catalog " + path + ": " + ex.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Trimmed text of the first child element tag of e, or null when there is none.
     */
    static String get_text(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent().trim();
    }
}
