package com.tf.common.openxml.types;

/**
 * Whether a relationship's target is a part of the package or a resource outside it.
 */
public enum ST_TargetMode
{
	Internal, External
}
