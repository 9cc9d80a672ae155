// Stand-in for the Baidu location SDK, a location service that is not served: only the members
// the app calls. start() gives one fix from Android's own last known location (GPS, then network),
// with its address from Android's Geocoder when asked for one; the coordinates are passed on as
// Android gives them. With no known location the listener gets null.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    boolean needAddress;
    boolean newVersionRgc;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedNewVersionRgc(boolean newVersionRgc) {
        this.newVersionRgc = newVersionRgc;
    }
}
