package com.sohu.ting.network;

/**
 * One row of the phone's APN table.
 */
public final class ApnInfo {
    /**
     * Every field is kept as a String, including mcc, mnc and port.
     */
    public String current;
    public String name;
    public String id;
    public String apn;
    public String type;
    public String mcc;
    public String mnc;
    public String proxy;
    public String port;
}
