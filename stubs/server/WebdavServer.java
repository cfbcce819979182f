package server;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;

/**
 * Not a stand-in: it starts the served WebDAV server, embedded Tomcat's WebdavServlet (writable,
 * with folder listings), over a folder on 127.0.0.1, for the tests and the README. With a user
 * name, every request must carry that user's Basic credentials.
 * <p>
 * Run: <code>WebdavServer folder [port [user password]]</code>; port 0 takes a free port.
 */
public final class WebdavServer {

	private static final Logger tomcatLog = Logger.getLogger("org.apache");

	private final Tomcat tomcat;

	private final int port;

	private WebdavServer(Tomcat tomcat, int port) {
		this.tomcat = tomcat;
		this.port = port;
	}

	public static WebdavServer start(File folder, int port) throws Exception {
		return start(folder, port, null, null);
	}

	public static WebdavServer start(File folder, int port, String user, String password) throws Exception {
		tomcatLog.setLevel(Level.WARNING);
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("webdav-tomcat").toString());
		Connector connector = new Connector();
		connector.setPort(port);
		connector.setProperty("address", "127.0.0.1");
		tomcat.setConnector(connector);

		Context context = tomcat.addContext("", folder.getAbsolutePath());
		Wrapper servlet = Tomcat.addServlet(context, "webdav", new WebdavServlet());
		servlet.setLoadOnStartup(1);
		servlet.addInitParameter("readonly", "false");
		servlet.addInitParameter("listings", "true");
		context.addServletMappingDecoded("/*", "webdav");

		if (user != null) {
			tomcat.addUser(user, password);
			tomcat.addRole(user, "dav");
			context.addSecurityRole("dav");
			SecurityCollection all = new SecurityCollection();
			all.addPattern("/*");
			SecurityConstraint constraint = new SecurityConstraint();
			constraint.addAuthRole("dav");
			constraint.addCollection(all);
			context.addConstraint(constraint);
			LoginConfig login = new LoginConfig();
			login.setAuthMethod("BASIC");
			login.setRealmName("dav");
			context.setLoginConfig(login);
			context.getPipeline().addValve(new BasicAuthenticator());
		}
		tomcat.start();
		return new WebdavServer(tomcat, connector.getLocalPort());
	}

	/**
	 * Adds an account that signs in but may not reach the folder: the server answers it 403.
	 */
	public void addForbiddenUser(String user, String password) {
		tomcat.addUser(user, password);
	}

	public int getPort() {
		return port;
	}

	/**
	 * The URL of the folder, ending with "/".
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + port + "/";
	}

	public void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: WebdavServer folder [port [user password]]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		WebdavServer server = start(new File(args[0]), port, args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
		System.out.println("WebDAV on " + server.getUrl());
		server.tomcat.getServer().await();
	}
}
