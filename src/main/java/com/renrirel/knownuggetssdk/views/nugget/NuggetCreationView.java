package com.renrirel.knownuggetssdk.views.nugget;

/**
 * The screen part that creates a nugget. Here only its record of the MIME type of the last
 * image picked, which Helper uses to name and describe the upload.
 */
public class NuggetCreationView {

    public static String lastMimeType;
}
