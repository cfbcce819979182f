/*
 * Exposes a remote HTTP resource as a read-only file. The location string is stored at
 * construction, and init later opens one probe connection on demand. That probe uses credentials
 * looked up by absolute path and caches whether the server answered with a 2xx code. exists,
 * length and lastModified read from the current connection, while getInputStream probes first and
 * then replaces that connection with a fresh GET connection. Every write, move and rename path
 * returns false or null.
 */
package com.tf.io.custom.provider.http;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.Base64Codec;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileObject extends CustomFileObject {
    
    private static final long serialVersionUID = 4964119549876380569L;
    protected URL url;
    
    /**
     * initialized is set only after a probe completes, so a probe that throws is retried on the
     * next call; reachable holds whether that probe got a 2xx code.
     */
    protected boolean initialized, reachable;
    protected HttpURLConnection connection;
    protected String location;
    
    public HttpFileObject(String filePath) throws IOException {
        super(filePath);
        location = filePath;
    }
    
    public HttpFileObject(FileObject parent, String name) throws IOException {
        this(parent.getAbsolutePath() + (parent.getAbsolutePath().endsWith("/") ? "" : "/") + name);
        this.parentObject = parent;
    }
    
    public InputStream getInputStream() throws IOException {
        // init runs first so that url is built before the GET connection is opened on it.
        init();
        connection = setGetRequestConnection(url, true);
        return connection.getInputStream();
    }
    
    public boolean exists(){
        try {
            init();
        } catch (IOException e) {
            return false;
        }
        return reachable;
    }
    
    public boolean canWrite(){
        return false;
    }

    public boolean canRead(){
        return true;
    }
    
    public File getCanonicalFile(){
        return this;
    }
    
    public String getSeparator(){
        return "/";
    }
    
    public boolean moveTo(FileObject targetPath){
        return false;
    }
    
    public FileObject getParentObject(){
        return null;
    }
    
    public OutputStream getOutputStream() throws IOException {
        return null;
    }
    
    public void close() throws IOException {
    }
    
    /**
     * Any non-HTTP file always sorts after this one (-1).
     */
    public int compareTo(File pathname) {
        int result = 0;
        if (pathname instanceof HttpFileObject) {
            result = this.getPath().compareTo(((HttpFileObject) pathname).getPath());
        } else {
            result = -1;
        }
        
        return result;
    }

    public File getParentFile(){
        return null;
    }
    
    public boolean isDirectory(){
        return false;
    }
    
    /**
     * return whether the object is a traversable or not.
     * if the object is a directory this method returns true
     */
    public boolean isTraversable(){
        // Always false here, since isDirectory is false; the root subclass overrides isDirectory
        // and so becomes traversable.
        return isDirectory();
    }
    
    public boolean isFile(){
        return true;
    }
    
    public boolean isAbsolute(){
        return true;
    }
    
    public String getCanonicalPath(){
        return getAbsolutePath();
    }
    
    public long length(){
        long len = 0;
        try {
            init();
            // getContentLength gives -1 when the server sends no length; an IOException from init
            // leaves 0.
            len = connection.getContentLength();
        } catch (IOException e) {
        }
        return len;
    }
    
    public long lastModified() {
        long modified = 0L;
        try {
            init();
            // getLastModified gives 0 when the header is absent, which matches the fallback for a
            // failed probe.
            modified = connection.getLastModified();
        } catch (Exception e) {
            modified = 0L;
        }
        return modified;
    }
    
    /**
     * Tabs are removed and spaces become %20, e.g. "a b+c" becomes "a%20b+c".
     */
    public String getAbsolutePath() {
        String path = location.replaceAll("\t", "");
        if (path == null) {
            path = location;
        }
        return path.replaceAll(" ","%20");
    }
    
    public String getParent() {
        String path = getAbsolutePath();
        String parent = "";
        String[] segments = path.split("/");
        if (segments.length == 3) {
            if (path.endsWith("/")) {
                parent = path;
            } else {
                parent = path + "/";
            }
        } else {
            if (path.endsWith("/")) {
                parent = path;
            } else {
                parent = path.substring(0, path.lastIndexOf("/"));
            }
        }
        return parent;
    }
    
    public boolean isHidden(){
        return false;
    }

    protected void init() throws IOException {
        if (!initialized) {
            reachable = false;
            // The URL is rebuilt from the raw location through encodeUrlPath rather than from
            // getAbsolutePath.
            String toPath = XFUtil.encodeUrlPath(location);
            url = new URL(toPath);
            String user = CustomFileSystemInfo.getUserName(this.getAbsolutePath().replace('\\', '/'));
            String pass = CustomFileSystemInfo.getPassword(this.getAbsolutePath().replace('\\', '/'));
            // The gate picks a GET probe when enabled and a HEAD probe otherwise.
            if (FeatureGate.isEnabled()) {
                connection = setGetRequestConnection(url, true, user, pass);
            } else {
                connection = setGetRequestConnection(url, false, user, pass);
            }
            
            // Starting from 404 means a NullPointerException from getResponseCode leaves the
            // object unreachable; an IOException propagates instead and skips setting the
            // initialized flag.
            int responseCode = HttpURLConnection.HTTP_NOT_FOUND;
            try {
                responseCode = connection.getResponseCode();
            } catch (NullPointerException e) {
                DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
            }
            if (responseCode >= 200 && responseCode < 300)
                reachable = true;
        }
        initialized = true;
    }
    
    public boolean renameTo(File dest) {
        return false;
    }
    
    protected HttpURLConnection setGetRequestConnection(URL url, boolean isGet, String userid, String password) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Caching is turned off so responses are not served from a cache.
        conn.setUseCaches(false);
        conn.addRequestProperty("User-Agent", "Mozilla/4.0 (Thinkfree/Online)");
        
        // Null or blank credentials fall back to the values registered for this object's absolute
        // path, with backslashes turned into slashes.
        if (userid == null || userid.trim().equals("")) {
            userid = CustomFileSystemInfo.getUserName(this.getAbsolutePath().replace('\\', '/'));
        }
        if (password == null || password.trim().equals("")) {
            password = CustomFileSystemInfo.getPassword(this.getAbsolutePath().replace('\\', '/'));
        }
        // The pair is built as "user:pass", "user:" or ":pass" depending on which parts are
        // non-blank; when neither is set, no Authorization header is added.
        String authentication = "";
        if (userid != null && !userid.trim().equals("")) {
            authentication = userid + ":";
        }
        
        if (password != null && !password.trim().equals("")) {
            if (authentication.equals("")) {
                authentication = ":" + password;
            } else {
                authentication += password;
            }
        }
        
        if (!authentication.equals("")) {
            // Sends HTTP Basic authentication, with the pair encoded by Base64Codec.
            conn.addRequestProperty("Authorization", "Basic " + Base64Codec.encode(authentication));
        }
        // a HEAD request only checks the resource without fetching its body
        if (!isGet) {
            conn.setRequestMethod("HEAD");
        }
        
        return conn;
    }
    
    protected HttpURLConnection setGetRequestConnection(URL url, boolean isGet) throws IOException {
        return setGetRequestConnection(url, isGet, null, null);
    }
}
