/*
 * Fills a CT_CustomProperties map from the custom properties part: at value depth 3, each
 * property's name attribute is the key and its inner element's text is the value.
 */
package com.tf.common.openxml.handler;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

import com.tf.common.openxml.types.CT_CustomProperties;

/**
 * Reads a package's custom properties (docProps/custom.xml).
 */
public class CustomPropertiesReader
{
	public CT_CustomProperties read(ZipFile zipFile, String partName) throws IOException, SAXException
	{
		CT_CustomProperties properties = new CT_CustomProperties();
		new PropertiesReader(properties, 3).parse(zipFile, partName);
		return properties;
	}
}
