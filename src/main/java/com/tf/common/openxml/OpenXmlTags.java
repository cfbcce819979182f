/*
 * Names the XML elements of document package parts, mostly WordprocessingML local names (document
 * body, styles, paragraph, run, table and section properties, settings, numbering, notes, fields,
 * web settings), along with math and VML shape names. Every member is a String constant holding an
 * unprefixed local name, to be compared with a local name such as the one
 * XmlContentHandler.startElement receives. Fields of an interface are implicitly public, static
 * and final, so any class that implements OpenXmlTags can use these names unqualified.
 */
package com.tf.common.openxml;

/**
 * This is an interface holding the tag names for open xml
 */
public interface OpenXmlTags
{
	
    /**
     * Each value is a compile-time constant, so javac copies it into every class that reads it. A
     * changed value takes effect elsewhere only after those classes are recompiled. Matching
     * against XML names is exact and case-sensitive, and no value contains a namespace prefix,
     * since a prefix is not part of a local name.
     */
    public final static String document                      = "document";
    public final static String bookmarkEnd                   = "bookmarkEnd";
    public final static String bookmarkStart                 = "bookmarkStart";
    /**
     * Range markers come in Start and End pairs whose values share a stem, so a test such as
     * startsWith("commentRange") matches both members; only equals tells a start from an end.
     */
    public final static String commentRangeEnd               = "commentRangeEnd";
    public final static String commentRangeStart             = "commentRangeStart";
    public final static String customXml                     = "customXml";
    public final static String customXmlDelRangeEnd          = "customXmlDelRangeEnd";
    /**
     * styles and style differ only by a trailing s, as do tab and tabs, col and cols, caption and
     * captions, autoCaption and autoCaptions, comment and comments, docVar and docVars, rsid and
     * rsids, endnote and endnotes, and footnote and footnotes. A startsWith test on the singular
     * also matches the plural.
     */
    public final static String styles						 = "styles";
    public final static String docDefaults					 = "docDefaults";
    public final static String pPrDefault					 = "pPrDefault";
    public final static String rPrDefault					 = "rPrDefault";
    public final static String latentStyles					 = "latentStyles";
    public final static String lsdException					 = "lsdException";
    public final static String uiPriority					 = "uiPriority";
    public final static String unhideWhenUsed				 = "unhideWhenUsed";
    public final static String qFormat						 = "qFormat";
    public final static String locked						 = "locked";
    public final static String divId					     = "divId";
    public final static String tabs							 = "tabs";
    public final static String textboxTightWrap				 = "textboxTightWrap";
    /**
     * The customXml range markers are split around the style names above: customXmlDelRangeEnd
     * comes before them and the remaining seven come after, so check both places when adding or
     * searching for one.
     */
    public final static String customXmlDelRangeStart        = "customXmlDelRangeStart";
    public final static String customXmlInsRangeEnd          = "customXmlInsRangeEnd";
    public final static String customXmlInsRangeStart        = "customXmlInsRangeStart";
    public final static String customXmlMoveFromRangeEnd     = "customXmlMoveFromRangeEnd";
    public final static String customXmlMoveFromRangeStart   = "customXmlMoveFromRangeStart";
    public final static String customXmlMoveToRangeEnd       = "customXmlMoveToRangeEnd";
    public final static String customXmlMoveToRangeStart     = "customXmlMoveToRangeStart";
    public final static String del                           = "del";
    public final static String ins                           = "ins";
    public final static String moveFrom                      = "moveFrom";
    public final static String moveFromRangeEnd              = "moveFromRangeEnd";
    public final static String moveFromRangeStart            = "moveFromRangeStart";
    public final static String moveTo                        = "moveTo";
    public final static String moveToRangeEnd                = "moveToRangeEnd";
    public final static String moveToRangeStart              = "moveToRangeStart";
    public final static String oMath                         = "oMath";
    public final static String oMathPara                     = "oMathPara";
    public final static String permEnd                       = "permEnd";
    public final static String permStart                     = "permStart";
    public final static String proofErr                      = "proofErr";
    public final static String sdt                           = "sdt";
    /**
     * sdt, sdtPr, sdtEndPr and sdtContent are four separate names. Only sdtContent holds the tag's
     * document content, while the two property elements carry settings, so text is found under
     * sdtContent alone.
     */
    public final static String sdtPr                         = "sdtPr";
    public final static String sdtEndPr                      = "sdtEndPr";
    public final static String ctrlPr                        = "ctrlPr";

    /**
     * tblPrEx is not tblPr. A startsWith("tblPr") test also matches tblPrEx, tblPrChange and
     * tblPrExChange, so these table names need equals.
     */
    public final static String tblPrEx                       = "tblPrEx";

    public final static String cellDel                       = "cellDel";
    public final static String cellIns                       = "cellIns";
    public final static String hideMark                      = "hideMark";
    public final static String cellMerge                     = "cellMerge";
    
