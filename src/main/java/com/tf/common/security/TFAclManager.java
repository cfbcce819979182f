package com.tf.common.security;

import com.tf.common.security.acl.AclPolicy;

/**
 * Holds the access policy of the running application.
 */
public final class TFAclManager {

	private static final AclPolicy acl = new AclPolicy();

	private TFAclManager() {
	}

	public static AclPolicy getAcl() {
		return acl;
	}
}
