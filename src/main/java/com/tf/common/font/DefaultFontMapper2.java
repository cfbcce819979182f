package com.tf.common.font;

/**
 * The range of a symbol font's fallback: every character outside the single-byte symbol codes
 * 0x00-0xFF and their private-use forms 0xF000-0xF0FF, which the symbol font maps itself.
 */
public class DefaultFontMapper2 implements FontMapper {

    public boolean canDisplay(char c) {
        return c > 0xFF && (c < 0xF000 || c > 0xF0FF);
    }

    public boolean contains(char c) {
        return canDisplay(c);
    }
}