    public final static String altChunk						 = "altChunk";
    public final static String sdtContent					 = "sdtContent";
    public final static String printerSettings				 = "printerSettings";
    public final static String style						 = "style";
    
    /**
     * Common words such as name, next, link, type, position, start and view become unqualified
     * names in any class that implements this interface. A local variable or field with the same
     * name in that class hides the constant, and code there must write OpenXmlTags.name to reach
     * it.
     */
    public final static String name							 = "name";
    public final static String aliases						 = "aliases";
    public final static String basedOn						 = "basedOn";
    public final static String next							 = "next";
    public final static String link							 = "link";
    public final static String autoRedefine					 = "autoRedefine";
    public final static String hidden						 = "hidden";
    public final static String semiHidden					 = "semiHidden";
    public final static String personal						 = "personal";
    public final static String personalCompose				 = "personalCompose";
    public final static String personalReply				 = "personalReply";
    /**
     * rsid here and rsids and rsidRoot in the settings block are three distinct names. Equals on
     * rsid matches neither of the other two, but startsWith("rsid") matches all three.
     */
    public final static String rsid							 = "rsid";

    
    //Paragraph Properties Tags    
    public final static String pPr							 = "pPr";
    /**
     * Change elements append Change to the name of the properties they record (pPr, rPr, tblPr,
     * trPr, tcPr, sectPr, tblPrEx). Because "pPrChange".startsWith("pPr") and
     * "pPrDefault".startsWith("pPr") are both true, only an exact match singles out pPr itself.
     */
    public final static String pPrChange					 = "pPrChange";
    
    public final static String adjustRightInd				 = "adjustRightInd";
	public final static String autoSpaceDE					 = "autoSpaceDE";
	public final static String autoSpaceDN					 = "autoSpaceDN";
    /**
     * bidi here and bidiVisual among the table properties share a prefix, as do numId and
     * numIdMacAtCleanup, and hps with hpsRaise and hpsBaseText, so each must be compared exactly.
     */
    public final static String bidi							 = "bidi";
	public final static String contextualSpacing			 = "contextualSpacing";
	public final static String framePr						 = "framePr";
    public final static String ind							 = "ind";
    public final static String jc							 = "jc";
    public final static String keepLines					 = "keepLines";
	public final static String keepNext						 = "keepNext";
    public final static String kinsoku						 = "kinsoku";
    public final static String mirrorIndents				 = "mirrorIndents";
    public final static String numPr						 = "numPr";
    public final static String ilvl							 = "ilvl";
    public final static String numId						 = "numId";
    public final static String numberingChange				 = "numberingChange";
    public final static String outlineLvl					 = "outlineLvl";
    public final static String overflowPunct				 = "overflowPunct";
    public final static String pageBreakBefore				 = "pageBreakBefore";
    public final static String pBdr							 = "pBdr";
    public final static String pStyle						 = "pStyle";
    public final static String shd							 = "shd";
    public final static String snapToGrid					 = "snapToGrid";
    public final static String spacing						 = "spacing";
    public final static String suppressAutoHyphens			 = "suppressAutoHyphens";
    public final static String suppressLineNumbers			 = "suppressLineNumbers";
    public final static String suppressOverlap				 = "suppressOverlap";    
    public final static String tab							 = "tab";
    public final static String textAlignment				 = "textAlignment";
    public final static String topLinePunct					 = "topLinePunct";
    public final static String widowControl					 = "widowControl";
    public final static String wordWrap						 = "wordWrap";
   
    
    //Run Level Properties Tags    
    public final static String rPr							 = "rPr";
    
    /**
     * Several constants have descriptive names for short values: bold is "b", italic "i",
     * underline "u", paragraph "p", run "r", text "t", tableRow "tr", tableCell "tc", wElement "w"
     * and eElement "e". To search the raw XML, use the value; to search the code, use the constant
     * name.
     */
    public final static String bold							 = "b";
    /**
     * The complex-script variants bCs, iCs and szCs are separate elements with their own
     * constants, so reading only bold, italic or sz leaves the complex-script setting unread.
     */
    public final static String boldComplex					 = "bCs";

    public final static String bdr							 = "bdr";
    public final static String caps				             = "caps";
    public final static String color    		   		     = "color";    
    public final static String cs		   		             = "cs";
    public final static String dstrike		    	         = "dstrike";
    public final static String eastAsianLayout               = "eastAsianLayout";
    public final static String effect		   		   	     = "effect";
    public final static String em		    	             = "em";
    public final static String emboss				    	 = "emboss";
    public final static String fitText						 = "fitText";
    public final static String highlight					 = "highlight";
    public final static String italic						 = "i";
    public final static String italicComplex				 = "iCs";
    public final static String imprint                       = "imprint";
    public final static String kern                          = "kern";
    public final static String lang                          = "lang";
    public final static String noProof                       = "noProof";
    public final static String outline                       = "outline";
    public final static String position                      = "position";
    public final static String rFonts						 = "rFonts";
    public final static String rPrChange					 = "rPrChange";
    public final static String rStyle						 = "rStyle";
    public final static String rtl							 = "rtl";
    public final static String shadow						 = "shadow";
    public final static String smallCaps					 = "smallCaps";
    public final static String specVanish					 = "specVanish";
    public final static String strike				    	 = "strike";
    public final static String sz							 = "sz";
    public final static String szCs							 = "szCs";
    public final static String underline				 	 = "u";
    public final static String vanish					 	 = "vanish";
    public final static String vertAlign					 = "vertAlign";
    /**
     * Declared among the run properties with the one-letter value "w". As a local name it does not
     * clash with a w prefix bound to a namespace, because prefixes are never part of local names.
     */
    public final static String wElement                      = "w";
    public final static String webHidden					 = "webHidden";
   
