/*
 * Builds a small word-processing package in a temporary directory and checks how OpenXmlPackage
 * reads it. It checks content types from the [Content_Types].xml defaults and overrides, and the
 * core, extended and custom property parts found through the root relationships. It also checks
 * relationship lookups by id and by type, both for the package and for a part. setUp writes the
 * zip with a loose text file beside it, the package tests read that shared ZipFile, and tearDown
 * closes it. Further tests check content-type checks when targets are opened, external targets,
 * the XPath namespace context and StringSplitter.
 */
package com.tf.common.openxml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;

public class OpenXmlPackageTest {

	private static final String PKG = "http://schemas.openxmlformats.org/package/2006/";

	private static final String DOC = "http://schemas.openxmlformats.org/officeDocument/2006/";

	private static final String MAIN = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";

	/**
	 * The Default for "XML" is upper case, yet styles.xml resolves to application/xml, and
	 * "/WORD/document.xml" still matches the Override. Lookups therefore ignore case in both
	 * extensions and part names. No entry covers ".bin", so pic.bin has no content type.
	 */
	private static final String TYPES = "<Types xmlns='" + PKG + "content-types'>"
			+ "<Default Extension='rels' ContentType='application/vnd.openxmlformats-package.relationships+xml'/>"
			+ "<Default Extension='XML' ContentType='application/xml'/>"
			+ "<Override PartName='/word/document.xml' ContentType='" + MAIN + "'/></Types>";

	/**
	 * This part is shared by the docx and the backslash-separated xlsx built in a later test.
	 */
	private static final String CORE = "<cp:coreProperties xmlns:cp='" + PKG + "metadata/core-properties'"
			+ " xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:dcterms='http://purl.org/dc/terms/'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><dc:title>Report</dc:title>"
			+ "<dc:creator>Kim</dc:creator><dcterms:created xsi:type='dcterms:W3CDTF'>2024-01-02T03:04:05Z"
			+ "</dcterms:created></cp:coreProperties>";

	private File dir;

