/*
 * Handles SAX events for profile XML and builds a UserPermission from them. startElement remembers
 * the current element name, creates the profile on user-info and, on oem, asks the OEM customizer
 * for a property handler. characters URL-decodes each text chunk and routes it to the profile
 * setter matching the current element. Once an oem element has been seen, text under any other
 * name goes to the OEM handler. The caller reads the result from getProfile after parsing.
 */
package com.tf.common.net.login.session;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.FeatureFlags;
import com.tf.common.oem.OemCustomizer;
import com.tf.common.oem.OemInfoProvider;
import com.tf.common.oem.OemPropertyHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ProfileXmlHandler extends DefaultHandler {
	private UserPermission profile;
	private OemPropertyHandler oemHandler;
	private boolean inOemSection = false;
	private String currentElement = "";

	public UserPermission getProfile() {
		return profile;
	}

	public void startDocument() {
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		// Kept until the next start tag, so text that follows a closing tag is still attributed to
		// the last opened element; the blank check in characters stops whitespace from overwriting
		// values.
		currentElement = qName;
		if (qName.equalsIgnoreCase("ThinkFree")) {
		} else if (qName.equalsIgnoreCase("user-info")) {
			// A fresh profile per user-info element; the setters below assume it was created
			// first.
			profile = new UserPermission();
		} else if (qName.equalsIgnoreCase("version")) {
		} else if (qName.equalsIgnoreCase("user-id")) {
		} else if (qName.equalsIgnoreCase("user-name")) {
		} else if (qName.equalsIgnoreCase("premium-user")) {
		} else if (qName.equalsIgnoreCase("premium-expire-time")) {
		} else if (qName.equalsIgnoreCase("premium-remain-time")) {
		} else if (qName.equalsIgnoreCase("storage-capacity")) {
		} else if (qName.equalsIgnoreCase("storage-use")) {
		} else if (qName.equalsIgnoreCase("oem")) {
			// Fetches the "oem.customizer" component. Without an info provider the oem section is
			// ignored and its child text is dropped.
			OemInfoProvider infoProvider = ((OemCustomizer) FeatureFlags.getInstance()
					.getComponent("oem.customizer")).getInfoProvider();
			if (infoProvider != null) {
				oemHandler = infoProvider.createHandler();
				profile.setOemInfo(oemHandler);
				inOemSection = true;
			}
		}
	}

	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		try {
			// Values are URL-encoded, e.g. "John%20Doe" becomes "John Doe" and "+" becomes a
			// space. UTF-8 is always supported, so the catch only logs.
			text = URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		// Skips chunks that are empty or whitespace after decoding.
		if (text.trim().equalsIgnoreCase(""))
			return;
		if (currentElement.equalsIgnoreCase("ThinkFree")) {
		} else if (currentElement.equalsIgnoreCase("user-info")) {
		} else if (currentElement.equalsIgnoreCase("version")) {
			profile.setVersion(text);
		} else if (currentElement.equalsIgnoreCase("user-id")) {
			profile.setUserId(text);
		} else if (currentElement.equalsIgnoreCase("user-name")) {
			profile.setUserName(text);
		} else if (currentElement.equalsIgnoreCase("premium-user")) {
			profile.setPremiumUser(text);
		} else if (currentElement.equalsIgnoreCase("premium-expire-time")) {
			profile.setPremiumExpireTime(text);
		} else if (currentElement.equalsIgnoreCase("premium-remain-time")) {
			profile.setPremiumRemainTime(text);
		} else if (currentElement.equalsIgnoreCase("storage-capacity")) {
			profile.setStorageCapacity(text);
		} else if (currentElement.equalsIgnoreCase("storage-use")) {
			profile.setStorageUse(text);
		} else if (inOemSection) {
			if (oemHandler != null)
				oemHandler.setProperty(currentElement, text);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equalsIgnoreCase("oem")) {
			// Hands the now-filled OEM handler to the profile again when the oem element closes.
			profile.setOemInfo(oemHandler);
		}
	}

	public void endDocument() {
		// Resets the parse state at the end of each document.
		inOemSection = false;
		currentElement = null;
	}
}