    //Paragraph Level Elements
    public final static String body							 = "body";
    public final static String paragraph					 = "p";
    
    
    //Run Level Elements
    public final static String run							 = "r";
    
    public final static String annotationRef                 = "annotationRef";
    public final static String br							 = "br";
    /**
     * commentReference, annotationRef and the commentRangeStart and commentRangeEnd pair near the
     * top are different elements tied to one comment. The comment text itself is under comment,
     * inside comments, further below.
     */
    public final static String commentReference				 = "commentReference";
    public final static String continuationSeparator		 = "continuationSeparator";
    public final static String cr							 = "cr";
    public final static String dayLong						 = "dayLong";
    public final static String dayShort					 	 = "dayShort";
    /**
     * Deleted text inside a del element arrives as delText and deleted field code as delInstrText,
     * not as t and instrText, so matching only the latter two misses deleted content.
     */
    public final static String delInstrText					 = "delInstrText";
    public final static String delText				    	 = "delText";
    /**
     * drawing, pict and object are three different graphic containers inside a run. pict is where
     * the VML names near the end of this interface appear.
     */
    public final static String drawing						 = "drawing";
    public final static String endnoteRef				     = "endnoteRef";
    public final static String endnoteReference				 = "endnoteReference";
    /**
     * fldChar marks the begin, separate and end points of a complex field, and instrText holds its
     * code between them. fldSimple, among the content wrappers below, carries a whole field in one
     * element.
     */
    public final static String fldChar						 = "fldChar";
    public final static String footnoteRef					 = "footnoteRef";
    public final static String footnoteReference			 = "footnoteReference";
    public final static String instrText					 = "instrText";
    public final static String lastRenderedPageBreak	     = "lastRenderedPageBreak";
    public final static String monthLong					 = "monthLong";
    public final static String monthShort					 = "monthShort";
    public final static String noBreakHyphen			     = "noBreakHyphen";
    public final static String object						 = "object";
    public final static String pgNum					     = "pgNum";
    public final static String pict				   	         = "pict";
    public final static String ptab							 = "ptab";
    /**
     * The ruby names are split. ruby, rubyPr and its settings rubyAlign, hps, hpsRaise,
     * hpsBaseText, lid and dirty are here, while rubyBase and rt are declared among the content
     * wrappers further down.
     */
    public final static String ruby							 = "ruby"; 
    public final static String rubyPr						 = "rubyPr"; 
    public final static String rubyAlign					 = "rubyAlign";
    public final static String hps							 = "hps";
    public final static String hpsRaise						 = "hpsRaise";
    public final static String hpsBaseText					 = "hpsBaseText";
    public final static String lid                           = "lid";
    public final static String dirty                         = "dirty";
    public final static String separator					 = "separator";
    public final static String softHyphen					 = "softHyphen";
    public final static String sym			              	 = "sym";
    public final static String text				    		 = "t";
    public final static String yearLong						 = "yearLong";
    public final static String yearShort     			 	 = "yearShort";
    
    //Table Elements
    public final static String tbl                           = "tbl";
    public final static String tblGrid					     = "tblGrid"; 
    public final static String tblGridChange				 = "tblGridChange";
    public final static String gridCol                       = "gridCol";
    
    //Table properties
    public final static String tblPr						 = "tblPr";
    public final static String bidiVisual					 = "bidiVisual";  
    public final static String tblBorders				     = "tblBorders";
    /**
     * top, left, bottom and right are generic names used in several border and margin containers,
     * such as pBdr, tblBorders, tcBorders, pgBorders, tblCellMar and tcMar. The local name alone
     * does not tell which container it is in, so a handler has to know the enclosing element.
     */
    public final static String top				    		 = "top";
	public final static String left							 = "left";
    public final static String bottom						 = "bottom";
	public final static String right						 = "right";
	public final static String insideH						 = "insideH";
    public final static String insideV						 = "insideV";
    public final static String tl2br                         = "tl2br";
    public final static String tr2bl                         = "tr2bl";
    /**
     * bar and between are the two border names a paragraph border (pBdr) has beyond the four
     * sides.
     */
    public final static String bar						     = "bar";
    public final static String between						 = "between";
    public final static String tblCellMar				     = "tblCellMar";
    public final static String tblCellSpacing				 = "tblCellSpacing";
    public final static String tblInd				         = "tblInd";
    public final static String tblLayout		             = "tblLayout";
    public final static String tblLook		                 = "tblLook";
    public final static String tblOverlap					 = "tblOverlap";
    /**
     * tblpPr differs from tblPr by an inserted lowercase p and is a separate element, so check the
     * spelling when copying either name.
     */
    public final static String tblpPr				         = "tblpPr";
    public final static String tblPrChange					 = "tblPrChange"; 
    public final static String tblStyle                      = "tblStyle";
    public final static String tblStyleColBandSize           = "tblStyleColBandSize"; 
    public final static String tblStyleRowBandSize           = "tblStyleRowBandSize";
    public final static String tblW			         		 = "tblW";
    
