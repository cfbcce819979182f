/*
 * Renders a Pageable into a PDF with iText, writing either to a named file or to a caller-supplied
 * stream. exportPdf drives the work. First it builds a font mapper and inserts the platform's font
 * directories, found through fonts.conf, the X11 font server catalogue, the /usr/share/fonts tree
 * or the Windows directory. Then it marks the system fonts it can resolve for embedding, and only
 * then paints each page through a Graphics2D created on the writer's direct content. Directories
 * must be inserted before the system fonts are registered, since that step only finds parameters
 * for fonts the mapper already knows. Missing font directories or an unopenable file give a dialog
 * and a false result; other failures surface as CustomIOException.
 */
package com.tf.common.filter;

import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.DefaultFontMapper.BaseFontParameters;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.tf.common.control.MessageDialogs;
import com.tf.common.debug.Debug;
import com.tf.common.debug.DebugCategory;
import com.tf.common.font.FontSettings;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PdfExporter {
    /**
     * Target path; when non-null it takes precedence over outputStream. Each constructor assigns
     * only one of the two, leaving the other null.
     */
    private String fileName;
    private OutputStream outputStream;
    private Pageable pageable;
    /**
     * Copied onto every system font for which registerSystemFonts finds base-font parameters,
     * deciding whether those fonts are embedded in the PDF.
     */
    private boolean embedFonts;
    /**
     * Package-private, unlike the other fields, so same-package classes that receive this exporter
     * (the font mapper and DirectoryFilter are both constructed with it) can read it.
     */
    boolean restrictFontsToPicture;
    
    /**
     * Loaded once when the class initializes, with the default locale at that moment; supplies the
     * dialog titles and messages for every error path below.
     */
    private static ResourceBundleLoader resources = ResourceBundleLoader.getBundle("com.tf.common.filter.resources.FilterResource", Locale.getDefault(), PdfExporter.class.getClassLoader());
    
    /**
     * The two-argument constructors default both embedFonts and restrictFontsToPicture to true.
     */
    public PdfExporter(String fileName, Pageable pageable) {
        this(fileName, pageable, true, true);
    }
    
    public PdfExporter(String fileName, Pageable pageable, boolean embedFonts, boolean restrictFontsToPicture) {
        this.fileName = fileName;
        this.pageable = pageable;
        this.embedFonts = embedFonts;
        this.restrictFontsToPicture = restrictFontsToPicture;
    }
    
    public PdfExporter(OutputStream outputStream, Pageable pageable) {
        this(outputStream, pageable, true, true);
    }
    
    /**
     * Stream variant: fileName stays null, so exportPdf writes to this stream instead of opening a
     * file.
     */
    public PdfExporter(OutputStream outputStream, Pageable pageable, boolean embedFonts, boolean restrictFontsToPicture) {
        this.outputStream = outputStream;
        this.pageable = pageable;
        this.embedFonts = embedFonts;
        this.restrictFontsToPicture = restrictFontsToPicture;
    }
    
    /**
     * Returns true when every page was written. Returns false, after showing a dialog, when no
     * font directory can be found or when the target file cannot be opened. Any other failure is
     * logged and thrown as CustomIOException. When listener is non-null, it receives the
     * zero-based index of each page just before that page is painted.
     */
    public boolean exportPdf(String prefixedFonts, IntVisitor listener, Component parentComponent) throws CustomIOException {
        // Page count; the loop below runs i from 0 to lastPage - 1 and starts a new PDF page only
        // between pages.
        int lastPage = pageable.getNumberOfPages();

        // Create the PDF Document
        Document document = new Document();
        
        // With these values both parts pass the length test, so the creator string becomes "Sample
        // Suite 4.0.1480.97"; a one-character rev such as "7" would leave just "4.0", because the
        // build part is checked only inside the revision branch.
        String version = "4.0";
        String rev = "1480";
        String built = "97";
        
        // A part is appended only when it is at least two characters long, and the build part only
        // after the revision part.
        if (! (rev == null || rev.length() < 2)) {
            version += "." + rev;
            if (! (built == null || built.length() < 2)) {
                version += "." + built;
            }
        }

        // The mapper is created with this exporter and is the same object handed to every page's
        // Graphics2D, so the aliases and parameters set on it below govern how all page text is
        // turned into PDF fonts.
        DefaultFontMapper fonts = new ExportFontMapper(this);
        
        // Each alias makes the mapper treat the first family name as the second when it resolves a
        // Font to a PDF base font.
        fonts.putAlias("TF Roman", "Times New Roman");
        fonts.putAlias("TF Gothic", "Arial");
        fonts.putAlias("Haansoft Batang", "Batang");
        fonts.putAlias("Baekmuk Gulim", "Gulim");
        fonts.putAlias("Haansoft Dotum", "Dotum");
        fonts.putAlias("MoreWingbats SWM", "Wingdings");
        // Checked before any output is opened, so a font-directory failure leaves no partial PDF
        // behind.
        if (addFontDirectories(fonts) == false) {
            MessageDialogs.showMessageDialog(parentComponent, resources.getString("IDS_PDF_FONTNOTEMBEDDING_MESSAGE"),
                    resources.getString("IDS_PDF_FILE_USED_ERROR_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Must follow addFontDirectories: getBaseFontParameters can only return entries for fonts
        // the mapper already holds, and those come from the inserted directories.
        registerSystemFonts(embedFonts, fonts);
        try {
            // Page 0's format fixes the size of the first PDF page. iText applies a page size only
            // when a page is begun, so it has to be set before document.open().
            PageFormat pageFormat = pageable.getPageFormat(0);
            Paper tempPaper = pageFormat.getPaper();
            // Paper is always described in portrait, so landscape swaps the sides: 595 x 842 point
            // paper gives a page 842 wide and 595 high.
            if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
                float width = (float) tempPaper.getHeight();
                float height = (float) tempPaper.getWidth();

                document.setPageSize(new Rectangle(width, height));
            } else {
                float width = (float) tempPaper.getWidth();
                float height = (float) tempPaper.getHeight();

                document.setPageSize(new Rectangle(width, height));
            }

            PdfWriter writer = null;
            
            // A file name wins over a stream; the file's output stream is then opened here and
            // owned by the PdfWriter.
            if (fileName != null) {
                XFile file = new XFile(fileName);
                OutputStream os = XFUtil.getOutputStream(file);
                writer = PdfWriter.getInstance(document, os);
            } else if (outputStream != null) {
                writer = PdfWriter.getInstance(document, outputStream);
            } else {
                // Reached only when the exporter was built with a null name or a null stream.
                throw new CustomIOException(resources.getString("IDS_PDF_FILE_SAVE_ERROR_MESSAGE"));
            }

            document.addCreator("Sample Suite " + version);
            document.addCreationDate();
            document.open();

            // A single direct-content layer is used for the whole document; each page's Graphics2D
            // draws into it while that page is current.
            PdfContentByte cb = writer.getDirectContent();

            for (int i = 0; i < lastPage; i++) {
                if (listener != null) {
                    // The index is zero-based, so a three-page export reports 0, 1 and 2.
                    listener.acceptCount(i);
                }

                PageFormat pf = pageable.getPageFormat(i);
                Printable p = pageable.getPrintable(i);

                Paper paper = pf.getPaper();
                Graphics2D g2d = null;

                // The drawing canvas gets the same orientation swap as the page rectangle, so the
                // Printable's coordinates line up with the PDF page.
                if (pf.getOrientation() == PageFormat.LANDSCAPE) {
                    g2d = cb.createGraphics((float) paper.getHeight(),
                            (float) paper.getWidth(), fonts);
                } else {
                    g2d = cb.createGraphics((float) paper.getWidth(),
                            (float) paper.getHeight(), fonts);
                }

                // Each page is painted with its own PageFormat, so the page code sees the same
                // imageable area and orientation it would see on a printer.
                p.print(g2d, pf, i);
                // dispose finishes this page's drawing into the content byte; it has to happen
                // before newPage() closes the page.
                g2d.dispose();

                // The next page's size is set before newPage() because iText applies it to the
                // page being started; skipping this after the last page avoids a trailing blank
                // page.
                if (i < (lastPage - 1)) {
                    PageFormat nextpf = pageable.getPageFormat(i + 1);
                    Paper nextPaper = nextpf.getPaper();
                    if (nextpf.getOrientation() == PageFormat.LANDSCAPE) {

                        float width = (float) nextPaper.getHeight();
                        float height = (float) nextPaper.getWidth();

                        writer.setPageSize(new Rectangle(width, height));
                        document.setPageSize(new Rectangle(width, height));
                    } else {
                        float width = (float) nextPaper.getWidth();
                        float height = (float) nextPaper.getHeight();

                        document.setPageSize(new Rectangle(width, height));
                    }
                    document.newPage();
                }
            }

            // Completes and writes out the PDF; if an exception is thrown earlier, this line is
            // not reached.
            document.close();
        } catch (FileNotFoundException fnfe) {
            // The exception's own message is shown, and the method reports failure by returning
            // false rather than throwing.
            MessageDialogs.showMessageDialog(parentComponent, fnfe.getMessage(), resources.getString("IDS_PDF_FILE_USED_ERROR_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (ExceptionConverter ee) {
            // iText wraps checked exceptions raised while writing in the unchecked
            // ExceptionConverter; getException() yields the original, so a CustomIOException
            // coming from the output stream keeps its own message.
            Exception e = ee.getException();

            if (e instanceof CustomIOException) {
                Debug.logException(DebugCategory.COMMON, "", e);
                throw ((CustomIOException) e);
            } else {
                throw new CustomIOException(resources.getString("IDS_PDF_FILE_SAVE_ERROR_MESSAGE"));
            }
        } catch (CustomIOException ioe) { // This catch block should be before generic catch
            Debug.logException(DebugCategory.COMMON, "", ioe);
            throw ioe;
        } catch (Exception e) {
            Debug.logError(DebugCategory.WRITE, e.getMessage(), e);
            throw new CustomIOException(resources.getString("IDS_PDF_FILE_SAVE_ERROR_MESSAGE"));
        }
        return true;
    }

    /**
     * Exports to PDF with the prefixed font set and without a progress listener.
     * 
     * @return true on success
     * @throws CustomIOException 
     */
    public boolean exportPdfDefault(Component parentComponent) throws CustomIOException {
        return exportPdf(FontSettings.getPrefixedFontSet(), null, parentComponent);
    }

    /**
     * Exports to PDF with the alternate font set and without a progress listener.
     * 
     * @return true on success
     * @throws CustomIOException 
     */
    public boolean exportPdfAlternate(Component parentComponent) throws CustomIOException {
        return exportPdf(FontSettings.getAlternateFontSet(), null, parentComponent);
    }

    /**
     * Exports to PDF with the default font, reporting progress to the listener.
     * 
     * @param listener
     * @return true on success
     * @throws CustomIOException 
     */
    public boolean exportPdfWithListener(IntVisitor listener, Component parentComponent) throws CustomIOException {
        return exportPdf(FontSettings.getDefaultFontName(), listener, parentComponent);
    }
    
    /**
     * Maps all known postscript font names to the baseFontParameters object
     * in DefaultFontMapper class; when the document object writes the pdf
     * content it will use the same object from DefaultFontMapper to embed the
     * fonts. Fonts without parameters are aliased to the default font.
     * 
     * @param embedded - controls whether the fonts should be embedded in the
     * PDF file or not
     * @param fontMapper - a {@link com.lowagie.text.pdf.DefaultFontMapper
     * DefaultFontMapper} object where there is default mapping of the fonts
     * with their postscript names. Since here we use the same reference, so
     * manipulating that object will directly affect the content writing in PDF
     * file
     */
    private void registerSystemFonts(boolean embedded, DefaultFontMapper fontMapper) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        
        Font[] allFonts = ge.getAllFonts();

        for (int i = 0; i < allFonts.length; i++) {
            // getFontName gives the face name; a null result below means the mapper holds no
            // parameters under that name.
            String fontPsName = allFonts[i].getFontName();
            BaseFontParameters baseFontParameters = fontMapper.getBaseFontParameters(fontPsName);
            if (baseFontParameters != null) {
                baseFontParameters.embedded = embedded;
                // Identity-H addresses glyphs by two-byte glyph id, so characters outside any
                // single-byte encoding, such as Korean text, can be written with the font.
                baseFontParameters.encoding = "Identity-H";

                fontMapper.putName(allFonts[i].getFontName(), baseFontParameters);
            } else {
                // An unresolved face maps its whole family to the default font, so text set in it
                // still renders, but in another typeface.
                fontMapper.putAlias(allFonts[i].getFamily(), FontSettings.getDefaultFontName());
            }
        }
    }
    
    /**
     * Gets the system font directories and passes them to DefaultFontMapper.
     * 
     * @param fontMapper DefaultFontMapper
     * @return success true, fail false   
     */
    private boolean addFontDirectories(DefaultFontMapper fontMapper) {
        Vector directories;
        int size;

        // Windows needs only one directory; a null from getWindowsFontDirectory fails the whole
        // export.
        if (PlatformUtil.isWindows()) {
            String path = getWindowsFontDirectory();
            if (path == null) {
                return false;
            }
            fontMapper.insertDirectory(path);
            return true;
        } else if (PlatformUtil.isMac()) {
            // On macOS only fonts.conf entries count, because the /usr/share/fonts walk happens
            // only on Linux; an unreadable fonts.conf therefore means failure here.
            directories = getFontConfigDirectories();
            
            if (directories.size() == 0) {
                return false;
            }
            size = directories.size();
            for (int i = 0; i < size; i++) {
                fontMapper.insertDirectory((String) directories.get(i));
            }
            return true;
        } else if (PlatformUtil.isLinux()) {
            // On Linux, directories also holds every subdirectory of /usr/share/fonts, so this
            // check fails only when fonts.conf, that tree and the X11 catalogue all give nothing.
            directories = getFontConfigDirectories();
            Vector x11Paths = getX11FontPaths();
            if (directories.size() == 0 && x11Paths.size() == 0) {
                return false;
            }

            for (int i = 0; i < directories.size(); i++) {
                fontMapper.insertDirectory((String) directories.get(i));
            }

            for (int i = 0; i < x11Paths.size(); i++) {
                String path = (String) x11Paths.get(i);
                // Empty names come from adjacent commas in the catalogue, as in "/a,,/b,", and are
                // skipped.
                if (!path.equals("")) {
                    fontMapper.insertDirectory((String) x11Paths.get(i));
                }
            }
            return true;
        } else {
            // On any other platform no directory can be resolved, and exportPdf reports this as a
            // font problem.
            return false;
        }
    }

    /**
     * Returns the <dir> entries of /etc/fonts/fonts.conf with ~ expanded to the home directory,
     * plus on Linux the whole /usr/share/fonts tree. A missing or unreadable file is logged, and
     * whatever was collected before the failure is still returned.
     */
    private Vector getFontConfigDirectories() {
        Vector directories = new Vector();
        try {
            File f = new File("/etc/fonts/fonts.conf");
            BufferedReader br = new BufferedReader(new FileReader(f));

            String line = "";
            // Lines are joined without a separator, so a tag or comment split across lines still
            // matches as one string.
            String allText = "";
            while ((line = br.readLine()) != null) {
                allText += line;
            }
            
            int index1 = 0;
            int index2 = 0;
            int from = 0;
            String uncommented = "";
            
            // keep only the text outside of XML comments
            while ((index1 = allText.indexOf("<!--", from)) != -1
                    && (index2 = allText.indexOf("-->", from)) != -1) {
                // Example: for "a<!--b-->c" the first pass keeps "a" and sets from to 9; the next
                // search finds no "<!--", so "c" is appended below, giving "ac". An opening "<!--"
                // with no "-->" ends the loop with index1 set, and the text after it is dropped.
                uncommented += allText.substring(from, index1);
                from = index2 + 3;
            }
            if (index1 == -1) {
                uncommented += allText.substring(from);
            }
            
            // Restarts the tag scan at the beginning of the uncommented text.
            index2 = 0;
            
            // index1 + 5 skips "<dir>" and index2 + 6 skips "</dir>".
            while ((index1 = uncommented.indexOf("<dir>", index2)) != -1) {
                // An opening tag without a closing one ends the scan.
                if ((index2 = uncommented.indexOf("</dir>", index1)) != -1) {
                    // "<dir>/opt/fonts</dir>" yields "/opt/fonts"; only bare "<dir>" tags match,
                    // so a dir tag carrying attributes is not picked up.
                    directories.add(uncommented.substring(index1 + 5, index2));
                } else {
                    break;
                }
                index2 = index2 + 6;
            }

            for (index1 = 0; index1 < directories.size(); index1++) {
                String entry = (String) directories.get(index1);
                // Only the text after the first ~ is kept: "~/.fonts" becomes home + "/.fonts".
                // The tfo.home property, when set, is used in place of the shell's $HOME.
                if (entry.indexOf("~") != -1) {
                    String pathName = System.getProperty("tfo.home");
                    if (pathName == null) {
                        String home = this.runShellCommand("echo $HOME");
                        entry = home + entry.substring(entry.indexOf("~") + 1);
                    } else {
                        entry = pathName + entry.substring(entry.indexOf("~") + 1);
                    }
                }
                // Removing and re-inserting at the same index replaces the entry in place, keeping
                // the list order and the loop index valid.
                directories.remove(index1);
                directories.insertElementAt(entry, index1);
            }
        } catch (Exception e) {
            Debug.logException(DebugCategory.COMMON, "", e);
        }

        // Runs even when reading fonts.conf failed, so Linux still gets the system font tree.
        if (PlatformUtil.isLinux()) {
            File root = new File("/usr/share/fonts");
            this.collectFontSubdirectories(root, directories);
        }
        
        return directories;
    }

    /**
     * Collects recursively font directories 
     * 
     * @param root file that is to be used as a root for searching
     * @param directories result vector that should be filled with file paths
     */
    private void collectFontSubdirectories(File root, Vector directories) {
        try {
            if (! root.exists()) {
                return;
            }
            
            // Depth-first: each directory is added before its own subdirectories, and root itself
            // is not added. listFiles returns null when a directory cannot be read, which simply
            // ends that branch.
            File[] files = root.listFiles(new DirectoryFilter(this));
            
            if (files != null) {
                for (File file : files) {
                    directories.add(file.getAbsolutePath());
                    collectFontSubdirectories(file, directories);
                }
            }
        } catch(Exception e) {
            Debug.logException(DebugCategory.COMMON, "", e);
        }
    }
    
    /**
     * Reads the comma-separated "catalogue" value from /etc/X11/fs/config. It joins continuation
     * lines until it reaches a line starting with '#' or the end of the file. Only entries
     * followed by a comma are collected, so the last entry is dropped unless the list ends with a
     * comma.
     */
    private Vector getX11FontPaths() {
        Vector paths = new Vector();

        try {
            File f = new File("/etc/X11/fs/config");
            BufferedReader br = new BufferedReader(new FileReader(f));

            String line = "";
            String allText = "";
            while ((line = br.readLine()) != null) {
                // Blank lines and lines starting with '#' are skipped before the catalogue is
                // found, so a commented-out catalogue line is ignored.
                if (line.equals("") || line.charAt(0) == '#') {
                    continue;
                }
                // The first line containing "catalogue" is used; its text after the first '='
                // starts the list.
                int index = line.indexOf("catalogue");
                if (index != -1) {
                    int indEqual = line.indexOf("=");
                    if (indEqual != -1) {
                        allText += line.substring(indEqual + 1).trim();
                    }

                    // Example: "catalogue = /a," followed by "  /b," gives allText "/a,/b," once
                    // each piece is trimmed, which splits into "/a" and "/b".
                    while ((line = br.readLine()) != null && !line.startsWith("#")) {
                        allText += line.trim();
                    }
                    break;
                }
            }

            int index1 = 0;
            int index2 = 0;

            // Each comma ends one entry, and the search restarts just past it.
            while ((index1 = allText.indexOf(",", index2)) != -1) {
                paths.add(allText.substring(index2, index1));
                index2 = index1 + 1;
            }
        } catch (Exception e) {
            Debug.logException(DebugCategory.COMMON, "", e);
        }
        return paths;
    }

    /**
     * Returns font directory for windows operation system
     * 
     * @return full path to font directory
     */
    private String getWindowsFontDirectory() {
        String winDir = null;
        
        // Lookup order is the windir system property, then the windir environment variable, then
        // systemroot. System.getenv ignores case on Windows, so "systemroot" also finds
        // SystemRoot. "C:\Windows" becomes "C:\Windows\Fonts".
        if ((winDir = System.getProperty("windir")) == null) {
            if ((winDir = System.getenv("windir")) == null) {
                if ((winDir = System.getenv("systemroot")) == null) {
                    return null;
                }
            }
        }
        
        return winDir + "\\Fonts";
    }
    

    /**
     * Runs shell command and returns it's output as String
     * 
     * @param command command to run
     * @return String with command output 
     */
    private String runShellCommand(String command) {
        // Returns only the first line the command prints, or null when it prints nothing or an
        // IOException occurs.
        File tempBat = null;
        
        try {
            String commandLine = null;
            if (PlatformUtil.isWindows()) {
                commandLine = "cmd /c " + command;
            } else if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
                // Runtime.exec performs no shell expansion, so on Linux and macOS the command is
                // written to a temporary script and run by sh, which expands $HOME.
                tempBat = File.createTempFile("temp", ".bat");
                tempBat.deleteOnExit();
                PrintWriter pw = new PrintWriter(new FileWriter(tempBat));
                pw.println(command);
                pw.close();
                commandLine = "sh " + tempBat.getCanonicalPath();
            }

            Process p = Runtime.getRuntime().exec(commandLine);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String ret = br.readLine();
            br.close();
            return ret;
        } catch (IOException e) {
            Debug.logException(DebugCategory.COMMON, "", e);
        }  finally {
            // The script is deleted as soon as the output has been read; the earlier deleteOnExit
            // remains as a second attempt at JVM exit.
            if (tempBat != null) {
                tempBat.delete();
            }
        }
        return null;
    }
}
