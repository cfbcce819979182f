package com.tf.com;

/**
 * The application, as the library's lock calls are handed it.
 */
public interface IMain {
}
