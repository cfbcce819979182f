package com.tf.common.abs;

/**
 * The attributes of a layout element that build and place its component. Text attributes are ""
 * when absent; sizes are 0 and margins -1 when unset.
 */
public class ComponentAttributes {

	private final LayoutNode node;

	ComponentAttributes(LayoutNode node) {
		this.node = node;
	}

	static int toInt(String value, int unset) {
		try {
			return value.length() > 0 ? Integer.parseInt(value.trim()) : unset;
		} catch (NumberFormatException nfe) {
			return unset;
		}
	}

	private float toFloat(String name) {
		try {
			String value = node.getAttribute(name);
			return value.length() > 0 ? Float.parseFloat(value.trim()) : 0f;
		} catch (NumberFormatException nfe) {
			return 0f;
		}
	}

	/** The string resource key, an image path, or a comma list of item keys ("id"). */
	public String getId() {
		return node.getAttribute("id");
	}

	/** The border, image, orientation or row count ("rest"). */
	public String getRest() {
		return node.getAttribute("rest");
	}

	/** The name that the dialog finds the component by ("componentID"). */
	public String getComponentName() {
		return node.getAttribute("componentID");
	}

	public String getButtonGroup() {
		return node.getAttribute("buttonGroup");
	}

	/** A comma list of same-size groups, each "name" or "name-W" / "name-H" ("constraintGroup"). */
	public String getConstraintGroup() {
		return node.getAttribute("constraintGroup");
	}

	/** The spec of a dialog's or container's layout ("layoutSpec"). */
	public String getLayoutSpec() {
		return node.getAttribute("layoutSpec");
	}

	public int getX() {
		return toInt(node.getAttribute("x"), 0);
	}

	public int getY() {
		return toInt(node.getAttribute("y"), 0);
	}

	/** The number of columns spanned ("gridWidth"), 1 when unset. */
	public int getGridWidth() {
		return toInt(node.getAttribute("gridWidth"), 1);
	}

	/** The preferred width in pixels. */
	public int getWidth() {
		return toInt(node.getAttribute("width"), 0);
	}

	/** The preferred height in pixels. */
	public int getHeight() {
		return toInt(node.getAttribute("height"), 0);
	}

	public float getWeightX() {
		return toFloat("weightX");
	}

	public float getWeightY() {
		return toFloat("weightY");
	}

	public int getTopMargin() {
		return toInt(node.getAttribute("topMargin"), -1);
	}

	public int getLeftMargin() {
		return toInt(node.getAttribute("leftMargin"), -1);
	}

	public int getBottomMargin() {
		return toInt(node.getAttribute("bottomMargin"), -1);
	}

	public int getRightMargin() {
		return toInt(node.getAttribute("rightMargin"), -1);
	}
}
