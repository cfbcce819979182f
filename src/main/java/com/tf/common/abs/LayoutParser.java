package com.tf.common.abs;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads a layout resource: an XML document whose root element is "project", with one element per
 * dialog and, below it, one element per component. Only elements are kept; text and comments are
 * dropped.
 */
public class LayoutParser {

	private LayoutNode root;

	/**
	 * Parses the document. A document that can't be read is logged and gives an empty root named
	 * "#error".
	 */
	public void parse(InputStream stream) {
		try {
			Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
			root = toLayoutNode(element);
		} catch (Exception ex) {
			DebugLog.error(DebugCategory.COMMON, "[LayoutParser] the layout can't be read", ex);
			root = new LayoutNode("#error");
		}
	}

	public LayoutNode getRoot() {
		return root;
	}

	private static LayoutNode toLayoutNode(Element element) {
		LayoutNode node = new LayoutNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			node.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				node.appendChild(toLayoutNode((Element) child));
			}
		}
		return node;
	}
}
