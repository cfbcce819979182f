/*
 * Names the keys of the print-settings map; LinuxPrinters.printFile reads "printer", "color" and
 * "paper", matching the paper value against names such as "ISO A4" and "LETTER".
 */
package com.tf.common.filter;

/**
 * This interface specifies the keys for filters options.
 */
public interface PrintSettingKeys {
    String keyPrinter   = "printer";

    /**
     * Read as a Boolean; a missing value or another type makes buildPrintOption return null.
     */
    String keyColor     = "color";
    String keyPaper     = "paper";

    String keyRangeType = "range_type";
    String keyRanges    = "ranges";

    String keyCopies    = "copies";
    String keyCollate   = "collate";

    String keyToFile    = "tofile";
    String keyPath      = "path";

    String keyDuplex    = "duplex";
    String keyOddOrder  = "odd_order";
    String keyEvenOrder = "even_order";

    String keyTarget    = "target";
    String keyPerPage   = "per_page";

    String keySlideOrder= "slide_order";
    String keyWhat      = "what";
    
    String keyPageNum   = "page_num";
}
