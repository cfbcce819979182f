/*
 * Signs a user in and out against a login host over HTTP and builds links to the web office host
 * that carry an encrypted ticket and user id. It also stores and reloads a user's permission
 * record in Java Preferences. signIn checks the address shape, sends Basic credentials, parses the
 * reply with PermissionParser and requires a premium account and a JSESSIONID cookie, reporting
 * failures as TicketException codes. signOut sends that session id back as a cookie and only logs
 * what happens. savePermission and loadPermission share key names under a per-site node.
 */
package com.tf.common.net.login.session;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.FeatureFlags;
import com.tf.common.net.login.SessionHandle;
import com.tf.common.net.login.TicketException;
import com.tf.common.oem.OemCustomizer;
import com.tf.common.oem.OemInfo;
import com.tf.common.oem.OemInfoFactory;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.xml.sax.SAXException;

public class SignInService {
	private static final String LOGIN_HOST_PROPERTY = "tf.login.host";
	private static final String MYOFFICE_HOST_PROPERTY = "tf.myoffice.host";
	private static final String SIGNIN_PATH = "/apis/signin";
	private static final String SIGNOUT_PATH = "/apis/signout";
	/**
	 * Both URLs are built on first use and then kept, so changing tf.login.host afterwards does
	 * not change them.
	 */
	private static String signInUrlCache;
	private static String signOutUrlCache;
	
	private SignInService() {
	}

	/**
	 * Reads the system property on every call and falls back to a built-in default host only when
	 * it is unset; an empty value is returned as is.
	 */
	static String loginHost() {
		String hostProperty = System.getProperty(LOGIN_HOST_PROPERTY);
		if (hostProperty == null) hostProperty = "login.office.example";
		return hostProperty;
	}

	static String myofficeHost() {
		String hostProperty = System.getProperty(MYOFFICE_HOST_PROPERTY);
		if (hostProperty == null) hostProperty = "www.office.example";
		return hostProperty;
	}

	static String signInUrl() {
		if (signInUrlCache == null) {
			signInUrlCache = "http://" + loginHost() + SIGNIN_PATH;
		}
		return signInUrlCache;
	}

	static String signOutUrl() {
		if (signOutUrlCache == null) {
			signOutUrlCache = "http://" + loginHost() + SIGNOUT_PATH;
		}
		return signOutUrlCache;
	}

