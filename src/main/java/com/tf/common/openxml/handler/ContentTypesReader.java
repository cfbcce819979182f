/*
 * Parses the package's content-types part into a fresh CT_Types: each Default element adds a type
 * by file extension, and each Override element adds a type for a single part name.
 */
package com.tf.common.openxml.handler;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;

/**
 * Reads the content types of a package from its [Content_Types].xml.
 */
public class ContentTypesReader extends XmlPartReader
{
	private CT_Types types;

	public CT_Types read(ZipFile zipFile) throws IOException, SAXException
	{
		// A new CT_Types for each read keeps two packages' entries apart; startElement fills this
		// field while parse runs.
		types = new CT_Types();
		parse(zipFile, "[Content_Types].xml");
		return types;
	}

	public void startElement(String namespaceUri, String localName, Attributes attributes) throws SAXException
	{
		if ("Default".equals(localName))
		{
			types.addDefault(attributes.getValue("Extension"), new ST_ContentType(attributes.getValue("ContentType")));
		}
		else if ("Override".equals(localName))
		{
			types.addOverride(attributes.getValue("PartName"), new ST_ContentType(attributes.getValue("ContentType")));
		}
	}
}
