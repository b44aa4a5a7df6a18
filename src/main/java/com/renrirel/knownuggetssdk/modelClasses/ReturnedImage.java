package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The photo the host's camera returns for a check-in, posted on the EventBus to AttendanceView.
 */
public class ReturnedImage {

    private final byte[] image;

    public ReturnedImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