    //Table row elements    
    public final static String tableRow			         	 = "tr";
    
    //Table row properties
    public final static String trPr                          = "trPr";
    public final static String cnfStyle	                     = "cnfStyle";
    public final static String cantSplit					 = "cantSplit";				
	/**
	 * gridBefore and gridAfter count the grid columns skipped before and after a row's cells, and
	 * wBefore and wAfter give the widths of those gaps. tblGrid, with its gridCol entries, defines
	 * the columns they count.
	 */
	public final static String gridAfter			         = "gridAfter";
	public final static String gridBefore					 = "gridBefore";
	public final static String tblHeader				     = "tblHeader";
	public final static String trHeight					     = "trHeight";
	public final static String trPrChange                    = "trPrChange";
	public final static String wAfter						 = "wAfter";
	public final static String wBefore						 = "wBefore";

    //TableCell element
	public final static String tableCell					 = "tc";
	
    //TableCell Properties
	public final static String tcPr			   	 			 = "tcPr";
	public final static String gridSpan					     = "gridSpan";
	public final static String hMerge					     = "hMerge";
	/**
	 * hmerge differs from hMerge only in case. Because matching is case-sensitive, accepting both
	 * spellings takes two tests, one per constant; vmerge and vMerge, and shapedefaults and
	 * shapeDefaults, follow the same rule.
	 */
	public final static String hMergeLegacy				     = "hmerge";
	/**
	 * vMerge marks a cell as starting or continuing a vertical merge, while gridSpan joins cells
	 * horizontally by a column count, so the two are read independently.
	 */
	public final static String vMerge				    	 = "vMerge";
	public final static String vMergeLegacy                  = "vmerge";
	public final static String noWrap						 = "noWrap";
	public final static String tcBorders					 = "tcBorders";
	public final static String tcFitText					 = "tcFitText";
	public final static String tcMar	      				 = "tcMar";
	public final static String tcW		       				 = "tcW";
	public final static String textDirection				 = "textDirection";
	public final static String vAlign					     = "vAlign";
	
	
	
	//Style Elements
	public final static String tblStylePr	                 = "tblStylePr";
	
	
	//Section Level Elements
	public final static String sectPr				    	 = "sectPr"; 
    
