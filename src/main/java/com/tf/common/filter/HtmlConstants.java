/*
 * Gathers the string and colour constants used when a document is written out as HTML, so every
 * writer spells each name the same way. Style names, both the mso- ones and the plain CSS ones,
 * end in a colon, so appending a value forms a declaration: msoRotate + "90" gives
 * "mso-rotate:90". Tag and attribute names are lower case. rowspanKey, colspanKey and
 * colspanRowspanKey are upper case, so String.equals never matches them against attrRowspan or
 * attrColspan. The x: attributes carry names outside standard HTML. Colours are java.awt.Color
 * values, either built-in ones or built from 0–255 channels, where 0x80 is 128 and 0xff is 255.
 */
package com.tf.common.filter;

import java.awt.Color;

/**
 *  This interface holds constants to be used, when converting documents to HTML.
 */
public interface HtmlConstants
{
    // Style
    
    public static final String
    msoDisplayedDecimalSeparator = "mso-displayed-decimal-separator:",
    msoDisplayedThousandSeparator = "mso-displayed-thousand-separator:",
    
    msoDiagonalDown = "mso-diagonal-down:",
    msoDiagonalUp = "mso-diagonal-up:",
    
    msoHeaderData = "mso-header-data:",
    msoFooterData = "mso-footer-data:",
    msoHeaderMargin = "mso-header-margin:",
    msoFooterMargin = "mso-footer-margin:",
    msoPageOrientation = "mso-page-orientation:",
    msoVerticalPageAlign = "mso-vertical-page-align:",
    msoVerticalPageAlignAlt = "mso-vertical-page-align:",
    
    msoHeightSource = "mso-height-source:",
    msoWidthSource = "mso-width-source:",
    msoWidthAlt = "mso-width-alt:",
    
    msoRubyVisibility = "mso-ruby-visibility:",
    rubyAlign = "ruby-align:",
    
    msoDataPlacement = "mso-data-placement:",
    msoNumberFormat = "mso-number-format:",
    msoRotate = "mso-rotate:",
    msoBackgroundSource = "mso-background-source:",
    msoPattern = "mso-pattern:",
    msoFontCharset = "mso-font-charset:",
    msoProtection = "mso-protection:",
    
    msoSpacerun = "mso-spacerun:",
    msoStyleName = "mso-style-name:",
    msoStyleId = "mso-style-id:",
    msoStyleParent = "mso-style-parent:",
    msoIgnore = "mso-ignore:",
    msoCharType = "mso-char-type:",
    msoCharIndentCount = "mso-char-indent-count:",
    textTextControl = "text-text-control:",
    
    msoXlRowspan = "mso-xlrowspan:",
    msoAsciiFontFamily = "mso-ascii-font-family:",
    msoFareastFontFamily = "mso-fareast-font-family:";
    
    // Local generated keys.
    
    public static final String
    rowspanKey = "ROWSPAN",
    colspanKey = "COLSPAN",
    colspanRowspanKey = "COLSPAN-ROWSPAN";
    
    // Local style
    
    public static final String
    marginStyle = "margin:",
    marginTopStyle = "margin-top:",
    marginRightStyle = "margin-right:",
    marginBottomStyle = "margin-bottom:",
    marginLeftStyle = "margin-left:",
    textAlignStyle = "text-align:",
    verticalAlignStyle = "vertical-align:",
    whiteSpaceStyle = "white-space:",
    colorStyle = "color:",
    fontSizeStyle = "font-size:",
    fontWeightStyle = "font-weight:",
    fontStyleProp = "font-style:",
    textDecorationStyle = "text-decoration:",
    textUnderlineStyleProp = "text-underline-style:",
    textUnderlineStyle = "text-underline:",
    fontFamilyStyle = "font-family:",
    backgroundStyle = "background:",
    borderStyle = "border:",
    borderTopStyle = "border-top:",
    borderRightStyle = "border-right:",
    borderBottomStyle = "border-bottom:",
    borderLeftStyle = "border-left:",
    displayStyle = "display:",
    paddingTopStyle = "padding-top:",
    paddingRightStyle = "padding-right:",
    paddingBottomStyle = "padding-bottom:",
    paddingLeftStyle = "padding-left:",
    positionStyle = "position:",
    heightStyle = "height:",
    widthStyle = "width:",
    zIndexStyle = "z-index:",
    listStyleTypeStyle = "list-style-type:",
    layoutFlowStyle = "layout-flow:",
    topStyle = "top:",
    bgcolorName = "bgcolor",
    textShadowStyle = "text-shadow:",   
    textEffectStyle = "text-effect:",
    textIndentStyle = "text-indent:",
    leftStyle = "left:",
    msoTextRaiseStyle = "mso-text-raise:";
    
    /**
     * Declared on its own but used like the style names above: because of the trailing colon, the
     * caller supplies only the value, and adding a second colon would give a broken declaration
     * such as "mso-list::". Like every field here, the interface makes it implicitly public,
     * static and final, so a class that implements HtmlConstants can use the bare name.
     */
    public static final String msoListStyle = "mso-list:";
    
