// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves. It
// plays the server in-process: set keeps a copy of the data under its address, get hands it back.
package ttf.doocs.clnt;

import java.util.HashMap;
import java.util.Map;

public class EqCall {
    private static final Map<String, EqData> server = new HashMap<String, EqData>();

    /** Returns out.error(): 0 on success. */
    public int set(EqAdr adr, EqData in, EqData out) {
        out.init();
        if (!adr.valid()) return out.set_error(1, "malformed address: '" + adr.show_adr() + "'");
        EqData kept = new EqData();
        kept.copy_from(in);
        synchronized (server) {
            server.put(adr.show_adr(), kept);
        }
        return 0;
    }

    /** Returns out.error(): 0 on success. */
    public int get(EqAdr adr, EqData in, EqData out) {
        out.init();
        if (!adr.valid()) return out.set_error(1, "malformed address: '" + adr.show_adr() + "'");
        EqData kept;
        synchronized (server) {
            kept = server.get(adr.show_adr());
        }
        if (kept == null) return out.set_error(2, "no data at address: '" + adr.show_adr() + "'");
        out.copy_from(kept);
        return 0;
    }

    /** There is no connection to renew in-process. */
    public int reconnect(EqAdr adr) {
        return 0;
    }
}
