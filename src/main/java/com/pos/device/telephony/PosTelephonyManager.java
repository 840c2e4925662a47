/*
 * Entry point, reached through getInstance, for managing APNs and subscription ids. New entries go
 * in as ApnInfo through addNewApn, and stored ones come back as ApnItemInfo from getApnList and
 * getPreferredApn. Their id is what updateApn, deleteApn and setPreferredApn key on. Overloads
 * taking subId target one subscription, while getSubId, getPhoneId and getDefaultDataSubId map
 * between slot, phone and subscription ids.
 */
package com.pos.device.telephony;

import java.util.List;

public class PosTelephonyManager {
    public static PosTelephonyManager getInstance() {
        throw new RuntimeException();
    }

    public int addNewApn(ApnInfo apnInfo) {
        throw new RuntimeException();
    }

    public List<ApnItemInfo> getApnList(String mcc, String mnc) {
        throw new RuntimeException();
    }

    public int updateApn(ApnItemInfo apnItemInfo) {
        throw new RuntimeException();
    }

    public int deleteApn(int id ) {
        throw new RuntimeException();
    }

    public boolean setPreferredApn(int id) {
        throw new RuntimeException();
    }

    public boolean setPreferredApn(int id, int subId) {
        throw new RuntimeException();
    }

    public ApnItemInfo getPreferredApn() {
        throw new RuntimeException();
    }

    public ApnItemInfo getPreferredApn(int subId) {
        throw new RuntimeException();
    }

    public int getPhoneId(int subId) {
        throw new RuntimeException();
    }

    public int getDefaultDataSubId() {
        throw new RuntimeException();
    }

    public int getSubId(int slotId) {
        throw new RuntimeException();
    }
}
