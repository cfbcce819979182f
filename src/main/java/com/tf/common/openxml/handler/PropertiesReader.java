package com.tf.common.openxml.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a document properties part into a map: the text of each element that holds no other
 * element, at the depth of the values, under the key of its property.
 */
class PropertiesReader extends XmlPartReader
{
	private final Map<String, String> properties;

	/** The depth of the value elements: 2 for core and extended properties, 3 for custom ones. */
	private final int valueDepth;

	private int depth;

	private String key;

	private StringBuilder text;

	PropertiesReader(Map<String, String> properties, int valueDepth)
	{
		this.properties = properties;
		this.valueDepth = valueDepth;
	}

	public void startElement(String namespaceUri, String localName, Attributes attributes) throws SAXException
	{
		depth++;
		if (depth == 2)
		{
			// a custom property is named by its attribute, the others by their element
			key = valueDepth == 2 ? localName : attributes.getValue("name");
		}
		// only a leaf at the depth of the values keeps its text
		text = depth == valueDepth ? new StringBuilder() : null;
	}

	public void characters(String string) throws SAXException
	{
		if (text != null)
		{
			text.append(string);
		}
	}

	public void endElement(String namespaceUri, String localName) throws SAXException
	{
		if (depth == valueDepth && text != null && key != null)
		{
			properties.put(key, text.toString());
		}
		text = null;
		depth--;
	}
}
