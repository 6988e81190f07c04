// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves: one
// USTR value, a float and its text.
package ttf.doocs.clnt;

public class dUSTR {
    public float f1_data;
    public String str_data = "";
}
