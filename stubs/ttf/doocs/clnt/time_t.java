// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves: a
// time stamp in seconds.
package ttf.doocs.clnt;

public class time_t {
    public long value;
}
