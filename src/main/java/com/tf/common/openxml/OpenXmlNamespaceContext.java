/*
 * Maps ten fixed prefixes to the package content-types, relationships and core-properties URIs,
 * the extended-properties and variant-type URIs, the three Dublin Core URIs, and the XML Schema
 * instance and XML namespace URIs, so prefixed names can be resolved against them. The two lookup
 * methods hold the same pairs in the same order and keep no state. Both reject a null argument
 * with NullPointerException.
 */
package com.tf.common.openxml;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

/**
 * The NamespaceContext
 * 
 */
public class OpenXmlNamespaceContext implements NamespaceContext
{
	/**
	 * Each branch compares the prefix to a literal with exact, case-sensitive equals, so "CT" or
	 * "Rels" does not match and falls through to the last branch.
	 */
	public String getNamespaceURI(String prefix)
	{
	    if (prefix == null)
	    {
	        throw new NullPointerException("Null prefix");
	    }
	    else if ("ct".equals(prefix))
	    {
	        return "http://schemas.openxmlformats.org/package/2006/content-types";
	    }
	    else if ("rels".equals(prefix))
	    {
	        return "http://schemas.openxmlformats.org/package/2006/relationships";
	    }
	    else if ("cp".equals(prefix))
	    {
	        return "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
	    }
	    else if ("ep".equals(prefix))
	    {
	        return "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
	    }
	    else if ("dc".equals(prefix))
	    {
	        return "http://purl.org/dc/elements/1.1/";
	    }
	    else if ("dcterms".equals(prefix))
	    {
	        return "http://purl.org/dc/terms/";
	    }
	    else if ("dcmitype".equals(prefix))
	    {
	        return "http://purl.org/dc/dcmitype/";
	    }
	    else if ("vt".equals(prefix))
	    {
	        return "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
	    }
	    else if ("xsi".equals(prefix))
	    {
	        return "http://www.w3.org/2001/XMLSchema-instance";
	    }
	    else if ("xml".equals(prefix))
	    {
	        return "http://www.w3.org/XML/1998/namespace";
	    }
	    else
	    {
	        // Any prefix not listed, including the empty default prefix, resolves to "", which
	        // NamespaceContext treats as no namespace rather than as an error.
	        return "";	
	    }
	}

	/**
	 * Reverse of getNamespaceURI. Each URI tested here must stay paired with the prefix that
	 * method returns for it, or a round trip from prefix to URI and back breaks.
	 */
	public String getPrefix(String namespaceURI)
	{
        if (namespaceURI == null)
        {
            throw new NullPointerException("Null namespace uri");
        }
        else if (namespaceURI.equals("http://schemas.openxmlformats.org/package/2006/content-types"))
		{
		    return "ct";
		}
		else if (namespaceURI.equals("http://schemas.openxmlformats.org/package/2006/relationships"))
		{
		    return "rels";
		}
		else if (namespaceURI.equals("http://schemas.openxmlformats.org/package/2006/metadata/core-properties"))
		{
		    return "cp";
		}
		else if (namespaceURI.equals("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties"))
		{
		    return "ep";
		}
        else if (namespaceURI.equals("http://purl.org/dc/elements/1.1/"))
        {
            return "dc";
        }
        else if (namespaceURI.equals("http://purl.org/dc/terms/"))
        {
            return "dcterms";
        }
        else if (namespaceURI.equals("http://purl.org/dc/dcmitype/"))
        {
            return "dcmitype";
        }
        else if (namespaceURI.equals("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes"))
        {
            return "vt";
        }
        else if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance"))
        {
            return "xsi";
        }
        else if (namespaceURI.equals("http://www.w3.org/XML/1998/namespace"))
        {
            return "xml";
        }
        else if (namespaceURI.equals(""))
        {
            return "";
        }
        else
        {
            return null;    
        }
	}

	@SuppressWarnings("rawtypes")
	public Iterator getPrefixes(String namespaceURI)
	{
		return null;
	}
}
