package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the online storage: a WebDAV folder whose requests must carry an account's Basic
 * credentials and, as the JSESSIONID cookie, the same session id that is the account's password
 * (401 for an unknown account, 403 when the password or the cookie is not the account's current
 * session). Besides the WebDAV properties it tells
 * of each resource the folder type (dead property "coltype", 0 when unset), the creator and the
 * last modifier (recorded when a user writes), "description" and "tags" (dead properties, kept
 * in the folder's ".davprops" as <code>/path|name=value</code>) and whether the user may edit it
 * (not locked by another user and not read-only). Downloads come gzipped when asked.
 * <p>
 * Run: <code>StorageServer folder port account:session...</code>; port 0 takes a free port.
 */
public class StorageServer extends DavFolderServer {
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	public StorageServer(File folder, int port) throws IOException {
		super(folder, port);
	}

	/**
	 * Lets the account in with that session; its files are kept in the folder named by it.
	 */
	public void addAccount(String account, String session) {
		accounts.put(account, session);
		new File(root, account).mkdir();
	}

	protected String authorize(HttpExchange exchange) throws IOException {
		String[] credentials = basicCredentials(exchange);
		String session = credentials == null ? null : accounts.get(credentials[0]);
		if (session == null) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"storage\"");
			refuse(exchange, 401, "who are you");
			return null;
		}
		if (!session.equals(credentials[1]) || !session.equals(cookie(exchange, "JSESSIONID"))) {
			refuse(exchange, 403, "session refused");
			return null;
		}
		return credentials[0];
	}

	protected String extraProperties(HttpExchange exchange, File file, boolean member) throws IOException {
		Properties dead = deadProperties();
		String owner = lockOwner(file);
		boolean editable = (owner == null || owner.equals(basicCredentials(exchange)[0]))
				&& !"false".equals(dead.getProperty(relative(file) + "|writable"));
		String type = file.isDirectory() && dead.getProperty(relative(file) + "|coltype") == null ? "<T:coltype>0</T:coltype>" : "";
		return type + "<T:editable>" + editable + "</T:editable>";
	}

	protected void written(File file, String user, boolean created) throws IOException {
		Properties dead = deadProperties();
		if (created) {
			dead.setProperty(relative(file) + "|creator", user);
		}
		dead.setProperty(relative(file) + "|modifier", user);
		storeDeadProperties(dead);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: StorageServer folder port account:session...");
			System.exit(2);
		}
		StorageServer server = new StorageServer(new File(args[0]), Integer.parseInt(args[1]));
		for (int i = 2; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			server.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		server.start();
		System.out.println("online storage on " + server.getUrl());
	}
}
