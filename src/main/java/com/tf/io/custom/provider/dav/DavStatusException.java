/*
 * Turns an HTTP status code from a WebDAV request into an I/O exception whose message is localized
 * text. The int constructor maps the code to a resource key, looks the key up in a bundle loaded
 * once at class initialization, and passes the text to the message constructor. Codes without a
 * case of their own share the unknown-error text.
 */
package com.tf.io.custom.provider.dav;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIOException;

import java.util.MissingResourceException;

import org.apache.commons.httpclient.HttpStatus;

public class DavStatusException extends CustomIOException {
    private static final long serialVersionUID = -8647308958337520171L;
    
    private static ResourceBundleLoader resourceBundle = null;
    
    static {
        try {
            // Loaded with XFile's class loader; a missing bundle is only logged.
            resourceBundle = ResourceBundleLoader.getBundle("com.tf.io.resources.XFileResource", LocaleSupport.getUILocale(), XFile.class.getClassLoader());
        } catch (MissingResourceException e) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
        }
    }
    
    private static final String getLocalizedString(String key) {
        return resourceBundle.getString(key);
    }
    
    /**
     * @deprecated - please use DavStatusException(int)
     * @param message the exception message
     */
    @Deprecated
    public DavStatusException(String message) {
        super(message);
    }

    public DavStatusException(int statusCode) {
        // The static lookup runs before the superclass constructor, so the message is final once
        // the exception exists.
        this(getStatusMessage(statusCode));
    }
    
    private static String getStatusMessage(int statusCode) {
        String key = "IDS_DAV_UNKNOWN_ERROR";

        // Example: 409 selects IDS_DAV_CONFLICT, while 401, which has no case, falls back to
        // IDS_DAV_UNKNOWN_ERROR.
        switch (statusCode) {
            case HttpStatus.SC_BAD_REQUEST:
                key = "IDS_DAV_BAD_REQUEST";
                break;
            case HttpStatus.SC_FORBIDDEN:
                key = "IDS_DAV_HAVE_NO_PERMISSION";
                break;
            case HttpStatus.SC_NOT_FOUND:
                key = "IDS_DAV_RESOURCE_NOT_FOUND";
                break;
            case HttpStatus.SC_CONFLICT:
                key = "IDS_DAV_CONFLICT";
                break;
            case HttpStatus.SC_INSUFFICIENT_STORAGE:
                key = "IDS_DAV_INSUFFICIENT_STORAGE";
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                key = "IDS_DAV_INTERNAL_SERVER_ERROR";
                break;
            default :
                key = "IDS_DAV_UNKNOWN_ERROR";
        }
        
        String errorMessage = getLocalizedString(key);
        // Each lookup logs the chosen key and code at debug level.
        DebugLog.debug(DebugCategory.COMMON, "[DavIOExcpetion] key : " + key + "(" + statusCode + ")");
        
        return errorMessage;
    }
}
