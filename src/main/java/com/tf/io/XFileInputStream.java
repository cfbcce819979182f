package com.tf.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream XFUtil hands out for an XFile's content.
 */
public class XFileInputStream extends FilterInputStream {

	public XFileInputStream(InputStream in) {
		super(in);
	}
}
