/*
 * Public static lower-case APN name strings, paired as net and wap variants; none of the fields
 * are final.
 */
package com.sohu.ting.network;

public final class ApnConstants {
    public static String CMNET = "cmnet";
    public static String CMWAP = "cmwap";

    public static String NET_3G = "3gnet";
    public static String WAP_3G = "3gwap";

    public static String UNINET = "uninet";
    public static String UNIWAP = "uniwap";

    public static String CTWAP = "ctwap";
    public static String CTNET = "ctnet";
}
