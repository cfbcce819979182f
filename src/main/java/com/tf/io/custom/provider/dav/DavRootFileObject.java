/*
 * Stands for the top of a WebDAV tree: it is built like any DavFileObject but answers the
 * structural queries with constants. It is therefore an existing, visible, absolute directory with
 * no parent, and it never asks the server for those answers. Code that climbs through parents
 * stops here because getParent and getParentFile give null.
 */
package com.tf.io.custom.provider.dav;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;

public class DavRootFileObject extends DavFileObject implements CustomRootFileObject {
    private static final long serialVersionUID = 8222857897962571535L;

    public DavRootFileObject(String pathname) throws IOException {
        super(pathname);
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getRootDisplayName()
     */
    public String getRootDisplayName() {
        // No display name is supplied.
        return null;
    }

    public DavRootFileObject(FileObject parent, String pathname) throws IOException {
        super(parent, pathname);
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#getParent()
     */
    @Override
    public String getParent() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#isDirectory()
     */
    @Override
    public boolean isDirectory() {
        // Fixed true even if the server collection is unreachable, so a root can always be opened
        // for browsing.
        return true;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#getParentFile()
     */
    @Override
    public File getParentFile() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#isHidden()
     */
    @Override
    public boolean isHidden() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#isAbsolute()
     */
    @Override
    public boolean isAbsolute() {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.provider.dav.DavFileObject#exists()
     */
    @Override
    public boolean exists() {
        return true;
    }
    
}