    // Tags
    
    public static final String
    tagApplet = "applet",
    tagArea = "area",
    tagAddress = "address",
    tagBasefont = "basefont",
    tagBase = "base",
    tagBlockquote = "blockquote",
    tagDiv = "div",
    tagDl = "dl",
    tagFieldset = "fieldset",
    tagForm = "form",
    tagH1 = "h1",
    tagH2 = "h2",
    tagH3 = "h3",
    tagH4 = "h4",
    tagH5 = "h5",
    tagH6 = "h6",
    tagHr = "hr",
    tagNoscript = "noscript",
    tagPre = "pre",
    tagP = "p",
    tagTable = "table",
    tagUl = "ul",
    tagOl = "ol",
    tagBody = "body",
    tagCaption = "caption",
    tagColgroup = "colgroup",
    tagCol = "col",
    tagDd = "dd",
    tagDel = "del",
    tagDir = "dir", // deprecated
    tagDt = "dt",
    tagFrameset = "frameset",
    tagFrame = "frame",
    tagHead = "head",
    tagIframe = "iframe",
    tagAbbr = "abbr",
    tagAcronym = "acronym",
    tagA = "a",
    tagBdo = "bdo",
    tagBig = "big",
    tagBr = "br",
    tagB = "b",
    tagButton = "button",
    tagCenter = "center", // deprecated
    tagRight = "right",
    tagLeft = "left",
    tagCite = "cite",
    tagCode = "code",
    tagDfn = "dfn",
    tagEm = "em",
    tagFont = "font",  // deprecated
    tagImg = "img",
    tagInput = "input",
    tagI = "i",
    tagKbd = "kbd",
    tagLabel = "label",
    tagMap = "map",
    tagObject = "object",
    tagQ = "q",
    tagSamp = "samp",
    tagScript = "script",
    tagSelect = "select",
    tagSmall = "small",
    tagSpan = "span",
    specialTag = "special", // special tag
    tagS = "s",    // deprecated
    tagStrike = "strike", // deprecated
    tagStrong = "strong",
    tagSub = "sub",
    tagSup = "sup",
    tagTextarea = "textarea",
    tagTt = "tt",
    tagU = "u", // deprecated
    tagVar = "var",
    tagIns = "ins",
    tagIsindex = "isindex", // deprecated
    tagLegend = "legend",
    tagLink = "link",
    tagLi = "li",
    tagMenu = "menu", // deprecated
    tagMeta = "meta",
    tagNoframes = "noframes",
    tagOptgroup = "optgroup",
    tagOption = "option",
    tagParam = "param",
    tagStyle = "style",
    tagHtml = "html",
    tagTbody = "tbody",
    tagTd = "td",
    tagTfoot = "tfoot",
    tagThead = "thead",
    tagTh = "th",
    tagTitle = "title",
    tagTr = "tr";
    
    // Attributes
    
    public static final String
    attrId = "id",
    attrRel = "rel",
    attrSrc = "src",
    attrClass = "class",
    attrColor = "color",
    attrSize = "size",
    attrStyle = "style",
    attrType = "type",
    attrBorder = "border",
    attrBordercolor = "bordercolor",
    attrBgcolor = "bgcolor",
    attrRowspan = "rowspan",
    attrColspan = "colspan",
    attrSpan = "span",
    attrWidth = "width",
    attrHeight = "height",
    attrName = "name",
    attrContent = "content",
    attrHttpEquiv = "http-equiv",
    attrHref = "href",
    attrAlign = "align",
    attrValign = "valign",
    attrFace = "face", // deprecated
    attrCellspacing = "cellspacing",
    attrCellpadding = "cellpadding";
    
    // For non-standard Tags and Attributes.
    
    public static final String
    attrXFmla = "x:fmla",    
    attrXArrayrange = "x:arrayrange",    
    attrXNum = "x:num",    
    attrXStr = "x:str",    
    attrXErr = "x:err",
    attrXBool = "x:bool";
    
    // Colors
    
    public static final Color
    colorBlack  = Color.BLACK,
    colorWhite  = Color.WHITE,
    
    colorNavy    = new Color(0, 0, 0x80),
    colorMaroon  = new Color(0x80, 0, 0),
    colorOlive   = new Color(0x80, 0x80, 0),
    colorGreen   = new Color(0, 0x80, 0),
    colorTeal    = new Color(0, 0x80, 0x80),
    colorBlue    = Color.BLUE,
    colorGray    = new Color(0x80, 0x80, 0x80),
    colorRed     = Color.RED,
    colorPurple  = new Color(0x80, 0, 0x80),
    colorFuchsia = new Color(0xff, 0, 0xff),
    colorYellow  = Color.YELLOW,
    colorLime    = new Color(0, 0xff, 0),
    colorAqua    = new Color(0, 0xff, 0xff),
    
    colorLightGray = Color.LIGHT_GRAY,
    colorMagenta = Color.MAGENTA,
    colorCyan    = Color.CYAN,
    colorPink    = Color.PINK,
    colorOrange  = Color.ORANGE;
}
