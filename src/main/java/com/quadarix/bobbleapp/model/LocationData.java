package com.quadarix.bobbleapp.model;

/**
 * Where the device is, as the API requests send it: the country from the SIM/network, the
 * geocoded GPS position and the GeoIP lookup, each as text, plus the location permission state.
 */
public class LocationData {
    private String countryCode;
    private String geoLocationCountryCode;
    private String geoLocationAdmin1;
    private String geoLocationAdmin2;
    private String geoipLocationCountryCode;
    private String geoipLocationAdmin1;
    private String geoipLocationAdmin2;
    private String latitude;
    private String longitude;
    private String locationAccuracy;
    private String locationPermissionStatus;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getGeoLocationCountryCode() {
        return geoLocationCountryCode;
    }

    public void setGeoLocationCountryCode(String geoLocationCountryCode) {
        this.geoLocationCountryCode = geoLocationCountryCode;
    }

    public String getGeoLocationAdmin1() {
        return geoLocationAdmin1;
    }

    public void setGeoLocationAdmin1(String geoLocationAdmin1) {
        this.geoLocationAdmin1 = geoLocationAdmin1;
    }

    public String getGeoLocationAdmin2() {
        return geoLocationAdmin2;
    }

    public void setGeoLocationAdmin2(String geoLocationAdmin2) {
        this.geoLocationAdmin2 = geoLocationAdmin2;
    }

    public String getGeoipLocationCountryCode() {
        return geoipLocationCountryCode;
    }

    public void setGeoipLocationCountryCode(String geoipLocationCountryCode) {
        this.geoipLocationCountryCode = geoipLocationCountryCode;
    }

    public String getGeoipLocationAdmin1() {
        return geoipLocationAdmin1;
    }

    public void setGeoipLocationAdmin1(String geoipLocationAdmin1) {
        this.geoipLocationAdmin1 = geoipLocationAdmin1;
    }

    public String getGeoipLocationAdmin2() {
        return geoipLocationAdmin2;
    }

    public void setGeoipLocationAdmin2(String geoipLocationAdmin2) {
        this.geoipLocationAdmin2 = geoipLocationAdmin2;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public String getLocationPermissionStatus() {
        return locationPermissionStatus;
    }

    public void setLocationPermissionStatus(String locationPermissionStatus) {
        this.locationPermissionStatus = locationPermissionStatus;
    }

    /**
     * The same value as getLocationAccuracy().
     */
    public String getAccuracy() {
        return locationAccuracy;
    }
}
