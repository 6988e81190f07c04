package daq;

/**
 * A time as a RAW file holds it: seconds since 1970 and microseconds.
 */
public class ttf2_timeval_2010 {
    public int sec;
    public int usec;

    public ttf2_timeval_2010(int sec, int usec) {
        this.sec = sec;
        this.usec = usec;
    }

    public long get_milli() {
        return sec * 1000L + usec / 1000;
    }
}
