package com.tf.common.security.acl;

import java.util.HashMap;
import java.util.Map;

/**
 * The permissions of the users. A policy is written as "key=value" pairs separated by ';', for
 * instance "save.removable=2;save.network=1", where 1 allows and 2 denies. Permissions are
 * answered from the policy of the user "DefaultUser".
 */
public class AclPolicy {

	private static final String CURRENT_USER = "DefaultUser";

	private final Map policies = new HashMap();

	/**
	 * Replaces the user's policy.
	 */
	public synchronized void setUserPolicy(String user, String policy) {
		Map permissions = new HashMap();
		String[] pairs = policy.split(";");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			if (index > 0) {
				permissions.put(pairs[i].substring(0, index).trim(), Integer.valueOf(pairs[i].substring(index + 1).trim()));
			}
		}
		policies.put(user, permissions);
	}

	/**
	 * @return 1 (allow), 2 (deny), or 0 when the policy does not name the key
	 */
	public synchronized int getPermission(String key) {
		Map permissions = (Map) policies.get(CURRENT_USER);
		Integer permission = permissions == null ? null : (Integer) permissions.get(key);
		return permission == null ? 0 : permission.intValue();
	}
}
