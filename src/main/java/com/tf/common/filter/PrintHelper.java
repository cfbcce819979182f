/*
 * Sends a Pageable to a javax.print service by one of several strategies, chosen once per JVM from
 * the tfo.print.alpha system property. print2 dispatches on that mode. Pages either go to the
 * printer as the Pageable itself or through PrintableWrapper. Otherwise they are first rendered to
 * a temporary PostScript file by a StreamPrintService, and that file is sent to the printer as a
 * PostScript stream or handed to gsprint. Exceptions on the PostScript and Ghostscript routes fall
 * back to printDirect, while missing prerequisites show an error dialog and return false.
 * exportPostScriptFile reuses the same rendering step to produce a file, and isPrinterAvailable
 * reports whether a printer can be found.
 */
package com.tf.common.filter;

import com.tf.common.control.MessageDialogs;
import com.tf.common.debug.Debug;
import com.tf.common.debug.DebugCategory;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JOptionPane;

public class PrintHelper {
    
    /* 
     * print via PostScript when the printer supports it, otherwise directly
     */
    public static final int MODE_AUTO = 1;
    

    /* 
     * use JVM to print document
     */
    public static final int MODE_JAVA = 2;
    
    
    /* 
     * render to a PostScript file and send it to the printer
     */
    public static final int MODE_POSTSCRIPT = 3;

    
    /* 
     * send request directly to printer
     */
    public static final int MODE_DIRECT = 4;
    
    
    /*
     * wrap the pageable before sending it directly to the printer
     */
    public static final int MODE_WRAPPED = 5;
    
    
    /*
     * conversion to the PS with consequent printing via ghost script 
     */
    public static final int MODE_GHOSTSCRIPT = 6;
    
    
    /**
     * The PostScript MIME type, requested as the output format when looking up stream print
     * service factories.
     */
    private static final String mimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
    
    /**
     * One bundle, loaded at class initialization with the default locale, serves the dialogs here
     * and getLocalizedString.
     */
    private static ResourceBundleLoader resources = ResourceBundleLoader.getBundle("com.tf.common.filter.resources.FilterResource", Locale.getDefault(), 
                PrintHelper.class.getClassLoader());
    
    /**
     * Read once when the class initializes and defaults to "1", MODE_AUTO; a non-numeric value
     * makes class initialization fail with NumberFormatException.
     */
    static private int printMode = Integer.parseInt(System.getProperty("tfo.print.alpha", "1"));
    /**
     * Fixed folder where printGhostscript looks for gsprint.exe; it is only consulted on Windows.
     */
    static private String gsviewHome = "C:\\Program Files\\Ghostgum\\gsview";
    
    /**
     * printableMode matters only in MODE_AUTO: true chooses PostScript or direct printing by the
     * printer's capability, while false goes through PrintableWrapper as in MODE_JAVA.
     * PrintException and IOException from the chosen route reach the caller, and false comes from
     * a route that gave up.
     */
    static public boolean print2(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent, boolean printableMode)
    throws PrintException, IOException {
        // An unknown mode prints nothing and returns false.
        switch(printMode) {
            case MODE_AUTO:
                if (printableMode) {
                    return printAuto(pageable, attrs, df, printService, parentComponent);
                }

                return printJava(pageable, attrs, df, printService, parentComponent);
            case MODE_JAVA:
                return printJava(pageable, attrs, df, printService, parentComponent);
            case MODE_POSTSCRIPT:
                return printPostScript(pageable, attrs, df, printService, parentComponent);
            case MODE_DIRECT:
                return printDirect(pageable, attrs, df, printService, parentComponent);
            case MODE_WRAPPED:
                return printWrapped(pageable, attrs, df, printService, parentComponent);
            case MODE_GHOSTSCRIPT:
                return printGhostscript(pageable, attrs, df, printService, parentComponent);
        }
        
        return false;
    }
    
