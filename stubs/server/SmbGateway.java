package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SMB gateway: the share is a folder served over WebDAV. A request with an
 * account's Basic credentials opens a session (cookie SMBSESSION) with its own connection id; a
 * listing gives each member its index, key and the connection id; a GET must carry the session
 * cookie and, as smb_index, smb_key and conn_id, what the file was listed with; a HEAD needs only
 * the session and tells whether the file is there. A refusal is a non-2xx answer with the header
 * <code>extraInfo: status;reason;path</code>.
 * <p>
 * Run: <code>SmbGateway folder port account:password...</code>; port 0 takes a free port.
 */
public class SmbGateway extends DavFolderServer {
	private static final String COOKIE = "SMBSESSION";

	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private static class Session {
		final String user;
		final String connId = UUID.randomUUID().toString().substring(0, 8);
		final Map<String, String[]> listed = new ConcurrentHashMap<String, String[]>();

		Session(String user) {
			this.user = user;
		}
	}

	public SmbGateway(File folder, int port) throws IOException {
		super(folder, port);
	}

	public void addAccount(String account, String password) {
		accounts.put(account, password);
	}

	protected String authorize(HttpExchange exchange) throws IOException {
		String id = cookie(exchange, COOKIE);
		Session session = id == null ? null : sessions.get(id);
		String[] credentials = basicCredentials(exchange);
		if (credentials != null && credentials[1].equals(accounts.get(credentials[0]))) {
			if (session == null || !session.user.equals(credentials[0])) {
				id = UUID.randomUUID().toString();
				session = new Session(credentials[0]);
				sessions.put(id, session);
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
			}
		} else if (credentials != null || session == null) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"smb\"");
			refuse(exchange, 401, "not signed in");
			return null;
		}
		exchange.setAttribute(COOKIE, session);
		return session.user;
	}

	protected String extraProperties(HttpExchange exchange, File file, boolean member) {
		String type = file.isDirectory() ? "<T:coltype>0</T:coltype>" : "";
		if (!member) {
			return type;
		}
		Session session = (Session) exchange.getAttribute(COOKIE);
		String[] listed = session.listed.computeIfAbsent(relative(file),
				path -> new String[] { String.valueOf(session.listed.size()), UUID.randomUUID().toString().replace("-", "") });
		return type + "<T:smb_index>" + listed[0] + "</T:smb_index><T:smb_key>" + listed[1] + "</T:smb_key><T:conn_id>"
				+ session.connId + "</T:conn_id>";
	}

	protected boolean allowGet(HttpExchange exchange, File file) throws IOException {
		Session session = (Session) exchange.getAttribute(COOKIE);
		String[] listed = session.listed.get(relative(file));
		String query = exchange.getRequestURI().getRawQuery() == null ? "" : "&" + exchange.getRequestURI().getRawQuery() + "&";
		if (listed == null || !query.contains("&smb_index=" + listed[0] + "&") || !query.contains("&smb_key=" + listed[1] + "&")
				|| !query.contains("&conn_id=" + session.connId + "&")) {
			refuse(exchange, 403, "not listed with these parameters");
			return false;
		}
		return true;
	}

	protected void refuse(HttpExchange exchange, int status, String reason) throws IOException {
		exchange.getResponseHeaders().add("extraInfo", status + ";" + reason + ";" + exchange.getRequestURI().getPath());
		super.refuse(exchange, status, reason);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: SmbGateway folder port account:password...");
			System.exit(2);
		}
		SmbGateway gateway = new SmbGateway(new File(args[0]), Integer.parseInt(args[1]));
		for (int i = 2; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			gateway.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		gateway.start();
		System.out.println("SMB gateway on " + gateway.getUrl());
	}
}
