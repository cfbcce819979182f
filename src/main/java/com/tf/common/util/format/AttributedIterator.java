/*
 * Copies text and attributes into an AttributedString; the array constructor first joins every
 * iterator's characters, then replays each iterator's attribute runs, shifted to where its text
 * landed in the joined string.
 */
package com.tf.common.util.format;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

/**
 * A text with attributes, built from a string, from an attributed iterator or from several
 * iterators joined end to end.
 */
class AttributedIterator extends AttributedString
{

    AttributedIterator(String text)
    {
        super(text);
    }

    AttributedIterator(AttributedCharacterIterator iterator)
    {
        super(iterator);
    }

    AttributedIterator(AttributedCharacterIterator iterators[])
    {
        super(textOf(iterators));
        // Start of the current iterator's text in the joined string; it grows by each iterator's
        // length, so with "ab" then "cd" the second starts at 2.
        int offset = 0;
        for(AttributedCharacterIterator iterator : iterators)
        {
            int begin = iterator.getBeginIndex();
            // Steps run by run; indices are made relative to the iterator's begin index and
            // shifted, so a run 0..2 of "cd" becomes 2..4.
            for(char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.setIndex(iterator.getRunLimit()))
            {
                if(!iterator.getAttributes().isEmpty())
                    addAttributes(iterator.getAttributes(), offset + iterator.getIndex() - begin, offset + iterator.getRunLimit() - begin);
            }
            offset += iterator.getEndIndex() - begin;
        }
    }

    private static String textOf(AttributedCharacterIterator iterators[])
    {
        StringBuilder text = new StringBuilder();
        for(AttributedCharacterIterator iterator : iterators)
            for(char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next())
                text.append(c);
        return text.toString();
    }
}