    private static boolean printAuto(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException, IOException {
        // Printers that accept a PostScript stream get the two-stage PostScript route; all others
        // receive the Pageable itself.
        if (supportsPostScript(printService)) {
            return printPostScript(pageable, attrs, df, printService, parentComponent);
        } else {
            return printDirect(pageable, attrs, df, printService, parentComponent);
        }
    }
    
    private static boolean printJava(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException {
        // The wrapper replaces the Pageable as print data; it reports the same pages and formats
        // but routes all drawing through GraphicsAdapter.
        PrintableWrapper printable = new PrintableWrapper(pageable);
        SimpleDoc doc = new SimpleDoc(printable, df, null);
        DocPrintJob job = printService.createPrintJob();
        job.print(doc, attrs);
        
        // true means the job was submitted; print errors arrive as PrintException rather than as a
        // false result.
        return true;
    }
    
    private static boolean printPostScript(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException, IOException {
        // Look for a StreamPrintService that can print PostScript.
        StreamPrintServiceFactory[] streamFactories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(df, mimeType);
        // This check runs before the printer's own capability check, so a missing PostScript
        // converter is reported even for printers that could not take PostScript anyway.
        if (streamFactories.length == 0) {
            String text = resources.getString("IDS_PRINT_PSFACTORY_NOTFOUND_ERROR_MESSAGE");
            String title = resources.getString("IDS_PRINT_PSPRINTER_ERROR_TITLE");
            MessageDialogs.showMessageDialog(parentComponent, text, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if (supportsPostScript(printService)) {
            // The temp file holds stage one's output until stage two has read it back.
            File out = File.createTempFile("out", ".ps");
            try {
                // Create an output stream for this printer.
                FileOutputStream psFileOut = new FileOutputStream(out);
                
                // Print a document with the OutputStream printer.
                StreamPrintService streamPS = streamFactories[0].getPrintService(psFileOut);
                DocPrintJob job = streamPS.createPrintJob();
                // Stage one renders the Pageable as PostScript into the temp file through the
                // first matching factory.
                job.print(new SimpleDoc(pageable, df, null), attrs);
                // Close the stream to flush output to the PostScript file.
                psFileOut.close();
        
                // Stage two is a fresh job on the real printer that reads the file back as a raw
                // PostScript stream.
                job = printService.createPrintJob();
    
                FileInputStream psInFile = new FileInputStream(out);
                Doc doc = new SimpleDoc(psInFile, DocFlavor.INPUT_STREAM.POSTSCRIPT, null);
                
                job.print(doc, attrs);
                // Close the stream. Note that some PostScript printers can start printing a
                // document while it's spooling. For this reason, do not close your stream
                // until you are sure that all the data has been sent to the printer.
                psInFile.close();
                
                return true;
            } catch (Exception e) {
                Debug.logException(DebugCategory.COMMON, "[TFPrinterWriter].printPS(Pageable, PrintRequestAttributeSet ...", e);
                // Any failure on either stage, temp file I/O included, falls back to sending the
                // Pageable directly, so the user still gets output.
                return printDirect(pageable, attrs, df, printService, parentComponent);
            } finally {
                // delete temp file in any case
                out.deleteOnExit();
            }
        } else {
            // Reachable only from MODE_POSTSCRIPT, because printAuto checks the same capability
            // before calling this method.
            Debug.logMessage(DebugCategory.COMMON, "Service doesn't support Postscript Printing");
            
            String text = resources.getString("IDS_PRINT_PSPRINTER_NOTFOUND_ERROR_MESSAGE");
            String title = resources.getString("IDS_PRINT_PSPRINTER_ERROR_TITLE");
            MessageDialogs.showMessageDialog(parentComponent, text, title, JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
    }
    
    /**
     * The Pageable itself is the document; the print service calls back into it for each page's
     * format and Printable.
     */
    private static boolean printDirect(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException {
        SimpleDoc doc = new SimpleDoc(pageable, df, null);
        DocPrintJob job = printService.createPrintJob();
        job.print(doc, attrs);
        
        return true;
    }
    
    private static boolean printWrapped(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException {
        
        // Ends up as the same job as printJava: the wrapper goes to printDirect in place of the
        // original Pageable.
        Pageable wrapper = new PrintableWrapper(pageable);
        return printDirect(wrapper, attrs, df, printService, parentComponent);
    }
    
    private static boolean printGhostscript(Pageable pageable, PrintRequestAttributeSet attrs, DocFlavor df, PrintService printService, Component parentComponent) 
    throws PrintException, IOException {
        
        // Look for a StreamPrintService that can print PostScript.
        StreamPrintServiceFactory[] streamFactories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(df, mimeType);
        if (streamFactories.length == 0) {
            String text = resources.getString("IDS_PRINT_PSFACTORY_NOTFOUND_ERROR_MESSAGE");
            String title = resources.getString("IDS_PRINT_PSPRINTER_ERROR_TITLE");
            
            MessageDialogs.showMessageDialog(parentComponent, text, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // gsprint runs only on Windows; other platforms return false without any dialog.
        if (PlatformUtil.isWindows()) {
            if (! (new File(gsviewHome + "\\gsprint.exe")).exists()) {
                Debug.logMessage(DebugCategory.COMMON, "GSPrint is not installed.");
                
                String text = resources.getString("IDS_PRINT_GSPRINT_NOTFOUND_ERROR_MESSAGE");
                String title = resources.getString("IDS_PRINT_PSPRINTER_ERROR_TITLE");
                MessageDialogs.showMessageDialog(parentComponent, text, title, JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Holds the rendered PostScript that gsprint is given by path.
            File out = File.createTempFile("out", ".ps");
            
            try {
                FileOutputStream psFileOut = new FileOutputStream(out);
                
                StreamPrintService streamPS = streamFactories[0].getPrintService(psFileOut);
                DocPrintJob job = streamPS.createPrintJob();
                // Renders the Pageable to PostScript exactly as stage one of printPostScript does.
                job.print(new SimpleDoc(pageable, df, null), attrs);

                psFileOut.close();
                
                Runtime runtime = Runtime.getRuntime();
                // Each argument is passed whole, so a path or printer name containing spaces
                // reaches gsprint as one.
                Vector command = new Vector(Arrays.asList(new String[] { gsviewHome + "\\gsprint", out.getAbsolutePath(), "-printer", printService.getName() }));
                // -color is passed only when the request carries Chromaticity.COLOR; otherwise no
                // color flag is given.
                if (attrs.containsValue(Chromaticity.COLOR)) {
                    command.add("-color");
                }
                Debug.logMessage(DebugCategory.COMMON, "GS Command : : : " + command);
                // exec starts gsprint without waiting for it, so true means it was launched, not
                // that it printed; the temp file is left for gsprint to read until the JVM exits.
                runtime.exec((String[]) command.toArray(new String[0]));
                
                return true;
            } catch (Exception e) {
                Debug.logException(DebugCategory.COMMON, "[TFPrinterWriter].printGS(Pageable, PrinterRequestAttribute...)", e);
                // A failed render or launch falls back to direct printing, as in printPostScript.
                return printDirect(pageable, attrs, df, printService, parentComponent);
            } finally {
                // delete temp file in any case
                out.deleteOnExit();
            }
        } else {
            if (PlatformUtil.isLinux()) {
                return false;
            } else if (PlatformUtil.isMac()) {
                return false;
            }
        }
        
        return false;
    }
    
    private static boolean supportsPostScript(PrintService printService) {
        // A service counts as PostScript-capable when it accepts a raw PostScript input stream,
        // which is the flavor stage two of printPostScript sends.
        return printService.isDocFlavorSupported(DocFlavor.INPUT_STREAM.POSTSCRIPT);
    }

    /**
     * options must hold "color" and "tofile" as Boolean and "paper" as a String, plus "path" when
     * tofile is true. A missing entry, no PostScript converter (streamFactories[0] then fails) or
     * a failing write is logged and yields null.
     */
    public static File exportPostScriptFile(Pageable pageable, DocFlavor df, HashMap options) {
        try {
            StreamPrintServiceFactory[] streamFactories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(df, mimeType);
            PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();

            if((Boolean) options.get("color")){
                attrs.add(Chromaticity.COLOR);
            }else{
                attrs.add(Chromaticity.MONOCHROME);
            }
            
            // Only the six names below add a media size; any other name adds no media size
            // attribute.
            String paperSize = (String) options.get("paper");
            if(paperSize.equals("ISO A5")){
                attrs.add(MediaSizeName.ISO_A5);
            }else if(paperSize.equals("ISO A4")){
                attrs.add(MediaSizeName.ISO_A4);
            }else if(paperSize.equals("ISO A3")){
                attrs.add(MediaSizeName.ISO_A3);
            }else if(paperSize.equals("LETTER")){
                attrs.add(MediaSizeName.NA_LETTER);
            }else if(paperSize.equals("LEGAL")){
                attrs.add(MediaSizeName.NA_LEGAL);
            }else if(paperSize.equals("EXECUTIVE")){
                attrs.add(MediaSizeName.EXECUTIVE);
            }

            File out = null;
            if((Boolean)options.get("tofile")){
                out = new File((String) options.get("path"));
            }else{
                // A temp file is deleted when the JVM exits, so the caller has to use it before
                // then; a file written to a given path is kept.
                out = File.createTempFile("out", ".ps");
                out.deleteOnExit();
            }
            
            FileOutputStream psFileOut = new FileOutputStream(out);
            // Print a document with the StreamPrintServices.
            StreamPrintService streamPS = streamFactories[0].getPrintService(psFileOut);
            DocPrintJob job = streamPS.createPrintJob();
            job.print(new SimpleDoc(pageable, df, null), attrs);
            // Close the stream to flush output to the PostScript file.

            psFileOut.close();
            // The stream is already closed here, so the returned file holds the complete
            // PostScript output.
            return out;
        } catch (Exception e) {
            Debug.logException(DebugCategory.COMMON, "[TFPrinterWriter].printPS(Pageable, DocFlavor...)", e);
            return null;
        }
    }
    
    /**
     * Lets other classes show messages from the same print bundle used by these dialogs.
     */
    public static String getLocalizedString(String key) {
        return resources.getString(key);
    }
    
    /**
     * Returns status of printer availability in the system
     * 
     * @return true if printer is available 
     */
    public static boolean isPrinterAvailable() {
        // On Linux, a null or empty list from LinuxPrinters means no printer.
        if (PlatformUtil.isLinux()) {
            Vector v = LinuxPrinters.getPrinterList2();
            if (v == null || v.size() == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            // Elsewhere, a default page with zero width or height is taken to mean no printer is
            // installed.
            PrinterJob job = PrinterJob.getPrinterJob();
            PageFormat format = job.defaultPage();            
            return ! (format.getHeight() == 0.0 || format.getWidth() == 0.0);
        }
    }
}
