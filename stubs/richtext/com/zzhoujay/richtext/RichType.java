package com.zzhoujay.richtext;

/**
 * Stand-in for RichText's RichType: the markup of the text given to RichText.from(). Only HTML is
 * rendered.
 */
public enum RichType {
    html
}
