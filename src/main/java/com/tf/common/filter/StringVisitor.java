package com.tf.common.filter;

/** Visitor that receives the parts of a string. */
public interface StringVisitor
{
    /**
     * Called with the part of a string that comes before its text.
     */
    public void acceptPrefix(String s);
    /**
     * Called with the main text of the string.
     */
    public void acceptText(String s);
    /**
     * Called with the part of a string that comes after its text.
     */
    public void acceptSuffix(String s);
}
