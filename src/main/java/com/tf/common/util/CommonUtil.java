package com.tf.common.util;

import com.tf.common.awt.ImageUtil;
import com.tf.common.awt.ScreenUtil;
import com.tf.common.control.ProductDialog;
import com.tf.common.control.ProductPane;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.font.FontNames;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.io.XFUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.thinkfree.io.BinaryData;

/**
 * Commonly Used methods
 */

public class CommonUtil {

	public static final int MODE_NONE = 0x0;
	public static final int MODE_SOLID = 0x1;

	public static final int MODE_DEFAULT = 0x0;
	public static final int MODE_ALT = 0x1;
	public static final int MODE_EXTRA = 0x2;

	public static int cachedState = MODE_NONE;

    public static Color DARK_GRAY = new Color(104, 104, 104);
    public static Color MEDIUM_GRAY = new Color(129, 129, 129);
    public static Color LIGHT_GRAY = new Color(154, 154, 154);
    public static Color PALE_GRAY = new Color(204, 204, 204);

    private static final String SLASH = "/";
    private static final String BACKSLASH = "\\";
    private static final String ELLIPSIS = "...";
    private static final String PFS_PREFIX = "pfs://";
    private static final String SCHEME_SEPARATOR = "://";
	
	private static final Dimension screenSize = ScreenUtil.getScreenSize();

	// Offsets added to the location of a restored window.
	private static final int TOP_INSET = 29;
	private static final int LEFT_INSET = 22;
	
	/**
	 * Provides a utility to determine if a URL is packed with
	 * a username and password for authentication.
	 * <p>
	 * Note:  Currently only works for http:// protocols.
	 * Executes in O(n) where n is the length of 'url'.
	 */
	@Deprecated
	public static boolean hasCredentialsInUrl(String url) {
		if (url.startsWith("http://")) {
			// either ends with url : path or doesn't include a path.
			// if there's a slash, check the value before it, else check the length.
			int len, separatorIdx = url.indexOf("/", 7); // after the http://
			if (separatorIdx != -1) {
				len = separatorIdx;
			} else {
				len = url.length();
			}
			int idx;
			if ((idx = url.indexOf("@", 7)) != -1) {
				if (idx < len) {
					int colon = url.indexOf(":", 7);
					if (colon > 7)
						if (colon < idx) {
		                        return true; // at least one colon before it, fairly good indication of password
		                }
		        }
			}
		}
		return false;
	}


	/**
	 * Check whether a given resource string is font or not
	 * @param source A String represents resource
	 * @return true if a given resource String represents font.
	 */
	public static boolean isFontResource(String source) {
		return FontNames.isFont(source);
	}

	public static int getJavaVendorId() {
		try {
			// The vendor string is lower-cased with Locale.US so the substring checks behave the
			// same under every default locale. A missing property throws, and the catch below
			// falls back to 1.
			String vendor = System.getProperty("java.vendor").toLowerCase(Locale.US);
			if (vendor.indexOf("microsoft") != -1) {
				return 0;
			}
			else if (vendor.indexOf("sun") != -1) {
				return 1;
			}
			else if (vendor.indexOf("ibm") != -1) {
				return 2;			
			}
			// An unrecognized vendor is treated the same as "sun" and returns 1.
			return 1;
		}
		catch(Throwable e) {
			DebugLog.logError(DebugCategory.COMMON, "", e);
			return 1;
		}
	}

	/**
	 * Simple utility method to create an image from a set of pixels.
	 */
	public static Image createImageFromPixels(int pixels[], int width, int height) {
	    return ImageUtil.createImage(pixels, width, height);
	}

	/**
	 * Loads an image from the given file name.
	 */
	public static Image loadImage(String filename) {
		return ImageUtil.loadImage(filename);
	}

	/**
	 * Loads an image relative to the given object.
	 */
	public static Image loadImageRelativeTo(Object referredObject, String nameOnly) {
		return ImageUtil.loadResourceImage(nameOnly, referredObject);
	}

	/**
	 * Loads an image as a resource stream relative to the given object.
	 */
	public static ImageIcon loadImageIcon(Object anchorClass, String imageName) {
	    Image image = ImageUtil.loadResourceImage(imageName, anchorClass);
	    if (image != null) {
	    	return new ImageIcon(image);
	    } else {
	        return null;
	    } // if
	} // loadImageIcon(Object, String)

