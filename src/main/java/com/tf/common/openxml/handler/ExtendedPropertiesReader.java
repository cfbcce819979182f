/*
 * Fills a CT_ExtendedProperties map from the extended properties part, keyed by each top-level
 * element's local name; elements that hold child elements give no entry.
 */
package com.tf.common.openxml.handler;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

import com.tf.common.openxml.types.CT_ExtendedProperties;

/**
 * Reads a package's extended properties (docProps/app.xml).
 */
public class ExtendedPropertiesReader
{
	public CT_ExtendedProperties read(ZipFile zipFile, String partName) throws IOException, SAXException
	{
		CT_ExtendedProperties properties = new CT_ExtendedProperties();
		new PropertiesReader(properties, 2).parse(zipFile, partName);
		return properties;
	}
}
