package com.tf.common.manager;

import com.tf.common.openxml.StringSplitter;

/**
 * Stores individual application attributes.
 */
public class AppAttributes {
    /**
     * The application is an editor that supports extensions.
     */
    public static final int TYPE_EDIT   = 0;
    
    /**
     * The application is a viewer that supports extensions.
     */
    public static final int TYPE_VIEW   = 1;
    
    /**
     * The application doesn't support extensions.
     */
    public static final int TYPE_ETC    = 2;
    
    /**
     * Storage format:
     * <br>app_name:main_class:extensions:type:installable:executable[:extended]
     * <br>where: "extended" is required for extended applications
     */
    private String name = "";
    private String mainClass = null;
    private StringList extensions = null;
    private int type = TYPE_ETC;
    private boolean installable = true;
    private boolean executable = true;
    private StringList extended = null;
    private final static String SEPARATOR = ":";

    /**
     * Constructor.
     * 
     * @param value Requires a non-zero length <code>String</code> object.
     * @throws Exception if the string is malformed
     */
    public AppAttributes(final String value) throws Exception {
        String[] fields = StringSplitter.split(value, SEPARATOR);
        
        // Check number of fields in string (6 or 7 fields required)
        if ((fields.length != 6) && (fields.length != 7)) {
            throw new Exception("Malformed application info string");
        }
        
        // Store App Name (optional)
        if (!fields[0].equalsIgnoreCase("na")) {
            name = fields[0];
        }
        
        // Store Main Class (optional)
        if (!fields[1].equalsIgnoreCase("null")) {
            mainClass = fields[1];
        }
        
        // Store Extensions (optional)
        if (!fields[2].equalsIgnoreCase("null")) {
            extensions = new StringList(fields[2]);
        }
        
        // Get Type
        if (!fields[3].equalsIgnoreCase("null")) {
            // A type other than Edit, View or null stays TYPE_ETC and does not raise an error.
            if (fields[3].equalsIgnoreCase("Edit")) {
                type = TYPE_EDIT;
            } else if (fields[3].equalsIgnoreCase("View")) {
                type = TYPE_VIEW;
            }
        }

        // Get Installable
        if (fields[4].equalsIgnoreCase("true")) {
            installable = true;
        } else if (fields[4].equalsIgnoreCase("false")) {
            installable = false;
        } else {
            throw new Exception("Malformed application info string");
        }
        
        // Get Executable
        if (fields[5].equalsIgnoreCase("true")) {
            executable = true;
        } else if (fields[5].equalsIgnoreCase("false")) {
            executable = false;
        } else {
            throw new Exception("Malformed application info string");
        }
        
        // Store Components
        if (fields.length == 7) {
            extended = new StringList(fields[6]);
        }
    }
    
    /**
     * Copy constructor.
     * 
     * @param other an AppAttributes object
     */
    public AppAttributes(final AppAttributes other) {
        name = other.getName();
        mainClass = other.getMainClass();
        if (other.getExtensions() != null) {
            extensions = new StringList(other.getExtensions());
        }
        type = other.getType();
        installable = other.isInstallable();
        executable = other.isExecutable();

        if (other.getExtended() != null) {
            extended = new StringList(other.getExtended());
        }
    }
    
    /**
     * Returns the app name.
     * 
     * @return app name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the main class name.
     * 
     * @return main class name
     */
    public String getMainClass() {
        return mainClass;
    }
    
    /**
     * Returns the extension list.
     * 
     * @return a string list of extensions
     * or <code>null</code> if no list is available
     */
    public StringList getExtensions() {
        return extensions;
    }
    
    /**
     * Returns the application type.
     * 
     * @return the application type
     */
    public int getType() {
        return type;
    }
    
    /**
     * Returns <code>true</code> if the application may be installed,
     * <code>false</code> otherwise.
     * 
     * @return <code>true</code> if the application may be installed or
     * <code>false</code> if it cannot be installed
     */
    public boolean isInstallable() {
        return installable;
    }
    
    /**
     * Returns <code>true</code> if the application may be executed,
     * <code>false</code> otherwise.
     * 
     * @return <code>true</code> if the application may be executed or
     * <code>false</code> if it cannot be executed
     */
    public boolean isExecutable() {
        return executable;
    }
    
    /**
     * Returns the components and files associated to an extended application.
     * 
     * @return components  and files associated to an extended application
     */
    public StringList getExtended() {
        return extended;
    }
    
    /**
     * Returns the string representation of this object.
     * 
     * @return the string representation of this object
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(name);
        buffer.append(SEPARATOR);
        buffer.append(mainClass == null ? "null" : mainClass);
        buffer.append(SEPARATOR);
        buffer.append(extensions == null ? "null" : extensions.toString());
        buffer.append(SEPARATOR);
        String strType = "Etc";
        switch (type) {
        case TYPE_EDIT: {
            strType = "Edit";
            break;
        }
        case TYPE_VIEW: {
            strType = "View";
            break;
        }
        }
        buffer.append("" + strType);
        buffer.append(SEPARATOR);
        buffer.append("" + installable);
        buffer.append(SEPARATOR);
        buffer.append("" + executable);
        if (extended != null) {
            buffer.append(SEPARATOR);
            buffer.append(extended.toString());
        }
        
        return buffer.toString();
    }
}
