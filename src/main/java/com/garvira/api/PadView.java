/*
 * Parcelable holder for a PIN pad's title icon, title message, amount title, amount, PIN tips and
 * password-input hint, each with a getter and a setter. Android rebuilds instances from a Parcel
 * through CREATOR, which hands the Parcel to the private constructor, and getCreator returns that
 * same field. Every constructor and accessor body throws RuntimeException, so only getCreator and
 * CREATOR.newArray return normally.
 */
package com.garvira.api;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PadView implements Parcelable {

    /**
     * Because it is private, within this class only CREATOR.createFromParcel reaches it.
     */
    private PadView(Parcel in) {
        throw new RuntimeException();
    }

    public PadView() {
        throw new RuntimeException();
    }

    @Override
    public int describeContents() {
        throw new RuntimeException();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException();
    }

    /**
     * newArray only allocates a PadView[] of the given size with every slot null, while
     * createFromParcel delegates to the private constructor.
     */
    public static final Parcelable.Creator<PadView> CREATOR = new Parcelable.Creator<PadView>() {
        @Override
        public PadView createFromParcel(Parcel in) {
            return new PadView(in);
        }

        @Override
        public PadView[] newArray(int size) {
            return new PadView[size];
        }
    };

    public Bitmap getTitleIcon() {
        throw new RuntimeException();
    }

    public void setTitleIcon(Bitmap titleIcon) {
        throw new RuntimeException();
    }

    public String getTitleMsg() {
        throw new RuntimeException();
    }

    public void setTitleMsg(String titleMsg) {
        throw new RuntimeException();
    }

    public String getAmountTitle() {
        throw new RuntimeException();
    }

    public void setAmountTitle(String amountTitle) {
        throw new RuntimeException();
    }

    public String getAmount() {
        throw new RuntimeException();
    }

    public void setAmount(String amount) {
        throw new RuntimeException();
    }

    public String getPinTips() {
        throw new RuntimeException();
    }

    public void setPinTips(String pinTips) {
        throw new RuntimeException();
    }

    public String getPwdInputHint() {
        throw new RuntimeException();
    }

    public void setPwdInputHint(String pwdInputHint) {
        throw new RuntimeException();
    }

    public static Parcelable.Creator<PadView> getCreator() {
        return CREATOR;
    }
}
