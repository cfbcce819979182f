package com.tf.common.openxml.handler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.tf.common.openxml.XmlContentHandler;

/**
 * Reads one XML part of a package with SAX, handing the events on to the reader as an
 * XmlContentHandler.
 */
abstract class XmlPartReader implements XmlContentHandler
{
	/**
	 * Parses the part of that name; a leading slash is left out, and a zip whose entries are
	 * separated by backslashes is read too.
	 */
	protected void parse(ZipFile zipFile, String partName) throws IOException, SAXException
	{
		String name = partName.startsWith("/") ? partName.substring(1) : partName;
		ZipEntry entry = zipFile.getEntry(name);
		if (entry == null)
		{
			entry = zipFile.getEntry(name.replace('/', '\\'));
		}
		if (entry == null)
		{
			throw new FileNotFoundException(partName);
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		InputStream in = zipFile.getInputStream(entry);
		try
		{
			factory.newSAXParser().parse(in, new DefaultHandler()
			{
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
						throws SAXException
				{
					XmlPartReader.this.startElement(uri, localName, attributes);
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException
				{
					XmlPartReader.this.endElement(uri, localName);
				}

				@Override
				public void characters(char[] ch, int start, int length) throws SAXException
				{
					XmlPartReader.this.characters(new String(ch, start, length));
				}
			});
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
		finally
		{
			in.close();
		}
	}

	public void characters(String string) throws SAXException
	{
	}

	public void endElement(String namespaceUri, String localName) throws SAXException
	{
	}
}
