package com.tf.common.font;

/**
 * What is known of one font family: its locale and code page (from fontinfo.properties), its
 * alias, and the flags a font manager sets.
 */
public class FontInfo {

	/** The code page of a font that no entry describes. */
	public static final int DEFAULT_CODE_PAGE = 1252;

	/** The code page of symbol fonts, whose glyphs lie at 0xF000-0xF0FF. */
	public static final int SYMBOL_CODE_PAGE = 42;

	/** Flag: the family is resolved through the font mapping table. */
	public static final int MAPPED = 1;

	private String name;
	private String alias;
	private int localeId;
	private int flags;
	private int byteCodePage;
	private int code;
	private int fontAttributes;
	private int charsetIndex;
	private int compat;

	public FontInfo(String name, int localeId, int byteCodePage) {
		this.name = name;
		this.localeId = localeId;
		this.byteCodePage = byteCodePage;
	}

	public FontInfo(String name, int localeId, int flags, int byteCodePage) {
		this(name, localeId, byteCodePage);
		this.flags = flags;
	}

	public FontInfo(String name, int localeId, int byteCodePage, int code, int fontAttributes, int charsetIndex) {
		this(name, localeId, byteCodePage);
		this.code = code;
		this.fontAttributes = fontAttributes;
		this.charsetIndex = charsetIndex;
	}

	public FontInfo(String name, int localeId, int byteCodePage, int code, int fontAttributes, int charsetIndex,
			int compat) {
		this(name, localeId, byteCodePage, code, fontAttributes, charsetIndex);
		this.compat = compat;
	}

	/**
	 * @return the other name of the family (for instance its native-script name), or null
	 */
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setLocaleId(int localeId) {
		this.localeId = localeId;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setByteCodePage(int byteCodePage) {
		this.byteCodePage = byteCodePage;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFontAttributes(int fontAttributes) {
		this.fontAttributes = fontAttributes;
	}

	public void setCharsetIndex(int charsetIndex) {
		this.charsetIndex = charsetIndex;
	}

	public boolean isMapped() {
		return (flags & MAPPED) != 0;
	}

	/**
	 * A symbol font keeps its glyphs in the private use area.
	 */
	public boolean isPrivateUse() {
		return byteCodePage == SYMBOL_CODE_PAGE;
	}

	public boolean isKorean() {
		return byteCodePage == 949;
	}

	public boolean isJapanese() {
		return byteCodePage == 932;
	}

	public boolean isSimplifiedChinese() {
		return byteCodePage == 936;
	}

	public boolean isTraditionalChinese() {
		return byteCodePage == 950;
	}
}