	private ZipFile zip;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("openxml").toFile();
		// notes.txt sits in the same directory as report.docx, which is where the external
		// hyperlink target "notes.txt" is expected to be read from.
		Files.write(new File(dir, "notes.txt").toPath(), "outside".getBytes(StandardCharsets.UTF_8));
		// rId3 in the root relationships uses an absolute target while the others are relative,
		// and both forms must resolve for the extended properties to load. In the part
		// relationships, "../word/styles.xml" from word/ resolves back to styles.xml, so
		// document.xml has two image relationships, and the second one points to an
		// application/xml part.
		File docx = zip("report.docx", "/",
				"[Content_Types].xml", TYPES,
				"_rels/.rels", rels(
						rel("rId1", DOC + "relationships/officeDocument", "word/document.xml", false),
						rel("rId2", PKG + "relationships/metadata/core-properties", "docProps/core.xml", false),
						rel("rId3", DOC + "relationships/extended-properties", "/docProps/app.xml", false),
						rel("rId4", DOC + "relationships/custom-properties", "docProps/custom.xml", false)),
				"word/document.xml", "<document/>",
				"word/styles.xml", "<styles/>",
				"word/media/pic.bin", "PIC",
				"word/_rels/document.xml.rels", rels(
						rel("rId1", DOC + "relationships/styles", "styles.xml", false),
						rel("rId2", DOC + "relationships/image", "media/pic.bin", false),
						rel("rId3", DOC + "relationships/hyperlink", "notes.txt", true),
						rel("rId4", DOC + "relationships/image", "../word/styles.xml", false)),
				"docProps/core.xml", CORE,
				"docProps/app.xml", "<Properties xmlns='" + DOC + "extended-properties' xmlns:vt='" + DOC
						+ "docPropsVTypes'><Application>Writer</Application><Pages>3</Pages><TitlesOfParts>"
						+ "<vt:vector size='1' baseType='lpstr'><vt:lpstr>Report</vt:lpstr></vt:vector>"
						+ "</TitlesOfParts></Properties>",
				"docProps/custom.xml", "<Properties xmlns='" + DOC + "custom-properties' xmlns:vt='" + DOC
						+ "docPropsVTypes'><property fmtid='{D5CDD505-2E9C-101B-9397-08002B2CF9AE}' pid='2'"
						+ " name='Client'><vt:lpwstr>ACME</vt:lpwstr></property><property pid='3' name='Reviewed'>"
						+ "<vt:bool>true</vt:bool></property></Properties>");
		zip = new ZipFile(docx);
	}

	@After
	public void tearDown() throws Exception {
		zip.close();
	}

	private static String rels(String... relationships) {
		// Wraps the relationship elements in one Relationships root; with no arguments it yields
		// an empty root.
		return "<Relationships xmlns='" + PKG + "relationships'>" + String.join("", relationships) + "</Relationships>";
	}

	private static String rel(String id, String type, String target, boolean external) {
		// TargetMode is written only for external targets, so internal ones take the default mode.
		return "<Relationship Id='" + id + "' Type='" + type + "' Target='" + target + "'"
				+ (external ? " TargetMode='External'/>" : "/>");
	}

	/** Writes a zip of the name and text pairs, with that separator in the entry names. */
	private File zip(String name, String separator, String... entries) throws Exception {
		File file = new File(dir, name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Entries alternate name and text, so an odd count would throw
			// ArrayIndexOutOfBoundsException at entries[i + 1].
			for (int i = 0; i < entries.length; i += 2) {
				// Every '/' is replaced: with "\\" the entry _rels/.rels is stored as _rels\.rels.
				out.putNextEntry(new ZipEntry(entries[i].replace("/", separator)));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	private static String read(InputStream in) throws Exception {
		// Try-with-resources closes the stream handed in, so callers need not close the streams
		// the package opens.
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void readsContentTypesAndDocumentProperties() throws Exception {
		OpenXmlPackage pkg = new OpenXmlPackage(zip);
		assertEquals(new ST_ContentType(MAIN), pkg.getContentTypes().getContentType("/WORD/document.xml"));
		assertEquals(new ST_ContentType("application/xml"), pkg.getContentTypes().getContentType("/word/styles.xml"));
		// A part matched by neither an Override nor a Default yields null rather than an
		// exception.
		assertNull(pkg.getContentTypes().getContentType("/word/media/pic.bin"));

		assertEquals("Report", pkg.getCoreProperties().get("title"));
		assertEquals("2024-01-02T03:04:05Z", pkg.getCoreProperties().get("created"));
		assertEquals("Writer", pkg.getExtendedProperties().get("Application"));
		assertEquals("3", pkg.getExtendedProperties().get("Pages"));
		// TitlesOfParts holds a vt:vector rather than plain text, and no value is expected for it.
		assertNull(pkg.getExtendedProperties().get("TitlesOfParts"));
		assertEquals("ACME", pkg.getCustomProperties().get("Client"));
		// The vt:bool value comes back as its text, not as a Boolean.
		assertEquals("true", pkg.getCustomProperties().get("Reviewed"));
	}

	@Test
	public void readsAPackageWhoseEntriesUseBackslashes() throws Exception {
		// Every entry name uses '\' instead of '/', yet the package must still find its content
		// types, relationships and parts.
		File xlsx = zip("book.xlsx", "\\",
				"[Content_Types].xml", TYPES,
				"_rels/.rels", rels(rel("rId1", DOC + "relationships/officeDocument", "xl/workbook.xml", false),
						rel("rId2", PKG + "relationships/metadata/core-properties", "docProps/core.xml", false)),
				"xl/workbook.xml", "<workbook/>",
				"docProps/core.xml", CORE);
		try (ZipFile file = new ZipFile(xlsx)) {
			OpenXmlPackage pkg = new OpenXmlPackage(file);
			assertEquals("Kim", pkg.getCoreProperties().get("creator"));
			// workbook.xml has no Override, so it matches only through the .xml Default, which is
			// the type requested here.
			assertEquals("<workbook/>", read(pkg.openRelationshipStream(pkg.getRootRelationships(), "rId1",
					new URI(DOC + "relationships/officeDocument"), new ST_ContentType("application/xml"))));
		}
	}

	@Test
	public void findsRelationshipsOfThePackageAndOfAPart() throws Exception {
		OpenXmlPackage pkg = new OpenXmlPackage(zip);
		CT_Relationships root = pkg.getRootRelationships();
		// The target comes back as written in the relationships part, still relative, not resolved
		// to /word/document.xml.
		assertEquals(new URI("word/document.xml"), pkg.getRelationshipById(root, "rId1").getTarget());
		assertNull(pkg.getRelationshipById(root, "rId9"));

		CT_Relationships document = pkg.getPartRelationships("/word/document.xml");
		assertEquals(new URI(DOC + "relationships/styles"), pkg.getRelationshipById(document, "rId1").getType());
		// The match counts both image relationships, including the one that reaches styles.xml
		// through "..".
		assertEquals(2, pkg.getRelationshipsByType(document, new URI(DOC + "relationships/image")).length);
		// When no relationship has the type, the result is null rather than an empty array.
		assertNull(pkg.getRelationshipsByType(document, new URI(DOC + "relationships/footer")));
		// A part with no relationships part of its own yields null.
		assertNull(pkg.getPartRelationships("word/styles.xml"));
	}

	@Test
	public void opensTargetsCheckingTheirContentType() throws Exception {
		OpenXmlPackage pkg = new OpenXmlPackage(zip);
		// The name uses a backslash and no leading slash, yet it still finds
		// word/_rels/document.xml.rels.
		CT_Relationships document = pkg.getPartRelationships("word\\document.xml");
		URI styles = new URI(DOC + "relationships/styles");
		URI image = new URI(DOC + "relationships/image");
		ST_ContentType xml = new ST_ContentType("application/xml");

		assertEquals("<styles/>", read(pkg.openRelationshipStream(document, "rId1", styles, xml)));
		// A relationship of another type and an unknown id both give null without throwing.
		assertNull(pkg.openRelationshipStream(document, "rId1", image, xml));
		assertNull(pkg.openRelationshipStream(document, "rId9", styles, xml));
		// A target whose content type differs from the requested one throws rather than returning
		// null.
		try {
			pkg.openRelationshipStream(document, "rId1", styles, new ST_ContentType(MAIN));
			fail("a part of another type was opened");
		} catch (InvalidContentTypeException expected) {
		}
		// The first image part has no content type. With a type requested, the whole call throws,
		// even though the second target has one.
		try {
			pkg.openRelationshipStreams(document, image, xml);
			fail("a part with no content type was opened");
		} catch (MissingContentTypeException expected) {
		}
		// A null content type skips the check. The streams come back in the order of the
		// relationships part, so the image comes first and then styles.xml.
		InputStream[] images = pkg.openRelationshipStreams(document, image, null);
		assertEquals("PIC", read(images[0]));
		assertEquals("<styles/>", read(images[1]));

		// an external target is read from beside the package
		assertEquals("outside", read(pkg.openRelationshipStream(document, "rId3",
				new URI(DOC + "relationships/hyperlink"), null)));
	}

	@Test
	public void namespaceContextResolvesThePrefixesOfXPathQueries() throws Exception {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// The context maps the cp, dc, dcterms, xsi, rels and ct prefixes used below to their
		// namespaces.
		xpath.setNamespaceContext(new OpenXmlNamespaceContext());
		assertEquals("Report", xpath.evaluate("/cp:coreProperties/dc:title", parse("docProps/core.xml")));
		assertEquals("dcterms:W3CDTF", xpath.evaluate("//dcterms:created/@xsi:type", parse("docProps/core.xml")));
		assertEquals("docProps/custom.xml",
				xpath.evaluate("/rels:Relationships/rels:Relationship[@Id='rId4']/@Target", parse("_rels/.rels")));
		assertEquals("1", xpath.evaluate("count(/ct:Types/ct:Override)", parse("[Content_Types].xml")));
		// The context also resolves the reverse way, from a namespace to its prefix.
		assertEquals("rels", new OpenXmlNamespaceContext().getPrefix(PKG + "relationships"));
	}

	private Document parse(String entry) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed, or the DOM would carry no namespace URIs and the prefixed
		// XPath steps would match nothing.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(zip.getInputStream(zip.getEntry(entry)));
	}

	@Test
	public void splitterKeepsEmptyParts() {
		// Unlike String.split, empty fields are kept, including the trailing one, and the
		// delimiter is taken literally, even when it has several characters. An empty input gives
		// one empty field, and splitNested splits on ';' first and then on ',', so the empty
		// middle group becomes {""}.
		assertArrayEquals(new String[] {"a", "", "b", ""}, StringSplitter.split("a,,b,", ","));
		assertArrayEquals(new String[] {"a", "b::c"}, StringSplitter.split("a<>b::c", "<>"));
		assertArrayEquals(new String[][] {{"a", "b"}, {""}, {"c"}}, StringSplitter.splitNested("a,b;;c", ",", ";"));
		assertArrayEquals(new String[] {""}, StringSplitter.split("", ","));
	}
}
