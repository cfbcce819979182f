/*
 * Marks the top of an HTTP file tree: the overrides report an existing, absolute, non-hidden
 * directory with no parent. Because exists returns true directly, checking a root never runs the
 * connection probe inherited from the parent class.
 */
package com.tf.io.custom.provider.http;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;

public class HttpRootFileObject extends HttpFileObject implements CustomRootFileObject {
    
    private static final long serialVersionUID = 3855712053412816747L;

    public HttpRootFileObject(String filePath) throws IOException {
        super(filePath);
    }
    
    public HttpRootFileObject(FileObject parent, String name) throws IOException {
        super(parent, name);
    }
    
    public String getParent(){
        return null;
    }
    
    /**
     * Returning true here also makes the inherited isTraversable true for roots.
     */
    public boolean isDirectory(){
        return true;
    }
    
    public File getParentFile(){
        return null;
    }

    public boolean isHidden() {
        return false;
    }
    
    public boolean isAbsolute(){
        return true;
    }
    
    public boolean exists(){
        return true;
    }
    
    public String getRootDisplayName(){
        return null;
    }
    
}
