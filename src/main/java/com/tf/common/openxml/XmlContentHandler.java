/*
 * Receives parser events as plain strings: element start with namespace URI, local name and
 * attributes, element end, and character data.
 */
package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The event handler for xml parser.
 */
public interface XmlContentHandler
{
	void startElement(String namespaceUri, String localName, Attributes attributes) throws SAXException;
	void endElement(String namespaceUri, String localName) throws SAXException;
	void characters(String string) throws SAXException;
}
