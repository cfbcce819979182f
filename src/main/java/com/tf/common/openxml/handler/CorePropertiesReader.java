/*
 * Fills a CT_CoreProperties map from the core properties part, keying each element right below the
 * root by its local name.
 */
package com.tf.common.openxml.handler;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

import com.tf.common.openxml.types.CT_CoreProperties;

/**
 * Reads a package's core properties (docProps/core.xml).
 */
public class CorePropertiesReader
{
	public CT_CoreProperties read(ZipFile zipFile, String partName) throws IOException, SAXException
	{
		CT_CoreProperties properties = new CT_CoreProperties();
		new PropertiesReader(properties, 2).parse(zipFile, partName);
		return properties;
	}
}
