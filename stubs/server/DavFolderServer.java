package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * The WebDAV part that the online storage and the SMB gateway stand-ins share: a folder served
 * with PROPFIND (depth 0 and 1), GET (gzip when asked), PUT, DELETE, MKCOL, MOVE, PROPPATCH,
 * LOCK and UNLOCK. Exclusive write locks are kept in memory; a locked resource is changed only by
 * a request that names its token in an If header. Dead properties of the namespace
 * <code>urn:tf:dav</code> are kept in the folder's ".davprops" file; a resource whose "writable"
 * property is false refuses to be changed. Files whose name starts with "." are not served.
 */
public abstract class DavFolderServer {
	static final String NAMESPACE = "urn:tf:dav";
	private static final Pattern OWNER = Pattern.compile("<(?:\\w+:)?owner[^>]*>(.*?)</(?:\\w+:)?owner>", Pattern.DOTALL);
	private static final Pattern PROPERTY = Pattern.compile("<(\\w+):(\\w+)[^>]*>([^<]*)</\\1:\\2>");

	private final HttpServer server;
	protected final File root;
	private final Map<String, String[]> locks = new ConcurrentHashMap<String, String[]>();

	protected DavFolderServer(File root, int port) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the URL of the folder, ending with "/"
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Checks the request; a refused one is answered here.
	 * 
	 * @return the user the request is made for, or null when it was refused
	 */
	protected abstract String authorize(HttpExchange exchange) throws IOException;

	/**
	 * @return more properties of the resource, as XML elements, for a PROPFIND
	 */
	protected abstract String extraProperties(HttpExchange exchange, File file, boolean member) throws IOException;

	/**
	 * Checks a GET of a file beyond the credentials; a refused one is answered here.
	 */
	protected boolean allowGet(HttpExchange exchange, File file) throws IOException {
		return true;
	}

	/**
	 * Called after the user wrote or made the file.
	 */
	protected void written(File file, String user, boolean created) throws IOException {
	}

