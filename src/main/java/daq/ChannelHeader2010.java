package daq;

/**
 * Header of one channel of an event; the parameter type of UserTrigger.ttf2_is_trigger_on.
 */
public class ChannelHeader2010 {
}
