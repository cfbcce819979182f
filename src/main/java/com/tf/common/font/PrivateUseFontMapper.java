package com.tf.common.font;

/**
 * The fallback range of a private-use font: the characters that the font does not move to
 * 0xF000-0xF0FF.
 */
public class PrivateUseFontMapper extends DefaultFontMapper2 {
}
