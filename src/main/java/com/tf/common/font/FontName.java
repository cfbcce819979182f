package com.tf.common.font;

/**
 * The vertical metrics of a font family in units of a 2048-unit em, as CompositeFontMetrics
 * scales them. A value of -1 means the family is not installed and the metrics are unknown.
 */
public class FontName {

	private final String name;
	private final int ascentUnits;
	private final int descentUnits;
	private final int leadingUnits;

	public FontName(String name, int ascentUnits, int descentUnits, int leadingUnits) {
		this.name = name;
		this.ascentUnits = ascentUnits;
		this.descentUnits = descentUnits;
		this.leadingUnits = leadingUnits;
	}

	public String getName() {
		return name;
	}

	public int getAscentUnits() {
		return ascentUnits;
	}

	public int getDescentUnits() {
		return descentUnits;
	}

	public int getLeadingUnits() {
		return leadingUnits;
	}
}
