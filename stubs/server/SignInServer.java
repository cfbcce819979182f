package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in server. GET /apis/signin checks the Basic credentials against the
 * accounts it was started with (the client sends the hex SHA-256 of the password), answers the
 * user-info XML with URL-encoded values and sets a JSESSIONID cookie; an unknown account or a
 * wrong password gets 401 with an errcd header (1 unknown account, 2 wrong password). GET
 * /apis/signout ends the session named by the JSESSIONID cookie. Every account is answered as
 * not premium: the purchase check stays in force.
 * <p>
 * Run: <code>SignInServer port vendor service account:password...</code>; port 0 takes a free
 * port. The vendor and service name the OEM data sent with each user.
 */
public class SignInServer {
	private final HttpServer server;
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final String vendor;
	private final String service;

	public SignInServer(int port, String vendor, String service) throws IOException {
		this.vendor = vendor;
		this.service = service;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/apis/signin", this::signIn);
		server.createContext("/apis/signout", this::signOut);
	}

	public void addAccount(String account, String password) {
		accounts.put(account, password);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return host:port, the value of the client's <code>tf.login.host</code>
	 */
	public String getHost() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public boolean isSession(String sessionId) {
		return sessions.contains(sessionId);
	}

	/**
	 * Whether the account has bought the premium service: no account has.
	 */
	protected boolean isPremium(String account) {
		return false;
	}

	private void signIn(HttpExchange exchange) throws IOException {
		String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
		String password = credentials == null ? null : accounts.get(credentials[0]);
		if (password == null) {
			refuse(exchange, 1);
		} else if (!sha256Hex(password).equals(credentials[1])) {
			refuse(exchange, 2);
		} else {
			String account = credentials[0];
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><signin><user-info>" + element("version", "1")
					+ element("user-id", account) + element("user-name", account.substring(0, account.indexOf('@')))
					+ element("premium-user", isPremium(account) ? "y" : "n") + element("premium-expire-time", "0")
					+ element("premium-remain-time", "0") + element("storage-capacity", "0") + element("storage-use", "0")
					+ "<oem>" + element("vendor-name", vendor) + element("service-name", service) + "</oem></user-info></signin>";
			send(exchange, HttpURLConnection.HTTP_OK, xml);
		}
	}

	private void signOut(HttpExchange exchange) throws IOException {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String session = cookie != null && cookie.startsWith("JSESSIONID=") ? cookie.substring(11) : "";
		send(exchange, HttpURLConnection.HTTP_OK, sessions.remove(session) ? "signed out" : "no such session");
	}

	private static String[] basicCredentials(String header) {
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String text = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = text.indexOf(':');
		return colon < 0 ? null : new String[] { text.substring(0, colon), text.substring(colon + 1) };
	}

	private static String element(String name, String value) {
		return "<" + name + ">" + URLEncoder.encode(value, StandardCharsets.UTF_8) + "</" + name + ">";
	}

	static String sha256Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void refuse(HttpExchange exchange, int errcd) throws IOException {
		exchange.getResponseHeaders().add("errcd", String.valueOf(errcd));
		send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "refused");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: SignInServer port vendor service account:password...");
			System.exit(2);
		}
		SignInServer server = new SignInServer(Integer.parseInt(args[0]), args[1], args[2]);
		for (int i = 3; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			server.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		server.start();
		System.out.println("sign-in server on " + server.getHost() + " (-Dtf.login.host=" + server.getHost() + ")");
	}
}
