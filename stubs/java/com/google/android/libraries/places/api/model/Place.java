// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.Place (no usable
// Places artifact is served here).
package com.google.android.libraries.places.api.model;

/**
 * A chosen place. Values of fields that were not asked for are null.
 */
public class Place {

    /** Data a place can carry. */
    public enum Field {
        ID,
        ADDRESS
    }

    private final String id;
    private final String name;
    private final String address;

    public Place(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
