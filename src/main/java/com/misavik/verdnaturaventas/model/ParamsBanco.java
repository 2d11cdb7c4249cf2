/*
 * Bank payment data carried between screens as a Parcelable. It has getters only: within this
 * class the values come from the Parcel constructor, and a default-constructed object holds empty
 * strings and 0.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bank payment page needs: its URL, the signed form fields and the transaction number
 * (DSOrder) that is reported back when the payment ends.
 */
public class ParamsBanco implements Parcelable {
    private String Url = "";
    private String DSSignature = "";
    private String EncodedParams = "";
    private String Signature = "";
    /**
     * The only int; the other four fields are strings.
     */
    private int DSOrder = 0;

    public ParamsBanco() {
    }

    /**
     * Reads the four strings and then the int, in writeToParcel's order. Because the four strings
     * are adjacent, a swap would go unnoticed and mix up the URL and the signatures.
     */
    protected ParamsBanco(Parcel in) {
        Url = in.readString();
        DSSignature = in.readString();
        EncodedParams = in.readString();
        Signature = in.readString();
        DSOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Url);
        dest.writeString(DSSignature);
        dest.writeString(EncodedParams);
        dest.writeString(Signature);
        dest.writeInt(DSOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamsBanco> CREATOR = new Creator<ParamsBanco>() {
        @Override
        public ParamsBanco createFromParcel(Parcel in) {
            return new ParamsBanco(in);
        }

        @Override
        public ParamsBanco[] newArray(int size) {
            return new ParamsBanco[size];
        }
    };

    public String getUrl() {
        return Url;
    }

    public String getDSSignature() {
        return DSSignature;
    }

    public String getEncodedParams() {
        return EncodedParams;
    }

    public String getSignature() {
        return Signature;
    }

    public int getDSOrder() {
        return DSOrder;
    }
}
