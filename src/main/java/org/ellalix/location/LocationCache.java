package org.ellalix.location;

/**
 * The last known location ("longitude,latitude") and city, sent with requests; empty until known.
 */
public class LocationCache {
    public static String currentLocation = "";
    private static String city = "";

    private LocationCache() {
    }

    public static String getCity() {
        return city == null ? "" : city;
    }
}
