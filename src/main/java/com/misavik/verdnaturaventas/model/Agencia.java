/*
 * Agency record that moves between screens as a Parcelable; its three fields are written and read
 * back in one fixed order.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery agency offered for a consignee and date. Vista is the id of the view (delivery method)
 * it belongs to.
 */
public class Agencia implements Parcelable {
    /**
     * A default-constructed agency holds 0 and "" rather than null.
     */
    private int Id_Agencia = 0;
    private String Agencia = "";
    private int Vista = 0;

    public Agencia() {
    }

    /**
     * Reads in the same order that writeToParcel writes: id, name, view. Changing one side without
     * the other would shift every field.
     */
    protected Agencia(Parcel in) {
        Id_Agencia = in.readInt();
        Agencia = in.readString();
        Vista = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id_Agencia);
        dest.writeString(Agencia);
        dest.writeInt(Vista);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Agencia> CREATOR = new Creator<Agencia>() {
        @Override
        public Agencia createFromParcel(Parcel in) {
            return new Agencia(in);
        }

        @Override
        public Agencia[] newArray(int size) {
            return new Agencia[size];
        }
    };

    public int getId_Agencia() {
        return Id_Agencia;
    }

    public String getAgencia() {
        return Agencia;
    }

    public int getVista() {
        return Vista;
    }

}
