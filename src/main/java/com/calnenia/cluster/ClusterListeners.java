package com.calnenia.cluster;

/**
 * Click callbacks of clustered markers and their info windows; true when the click was handled.
 */
public class ClusterListeners {

    /**
     * Only a holder of listener types; it is never instantiated.
     */
    private ClusterListeners() {
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        /**
         * True marks the click as handled; the marker-click listener returns it.
         */
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
