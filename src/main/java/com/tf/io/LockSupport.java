/*
 * Declares lock operations for file objects; XFUtil treats file objects implementing it as
 * lockable.
 */
package com.tf.io;

import java.io.IOException;

public interface LockSupport {

	public String getLockToken();

	public boolean lock() throws IOException;

	@Deprecated
	public boolean unlock() throws IOException;

	public void release() throws IOException;
}
