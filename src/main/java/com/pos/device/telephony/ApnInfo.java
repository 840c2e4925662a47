/*
 * Data object for one APN setting, carrying connection, MMS, operator-code, authentication,
 * protocol, bearer and MVNO fields. Every field is a String except the int authentication type and
 * bearer. It can be filled either through one of the two long constructors or field by field
 * through the setters. ApnItemInfo extends it with an id, and PosTelephonyManager takes it in
 * addNewApn. The public constants group values for the int, protocol and MVNO fields. Every
 * constructor and accessor body throws RuntimeException, so only the constants can be used without
 * an exception.
 */
package com.pos.device.telephony;

public class ApnInfo {
    /**
     * Authentication-type codes run from -1 through 3 and are int values that fit the
     * authenticationType constructor argument and setAuthType; the setter and getter are named
     * AuthType, not AuthenticationType.
     */
    public static final int APN_AUTHENTICATION_TYPE_DEFAULT = -1;
    public static final int APN_AUTHENTICATION_TYPE_NONE = 0;
    public static final int APN_AUTHENTICATION_TYPE_PAP = 1;
    public static final int APN_AUTHENTICATION_TYPE_CHAP = 2;
    public static final int APN_AUTHENTICATION_TYPE_PAP_CHAP = 3;
    /**
     * MVNO type strings that fit the mvnoType argument and setMvnoType; mvnoValue is the separate
     * string that goes with the chosen type.
     */
    public static final String APN_MVNO_TYPE_NONE = "";
    public static final String APN_MVNO_TYPE_SPN = "spn";
    public static final String APN_MVNO_TYPE_GID = "gid";
    public static final String APN_MVNO_TYPE_IMSI = "imsi";
    /**
     * Protocol strings that fit both apnProtocol and apnRoamingProtocol, which are separate
     * fields, so the roaming protocol can differ from the home one.
     */
    public static final String APN_PROTOCOL_IPV4 = "IP";
    public static final String APN_PROTOCOL_IPV6 = "IPV6";
    public static final String APN_PROTOCOL_IPV4_IPV6 = "IPV4V6";
    /**
     * Bearer codes that fit the int bearer argument and setBearer; UNSPECIFIED is 0 while the
     * others are 13 and 14, so the known bearer values do not form a dense range starting at 0.
     */
    public static final int APN_BEARER_UNSPECIFIED = 0;
    public static final int APN_BEARER_EHRPD = 13;
    public static final int APN_BEARER_LTE = 14;

    public ApnInfo() {
        throw new RuntimeException();
    }

    /**
     * Nineteen-argument form covering every field except pppNumber, with authenticationType and
     * bearer as the only int parameters; most arguments are positional Strings, so swapping
     * neighbours such as mmsProxy and mmsPort still compiles.
     */
    public ApnInfo(String name, String apn, String proxy, String port, String userName, String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, int authenticationType, String apnType, String apnProtocol, String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue) {
        throw new RuntimeException();
    }

    /**
     * Same argument order as the nineteen-argument form with pppNumber appended as the twentieth;
     * this is the only constructor that takes it, otherwise setPppNumber sets it.
     */
    public ApnInfo(String name, String apn, String proxy, String port, String userName, String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, int authenticationType, String apnType, String apnProtocol, String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue, String pppNumber) {
        throw new RuntimeException();
    }

    public void setName(String name) {
        throw new RuntimeException();
    }

    public String getName() {
        throw new RuntimeException();
    }

    public void setApn(String apn) {
        throw new RuntimeException();
    }


    public String getApn() {
        throw new RuntimeException();
    }

    public void setProxy(String proxy) {
        throw new RuntimeException();
    }


    public String getProxy() {
        throw new RuntimeException();
    }

    public void setPort(String port) {
        throw new RuntimeException();
    }

    public String getPort() {
        throw new RuntimeException();
    }

    public void setUserName(String userName) {
        throw new RuntimeException();
    }

    public String getUserName() {
        throw new RuntimeException();
    }

    public void setPassword(String password) {
        throw new RuntimeException();
    }

    public String getPassword() {
        throw new RuntimeException();
    }

    public void setServer(String server) {
        throw new RuntimeException();
    }

    public String getServer() {
        throw new RuntimeException();
    }

    public void setMmsc(String mmsc) {
        throw new RuntimeException();
    }

    public String getMmsc() {
        throw new RuntimeException();
    }

    public void setMmsProxy(String mmsProxy) {
        throw new RuntimeException();
    }

    public String getMmsProxy() {
        throw new RuntimeException();
    }

    public void setMmsPort(String mmsPort) {
        throw new RuntimeException();
    }

    public String getMmsPort() {
        throw new RuntimeException();
    }

    public void setMcc(String mcc) {
        throw new RuntimeException();
    }

    public String getMcc() {
        throw new RuntimeException();
    }

    public void setMnc(String mnc) {
        throw new RuntimeException();
    }

    public String getMnc() {
        throw new RuntimeException();
    }

    public void setAuthType(int authenticationType) {
        throw new RuntimeException();
    }

    public int getAuthType() {
        throw new RuntimeException();
    }

    public void setApnType(String apnType) {
        throw new RuntimeException();
    }

    public String getApnType() {
        throw new RuntimeException();
    }

    public void setApnProtocol(String apnProtocol) {
        throw new RuntimeException();
    }

    public String getApnProtocol() {
        throw new RuntimeException();
    }

    public void setApnRoamingProtocol(String apnRoamingProtocol) {
        throw new RuntimeException();
    }

    public String getApnRoamingProtocol() {
        throw new RuntimeException();
    }

    public void setBearer(int bearer) {
        throw new RuntimeException();
    }

    public int getBearer() {
        throw new RuntimeException();
    }

    public void setMvnoType(String mvnoType) {
        throw new RuntimeException();
    }

    public String getMvnoType() {
        throw new RuntimeException();
    }

    public void setMvnoValue(String mvnoValue) {
        throw new RuntimeException();
    }

    public String getMvnoValue() {
        throw new RuntimeException();
    }

    public void setPppNumber(String pppNumber) {
        throw new RuntimeException();
    }

    public String getPppNumber() {
        throw new RuntimeException();
    }
}
