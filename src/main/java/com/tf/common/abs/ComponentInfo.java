package com.tf.common.abs;

/**
 * What a layout element describes: its kind (attribute "type": 0 a dialog that only sets the
 * title, 1 a dialog, 3 a container, any other value or none a component), the class of its
 * component ("className", in "packageName" when it is not one of the factory's own types) and
 * its attributes.
 */
public class ComponentInfo {

	private final LayoutNode node;
	private final ComponentAttributes attributes;

	public ComponentInfo(LayoutNode node) {
		this.node = node;
		this.attributes = new ComponentAttributes(node);
	}

	public int getType() {
		return ComponentAttributes.toInt(node.getAttribute("type"), 2);
	}

	public String getClassName() {
		return node.getAttribute("className");
	}

	public String getPackageName() {
		return node.getAttribute("packageName");
	}

	public ComponentAttributes getAttributes() {
		return attributes;
	}
}
