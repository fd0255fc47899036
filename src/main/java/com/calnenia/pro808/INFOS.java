/*
 * Holds six values (VEHICLEID, MEDIATIME, LAT, LNG, PATH and ISALARM) and carries them between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must use the same
 * field order, because Parcel values are read back by position. CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package com.calnenia.pro808;

import android.os.Parcel;
import android.os.Parcelable;

public class INFOS implements Parcelable {

    private int VEHICLEID;
    private int MEDIATIME;
    private int LAT;
    private int LNG;
    private String PATH;
    private int ISALARM;

    public int getISALARM() {
        return ISALARM;
    }

    public int getLAT() {
        return LAT;
    }

    public int getLNG() {
        return LNG;
    }

    public int getMEDIATIME() {
        return MEDIATIME;
    }

    public String getPATH() {
        return PATH;
    }

    public int getVEHICLEID() {
        return VEHICLEID;
    }

    public void setISALARM(int ISALARM) {
        this.ISALARM = ISALARM;
    }

    public void setLAT(int LAT) {
        this.LAT = LAT;
    }

    public void setLNG(int LNG) {
        this.LNG = LNG;
    }

    public void setMEDIATIME(int MEDIATIME) {
        this.MEDIATIME = MEDIATIME;
    }

    public void setPATH(String PATH) {
        this.PATH = PATH;
    }

    public void setVEHICLEID(int VEHICLEID) {
        this.VEHICLEID = VEHICLEID;
    }

    @Override
    public String toString() {
        // LAT and LNG are left out of this text form.
        return "INFOS{" +
                "VEHICLEID=" + VEHICLEID +
                ", MEDIATIME=" + MEDIATIME +
                ", PATH='" + PATH + '\'' +
                ", ISALARM=" + ISALARM +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Reads exactly in the write order: four ints, then a string, then an int. Swapping LAT and
     * LNG in only one of the two methods would silently exchange the coordinates.
     */
    protected INFOS(Parcel in) {
        VEHICLEID=in.readInt();
        MEDIATIME=in.readInt();
        LAT = in.readInt();
        LNG = in.readInt();
        PATH=in.readString();
        ISALARM=in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VEHICLEID);
        dest.writeInt(MEDIATIME);
        dest.writeInt(LAT);
        dest.writeInt(LNG);
        dest.writeString(PATH);
        dest.writeInt(ISALARM);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so renaming or removing it
     * breaks reading INFOS back.
     */
    public static final Creator<INFOS> CREATOR = new INFOSCreator();
}
