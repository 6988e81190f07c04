// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves: the
// header of a spectrum with groups.
package ttf.doocs.clnt;

public class dGSPECTRUM {
    public float s_start;
    public float s_inc;
    public int group_size;
    public int groups;
    public float group_inc;
    public time_t tm;
}
