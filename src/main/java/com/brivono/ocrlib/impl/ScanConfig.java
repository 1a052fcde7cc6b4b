package com.brivono.ocrlib.impl;

/**
 * Settings the caller sets before starting ScanIDCardActivity.
 */
public class ScanConfig {
    /**
     * The ID card side the scan returns: 1 the front, 2 the back.
     */
    public static int scanType = 1;
    /**
     * Quality, 0 to 100, of the JPEG images handed back with the result.
     */
    public static int jpegQuality = 80;
}
