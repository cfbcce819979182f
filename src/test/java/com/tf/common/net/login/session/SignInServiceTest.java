/*
 * Checks that SignInService keeps a UserPermission in preferences and builds web links for the
 * session. The first test parses sign-in XML with URL-encoded fields, saves the permission, loads
 * it again and compares every field and the OEM property map. It then deletes the preferences node
 * it wrote. The second test puts a permission with a session cookie on the shared
 * LoginSessionHelper singleton and sets a host system property. It checks that every link carries
 * the same encrypted key, then resets both because they outlive the test.
 */
package com.tf.common.net.login.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.manager.FeatureFlags;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignInServiceTest {

	@Test
	public void savesAndRestoresThePermissionWithItsOemData() throws Exception {
		// The customizer property is set before parsing and saving, and it is never cleared, so it
		// stays set for later tests in the same JVM.
		System.setProperty("tf.component.oem.customizer", "oem.smb.thinkfree.ThinkFreeCustomizer");
		// Fields arrive URL-encoded: %40 and + must decode to '@' and a space, as the user id and
		// name assertions expect.
		UserPermission permission = PermissionParser.parse("<signin><user-info><version>3</version>"
				+ "<user-id>kim%40example.com</user-id><user-name>Kim+Lee</user-name><premium-user>y</premium-user>"
				+ "<premium-expire-time>100</premium-expire-time><premium-remain-time>7</premium-remain-time>"
				+ "<storage-capacity>1000</storage-capacity><storage-use>10</storage-use>"
				+ "<oem><vendor-name>acme</vendor-name><service-name>docs</service-name><plan>gold</plan></oem>"
				+ "</user-info></signin>");
		try {
			SignInService.savePermission(permission);
			UserPermission back = SignInService.loadPermission();
			assertEquals("3", back.getVersion());
			assertEquals("kim@example.com", back.getUserId());
			assertEquals("Kim Lee", back.getUserName());
			assertTrue(back.isPremiumUser());
			assertEquals(100, back.getPremiumExpireTime());
			assertEquals(7, back.getPremiumRemainTime());
			assertEquals(1000, back.getStorageCapacity());
			assertEquals(10, back.getStorageUse());
			// Map.equals ignores entry order, so this passes whatever Map type getProperties
			// returns.
			Map<String, String> oem = new LinkedHashMap<String, String>();
			oem.put("vendor-name", "acme");
			oem.put("service-name", "docs");
			oem.put("plan", "gold");
			assertEquals(oem, back.getOemInfo().getProperties());
		} finally {
			// Removing the user node under the login site's node keeps the stored permission from
			// leaking into later runs.
			SignInService.prefsNode(FeatureFlags.getInstance().getLoginSite().getName()).node(SignInService.PERMISSION_USER_NODE)
					.removeNode();
		}
	}

	@Test
	public void buildsTheWebLinksWithTheKeyToken() throws Exception {
		// The long id makes the encrypted key long, and it must still decrypt to the cookie value,
		// a tab and the id.
		String user = "kim.with.a.rather.long.name.for.two.lines@example.com";
		UserPermission permission = new UserPermission();
		permission.setUserId(user);
		permission.setSession(new SessionCookie("T1"));
		LoginSessionHelper helper = LoginSessionHelper.getInstance();
		helper.setPermission(permission);
		System.setProperty("tf.myoffice.host", "my.test");
		try {
			String url = SignInService.buildMyofficeUrl(helper, null);
			String prefix = "http://my.test/common/myoffice.tfo?key=";
			assertTrue(url, url.startsWith(prefix));
			// Everything after key= is the token, and the three other links are expected to reuse
			// it verbatim, so encryption must give the same output on each call.
			String key = url.substring(prefix.length());
			assertEquals("T1\t" + user, DesCrypto.decrypt(key, "DES_KEY_PLACEHOLDER"));
			// The path is form-encoded: each '/' becomes %2F and the space becomes '+'.
			String query = "?filepath=%2Fdocs%2Fa+b.doc&key=" + key;
			assertEquals("http://my.test/premium/filelink.tfo" + query, SignInService.fileLinkUrl(helper, "/docs/a b.doc"));
			assertEquals("http://my.test/premium/share.tfo" + query, SignInService.shareUrl(helper, "/docs/a b.doc"));
			assertEquals("http://my.test/premium/detail.tfo" + query, SignInService.detailUrl(helper, "/docs/a b.doc"));

			// With no permission, the share link keeps its page but has an empty query, with
			// neither filepath nor key.
			helper.setPermission(null);
			assertEquals("http://my.test/premium/share.tfo?", SignInService.shareUrl(helper, "/docs/a b.doc"));
		} finally {
			// The helper is a singleton and the host is a JVM-wide property, so both are reset
			// even when an assertion fails.
			helper.setPermission(null);
			System.clearProperty("tf.myoffice.host");
		}
	}
}
