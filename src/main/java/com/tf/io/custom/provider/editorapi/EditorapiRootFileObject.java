/*
 * Marks the top of an editorapi file tree: both constructors defer to the parent class, and the
 * overrides make the object report as an existing, absolute, non-hidden directory with no parent
 * path or parent file.
 */
package com.tf.io.custom.provider.editorapi;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;

public class EditorapiRootFileObject extends EditorapiFileObject implements CustomRootFileObject {
    
    private static final long serialVersionUID = 3855712053412816747L;

    public EditorapiRootFileObject(String filePath) throws IOException {
        super(filePath);
    }
    
    public EditorapiRootFileObject(FileObject parent, String name) throws IOException {
        super(parent, name);
    }
    
    public String getParent(){
        return null;
    }
    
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
    
    /**
     * Returns null rather than a label, so callers get no display name from this root.
     */
    public String getRootDisplayName(){
        return null;
    }
    
}