    //Section Properties
    public final static String cols					         = "cols";
    /**
     * col is a single column inside cols. Since "cols".startsWith("col") is true, only equals
     * separates them.
     */
    public final static String col					         = "col";  
    public final static String docGrid                       = "docGrid";
    /**
     * headerReference and footerReference inside sectPr point to separate header and footer parts,
     * whose root elements are hdr and ftr among the content wrappers below.
     */
    public final static String headerReference               = "headerReference";
    public final static String footerReference               = "footerReference";
	public final static String formProt                      = "formProt";
	public final static String lnNumType					 = "lnNumType";
	public final static String noEndnote					 = "noEndnote";
	public final static String paperSrc                      = "paperSrc";
	public final static String pgBorders					 = "pgBorders";
	public final static String pgMar				    	 = "pgMar";
	public final static String pgNumType					 = "pgNumType";
	public final static String pgSz				             = "pgSz";
	public final static String rtlGutter			         = "rtlGutter";
	public final static String titlePg                       = "titlePg";
	/**
	 * Within sectPr, type names the kind of section break. A class that implements this interface
	 * and has its own type variable hides this constant.
	 */
	public final static String type						     = "type";
	//Settings Related...
    public final static String activeWritingStyle    	  = "activeWritingStyle";
    public final static String alignBordersAndEdges		  = "alignBordersAndEdges";
    public final static String alwaysMergeEmptyNamespace  = "alwaysMergeEmptyNamespace";
    public final static String alwaysShowPlaceholderText  = "alwaysShowPlaceholderText";
    public final static String attachedSchema		      = "attachedSchema";
    public final static String attachedTemplate		      = "attachedTemplate";
    public final static String autoCaption 				  = "autoCaption";
    public final static String autoCaptions				  = "autoCaptions";
    public final static String autoFormatOverride 	      = "autoFormatOverride";
    public final static String autoHyphenation			  = "autoHyphenation";
    public final static String bookFoldPrinting 	   	  = "bookFoldPrinting";
    public final static String bookFoldPrintingSheets 	  = "bookFoldPrintingSheets";
    public final static String bookFoldRevPrinting	 	  = "bookFoldRevPrinting";
    public final static String bordersDoNotSurroundFooter = "bordersDoNotSurroundFooter";
    public final static String bordersDoNotSurroundHeader = "bordersDoNotSurroundHeader";
    public final static String caption				      = "caption";
    public final static String captions					  = "captions";
    public final static String characterSpacingControl    = "characterSpacingControl";
    public final static String clickAndTypeStyle		  = "clickAndTypeStyle";
    public final static String clrSchemeMapping	      	  = "clrSchemeMapping";
    public final static String compat					  = "compat";
    public final static String consecutiveHyphenLimit	  = "consecutiveHyphenLimit";
    public final static String decimalSymbol			  = "decimalSymbol";
    public final static String defaultTableStyle	  	  = "defaultTableStyle";
    public final static String defaultTabStop			  = "defaultTabStop";
    public final static String displayBackgroundShape	  = "displayBackgroundShape";
    public final static String displayHorizontalDrawingGridEvery = "displayHorizontalDrawingGridEvery";
    public final static String displayVerticalDrawingGridEvery   = "displayVerticalDrawingGridEvery";
    /**
     * documentProtection, writeProtection and formProt are three separate protection names, and
     * none of them is a prefix of another.
     */
    public final static String documentProtection	  	  = "documentProtection";
    public final static String documentType				  = "documentType";
    public final static String docVar					  = "docVar";
    public final static String docVars					  = "docVars";
    public final static String doNotAutoCompressPictures  = "doNotAutoCompressPictures";
    public final static String doNotDemarcateInvalidXml   = "doNotDemarcateInvalidXml";
    public final static String doNotDisplayPageBoundaries = "doNotDisplayPageBoundaries";
    public final static String doNotEmbedSmartTags		  = "doNotEmbedSmartTags";
    public final static String doNotHyphenateCaps		  = "doNotHyphenateCaps";
    public final static String doNotIncludeSubdocsInStats = "doNotIncludeSubdocsInStats";
    public final static String doNotShadeFormData	  	  = "doNotShadeFormData";
    public final static String doNotTrackFormatting		  = "doNotTrackFormatting";
    public final static String doNotTrackMoves			  = "doNotTrackMoves";
    public final static String doNotUseMarginsForDrawingGridOrigin = "doNotUseMarginsForDrawingGridOrigin";
    public final static String doNotValidateAgainstSchema = "doNotValidateAgainstSchema";
    public final static String drawingGridHorizontalOrigin = "drawingGridHorizontalOrigin";
    public final static String drawingGridHorizontalSpacing = "drawingGridHorizontalSpacing";
    public final static String drawingGridVerticalOrigin  = "drawingGridVerticalOrigin";
    public final static String drawingGridVerticalSpacing = "drawingGridVerticalSpacing";
    public final static String embedSystemFonts		  	  = "embedSystemFonts";
    public final static String embedTrueTypeFonts	  	  = "embedTrueTypeFonts";
    /**
     * numFmt, numRestart, numStart and pos are listed after endnotePr but are also the local names
     * used inside footnotePr. numFmt also appears inside a numbering level, so one constant serves
     * every container.
     */
    public final static String endnotePr				  = "endnotePr";
    public final static String numFmt					  = "numFmt";
    public final static String numRestart				  = "numRestart";
    public final static String numStart					  = "numStart";
    public final static String pos						  = "pos";
    public final static String endnote					  = "endnote";
    
    public final static String evenAndOddHeaders	  	  = "evenAndOddHeaders";
    public final static String footnotePr				  = "footnotePr";
    public final static String footnote					  = "footnote";
    
