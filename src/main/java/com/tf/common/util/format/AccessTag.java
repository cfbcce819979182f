package com.tf.common.util.format;

/**
 * Parameter type marking the package-level constructor of FieldPositionTracker.
 */
class AccessTag{
}
