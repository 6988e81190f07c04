// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves: an
// address FACILITY/DEVICE/LOCATION/PROPERTY.
package ttf.doocs.clnt;

public class EqAdr {
    private final String adr;

    public EqAdr(String address) {
        adr = address;
    }

    public String show_adr() {
        return adr;
    }

    /** True when the address has four non-empty parts. */
    boolean valid() {
        String[] parts = adr.split("/", -1);
        if (parts.length != 4) return false;
        for (String p : parts) if (p.trim().isEmpty()) return false;
        return true;
    }
}
