/*
 * Opens an OpenXML zip package and reads its content type table and every relationships part,
 * keyed by normalized path, then loads the core, extended and custom property parts named by the
 * root relationships. Callers find a part's relationships with getPartRelationships and open
 * target streams by ID or by type. openTargetStream maps internal targets to zip entries, trying
 * forward and then backslash separators, and can check the declared content type. External targets
 * are opened as URLs. Every field is set in the constructor, and later calls only read them.
 */
package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesReader;
import com.tf.common.openxml.handler.CorePropertiesReader;
import com.tf.common.openxml.handler.CustomPropertiesReader;
import com.tf.common.openxml.handler.ExtendedPropertiesReader;
import com.tf.common.openxml.handler.RelationshipsReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

/**
 * Performs OpenXml operations.
 * 
 */
public class OpenXmlPackage {
    /**
     * A compressed file.
     */
    private ZipFile zipFile;

    /**
     * Content type table read once at construction; openTargetStream looks up part names in it in
     * their leading-slash form.
     */
    private CT_Types contentTypes;

    /**
     * Keys are entry names with backslashes turned into slashes, for example
     * "word/_rels/document.xml.rels"; values are the parsed relationships of that part.
     */
    private HashMap relationshipsByPath;

    
    public OpenXmlPackage(ZipFile zipFile) throws FileNotFoundException, IOException, SAXException,
            URISyntaxException {
        this.zipFile = zipFile;
        this.contentTypes = new ContentTypesReader().read(zipFile);

        //look for all relationship parts
        Enumeration entries = zipFile.entries();
        relationshipsByPath = new HashMap();
        while(entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // The regex "\\\\" matches one backslash, so these keys use the same separator as the
            // paths built by getPartRelationships.
            String name = entry.getName().replaceAll("\\\\", "/");
            // The match ignores case, but the parser is given the raw entry name, because the zip
            // lookup needs the exact stored name.
            if(name.toLowerCase().contains("_rels/") && name.toLowerCase().endsWith(".rels")) {
                CT_Relationships relationships = new RelationshipsReader().read(zipFile, entry.getName());
                relationshipsByPath.put(name, relationships);
            }
        }
        //load core, extended,... properties
        CT_Relationships rootRelationships = (CT_Relationships) relationshipsByPath.get("_rels/.rels");

        //get core properties
        CT_Relationship relationships[] = rootRelationships.getByType(new URI(
                "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"));
        // Only the first relationship of this type is read; when none is found the field stays
        // null and its getter returns null.
        if(relationships != null && relationships[0] != null) {
            // The path part of the target URI is used as the entry name passed to the reader.
            String partName = relationships[0].getTarget().getPath();
            coreProperties = new CorePropertiesReader().read(zipFile, partName);
        }

        //get extended properties
        relationships = getRootRelationships().getByType(new URI(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"));
        // Same first-match rule as for core properties, looked up through getRootRelationships.
        if(relationships != null && relationships[0] != null) {
            String partName = relationships[0].getTarget().getPath();
            extendedProperties = new ExtendedPropertiesReader().read(zipFile, partName);
        }

        //get custom properties
        relationships = getRootRelationships().getByType(new URI(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"));
        // Same first-match rule; the custom properties stay null when no such relationship exists.
        if(relationships != null && relationships[0] != null) {
            String partName = relationships[0].getTarget().getPath();
            customProperties = new CustomPropertiesReader().read(zipFile, partName);
        }
    }

    
    public CT_Types getContentTypes()
    {
        return contentTypes;
    }

    public CT_Relationships getRootRelationships()
    {
        // The path "/" is stripped to an empty string and has no slash, so dirPath and filePath
        // are both empty and the key becomes "_rels/.rels".
        return this.getPartRelationships("/");
    }
    
    public CT_CoreProperties getCoreProperties()
    {
        return coreProperties;
    }

    public CT_ExtendedProperties getExtendedProperties()
    {
        return extendedProperties;
    }

    public CT_CustomProperties getCustomProperties()
    {
        return customProperties;
    }

    /**
     * Builds the key of the part's relationships entry and returns null when the package has none;
     * for example "/word/document.xml" loses its leading slash, splits at index 4 into "word/" and
     * "document.xml", and gives "word/_rels/document.xml.rels".
     */
    public CT_Relationships getPartRelationships(String partName)
    {
        partName = partName.replaceAll("\\\\", "/");
        if(partName.startsWith("/")) {
            partName = partName.substring(1);
        }
        String dirPath = "";
        String filePath = partName;
        int lastIndex = partName.lastIndexOf('/');
        if(lastIndex >= 0) {
            dirPath = partName.substring(0, lastIndex) + "/";
            filePath = partName.substring(lastIndex + 1);
        }
        String relsPartPath = dirPath + "_rels/" + filePath + ".rels";
        return (CT_Relationships) relationshipsByPath.get(relsPartPath);
    }
    
    /**
     * Returns a stream only when the ID exists and its type equals relationshipType; any other
     * case, including a null type, gives null.
     */
    public InputStream openRelationshipStream(CT_Relationships partRelationships, String relationshipID, URI relationshipType, ST_ContentType partContentType)
        throws IOException, InvalidContentTypeException, MissingContentTypeException, URISyntaxException
    {
        CT_Relationship relationship = getRelationshipById(partRelationships, relationshipID);
        if (relationship != null && relationshipType != null && relationshipType.equals(relationship.getType()))
            return openTargetStream(partRelationships, relationship, partContentType);
        return null;
    }
    
    /**
     * Opens one stream per relationship of the type, in the order getByType returns them; an
     * element is null when its internal target has no zip entry.
     */
    public InputStream[] openRelationshipStreams(CT_Relationships partRelationships, URI relationshipType, ST_ContentType partContentType)
            throws IOException, InvalidContentTypeException, MissingContentTypeException,
            URISyntaxException
    {
        CT_Relationship[] targetRecords = getRelationshipsByType(partRelationships, relationshipType);
        if(targetRecords != null) {
            InputStream[] streams = new InputStream[targetRecords.length];
            for(int i = 0; i < streams.length; i++) {
                streams[i] = openTargetStream(partRelationships, targetRecords[i], partContentType);
            }
            return streams;
        }
        return null;
    }
    
    /**
     * Returns null for missing arguments or a missing internal entry; a stream it returns is the
     * caller's to close.
     */
    private InputStream openTargetStream(CT_Relationships partRelationships, CT_Relationship relationship, ST_ContentType partContentType)
            throws IOException, InvalidContentTypeException, MissingContentTypeException,
            URISyntaxException
    {
        if (partRelationships == null || relationship == null)
            return null;

        URI targetPartPath = relationship.getTarget();
        if (relationship.getTargetMode() == ST_TargetMode.External)
        {
            // Absolute external targets are opened directly through their URL.
            if (targetPartPath.isAbsolute())
                return targetPartPath.toURL().openStream();
            else
                return new File(zipFile.getName()).toURI().resolve(targetPartPath).toURL().openStream();
        }

        // Resolves the target against the source part, giving the zip path of the internal part.
        URI targetResolvedPath = relationship.toPartName(partRelationships);
        ZipEntry targetEntry = zipFile.getEntry(targetResolvedPath.toString());
        //check to see if slash or backslash was used for separators in zipEntries
        if(targetEntry == null)
            targetEntry = zipFile.getEntry(targetResolvedPath.toString().replaceAll("/", "\\\\"));
        if (targetEntry != null)
        {
            // The content type is checked only when the caller passes an expected type; the lookup
            // key always starts with a slash.
            if (partContentType != null)
            {
                String partName = targetResolvedPath.toString();
                if (!partName.startsWith("/"))
                    partName = "/" + partName;
                ST_ContentType contentType = getContentTypes().getContentType(partName);
                if (contentType != null)
                {
                    // A declared type that differs from the expected one stops the open with an
                    // exception.
                    if (!contentType.equals(partContentType))
                        throw (new InvalidContentTypeException("invalid content type"));
                }
                else
                {
                    // An internal part with no declared content type is rejected when a type was
                    // requested.
                    throw (new MissingContentTypeException());
                }
            }
            return zipFile.getInputStream(targetEntry);
        }
        return null;
    }

    /**
     * Delegates to the given relationships object, so partRelationships must not be null.
     */
    public CT_Relationship getRelationshipById(CT_Relationships partRelationships, String relationshipID)
    {
        return partRelationships.getByID(relationshipID);
    }

    /**
     * Delegates to getByType, so partRelationships must not be null.
     */
    public CT_Relationship[] getRelationshipsByType(CT_Relationships partRelationships, URI relationshipType)
    {
        return partRelationships.getByType(relationshipType);
    }
    
    private CT_CoreProperties coreProperties;

    private CT_CustomProperties customProperties;

    private CT_ExtendedProperties extendedProperties;
}
