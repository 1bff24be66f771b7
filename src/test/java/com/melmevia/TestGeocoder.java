/*
 * A Robolectric shadow for Geocoder, applied to every test through AppTestBase's @Config. It
 * answers from public static fields that tests fill in and that reset() clears before each test.
 * Name lookups read the places map, and point lookups return the single place address. offline
 * makes both kinds of lookup throw IOException. lastQuery and asked record what was asked and from
 * which thread, so tests can check them afterwards.
 */
package com.melmevia;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's Geocoder in a run, which reaches no geocoding service (Robolectric's own shadow does
 * not answer name lookups): it answers what the test gives it.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    /** Place names it finds, with their latitude and longitude. */
    public static final Map<String, double[]> places = new HashMap<>();
    /** The address every point is found at; none when null. */
    public static Address place;
    /** The service is out of reach: every lookup throws IOException. */
    public static boolean offline;
    /** The last name looked up. */
    public static String lastQuery;
    /** The thread of the last point lookup. */
    public static volatile Thread asked;

    /**
     * Called from AppTestBase.freshState, so values a test sets never carry into the next test.
     */
    static void reset() {
        places.clear();
        place = null;
        offline = false;
        lastQuery = null;
        asked = null;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        // This is recorded before the offline check, so a failing lookup still shows which name
        // was asked.
        lastQuery = name;
        if (offline) {
            throw new IOException("geocoder service not reachable");
        }
        List<Address> found = new ArrayList<>();
        // The lookup needs an exact key match with no trimming or normalising. At most one address
        // comes back whatever maxResults is. An unknown name gives an empty list, not null.
        double[] point = places.get(name);
        if (point != null) {
            // Only latitude and longitude are set, from point[0] and point[1]; the other address
            // fields stay empty.
            Address address = new Address(Locale.CHINA);
            address.setLatitude(point[0]);
            address.setLongitude(point[1]);
            found.add(address);
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // The field is volatile because it can be written on an app worker thread and read on the
        // test thread.
        asked = Thread.currentThread();
        if (offline) {
            throw new IOException("geocoder service not reachable");
        }
        // maxResults is ignored, and the same Address object is returned on every call.
        return place == null ? new ArrayList<>() : Collections.singletonList(place);
    }
}