    public static Image cropImage(Image image, Rectangle boundary) {
        return ImageUtil.crop(image, boundary);
    }

    public static String[][] getDefaultTable() {
        return ImageUtil.getDefaultTable();
	}

	/**
	 * Shows the product dialog, on the glass pane of a Kong frame when
	 * the modal preference asks for it.
	 */
	public static void showDialog(Component parent, Image applicationIcon, Color headerBoxColor, String productName) {
		// The glass pane is used only when the property equals "glasspane" (case ignored) and the
		// parent is a Kong. In every other case a ProductDialog centred on the screen is shown.
		if (System.getProperty("tf.ui.modal.preference", "dialog").equalsIgnoreCase("glasspane") && parent instanceof Kong) {
			Kong frame = (Kong)parent;
			new ProductPane(frame, applicationIcon, headerBoxColor, productName).display(true);
		} else {
			ProductDialog dialog = new ProductDialog(parent, applicationIcon, headerBoxColor, productName);
			dialog.pack();
			dialog.setLocationRelativeTo(null);
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true);
		}
	}

	public static byte[] compress(byte[] buf) throws Throwable {

		ByteArrayOutputStream outs = new ByteArrayOutputStream();

		DeflaterOutputStream compressor = new DeflaterOutputStream(outs, new Deflater());

		compressor.write(buf, 0, buf.length);
		// The compressor must be closed before reading outs, because closing writes the remaining
		// deflate data and the stream trailer.
		compressor.close();
		outs.close();

		return outs.toByteArray();
	}

	public static BinaryData compress(BinaryData buf) throws Throwable {

		ByteArrayOutputStream outs = new ByteArrayOutputStream();

		DeflaterOutputStream compressor = new DeflaterOutputStream(outs, new Deflater());

		InputStream in = buf.getInputStream();
		XFUtil.copyStream(in, compressor);
		in.close();

		// The deflater is closed only after the whole input has been copied. Closing it earlier
		// would truncate the compressed output.
		compressor.close();
		outs.close();

		return BinaryData.wrap(outs.toByteArray());
	}

	@Deprecated
	public static byte[] decompress(byte[] buf) throws Throwable {
		if (buf == null) {
			return null;
		}
		ByteArrayInputStream ins = new ByteArrayInputStream(buf);
		InflaterInputStream decompressor =
				new InflaterInputStream(ins, new Inflater());

		// The output capacity starts at twice the input size, and the read buffer is as large as
		// the input, but at least one byte.
		ByteArrayOutputStream outs = new ByteArrayOutputStream(buf.length*2);

		int buffersize = Math.max(buf.length, 1);
		byte[] buffer = new byte[buffersize];
		int readbytes;

		while ((readbytes = decompressor.read(buffer)) != -1) {
			outs.write(buffer, 0, readbytes);
		}

		decompressor.close();
		ins.close();
		ins = null;

		byte[] obuf = outs.toByteArray();
		outs.close();
		return obuf;
	}

	public static BinaryData decompress(BinaryData buf) throws Throwable {
		// There is no null check in this overload, unlike the byte[] version. A null buf throws a
		// NullPointerException.
		ByteArrayInputStream ins = new ByteArrayInputStream(buf.getBytes());
		InflaterInputStream decompressor =
				new InflaterInputStream(ins, new Inflater());

		ByteArrayOutputStream outs = new ByteArrayOutputStream(buf.length()*2);

		int buffersize = Math.max(buf.length(), 1);
		byte[] buffer = new byte[buffersize];
		int readbytes;

		while ((readbytes = decompressor.read(buffer)) != -1) {
			outs.write(buffer, 0, readbytes);
		}

		decompressor.close();
		ins.close();
		ins = null;

		byte[] obuf = outs.toByteArray();
		outs.close();
		return BinaryData.wrap(obuf);
	}

	static void copyBytes(byte[] source, byte[] dest, int offset, int length) {
		if (source == null) return;
		if (dest == null) return;
		// Invalid arguments make the method return without copying anything. No exception is
		// thrown, so callers cannot tell whether the copy happened.
		if (length > source.length) return;
		if ((offset + length) > dest.length) return;
		for (int index = 0; index < length; index++) {
			dest[index + offset] = source[index];
		} // for
	} // copyBytes(byte[], byte[], int, int)

	public static Vector tokenize(String source, String delimiter) {
		if ((source != null) && (delimiter != null)) {
			StringTokenizer stringTokenizer = new StringTokenizer(source, delimiter);
			// A null source or delimiter yields null, not an empty Vector. Empty tokens are
			// skipped, so "a,,b" becomes [a, b].
			Vector vector = new Vector(2 * stringTokenizer.countTokens());
			while (stringTokenizer.hasMoreTokens()) {
				vector.addElement(stringTokenizer.nextToken());
			}
			return vector;
		} else {
			return null;
		}
	}

	public static String join(Vector vector, String delimiter) {
		StringBuffer joined = new StringBuffer();
		// The delimiter is added only between elements. An empty vector gives "", and a null
		// vector throws.
		Enumeration enums = vector.elements();
		while (enums.hasMoreElements()) {
			Object element = enums.nextElement();
			joined.append(element); // append element
			if (enums.hasMoreElements()) {
				joined.append(delimiter);
			}
		}
		return new String(joined);
	}

	/**
	 * Useful when creating dialogs to center themselves in their parent window.
	 * Safe in the presence of headless environments.
	 * @param component the component to be centered in its parent.
	 */
	public static void centerInParent(Component component) {
		Rectangle parentWindowBounds = null;
		if (component != null) {
			Container parent = component.getParent();
			if (parent != null) {
				parentWindowBounds = parent.getBounds();
			} else {
				return; // nothing to do
			}
			Rectangle componentBounds = component.getBounds();
			
			// if the parent dimensions aren't set, then use the screen size instead.
			// safe in the case of headless environments.
			if (parentWindowBounds.isEmpty()) {
				try {
					Dimension screenSize = parent.getToolkit().getScreenSize();
					parentWindowBounds.width = screenSize.width;
					parentWindowBounds.height = screenSize.height;
				} catch (HeadlessException he) {
					parentWindowBounds.width = 800;
					parentWindowBounds.height = 600;
				}
			}
			
			// subtract the two then add in the counter component's length
			component.setLocation(
				parentWindowBounds.x + (parentWindowBounds.width - componentBounds.width)/2,
				parentWindowBounds.y + (parentWindowBounds.height - componentBounds.height)/2
			);
		} // if
	} // centerInParent()

	/**
	 * Centers window on component's bounds (or screen if bounds are null or empty).
	 * <p>
	 * If (location has negative values) then center on screen.
	 * @param window the window to be centered
	 * @param centeredOn the component to be centered on (may be null)
	 */
	public static void centerWindowOn(Window window, Component centeredOn) {
		Rectangle bounds = null;
		if (centeredOn != null) {
			bounds = centeredOn.getBounds();
		}
		Rectangle windowBounds = window.getBounds();
		
		if ((bounds == null) || (bounds.isEmpty())) {
			Dimension screenSize = null;
			if (centeredOn == null) {
				screenSize = ScreenUtil.getScreenSize();
			} else {
				try {				
					screenSize = centeredOn.getToolkit().getScreenSize();
				} catch (HeadlessException he) {
					screenSize = new Dimension(800, 600);
				}
			}
			if (bounds == null) {
				bounds = new Rectangle(); 
			}
			bounds.width = screenSize.width;
			bounds.height = screenSize.height;
		}
		// get centered position
		int xNew = bounds.x + (bounds.width - windowBounds.width)/2;
		int yNew = bounds.y + (bounds.height - windowBounds.height)/2;

		// verify that it we aren't trying to place the window off screen.
		Dimension screenSize = ScreenUtil.getScreenSize();
		// A centred coordinate below zero is replaced by the screen-centred coordinate. That
		// replacement can itself be negative when the window is larger than the screen.
		int xScreenMax = (screenSize.width - windowBounds.width)/2;
		int yScreenMax = (screenSize.height - windowBounds.height)/2;
		if (xNew < 0) {
			xNew = xScreenMax;
		}
		if (yNew < 0) {
			yNew = yScreenMax;
		} 
		window.setLocation(xNew, yNew);	
	} // centerWindowOn(Window, Component)

	public static void centerWindowInBounds(Window window, Rectangle bounds) {
		Rectangle windowBounds = window.getBounds();
		if ((bounds == null) || (bounds.isEmpty())) {
			Dimension screenSize = ScreenUtil.getScreenSize();
			if (bounds == null) {
				bounds = new Rectangle();
			}				
			bounds.width = screenSize.width;
			bounds.height = screenSize.height;
		}
		// get centered position
		int xNew = bounds.x + (bounds.width - windowBounds.width)/2;
		int yNew = bounds.y + (bounds.height - windowBounds.height)/2;
		window.setLocation(xNew, yNew);
	} // centerWindowInBounds(Window, Rectangle)

	/**
	 * @return a non-editable field without border
	 */
	public static JTextField createReadOnlyField() {
		JTextField field = new CopyableTextField();
		field.setEditable(false);
		field.setBorder(new EmptyBorder(0, 0, 0, 0));
		return field;
	} // createReadOnlyField()
	public static void addKeyListenerRecursively(Component component, KeyListener listener) {
		component.addKeyListener(listener);
		if (component instanceof Container) {
			Container container = (Container) component;
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				addKeyListenerRecursively(children[i], listener);
			}
		}
	}
	
	/**
	 * 
	 * @return true if the current JVM is MS JVM
	 */
	public static boolean isMsJvm() {
		int version = getMsVmVersion();
		// Build numbers between 1 and 2999 count as an MS JVM. The value -1 means the version
		// class is absent.
		return (version < 3000 && version > 0);
	} // isMsJvm()				

	/**
	 * 
	 * @return ms vm build version if it exists otherwise returns -1
	 */
	public static int getMsVmVersion() {
		try {
			int versionNumber = -1;
			Class cls = Class.forName("com.ms.util.SystemVersionManager");
			Method[] subMethods = cls != null ? cls.getMethods() : null;
			for (int i=0; subMethods !=null && i<subMethods.length; i++) {
				if (subMethods[i].getName().equals("getVMVersion")) {
					// getVMVersion is invoked as a static method. A missing or non-numeric
					// "BuildIncrement" throws, and the catch turns that into -1.
					Properties props = (Properties)subMethods[i].invoke(null, (Object[])null);
					versionNumber = Integer.parseInt(props.getProperty("BuildIncrement"));
					break;
				}
			}
			return versionNumber;
		} catch(Throwable t) {
			// something went wrong.
			return -1;
		} // catch
	} // getMsVmVersion()

	public static void revalidateAndRepaint(JComponent component) {
		RevalidateTask task = new RevalidateTask(component);
		// On the event dispatch thread the task runs at once. invokeAndWait cannot be called from
		// that thread, and invokeLater would delay the layout.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	public static void revalidateAndRepaintAndWait(JComponent component) throws InterruptedException, InvocationTargetException {
		RevalidateTask task = new RevalidateTask(component);
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeAndWait(task);
		}
	}

	/**
	 * Shortens a path to a maximum width of 40.
	 * @param path Path to shorten
	 * @return the shortened path.
	 */
	public static String shortenPathDefault(String path) {
		return shortenPath(path, 40);
	}
	
	/**
	 * Shorten a long path to a maximum width.
	 * @param path Path to shorten
	 * @param maxWidth Maximum width allowed
	 * @return shortened path
	 */
	public static String shortenPath(String path, int maxWidth) {
		if (path == null) {
			return null;
		}
		// A path with no separator is only cut from the start.
		if (path.equals("")) {
			return "";
		}
		if (!containsPathSeparator(path)) {
			return truncateStart(path, maxWidth);			
		}
		if (path.startsWith(PFS_PREFIX)) {
			int startIndex = path.indexOf(SLASH, PFS_PREFIX.length()) + 1;
			String relPath = path.substring(startIndex);
			int sepIndex = path.indexOf(SLASH, startIndex);
			return abbreviateSegments(SLASH + relPath, sepIndex - startIndex + 1 + 1, SLASH, maxWidth);
		} else if (isWindowsAbsolutePath(path)) {
			// Three characters cover the drive prefix, as in "C:\".
			return abbreviateSegments(path, 3, BACKSLASH, maxWidth);
		} else if (startsWithSlashOnWindows(path)) {
			int sepIndex = path.indexOf(SLASH, 1);
			return abbreviateSegments(path, sepIndex + 1, SLASH, maxWidth);
		} else if (isUnixAbsolutePath(path)) {
			return abbreviateSegments(path, 1, SLASH, maxWidth);
		} else if (path.indexOf(SCHEME_SEPARATOR) != -1) {
			int sepPos = path.indexOf(SCHEME_SEPARATOR);
			return abbreviateSegments(path, sepPos + SCHEME_SEPARATOR.length(), SLASH, maxWidth);
		}
		return path;	
	}
	
	private static boolean containsPathSeparator(String path) {
		if (path.indexOf(File.separator.charAt(0)) != -1 ||
			path.indexOf(SLASH.charAt(0)) != -1)
		{
			return true;
		}
		return false;
	}
	
	private static boolean isWindowsAbsolutePath(String path) {
		if (!File.separator.equals(BACKSLASH)) {
			return false;
		}
		// charAt(1) and charAt(2) throw on a path shorter than three characters. Such a path
		// reaches here only on Windows, when it contains a separator.
		char ch = path.charAt(0);
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			if (path.charAt(1) == ':' && path.charAt(2) == '\\') {
				return true;
			}
		}
		return false;
	}
	
	private static boolean isUnixAbsolutePath(String path) {
		if (!path.startsWith(SLASH)) {
			return false;
		}
		if (!File.separator.equals(SLASH)) {
			return false;
		}
		return true;
	}
	
	private static boolean startsWithSlashOnWindows(String path) {
		if (!path.startsWith(SLASH)) {
			return false;
		}
		if (!File.separator.equals(BACKSLASH)) {
			return false;
		}
		return true;
	}

	/**
	 * Shortens the start of a String if it is longer than the maximum length.
	 * Returns the String prefixed with an ellipsis of length 3.
	 * If maxLength is shorter than length of the ellipsis, only ellipsis is returned.
	 * 
	 * @param str The string to truncate.
	 * @param maxLength The length to shorten the String to (including ellipsis).
	 */
	private static String truncateStart(String str, int maxLength) {
		int length = str.length();
		if (length <= maxLength) {
			return str;
		}
		// The result is "..." plus the last maxLength-3 characters.
		int newStart = length - maxLength + ELLIPSIS.length();
		if (newStart > length) {
			return ELLIPSIS;
		} else {
			return ELLIPSIS + str.substring(newStart);
		}
	}
	
	/**
	 * Shortens a path by segments.
	 * This method preserves the first segment and the last filename.
	 * The middle path is abbreviated by abbreviateMiddle().
	 * 
	 * @param path The path to shorten
	 * @param lastIndexOfFirstSeparator The index (exclusive) of the last character of the first path separator 
	 * @param pathSeparator The path separator
	 * @param maxLength The max legnth (overall path)
	 * @return shortened path
	 */
	private static String abbreviateSegments(String path, int lastIndexOfFirstSeparator, String pathSeparator, int maxLength) {
		int filenameStart = path.lastIndexOf(pathSeparator);
		int filenameLength = path.length() - (filenameStart + 1);
		// The length of the text between the first separator and the filename, including the
		// final separator.
		int middleLength = path.length() - filenameLength - lastIndexOfFirstSeparator;
		if (middleLength == 0) {
			// only slash at beginning
			// /black.txt
			return path.substring(0, lastIndexOfFirstSeparator) + 
					truncateStart(path.substring(lastIndexOfFirstSeparator), maxLength - lastIndexOfFirstSeparator);
		}
		// When that middle part is at most 4 characters, it is kept whole and only the filename is
		// truncated.
		if (middleLength <= 4) {
			// when separator number is less than or equal to 4, 
			// some of the second separator might disapper, 
			// so return filename truncated with max length required.
			return path.substring(0, path.lastIndexOf(pathSeparator) + 1) +
					truncateStart(path.substring(path.lastIndexOf(pathSeparator) + 1), maxLength - (path.lastIndexOf(pathSeparator) + 1));
		}
		String middlePath = abbreviateMiddle(
				path.substring(lastIndexOfFirstSeparator, filenameStart + 1),
				maxLength - filenameLength - lastIndexOfFirstSeparator,
				pathSeparator);
		return path.substring(0, lastIndexOfFirstSeparator) +
				middlePath +
				/* filename */ truncateStart(path.substring(path.lastIndexOf(pathSeparator) + 1),
										     maxLength - lastIndexOfFirstSeparator - ELLIPSIS.length() - 1);
	}
	
	/**
	 * Abbreviates the middle of a path. Segments are kept alternately from
	 * the start and from the end while they fit; the rest is replaced by an
	 * ellipsis followed by the separator.
	 * @param path The path to shorten.
	 * @param maxLength The max length of the result.
	 * @param separator The segment separator in that path. 
	 */
	private static String abbreviateMiddle(String path, int maxLength, String separator) {
		if (path.length() <= maxLength) {
			return path;
		}
		// find the number of separators
		int count = 0;
		int currIndex = -1;
		
		// find all of the path separators in the string.
		while ((currIndex = path.indexOf(separator, currIndex + 1)) != -1) {
			count++;
		}
		
		// compute the length of all of the substrings between the separators.
		// [x][0] is separator start and [x][1] is the length of the preceding separator
		int[][] lengthAndIndices = new int[count][2];
		int idx = 0;
		currIndex = -1;
		while ((currIndex = path.indexOf(separator, currIndex + 1)) != -1) {
			lengthAndIndices[idx][0] = currIndex;
			lengthAndIndices[idx][1] = currIndex - (
				(idx == 0)
				? 0
				: lengthAndIndices[idx-1][0]+1				
			);
			idx++;
		}
		
		// check lengths and display partial string
		int totalLen = 0, i;
		for (i = 0; i < lengthAndIndices.length; i++) {
			// Segments are taken alternately from the front (even i) and the back (odd i). Each
			// one adds its length plus one for the separator, until 4 characters are left for the
			// ellipsis and separator.
			if ((i % 2) == 0) {
				// add to start of the array
				totalLen += lengthAndIndices[i/2][1] + 1;
    		} else {
    			// add to the end of the array
    			totalLen += lengthAndIndices[lengthAndIndices.length - 1 - (i-1)/2][1] + 1;
    		}
			if (totalLen > (maxLength - ELLIPSIS.length() - 1)) {
				i--; // before we exceeded max.
				break;
			}
		}
		// When i is -1, not even the first segment fits, so only the ellipsis and separator
		// remain.
		if (i < 0) { 
			// not enough room for ellipsis
    		return "..." + separator;
		} // if
		if (i == lengthAndIndices.length) {
			return path; // all segments fit
		}
		// otherise there's room for all
		// (i - start index) / (i - start + end index)
		return path.substring(0, lengthAndIndices[i / 2][0] + 1) + "..." + separator +
			((i == 0) ? "" : path.substring(lengthAndIndices[lengthAndIndices.length - 2 - (i-1)/2][0] + 1));
	}
	
	@Deprecated
	public static boolean isJava14OrLater() {
		// This is a lexical string comparison, not a numeric one.
		return System.getProperty("java.version").compareTo("1.4") >= 0;
	}
	
	/**
	 * @return the best (default) window size and location for the screen.
	 */
	public static Rectangle getDefaultBounds() {
		// The default window starts at one sixth of the screen and is four sixths wide and tall,
		// which centres it.
		int defXSize = screenSize.width / 6;
		int defYSize = screenSize.height / 6;
		
		int x = defXSize;
		int y = defYSize;
		int width = defXSize*4;
		int	height = defYSize*4;
			
		return new Rectangle(x, y, width, height);		
	} // getDefaultBounds()	

	/**
	 * Maximizes a frame.
	 * @param frame the frame to be maximized.
	 */
	public static void maximize(Frame frame) {
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
	} // maximize(Frame)
	
	/**
	 * Restores the frame bounds and extended state for the given frame.
	 */
	public static void restoreFrameBounds(Frame frame) {
		if (frame != null) {
			Rectangle bounds = frame.getBounds();
			boolean maximized = 
				(frame.getExtendedState() == Frame.MAXIMIZED_BOTH) ||
                (bounds.x == -4) || (bounds.y == -4);

			if (maximized) {
				// Setting the default bounds before maximizing gives the frame a sensible size to
				// restore to later.
				frame.setBounds(getDefaultBounds());
				frame.setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				// offset the location; move it to the top-left corner if it leaves the screen
				bounds.x = bounds.x + CommonUtil.LEFT_INSET;
				bounds.y = bounds.y + CommonUtil.TOP_INSET;
				// Bounds spilling past the screen bottom reset y to 0. Spilling past the right
				// or left edge resets both x and y to 0.
				if (bounds.y + bounds.height > screenSize.height || bounds.y < 0) {
					bounds.y = 0;
				}
				if (bounds.x + bounds.width > screenSize.width || bounds.x < 0) {
					bounds.x = 0;
					bounds.y = 0;
				}
				frame.setBounds(bounds);
			}
		} // if
	} // restoreFrameBounds(Frame)
	
	/**
	 * Restores the window bounds and extended state for the given window.
	 */
	public static void restoreWindowBounds(KongWindow window) {
		if (window != null) {
			Rectangle bounds = window.getBounds();
			boolean maximized = 
				(window.getExtendedState() == Frame.MAXIMIZED_BOTH) ||
                (bounds.x == -4) || (bounds.y == -4);

			if (maximized) {
				bounds = getDefaultBounds();
				window.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
				window.setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				// offset the location; move it to the screen origin if it leaves the screen
				bounds.x = bounds.x + CommonUtil.LEFT_INSET;
				bounds.y = bounds.y + CommonUtil.TOP_INSET;
				if (bounds.y + bounds.height > screenSize.height || bounds.y < 0) {
					// This follows the same rules as restoreFrameBounds, but the reset goes to the
					// screen origin instead of 0,0.
					bounds.y = ScreenUtil.getScreenOrigin().y;
				}
				if (bounds.x + bounds.width > screenSize.width || bounds.x < 0) {
					bounds.x = ScreenUtil.getScreenOrigin().x;
					bounds.y = ScreenUtil.getScreenOrigin().y;
				}
				window.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			}
		} // if
	} // restoreWindowBounds(KongWindow)

    /**
     * A simple method to check whether the given byte array
     * is a data outputted by GZIPOutputStream
     * @param bytes
     */
	@Deprecated
    public static boolean isGzipData(byte[] bytes) {
        // Only the two gzip magic bytes are compared, 0x1f and 0x8b. Any input shorter than 4
        // bytes is rejected.
        if (bytes.length < 4) {
            return false; // too short
        } else if ((bytes[0] == 31)
        		&& (bytes[1] == (byte)139)) {
            return true;
        } else {
            return false;
        }
    } // isGzipData(byte[])

    public static boolean isGzipData(BinaryData buf) {
        if (buf.length() < 4) {
            return false; // too short
        } else if ((buf.byteAt(0) == 31)
        		&& (buf.byteAt(1) == (byte)139)) {
            return true;
        } else {
            return false;
        }
    } // isGzipData(BinaryData)

	public static void waitForEnter() {
		byte[] buffer = new byte[100];
		DebugLog.log(DebugCategory.COMMON, "Press Enter Key To Continue"); 
		try {
			System.in.read(buffer);
		} catch(IOException e) {
			DebugLog.logError(DebugCategory.COMMON, "", e);
		}
	}

    public static byte[] hexToBytes(String hexString) {
        // An odd trailing hex digit is ignored. A non-hex pair throws a NumberFormatException.
        int size = hexString.length() >> 1;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte)Integer.parseInt(hexString.substring(i*2, i*2+2), 16);
        }
        return bytes;
    }
    
    public static String bytesToHex(byte[] bytes) {
    	StringBuilder sb = new StringBuilder();
    	for (byte b : bytes) {
    		String hex = Integer.toHexString(b & 0xff);
    		// Single-digit values get a leading zero so each byte always takes exactly two
    		// characters.
    		if(hex.length() <= 1) hex = '0' + hex;
    		sb.append(hex);
    	}
    	return sb.toString();
    }
    
	/**
	 * Check whether the color can be called as a skin tone or not.
	 * @param hue
	 * @param saturation
	 * @param value
	 */
    public static final boolean isSkinTone(float hue, float saturation, float value) {
		// Low saturation together with a high value counts as a skin tone whatever the hue.
		// Otherwise only hues strictly between 55 and 65 degrees qualify.
		if (saturation<0.63 && value>0.7) {
			return true;
		} else {
			double degrees = hue * 360.0F;
			if(55<degrees && degrees < 65) {
				return true;			
			} else {
				return false;
			}
		}
	}
    
    /**
     * 
     * @return platform code for Preference
     */
    public static final int getPlatformCode() {
    	
    	int platformCode = 0;
    	// The order of checks matters, because a more specific platform must be matched before the
    	// general Unix or Windows test. Linux and Solaris share one code.
    	if (PlatformUtil.isMac()) platformCode = 0x20106;
    	else if (PlatformUtil.isOS2()) platformCode = 0x20006;
    	else if (PlatformUtil.isLinux()) platformCode = 0x20105;
    	else if (PlatformUtil.isSolaris()) platformCode = 0x20105;
    	else if (PlatformUtil.isUnix()) platformCode = 0x20005;
    	else if (PlatformUtil.isWindowsNT()) platformCode = 0x20004;
    	else if (PlatformUtil.isWindows()) platformCode = 0x20004;
    	else platformCode = 0x20A04;

    	return platformCode;    	
    } 
} // CommonUtil
