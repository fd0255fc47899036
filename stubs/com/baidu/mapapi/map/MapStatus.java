// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatus), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Where the map looks: centre (target) and zoom level. A status built without a target or zoom
 * (target null, zoom NaN) keeps the map's current value for it when applied.
 */
public final class MapStatus implements Parcelable {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "target lat: %s, target lng: %s, zoom: %s",
                target == null ? "-" : String.valueOf(target.latitude),
                target == null ? "-" : String.valueOf(target.longitude), zoom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(target, flags);
        dest.writeFloat(zoom);
    }

    public static final Creator<MapStatus> CREATOR = new Creator<MapStatus>() {
        @Override
        public MapStatus createFromParcel(Parcel in) {
            LatLng target = in.readParcelable(LatLng.class.getClassLoader());
            return new MapStatus(target, in.readFloat());
        }

        @Override
        public MapStatus[] newArray(int size) {
            return new MapStatus[size];
        }
    };

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
