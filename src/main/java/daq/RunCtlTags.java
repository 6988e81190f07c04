package daq;

/**
 * Element names and tables shared by the channel-description, run-catalog and index-file readers
 * and writers.
 */
public interface RunCtlTags {

    /**
     * Channel-description element names, in the order chan_descriptions indexes them.
     */
    public static final String[] TTF2_CHAN_DESCR_TAGS = {
        "CHANNELS",      // 0 root
        "CHANNEL",       // 1 channel
        "EVTYPE",        // 2 event type
        "STREAM",        // 3 stream
        "PROPNAME",      // 4 property name
        "DAQNAME",       // 5 DAQ channel name
        "DESC",          // 6 property description
        "UNITS",         // 7 units
        "MAXSIZE",       // 8 max size
        "BIT",           // 9 bit
        "BITNAME",       // 10 bit name
        "BITDESC",       // 11 bit description
        "DIM",           // 12 dimension
        "DIMNAME",       // 13 dimension name
        "DIMDESC",       // 14 dimension description
        "DIMUNITS",      // 15 dimension units
        "SBNAME",        // 16 server block name
        "DTYPE",         // 17 data type
        "COUNT",         // 18 count
        "SETPOINT",      // 19 set point
        "SUBSYSTEM",     // 20 subsystem
        "DBKEY",         // 21 database key
        "STAT",          // 22 statistic
        "STATNAME",      // 23 statistic name
        "STATDESC",      // 24 statistic description
        "STATUNITS"      // 25 statistic units
    };

    /**
     * Run-catalog element names, in the order RunCtl indexes them.
     */
    public static final String[] TTF2_RUN_CTL_TAGS = {
        "RUNCATALOG",    // 0 root
        "RUN",           // 1 run
        "RUNNUMBER",     // 2 run number
        "START",         // 3 start time
        "STOP",          // 4 stop time
        "INDEXFILE"      // 5 index file path
    };

    /**
     * Index-file element names, in the order IndexCtl and IndexCtlEntry index them.
     */
    public static final String[] TTF2_INDEX_CTL_TAGS = {
        "INDEXCATALOG",  // 0 root
        "FILE",          // 1 RAW file
        "FILEN",         // 2 file number
        "TFILE",         // 3 file time
        "TFIRST",        // 4 first event time
        "TLAST",         // 5 last event time
        "EVFIRST",       // 6 first event number
        "EVLAST",        // 7 last event number
        "EVENTS",        // 8 events
        "EVENTST"        // 9 events per type
    };

    /**
     * The two root folders of a DAQ installation.
     */
    public static final String[] TTF2_ROOT_DIR = {"/daq/ttf2/", "/daq/ttf2_backup/"};

    /**
     * Event type names, one row per bit of the ev_type mask; the name is in column 0.
     */
    public static final String[][] event_types_a = {
        {"NORMAL"}, {"CALIBRATION"}, {"PEDESTAL"}, {"TEST"},
        {"EVTYPE4"}, {"EVTYPE5"}, {"EVTYPE6"}, {"EVTYPE7"},
        {"EVTYPE8"}, {"EVTYPE9"}, {"EVTYPE10"}, {"EVTYPE11"},
        {"EVTYPE12"}, {"EVTYPE13"}, {"EVTYPE14"}, {"EVTYPE15"},
        {"EVTYPE16"}, {"EVTYPE17"}, {"EVTYPE18"}, {"EVTYPE19"},
        {"EVTYPE20"}, {"EVTYPE21"}, {"EVTYPE22"}, {"EVTYPE23"},
        {"EVTYPE24"}, {"EVTYPE25"}, {"EVTYPE26"}, {"EVTYPE27"},
        {"EVTYPE28"}, {"EVTYPE29"}, {"EVTYPE30"}, {"EVTYPE31"}
    };

    /**
     * Data-block type names, one row per bit of the dtype mask; the name is in column 0.
     */
    public static final String[][] block_types_a = {
        {"SLOW"}, {"SPECTRUM"}, {"GSPECTRUM"}, {"IMAGE"},
        {"USTR"}, {"BLOCK5"}, {"BLOCK6"}, {"BLOCK7"},
        {"BLOCK8"}, {"BLOCK9"}, {"BLOCK10"}, {"BLOCK11"},
        {"BLOCK12"}, {"BLOCK13"}, {"BLOCK14"}, {"BLOCK15"},
        {"BLOCK16"}, {"BLOCK17"}, {"BLOCK18"}, {"BLOCK19"},
        {"BLOCK20"}, {"BLOCK21"}, {"BLOCK22"}, {"BLOCK23"},
        {"BLOCK24"}, {"BLOCK25"}, {"BLOCK26"}, {"BLOCK27"},
        {"BLOCK28"}, {"BLOCK29"}, {"BLOCK30"}, {"BLOCK31"}
    };
}
