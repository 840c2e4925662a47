/*
 * Extends ApnInfo with an int id, which PosTelephonyManager returns in APN lists and takes back
 * for updating, deleting and choosing the preferred APN. Its constructors mirror ApnInfo's two
 * with id prepended.
 */
package com.pos.device.telephony;

public class ApnItemInfo extends ApnInfo {
    /**
     * The implicit call to ApnInfo() runs before this body and already throws RuntimeException.
     */
    public ApnItemInfo() {
        throw new RuntimeException();
    }

    public ApnItemInfo(int id, String name, String apn, String proxy, String port, String userName, String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, int authenticationType, String apnType, String apnProtocol, String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue) {
        throw new RuntimeException();
    }

    public ApnItemInfo(int id, String name, String apn, String proxy, String port, String userName, String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, int authenticationType, String apnType, String apnProtocol, String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue, String pppNumber) {
        throw new RuntimeException();
    }

    public void setId(int id) {
        throw new RuntimeException();
    }

    public int getId() {
        throw new RuntimeException();
    }
}
