// Stand-in for the Baidu location SDK, a location service that is not served: only the members
// the app calls. start() gives one fix from Android's own last known location (GPS, then network),
// with its address from Android's Geocoder when asked for one; the coordinates are passed on as
// Android gives them. With no known location the listener gets null.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
