/*
 * Reads a relationships part into CT_Relationships: read derives the source part name from the
 * entry path, then each Relationship element adds one relationship, External only when marked so
 * and Internal otherwise.
 */
package com.tf.common.openxml.handler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_TargetMode;

/**
 * Reads a relationships part, "dir/_rels/name.rels", whose source part is "/dir/name".
 */
public class RelationshipsReader extends XmlPartReader
{
	private CT_Relationships relationships;

	public CT_Relationships read(ZipFile zipFile, String zipEntryName) throws IOException, SAXException
	{
		String name = zipEntryName.replace('\\', '/');
		int rels = name.lastIndexOf("_rels/");
		// For "word/_rels/document.xml.rels", rels is 5 and the source is "/word/document.xml";
		// for the package's "_rels/.rels", rels is 0 and the source is "/".
		String source = "/" + name.substring(0, rels) + name.substring(rels + 6, name.length() - 5);
		relationships = new CT_Relationships(source);
		parse(zipFile, zipEntryName);
		return relationships;
	}

	public void startElement(String namespaceUri, String localName, Attributes attributes) throws SAXException
	{
		if ("Relationship".equals(localName))
		{
			try
			{
				// Type and Target become URIs; a malformed one is rethrown as a SAXException,
				// which ends the parse.
				relationships.add(new CT_Relationship(attributes.getValue("Id"), new URI(attributes.getValue("Type")),
						new URI(attributes.getValue("Target")),
						"External".equals(attributes.getValue("TargetMode")) ? ST_TargetMode.External
								: ST_TargetMode.Internal));
			}
			catch (URISyntaxException e)
			{
				throw new SAXException(e);
			}
		}
	}
}
