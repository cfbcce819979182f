package com.tf.common.filter;

/** Visitor that receives a count. */
public interface IntVisitor
{
    /**
     * Called with the number being reported.
     */
    public void acceptCount(int count);
}