    public final static String forceUpgrade				  = "forceUpgrade";
    public final static String formsDesign				  = "formsDesign";
    public final static String gutterAtTop				  = "gutterAtTop";
    public final static String hdrShapeDefaults		  	  = "hdrShapeDefaults";
    public final static String hideGrammaticalErrors  	  = "hideGrammaticalErrors";
    public final static String hideSpellingErrors	  	  = "hideSpellingErrors";
    public final static String hyphenationZone			  = "hyphenationZone";
    public final static String ignoreMixedContent		  = "ignoreMixedContent";
    public final static String linkStyles				  = "linkStyles";
    public final static String listSeparator			  = "listSeparator";
    public final static String mailMerge				  = "mailMerge";
    public final static String mathPr					  = "mathPr";	   
    public final static String mirrorMargins			  = "mirrorMargins";
    public final static String noLineBreaksAfter		  = "noLineBreaksAfter";
    public final static String noLineBreaksBefore		  = "noLineBreaksBefore";
    public final static String noPunctuationKerning	  	  = "noPunctuationKerning";
    public final static String printFormsData			  = "printFormsData";
    public final static String printFractionalCharacterWidth = "printFractionalCharacterWidth";
    public final static String printPostScriptOverText	  = "printPostScriptOverText";
    public final static String printTwoOnOne			  = "printTwoOnOne";
    public final static String proofState				  = "proofState";
    public final static String readModeInkLockDown 	  	  = "readModeInkLockDown";
    public final static String removeDateAndTime		  = "removeDateAndTime";
    public final static String removePersonalInformation  = "removePersonalInformation";
    public final static String revisionView				  = "revisionView";
    public final static String rsids					  = "rsids";
    public final static String rsidRoot				      = "rsidRoot";
    public final static String saveFormsData			  = "saveFormsData";
    public final static String saveInvalidXml			  = "saveInvalidXml";
    public final static String savePreviewPicture		  = "savePreviewPicture";
    public final static String saveSubsetFonts			  = "saveSubsetFonts";
    public final static String saveThroughXslt			  = "saveThroughXslt";
    public final static String saveXmlDataOnly			  = "saveXmlDataOnly";
    public final static String schemaLibrary			  = "schemaLibrary";
    public final static String shapeDefaults			  = "shapeDefaults";
    public final static String shapeDefaultsLegacy		  = "shapedefaults";
    public final static String showEnvelope				  = "showEnvelope";
    public final static String showXMLTags				  = "showXMLTags";
    public final static String smartTagType				  = "smartTagType";
    public final static String strictFirstAndLastChars	  = "strictFirstAndLastChars";
    public final static String styleLockQFSet			  = "styleLockQFSet";
    public final static String styleLockTheme			  = "styleLockTheme";
    public final static String stylePaneFormatFilter	  = "stylePaneFormatFilter";
    public final static String stylePaneSortMethod		  = "stylePaneSortMethod";
    public final static String summaryLength			  = "summaryLength";
    public final static String themeFontLang			  = "themeFontLang";
    public final static String trackRevisions	  		  = "trackRevisions";
    public final static String uiCompat97To2003			  = "uiCompat97To2003"; 		
    public final static String updateFields				  = "updateFields";
    public final static String useXSLTWhenSaving		  = "useXSLTWhenSaving";
    public final static String view						  = "view";
    public final static String writeProtection	  		  = "writeProtection";
    public final static String zoom		  				  = "zoom";   
    /**
     * numbering is the root of the numbering part. abstractNum definitions hold lvl entries, and
     * each num instance points at one of them through abstractNumId, with lvlOverride and
     * startOverride changing single levels.
     */
    public final static String numbering                  = "numbering";
    //Elements
    public final static String abstractNum			      = "abstractNum";
    public final static String lvl					      = "lvl";	  
		
	//Elements	-> abstractNum	
	public final static String multiLevelType             = "multiLevelType";
	public final static String nsid					      = "nsid";
	public final static String tmpl				          = "tmpl";
	//Elements	-> abstractNum	
	public final static String styleLink			      = "styleLink";
	/**
	 * styleLink and numStyleLink both tie an abstractNum to a numbering style. Since numStyleLink
	 * ends with styleLink, endsWith("styleLink") matches both.
	 */
	public final static String numStyleLink	              = "numStyleLink";	
	//Elements
	public final static String isLgl				      = "isLgl";
	public final static String legacy				      = "legacy";
	public final static String lvlJc				      = "lvlJc";
	public final static String lvlPicBulletId		      = "lvlPicBulletId";
	public final static String lvlRestart		          = "lvlRestart";
	public final static String lvlText				      = "lvlText";
	/**
	 * start is a level's first number, and startOverride replaces it for one level of a num
	 * instance. "startOverride".startsWith("start") is true, so compare exactly.
	 */
	public final static String start				      = "start";
	public final static String suff				          = "suff";
	public final static String num					      = "num";
	
	public final static String abstractNumId			  = "abstractNumId";
	public final static String numIdMacAtCleanup		  = "numIdMacAtCleanup";
	/**
	 * numPicBullet defines a picture bullet, and a level refers to it through lvlPicBulletId. The
	 * two names share no prefix, so a match on one never finds the other.
	 */
	public final static String numPicBullet			      = "numPicBullet";
	
	//Elements	
	public final static String lvlOverride			      = "lvlOverride";
	public final static String startOverride		      = "startOverride";
	
	//Some content wrapper tags.
	public final static String framesetSplitbar			  = "framesetSplitbar";
	/**
	 * txbxContent, hdr, ftr, comment and docPartBody contain paragraphs, and comments holds
	 * comment entries. fldSimple, hyperlink, rubyBase and rt hold runs inside a paragraph.
	 */
	public final static String txbxContent                = "txbxContent";
	public final static String hdr                        = "hdr";
	public final static String ftr                        = "ftr";
	public final static String comment					  = "comment";
	public final static String comments					  = "comments";
	public final static String docPartBody				  = "docPartBody";
	public final static String fldSimple                  = "fldSimple";

	public final static String hyperlink				  = "hyperlink";