	/**
	 * Answers a refusal; the SMB gateway adds its extraInfo header.
	 */
	protected void refuse(HttpExchange exchange, int status, String reason) throws IOException {
		send(exchange, status, reason, "text/plain");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String user = authorize(exchange);
			if (user == null) {
				return;
			}
			File file = resolve(exchange.getRequestURI().getRawPath());
			String method = exchange.getRequestMethod();
			if (file == null) {
				refuse(exchange, 403, "outside the folder");
			} else if (method.equals("PROPFIND")) {
				propfind(exchange, file);
			} else if (method.equals("GET") || method.equals("HEAD")) {
				get(exchange, file);
			} else if (method.equals("OPTIONS")) {
				exchange.getResponseHeaders().add("DAV", "1,2");
				send(exchange, 200, "", "text/plain");
			} else if (method.equals("LOCK")) {
				lock(exchange, file, user);
			} else if (method.equals("UNLOCK")) {
				unlock(exchange, file);
			} else if (!mayChange(exchange, file)) {
				return;
			} else if (method.equals("PUT")) {
				put(exchange, file, user);
			} else if (method.equals("DELETE")) {
				delete(exchange, file);
			} else if (method.equals("MKCOL")) {
				mkcol(exchange, file, user);
			} else if (method.equals("MOVE")) {
				move(exchange, file);
			} else if (method.equals("PROPPATCH")) {
				proppatch(exchange, file);
			} else {
				refuse(exchange, 405, method);
			}
		} catch (IOException | RuntimeException e) {
			refuse(exchange, 500, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private File resolve(String rawPath) throws IOException {
		String path;
		try {
			path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException e) {
			return null;
		}
		File file = new File(root, path).getCanonicalFile();
		if (!file.getPath().startsWith(root.getPath()) || file.getName().startsWith(".") && !file.equals(root)) {
			return null;
		}
		return file;
	}

	protected String relative(File file) {
		String path = file.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
		return path.length() == 0 ? "/" : path;
	}

	private String href(File file) {
		try {
			String path = relative(file) + (file.isDirectory() && !file.equals(root) ? "/" : "");
			return new URI(null, null, path, null).getRawPath();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void propfind(HttpExchange exchange, File file) throws IOException {
		if (!file.exists()) {
			refuse(exchange, 404, "not found");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\" xmlns:T=\""
				+ NAMESPACE + "\">");
		response(xml, exchange, file, false);
		File[] members = file.listFiles();
		// Any Depth other than 0, including infinity or none, lists only the direct members here.
		// A WebDAV server answers infinity with the whole subtree or refuses it.
		if (members != null && !"0".equals(exchange.getRequestHeaders().getFirst("Depth"))) {
			for (File member : members) {
				if (!member.getName().startsWith(".")) {
					response(xml, exchange, member, true);
				}
			}
		}
		xml.append("</D:multistatus>");
		send(exchange, 207, xml.toString(), "text/xml; charset=utf-8");
	}

	private void response(StringBuilder xml, HttpExchange exchange, File file, boolean member) throws IOException {
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date modified = new Date(file.lastModified());
		xml.append("<D:response><D:href>").append(href(file)).append("</D:href><D:propstat><D:prop>");
		xml.append("<D:displayname>").append(escape(file.equals(root) ? "" : file.getName())).append("</D:displayname>");
		if (file.isDirectory()) {
			xml.append("<D:resourcetype><D:collection/></D:resourcetype>");
		} else {
			xml.append("<D:resourcetype/><D:getcontentlength>").append(file.length()).append("</D:getcontentlength>");
			// Every file reports application/octet-stream here, whatever its name.
			xml.append("<D:getcontenttype>application/octet-stream</D:getcontenttype>");
		}
		xml.append("<D:getlastmodified>").append(http.format(modified)).append("</D:getlastmodified>");
		xml.append("<D:creationdate>").append(iso.format(modified)).append("</D:creationdate>");
		xml.append("<D:getetag>\"").append(Long.toHexString(file.lastModified() ^ file.length())).append("\"</D:getetag>");
		xml.append("<D:supportedlock><D:lockentry><D:lockscope><D:exclusive/></D:lockscope>"
				+ "<D:locktype><D:write/></D:locktype></D:lockentry></D:supportedlock>");
		xml.append("<D:lockdiscovery>").append(activeLock(file)).append("</D:lockdiscovery>");
		Properties dead = deadProperties();
		xml.append("<T:hidden>false</T:hidden><T:readable>true</T:readable><T:writable>").append(isWritable(file, dead))
				.append("</T:writable>");
		String prefix = relative(file) + "|";
		for (String key : dead.stringPropertyNames()) {
			if (key.startsWith(prefix) && !key.endsWith("|writable")) {
				String name = key.substring(prefix.length());
				xml.append("<T:").append(name).append('>').append(escape(dead.getProperty(key))).append("</T:").append(name).append('>');
			}
		}
		xml.append(extraProperties(exchange, file, member));
		xml.append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
	}

	private String activeLock(File file) {
		String[] lock = locks.get(relative(file));
		if (lock == null) {
			return "";
		}
		// The timeout is always reported as 3600 seconds and the depth as 0, yet locks here never
		// expire: only UNLOCK removes one.
		return "<D:activelock><D:locktype><D:write/></D:locktype><D:lockscope><D:exclusive/></D:lockscope><D:depth>0</D:depth>"
				+ "<D:owner>" + escape(lock[1]) + "</D:owner><D:timeout>Second-3600</D:timeout><D:locktoken><D:href>" + lock[0]
				+ "</D:href></D:locktoken></D:activelock>";
	}

	private void get(HttpExchange exchange, File file) throws IOException {
		if (!file.exists()) {
			refuse(exchange, 404, "not found");
			return;
		}
		if (file.isDirectory()) {
			send(exchange, 200, "", "text/plain");
			return;
		}
		if (!exchange.getRequestMethod().equals("HEAD") && !allowGet(exchange, file)) {
			return;
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		boolean gzip = accept != null && accept.contains("gzip");
		exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		if (gzip) {
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(200, gzip ? 0 : file.length());
		try (InputStream in = new FileInputStream(file);
				OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
			in.transferTo(out);
		}
	}

	private boolean mayChange(HttpExchange exchange, File file) throws IOException {
		String[] lock = locks.get(relative(file));
		if (lock != null && !names(exchange.getRequestHeaders().getFirst("If"), lock)) {
			refuse(exchange, 423, "locked by " + lock[1]);
			return false;
		}
		if (file.exists() && !exchange.getRequestMethod().equals("PROPPATCH") && !isWritable(file, deadProperties())) {
			refuse(exchange, 403, "read-only");
			return false;
		}
		return true;
	}

	private void put(HttpExchange exchange, File file, String user) throws IOException {
		if (!file.getParentFile().isDirectory() || file.isDirectory()) {
			refuse(exchange, 409, "no such folder");
			return;
		}
		boolean created = !file.exists();
		try (InputStream in = exchange.getRequestBody(); OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		written(file, user, created);
		send(exchange, created ? 201 : 204, "", "text/plain");
	}

	private void delete(HttpExchange exchange, File file) throws IOException {
		if (!file.exists() || file.equals(root)) {
			refuse(exchange, file.exists() ? 403 : 404, "not deleted");
			return;
		}
		deleteTree(file);
		send(exchange, 204, "", "text/plain");
	}

	private static void deleteTree(File file) {
		File[] members = file.listFiles();
		if (members != null) {
			for (File member : members) {
				deleteTree(member);
			}
		}
		file.delete();
	}

	private void mkcol(HttpExchange exchange, File file, String user) throws IOException {
		if (file.exists()) {
			refuse(exchange, 405, "exists");
		} else if (!file.getParentFile().isDirectory()) {
			refuse(exchange, 409, "no such folder");
		} else {
			file.mkdir();
			written(file, user, true);
			send(exchange, 201, "", "text/plain");
		}
	}

	private void move(HttpExchange exchange, File file) throws IOException {
		String destination = exchange.getRequestHeaders().getFirst("Destination");
		File target = destination == null ? null : resolve(URI.create(destination.replace(" ", "%20")).getRawPath());
		if (!file.exists()) {
			refuse(exchange, 404, "not found");
		} else if (target == null || !target.getParentFile().isDirectory()) {
			refuse(exchange, 409, "no such target folder");
		} else {
			boolean existed = target.exists();
			if (existed && "F".equals(exchange.getRequestHeaders().getFirst("Overwrite"))) {
				refuse(exchange, 412, "exists");
				return;
			}
			// Locks and the writable property are checked only on the source; a lock on the target
			// is not checked. Overwrite counts as true unless it is F, and the host of the
			// Destination is ignored.
			Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			send(exchange, existed ? 204 : 201, "", "text/plain");
		}
	}

	private void proppatch(HttpExchange exchange, File file) throws IOException {
		if (!file.exists()) {
			refuse(exchange, 404, "not found");
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Properties dead = deadProperties();
		Matcher matcher = PROPERTY.matcher(body);
		while (matcher.find()) {
			// Any element with a prefix and only text inside is stored by its local name, whatever
			// its namespace and whether it sits under set or remove. Properties are never removed
			// here.
			dead.setProperty(relative(file) + "|" + matcher.group(2), matcher.group(3).trim());
		}
		storeDeadProperties(dead);
		send(exchange, 207, "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\"><D:response><D:href>"
				+ href(file) + "</D:href><D:propstat><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response></D:multistatus>",
				"text/xml; charset=utf-8");
	}

	private void lock(HttpExchange exchange, File file, String user) throws IOException {
		String path = relative(file);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] lock = locks.get(path);
		if (lock != null && !names(exchange.getRequestHeaders().getFirst("If"), lock)) {
			refuse(exchange, 423, "locked by " + lock[1]);
			return;
		}
		if (lock == null) {
			Matcher owner = OWNER.matcher(body);
			// The scope, type, depth and timeout of the request are not read. A LOCK that names
			// the held token returns the same lock without refreshing it.
			lock = new String[] { "opaquelocktoken:" + UUID.randomUUID(), owner.find() ? owner.group(1).trim() : user };
			locks.put(path, lock);
		}
		exchange.getResponseHeaders().add("Lock-Token", "<" + lock[0] + ">");
		send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:prop xmlns:D=\"DAV:\"><D:lockdiscovery>" + activeLock(file)
				+ "</D:lockdiscovery></D:prop>", "text/xml; charset=utf-8");
	}

	private void unlock(HttpExchange exchange, File file) throws IOException {
		String[] lock = locks.get(relative(file));
		if (lock == null || !names(exchange.getRequestHeaders().getFirst("Lock-Token"), lock)) {
			refuse(exchange, 409, "not locked with that token");
			return;
		}
		locks.remove(relative(file));
		send(exchange, 204, "", "text/plain");
	}

	/**
	 * Whether the header names the lock's token, with or without its "opaquelocktoken:" scheme.
	 */
	private static boolean names(String header, String[] lock) {
		// The header is searched as plain text for the token, without parsing WebDAV's If grammar
		// of tagged lists and conditions.
		return header != null && header.contains(lock[0].substring(lock[0].indexOf(':') + 1));
	}

	/**
	 * @return the owner of the lock on the file, or null
	 */
	public String lockOwner(File file) throws IOException {
		String[] lock = locks.get(relative(file.getCanonicalFile()));
		return lock == null ? null : lock[1];
	}

	private boolean isWritable(File file, Properties dead) {
		return !"false".equals(dead.getProperty(relative(file) + "|writable"));
	}

	protected synchronized Properties deadProperties() throws IOException {
		Properties dead = new Properties();
		File store = new File(root, ".davprops");
		if (store.exists()) {
			try (InputStream in = new FileInputStream(store)) {
				dead.load(in);
			}
		}
		return dead;
	}

	protected synchronized void storeDeadProperties(Properties dead) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(root, ".davprops"))) {
			dead.store(out, null);
		}
	}

	/**
	 * @return the user and password of a Basic Authorization header, or null
	 */
	protected static String[] basicCredentials(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String text = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = text.indexOf(':');
		return colon < 0 ? null : new String[] { text.substring(0, colon), text.substring(colon + 1) };
	}

	/**
	 * @return the value of the named cookie of the request, or null
	 */
	protected static String cookie(HttpExchange exchange, String name) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
			for (String pair : header.split(";")) {
				String[] nameValue = pair.trim().split("=", 2);
				if (nameValue.length == 2 && nameValue[0].equals(name)) {
					return nameValue[1];
				}
			}
		}
		return null;
	}

	protected static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	protected static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
