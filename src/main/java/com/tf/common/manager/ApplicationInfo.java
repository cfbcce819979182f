/*
 * Parses a text record of name, version and optional description separated by ':' and formats it
 * back. The constructor splits the text with StringSplitter, requires two or three fields and
 * decodes escapes in the description; toString joins the three values with ':' again.
 */
package com.tf.common.manager;

import com.tf.common.openxml.StringSplitter;

/**
 * An object of this type holds the information about an application.
 */
public class ApplicationInfo {

    private String name = null;

    private String version = null;

    /**
     * Stays empty for a two-field text, so "app:1.0" comes back from toString as "app:1.0:".
     */
    private String description = "";

    private static String SEPARATOR = ":";

    /**
     * Initialize an object of this type from its string representation
     */
    public ApplicationInfo(String text) throws Exception {
        String[] fields = StringSplitter.split(text, SEPARATOR);
        if (fields.length != 2 && fields.length != 3)
            throw new Exception("Malformed application info string");

        name = fields[0];
        version = fields[1];
        if (fields.length == 3)
            description = unescape(fields[2]);
    }

    /**
     * Copy constructor
     */
    public ApplicationInfo(ApplicationInfo appinfo) {
        this.name = appinfo.getName();
        this.version = appinfo.getVersion();
        this.description = appinfo.getDescription();
    }

    /**
     * Get the name of the application
     */
    public String getName() {
        return name;
    }

    /**
     * Get the version string for this application
     */
    public String getVersion() {
        return version;
    }

    /**
     * Get the description of the application
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {

        StringBuffer ret = new StringBuffer(name);
        ret.append(SEPARATOR);
        ret.append(version);
        ret.append(SEPARATOR);
        // Written as stored, without re-escaping newlines.
        ret.append(description);
        return ret.toString();
    }

    private static String unescape(String text) {
        if (text == null)
            return null;

        // Decoding runs only if a backslash followed by 'n' occurs; otherwise the text, other
        // backslashes included, is returned as is. Once it runs, each backslash starts an escape:
        // before 'n' the pair becomes a newline, before any other character both are dropped.
        if (text.indexOf("\\n") > -1) {
            StringBuffer decoded = new StringBuffer();
            boolean insideEscape = false;
            for (int i = 0; i < text.length(); i++) {
                String character = text.substring(i, i + 1);
                if (insideEscape) {
                    if (character.equals("n"))
                        decoded.append("\n");
                    insideEscape = false;
                } else if (character.equals("\\")) {
                    insideEscape = true;
                } else
                    decoded.append(character);
            }

            return decoded.toString();
        }

        return text;
    }
}