	public final static String rubyBase                   = "rubyBase";
	public final static String rt                         = "rt";
	/*Some content wrapper tags end here*/
	public final static String smartTag                   = "smartTag";
	/**
	 * divBdr belongs with divId and divs. The divs names live in the web settings part, and divId
	 * links a paragraph to one of them.
	 */
	public final static String divBdr                     = "divBdr";
	
	public final static String tcPrChange                 = "tcPrChange";
	public final static String sectPrChange               = "sectPrChange";
	
	public final static String settings             	  = "settings";
	
	/* Footnotes and endnotes content wrapper tags */
	public final static String endnotes                   = "endnotes";
	/**
	 * endnotes and footnotes are the roots of the note parts, each holding endnote or footnote
	 * entries. The reference markers inside runs are endnoteReference and footnoteReference.
	 */
	public final static String footnotes                  = "footnotes";
	/*Field elements*/
    public final static String calcOnExit				  = "calcOnExit";
    public final static String ffData				      = "ffData";
    public final static String fldData				      = "fldData";
    /**
     * deg, den, e, fName, lim, sub and sup are math names used inside oMath and oMathPara. The
     * value "e" is held in eElement.
     */
    public final static String deg                      = "deg";
    public final static String den                      = "den";
    public final static String eElement                 = "e";
    public final static String fName                    = "fName"; 
    public final static String lim                      = "lim"; 
    public final static String sub                      = "sub";
    public final static String sup                      = "sup";
   
    /**
     * tblPrExChange records an earlier tblPrEx. With tblPrEx, tblPr and tblPrChange, it is one of
     * four names that share the tblPr stem.
     */
    public final static String tblPrExChange            = "tblPrExChange";
    
