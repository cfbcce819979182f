package com.tf.common.font;

/**
 * A character range of a MultiFont: the characters that its fallback font draws instead of the
 * base font.
 */
public interface FontMapper {

    /**
     * @return whether the range's font draws the character
     */
    boolean canDisplay(char c);

    /**
     * @return whether the character lies in the range; the metrics measure by this answer, so it
     *         agrees with canDisplay
     */
    boolean contains(char c);
}
