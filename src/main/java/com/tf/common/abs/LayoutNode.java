package com.tf.common.abs;

import java.util.HashMap;
import java.util.Map;

/**
 * An element of a parsed layout resource: its name, its attributes and its child elements.
 */
public class LayoutNode {

	private final String nodeName;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private LayoutNode firstChild;
	private LayoutNode lastChild;
	private LayoutNode nextSibling;

	LayoutNode(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @return the attribute's value, or "" when the element has no such attribute
	 */
	public String getAttribute(String name) {
		String value = attributes.get(name);
		return value != null ? value : "";
	}

	void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	void appendChild(LayoutNode child) {
		if (lastChild == null) {
			firstChild = child;
		} else {
			lastChild.nextSibling = child;
		}
		lastChild = child;
	}

	public LayoutNode getFirstChild() {
		return firstChild;
	}

	public LayoutNode getNextSibling() {
		return nextSibling;
	}

	public boolean isLeaf() {
		return firstChild == null;
	}
}