	/**
	 * Expects pwd as hex-encoded UTF-8 and decodes it first. Returns the parsed permission with
	 * its session cookie set. A TicketException code gives the cause: -3 blank name, -2 malformed
	 * address, 5 socket error, the server's errcd on HTTP 401, 4 not premium, -1 the rest.
	 */
	static UserPermission signIn(String username, String pwd) throws TicketException {
		pwd = decodeLoginText(pwd);

		try {
			// A null username throws NullPointerException here, which the last catch turns into
			// code -1.
			if (username.trim().equals("")) {
				throw new TicketException("Ticket Exception - input email address.", -3);
			} else {
				int firstAt = username.indexOf('@');
				int lastAt = username.lastIndexOf('@');
				if (firstAt == -1) {
					throw new TicketException("Ticket Exception - invalid email address.", -2);
				}
				if (firstAt != lastAt) {
					throw new TicketException("Ticket Exception - invalid email address.", -2);
				}
	
				if (lastAt > username.lastIndexOf('.')) {
					throw new TicketException("Ticket Exception - invalid email address.", -2);
				}
			}

			URL url = new URL(signInUrl());
			URLConnection urlConnection = url.openConnection();

			String value = null;
			// The Basic header carries Base64 of "name:password" and is added only when the
			// decoded password is non-empty; otherwise the request goes out without credentials.
			if (username != null && !username.equals("")
					&& pwd != null && !pwd.equals("")){
				value = username + ":" + pwd;
				value = Base64Codec.encode(value);
				urlConnection.addRequestProperty("Authorization", "Basic " + value);
			}
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
	
			InputStream is = null;
			// getInputStream sends the request; a SocketException is reported as network error
			// code 5.
			try {
				is = urlConnection.getInputStream();
			} catch (SocketException e) {
				TicketException failure = new TicketException("Ticket Exception - NetworkError", 5);
	           	failure.initCause(e);
				throw failure;
			} catch (IOException e) {
				// Only HTTP 401 becomes a login failure, coded from the errcd header or -1 when
				// that header is missing or not a number. Any other status is rethrown and ends as
				// code -1 in the outer IOException handler.
				if (urlConnection instanceof HttpURLConnection) {
					HttpURLConnection connection = (HttpURLConnection)urlConnection;
					int responseCode =connection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						String errCode = connection.getHeaderField("errcd");
						int err = -1;
						if (errCode != null) {
							try {
								err = Integer.parseInt(errCode);
							} catch (Exception ex) {
								DebugLog.error(DebugCategory.COMMON, ex.getMessage(), ex);
							}
						}
						TicketException failure = new TicketException("Ticket Exception - login fail. ("
								+ err + " : " + responseCode + " ) : " + url.toExternalForm(), err);
		           		failure.initCause(e);
						throw failure;
					} else {
						throw e;
					}
				}
			}
	
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer buf = new StringBuffer();
			int ch = -1;
			while ((ch = reader.read()) != -1) {
				buf.append((char)ch);
			}
	
			UserPermission permission = PermissionParser.parse(buf.toString());
			// Correct credentials are still refused with code 4 when the account is not premium,
			// and this check runs before the session cookie is looked for.
			if (!permission.isPremiumUser()) {
				TicketException b = new TicketException("Ticket Exception - login but not premium user.", 4);
				throw b;
			}

			boolean noSession = true;
			// Header names are matched case-insensitively, and the null key that holds the status
			// line is skipped.
			Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
			Set<String> keys = headerFields.keySet();
			Iterator keyIter = keys.iterator();
			while (keyIter.hasNext()) {
				String key = (String)keyIter.next();
				if (key == null || !key.equalsIgnoreCase("Set-Cookie")) {
					continue;
				}
				List<String> cookies = headerFields.get(key);
				Iterator<String> iter = cookies.iterator();
				while (iter.hasNext()) {
					String cookieString = iter.next();
					// The value is the text after '=' up to the first ';', so "JSESSIONID=abc;
					// Path=/" gives "abc". A cookie with attributes ends the scan of that header's
					// value list, while a bare "JSESSIONID=abc" keeps scanning, so a later match
					// replaces it.
					if (cookieString.startsWith(SESSION_COOKIE_NAME)) {
						if (cookieString.indexOf(";") > -1) {
							String[] cookieTokens = cookieString.substring(0, cookieString.indexOf(";"))
									.split("=");
							permission.setSession(new SessionCookie(cookieTokens[1]));
							noSession = false;
							break;
						} else {
							String[] cookieTokens = cookieString.split("=");
							permission.setSession(new SessionCookie(cookieTokens[1]));
							noSession = false;
						}
					}
				}
			}
	
			// A successful response without the session cookie still fails, with code -1.
			if (noSession) {
				throw new TicketException("Ticket Exception - session id not found.", -1);
			} else {
				return permission;
			}
		} catch (TicketException e) {
			throw e;
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			TicketException failure = new TicketException("Ticket Exception - IOException", -1);
	       		failure.initCause(e);
			throw failure;
		} catch (SAXException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			TicketException failure = new TicketException("Ticket Exception - SAXExecption", -1);
	       		failure.initCause(e);
			throw failure;
		} catch (Exception e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			String name = e.getClass().getName();
			TicketException failure = new TicketException("Ticket Exception - " + name, -1);
	       		failure.initCause(e);
			throw failure;
		}
	}

	/**
	 * The handle must be a SessionCookie: the cast sits outside the try, so another type throws
	 * ClassCastException to the caller. A null or empty session id sends nothing.
	 */
	static void signOut(SessionHandle session) {
		String ticket = ((SessionCookie)session).getSessionId();
		try {
			if (ticket == null || ticket.equals("")) return;

			URL signOutUrl = new URL(signOutUrl());
			URLConnection urlConnection = signOutUrl.openConnection();

			if (ticket != null && !ticket.equals("")) {
				// The id goes back under the same cookie name that signIn read it from.
				urlConnection.addRequestProperty("Cookie", SESSION_COOKIE_NAME + "=" + ticket);
			}

			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// getHeaderFields sends the request; the body is then read whole and logged in the
			// platform default charset. Malformed-URL and I/O errors are logged here and do not
			// reach the caller.
			urlConnection.getHeaderFields();

			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int ch = -1;
			while ((ch = is.read()) != -1) {
				bos.write(ch);
			}
			String response = new String(bos.toByteArray());
			DebugLog.log(DebugCategory.COMMON, "[ThinkFreeSignUtil] signout result : " + response);
		} catch (MalformedURLException e) {
			DebugLog.error(DebugCategory.COMMON, "세션을 지우도록 요청했는데, 안 지워 졌다고 해도 어쩔 수 없다.", e);
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, "세션을 지우도록 요청했는데, 안 지워 졌다고 해도 어쩔 수 없다.", e);
		}
	}

	public static String buildMyofficeUrl(LoginSessionHelper session, String returnUrl) {
		String host = myofficeHost();
		if (returnUrl == null) {
			if (session == null) {
				returnUrl = "http://www.office.example";
			} else if (host == null || host.equals("")) {
				returnUrl = "http://www.office.example";
			} else {
				returnUrl = "http://" + host;
			}
		}

		if (session == null || session.isSignedIn() || returnUrl != null) {
			if (session != null && session.isSignedIn()) {
				String userId = decodeLoginText(session.getUserId());
				// Example: ticket "T1" and user id hex "6162" give "T1\tab" before encryption;
				// encrypt returns URL-encoded text, so it is appended without further encoding.
				String key = session.getTicket() + "\t" + userId;

				try {
					key = DesCrypto.encrypt(key, "DES_KEY_PLACEHOLDER");
				} catch (Exception ex) {
					DebugLog.error(DebugCategory.COMMON, ex.getMessage(), ex);
				}

				returnUrl = "http://" + host + "/common/myoffice.tfo?key="
						+ key;
			} else if (session != null && returnUrl == null) {
				returnUrl = "http://" + host;
			} else if (returnUrl != null) {
				// 전달받은 returnUrl 그대로 사용
			} else {
				returnUrl = "http://www.office.example";
			}
		} else {
			returnUrl = "http://" + host;
		}
		return returnUrl;
	}

	/**
	 * Turns hex into a UTF-8 string, e.g. "6162" becomes "ab". UTF-8 is supported by every JVM, so
	 * the empty-string fallback is not reached in practice.
	 */
	public static String decodeLoginText(String text) {
		byte[] bytes = CommonUtil.hexToBytes(text);
		String decodeText = "";
		try {
			decodeText = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		return decodeText;
	}

	/**
	 * fileLinkUrl, shareUrl and detailUrl differ only in the page path; without a signed-in
	 * session the query is empty and the URL ends with '?'.
	 */
	public static String fileLinkUrl(LoginSessionHelper session, String filePath) {
		String host = SignInService.myofficeHost();
		String url = "http://" + host + "/premium/filelink.tfo?";
		url = url + buildQuery(session, filePath);
		return url;
	}

	public static String shareUrl(LoginSessionHelper session, String filePath) {
		String host = SignInService.myofficeHost();
		String url = "http://" + host + "/premium/share.tfo?";
		url = url + buildQuery(session, filePath);
		return url;
	}

	public static String detailUrl(LoginSessionHelper session, String filePath) {
		String host = SignInService.myofficeHost();
		String url = "http://" + host + "/premium/detail.tfo?";
		url = url + buildQuery(session, filePath);
		return url;
	}

	/**
	 * Builds "filepath=<encoded path>&key=<encrypted key>", with the key formed as in
	 * buildMyofficeUrl. URLEncoder encodes '/' and spaces, so "/docs/a b.doc" becomes
	 * "%2Fdocs%2Fa+b.doc".
	 */
	private static String buildQuery(LoginSessionHelper session, String filePath) {
		if (session == null || !session.isSignedIn()) return "";

		String url = "filepath=";
		try {
			url = url + URLEncoder.encode(filePath, "utf-8");
		} catch (UnsupportedEncodingException ex) {
			DebugLog.error(DebugCategory.COMMON, ex.getMessage(), ex);
		}

		String userId = decodeLoginText(session.getUserId());
		String key = session.getTicket() + "\t" + userId;

		try {
			key = DesCrypto.encrypt(key, "DES_KEY_PLACEHOLDER");
		} catch (Exception ex) {
			DebugLog.error(DebugCategory.COMMON, ex.getMessage(), ex);
		}

		url = url + "&key=" + key;

		return url;
	}

	/**
	 * Used both to find the session among signIn's Set-Cookie headers and to send it back in
	 * signOut.
	 */
	private static final String SESSION_COOKIE_NAME = "JSESSIONID";

	/**
	 * Per-site node under the current user's preferences root; a siteId containing '/' creates
	 * deeper nested nodes.
	 */
	public static Preferences prefsNode(String siteId) {
		String node = "/ThinkFree/Login/Site/" + siteId;
		return Preferences.userRoot().node(node);
	}

	public static final String PERMISSION_USER_NODE = "PermissionUser";

	/**
	 * Writes eight values as strings under the site's PermissionUser node, using the key names
	 * loadPermission reads back, with premium status stored as "y" or "n". OEM properties go to
	 * the child path oem/<vendor-name>/<service-name>.
	 */
	public static void savePermission(UserPermission permission) {
		String site = FeatureFlags.getInstance().getLoginSite().getName();

		Map<String, String> propertyMap = new LinkedHashMap<String, String>();
		propertyMap.put("version", permission.getVersion());
		propertyMap.put("user-id", permission.getUserId());
		propertyMap.put("user-name", permission.getUserName());
		propertyMap.put("premium-user", permission.isPremiumUser()? "y" : "n");
		propertyMap.put("premium-expire-time", String.valueOf(permission.getPremiumExpireTime()));
		propertyMap.put("premium-remain-time", String.valueOf(permission.getPremiumRemainTime()));
		propertyMap.put("storage-capacity", String.valueOf(permission.getStorageCapacity()));
		propertyMap.put("storage-use", String.valueOf(permission.getStorageUse()));

		Preferences node = SignInService.prefsNode(site).node(PERMISSION_USER_NODE);
		Set<Map.Entry<String, String>> entrySet = propertyMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			node.put(entry.getKey(), entry.getValue());
		}

		// oem 정보 저장
		OemInfo oemInfo = permission.getOemInfo();
		if (oemInfo != null) {
			Map<String, String> oemInfoMap = oemInfo.getProperties();
			String vendorName = oemInfoMap.get("vendor-name");
			String serviceName = oemInfoMap.get("service-name");
			Preferences oemNode = node.node("oem");
			Preferences vendorNode = oemNode.node(vendorName);
			Preferences serviceNode = vendorNode.node(serviceName);

			entrySet = oemInfoMap.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				serviceNode.put(entry.getKey(), entry.getValue());
			}

			// The nodes are synced only when OEM info is present; without it the values are left
			// for the Preferences implementation to persist on its own schedule.
			try {
				node.sync();
				oemNode.sync();
				vendorNode.sync();
				serviceNode.sync();
			} catch (BackingStoreException e) {
				DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns null when any stored field other than version is missing, or when any step throws,
	 * so a partly written record counts as no record. The site comes from the same FeatureFlags
	 * lookup savePermission uses, so both reach the same node.
	 */
	public static UserPermission loadPermission() {
		String site = FeatureFlags.getInstance().getLoginSite().getName();
		Preferences node = SignInService.prefsNode(site).node(PERMISSION_USER_NODE);

		UserPermission permission = new UserPermission();
		String value = null;
		try {
			permission.setVersion(node.get("version", null));

			value = node.get("user-id", null);
			if (value == null) return null;
			permission.setUserId(value);

			value = node.get("user-name", null);
			if (value == null) return null;
			permission.setUserName(value);

			value = node.get("premium-user", null);
			if (value == null) return null;
			permission.setPremiumUser(value);

			value = node.get("premium-expire-time", null);
			if (value == null) return null;
			permission.setPremiumExpireTime(value);

			value = node.get("premium-remain-time", null);
			if (value == null) return null;
			permission.setPremiumRemainTime(value);

			value = node.get("storage-capacity", null);
			if (value == null) return null;
			permission.setStorageCapacity(value);

			value = node.get("storage-use", null);
			if (value == null) return null;
			permission.setStorageUse(value);

			// oem 저장 정보 읽기.
			Preferences oemNode = node.node("oem");
			OemCustomizer oemCustomizer = (OemCustomizer) FeatureFlags.getInstance().getComponent(
					"oem.customizer");
			OemInfoFactory oemInfoFactory = oemCustomizer.getOemInfoFactory();
			// OEM info is set only when the customizer supplies a factory, which rebuilds it from
			// the oem node.
			if (oemInfoFactory != null) {
				permission.setOemInfo(oemInfoFactory.fromPreferences(oemNode));
			}

		} catch (Exception e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			return null;
		}

		return permission;
	}
}
