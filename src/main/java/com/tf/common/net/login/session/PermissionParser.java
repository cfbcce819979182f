/*
 * Parses an XML text with a SAX parser into a UserPermission, which the handler builds from the
 * parse events and hands back once the whole text has been read.
 */
package com.tf.common.net.login.session;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the user-info XML that the sign-in server answers.
 */
class PermissionParser {
	private PermissionParser() {
	}

	static UserPermission parse(String xml) throws SAXException {
		ProfileXmlHandler handler = new ProfileXmlHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (ParserConfigurationException e) {
			// Parser setup and read failures are wrapped, so callers need to catch only
			// SAXException.
			throw new SAXException(e);
		} catch (IOException e) {
			throw new SAXException(e);
		}
		return handler.getProfile();
	}
}