    //Compatibility settings
    public final static String useSingleBorderforContiguousCells = "useSingleBorderforContiguousCells";
    /**
     * The compatibility names are children of compat in settings and are compared like any other
     * name. Several contain digits or capitals mid-word, so copy them exactly rather than retyping
     * them.
     */
    public final static String wpJustification                   = "wpJustification";
    public final static String noTabHangInd                     = "noTabHangInd";
    public final static String noLeading                   = "noLeading";
    public final static String spaceForUL                 = "spaceForUL";
    public final static String noColumnBalance               = "noColumnBalance";
    public final static String balanceSingleByteDoubleByteWidth  = "balanceSingleByteDoubleByteWidth";
    public final static String noExtraLineSpacing            = "noExtraLineSpacing";
    public final static String doNotLeaveBackslashAlone      = "doNotLeaveBackslashAlone";
    public final static String ulTrailSpace                  = "ulTrailSpace";
    public final static String doNotExpandShiftReturn        = "doNotExpandShiftReturn";
    public final static String spacingInWholePoints          = "spacingInWholePoints";
    public final static String lineWrapLikeWord6             = "lineWrapLikeWord6";
    public final static String printBodyTextBeforeHeader     = "printBodyTextBeforeHeader";
    public final static String printColBlack                 = "printColBlack";
    public final static String wpSpaceWidth                  = "wpSpaceWidth";
    public final static String showBreaksInFrames            = "showBreaksInFrames";
    public final static String subFontBySize                 = "subFontBySize";
    public final static String suppressBottomSpacing         = "suppressBottomSpacing";
    public final static String suppressTopSpacing            = "suppressTopSpacing";
    public final static String suppressSpacingAtTopOfPage    = "suppressSpacingAtTopOfPage";
    public final static String suppressTopSpacingWP          = "suppressTopSpacingWP";
    public final static String suppressSpBfAfterPgBrk        = "suppressSpBfAfterPgBrk";
    public final static String swapBordersFacingPages         = "swapBordersFacingPages";
    public final static String convMailMergeEsc              = "convMailMergeEsc";
    public final static String truncateFontHeightsLikeWP6    = "truncateFontHeightsLikeWP6";
    public final static String mwSmallCaps                   = "mwSmallCaps";
    public final static String usePrinterMetrics             = "usePrinterMetrics";
    public final static String doNotSuppressParagraphBorders = "doNotSuppressParagraphBorders";
    public final static String wrapTrailSpaces               = "wrapTrailSpaces";
    public final static String footnoteLayoutLikeWW8         = "footnoteLayoutLikeWW8";
    public final static String shapeLayoutLikeWW8            = "shapeLayoutLikeWW8";
    public final static String alignTablesRowByRow           = "alignTablesRowByRow";
    public final static String forgetLastTabAlignment        = "forgetLastTabAlignment";
    public final static String adjustLineHeightInTable       = "adjustLineHeightInTable";
    public final static String autoSpaceLikeWord95           = "autoSpaceLikeWord95";
    public final static String noSpaceRaiseLower             = "noSpaceRaiseLower";
    public final static String doNotUseHTMLParagraphAutoSpacing = "doNotUseHTMLParagraphAutoSpacing";
    public final static String layoutRawTableWidth           = "layoutRawTableWidth";
    public final static String layoutTableRowsApart          = "layoutTableRowsApart";
    public final static String useWord97LineBreakRules       = "useWord97LineBreakRules";
    public final static String doNotBreakWrappedTables       = "doNotBreakWrappedTables";
    public final static String doNotSnapToGridInCell         = "doNotSnapToGridInCell";
    public final static String selectFldWithFirstOrLastChar  = "selectFldWithFirstOrLastChar";
    public final static String applyBreakingRules            = "applyBreakingRules";
    public final static String doNotWrapTextWithPunct        = "doNotWrapTextWithPunct";
    public final static String doNotUseEastAsianBreakRules   = "doNotUseEastAsianBreakRules";
    public final static String useWord2002TableStyleRules    = "useWord2002TableStyleRules";
    public final static String growAutofit                   = "growAutofit";
    public final static String useFELayout                   = "useFELayout";
    public final static String useNormalStyleForList         = "useNormalStyleForList";
    public final static String doNotUseIndentAsNumberingTabStop = "doNotUseIndentAsNumberingTabStop";
    public final static String useAltKinsokuLineBreakRules   = "useAltKinsokuLineBreakRules";
    public final static String allowSpaceOfSameStyleInTable  = "allowSpaceOfSameStyleInTable";
    public final static String doNotSuppressIndentation      = "doNotSuppressIndentation";
    public final static String doNotAutofitConstrainedTables = "doNotAutofitConstrainedTables";
    public final static String autofitToFirstFixedWidthCell  = "autofitToFirstFixedWidthCell";
    public final static String underlineTabInNumList         = "underlineTabInNumList";
    public final static String displayHangulFixedWidth       = "displayHangulFixedWidth";
    public final static String splitPgBreakAndParaMark       = "splitPgBreakAndParaMark";
    public final static String doNotVertAlignCellWithSp      = "doNotVertAlignCellWithSp";
    public final static String doNotBreakConstrainedForcedTable = "doNotBreakConstrainedForcedTable";
    public final static String doNotVertAlignInTxbx          = "doNotVertAlignInTxbx";
    public final static String useAnsiKerningPairs           = "useAnsiKerningPairs";
    public final static String cachedColBalance              = "cachedColBalance";
    /* Constants used for WebSettings*/
	public final static String webSettings               = "webSettings";
    /**
     * frameset and framesetSplitbar share a prefix. The web settings names run from webSettings,
     * the root of that part, to targetScreenSz, and saveSmartTagsAsXml is declared after them.
     */
    public final static String frameset                  = "frameset";
    public final static String divs                      = "divs";
    public final static String encoding                  = "encoding";
    public final static String optimizeForBrowser        = "optimizeForBrowser";
    public final static String relyOnVML                 = "relyOnVML";
    public final static String allowPNG                  = "allowPNG";
    public final static String doNotRelyOnCSS            = "doNotRelyOnCSS";
    public final static String doNotSaveAsSingleFile     = "doNotSaveAsSingleFile";
    public final static String doNotOrganizeInFolder     = "doNotOrganizeInFolder";
    public final static String doNotUseLongFileNames     = "doNotUseLongFileNames";
    public final static String pixelsPerInch             = "pixelsPerInch";
    public final static String targetScreenSz            = "targetScreenSz";
    /*Smart tags related settings*/
    public final static String saveSmartTagsAsXml        = "saveSmartTagsAsXml";
    /*Ended web settings*/
    
    
    
    
    
    /* Constants used for VML Shapes */
    // VML shape elements 
    public final static String shape            = "shape";
    /**
     * background is grouped here with the VML names. Every VML value from here to the end is
     * lowercase, for example roundrect, shapetype, imagedata, shapelayout, textpath and
     * anchorlock, and case-sensitive matching needs exactly these forms.
     */
    public final static String background       = "background";
    //group + shape + shapetype
    public final static String group            = "group";
    public final static String wrap             = "wrap";
    //--- shapes
    public final static String arc              = "arc";
    public final static String curve            = "curve";
    public final static String image            = "image";
    public final static String line             = "line";
    public final static String oval             = "oval";
    public final static String polyline         = "polyline";
    public final static String rect             = "rect";
    public final static String roundrect        = "roundrect";
    /**
     * shapetype is a separate element from shape, even though "shapetype".startsWith("shape") is
     * true.
     */
    public final static String shapetype        = "shapetype";
    /**
     * A VML textbox wraps a txbxContent element, whose children are paragraphs.
     */
    public final static String textbox          = "textbox";
    // --- extra tags
    public final static String stroke          = "stroke";
    public final static String fill            = "fill";
    public final static String imagedata       = "imagedata";
    public final static String rules           = "rules";
    public final static String shapelayout     = "shapelayout";

    public final static String proxy           = "proxy";
    public final static String textpath        = "textpath";
    
    public final static String formulas        = "formulas";
    public final static String handles         = "handles";
    public final static String path         = "path";
    public final static String anchorlock         = "anchorlock";

}
