package com.tf.io.custom;

import java.util.Iterator;
import java.util.Map;

/**
 * A registered file system: the URI of its server (real protocol and host), the root path under
 * it, the provider (scheme) that serves it and the account it is reached with. The entries are
 * kept in CustomFileSystem.getCustomFileSystemInfos() under their URI plus root path.
 */
public class CustomFileSystemInfo {

	private final String protocol;

	/**
	 * The provider's scheme: the package under com.tf.io.custom.provider (or a package of
	 * tfo.protocol.custom.pkgs) whose file objects serve this file system.
	 */
	String schemeName;

	private final String userId;

	private final String rootPath;

	private final String realProtocol;

	private final String host;

	private final boolean showFileDialog;

	private final String userName;

	private final String password;

	private CustomFileSystemInfo(String protocol, String schemeName, String userId, String rootPath,
			String realProtocol, String host, boolean showFileDialog, String userName, String password) {
		this.protocol = protocol;
		this.schemeName = schemeName;
		this.userId = userId;
		this.rootPath = rootPath;
		this.realProtocol = realProtocol;
		this.host = host;
		this.showFileDialog = showFileDialog;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Registers a file system; an entry with the same URI and root path is replaced.
	 */
	public static CustomFileSystemInfo addCustomFileSystemInfo(String protocol, String providerName, String userId,
			String rootPath, String realProtocol, String host, boolean showFileDialog, String userName, String password) {
		CustomFileSystemInfo info = new CustomFileSystemInfo(protocol, providerName, userId, rootPath, realProtocol,
				host, showFileDialog, userName, password);
		CustomFileSystem.getCustomFileSystemInfos().put(info.getUri() + info.getRootPath(), info);
		return info;
	}

	/**
	 * The entry whose URI plus root path is the longest prefix of the path, or null.
	 */
	public static CustomFileSystemInfo getCustomFileSystemInfo(String path) {
		if (path == null) {
			return null;
		}
		String target = path.replace('\\', '/') + "/";
		CustomFileSystemInfo found = null;
		Map infos = CustomFileSystem.getCustomFileSystemInfos();
		synchronized (infos) {
			for (Iterator it = infos.values().iterator(); it.hasNext();) {
				CustomFileSystemInfo info = (CustomFileSystemInfo) it.next();
				String prefix = info.getUri() + info.getRootPath();
				if (target.startsWith(prefix)
						&& (found == null || prefix.length() > (found.getUri() + found.getRootPath()).length())) {
					found = info;
				}
			}
		}
		return found;
	}

	/**
	 * The URI of the file system the path belongs to, or "" when none does.
	 */
	public static String getUri(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.getUri();
	}

	public static String getRootPath(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.getRootPath();
	}

	public static String getUserName(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? null : info.userName;
	}

	public static String getPassword(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? null : info.password;
	}

	/**
	 * The user's data registered with the file system (its user id field), as "key=value&..."
	 * pairs.
	 */
	public static String getUserAdditionalData(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? null : info.userId;
	}

	/**
	 * The registered name of the file system, shown for its root.
	 */
	public static String getRootDisplayName(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? null : info.protocol;
	}

	public String getUri() {
		return realProtocol + "://" + host;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getRealProtocol() {
		return realProtocol;
	}

	public boolean isShowFileDialog() {
		return showFileDialog;
	}

	public String toString() {
		return protocol + "," + schemeName + "," + userId + "," + getUri() + getRootPath() + "," + userName
				+ (showFileDialog ? "" : ",hide");
	}
}
