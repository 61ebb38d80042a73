package com.zentevel.app.models;

/**
 * A saved place in a pick list, with whether it is chosen.
 */
public class LocationSelect {
    private long addressId;
    private String formattedAddress;
    private boolean selected;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
