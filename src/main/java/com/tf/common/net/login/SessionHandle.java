package com.tf.common.net.login;

/**
 * What a server gave back for a signed-in user, to be shown again when signing out.
 */
public interface SessionHandle {
}
