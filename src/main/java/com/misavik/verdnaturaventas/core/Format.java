package com.misavik.verdnaturaventas.core;

import java.text.DecimalFormat;

/**
 * Money has two decimals. The separator follows the device locale, so callers that need a dot
 * replace the comma.
 */
public class Format {
    public static DecimalFormat df = new DecimalFormat("0.00");
}
