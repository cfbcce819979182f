package com.tf.common.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.control.ProductDialog;
import com.tf.common.control.ProductPane;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.thinkfree.io.BinaryData;

public class CommonUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The application's document component, as the application hands it in. */
	static class KongPanel extends JPanel implements Kong {
		private static final long serialVersionUID = 1L;
		public void keyTyped(KeyEvent e) {
		}
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
		}
	}

	/** The application's window holding a Kong. */
	static class KongFrame extends JFrame implements KongWindow {
		private static final long serialVersionUID = 1L;
		final KongPanel kong = new KongPanel();
		KongFrame() {
			getContentPane().add(kong);
		}
		public Kong getKong() {
			return kong;
		}
		public Window getDialogOwner() {
			return this;
		}
	}

	@Test
	public void compressesBytesAndBinaryDataAndTellsGzip() throws Throwable {
		byte[] data = "hello hello hello hello hello".getBytes(StandardCharsets.UTF_8);
		byte[] packed = CommonUtil.compress(data);
		assertArrayEquals(data, CommonUtil.decompress(packed));
		BinaryData binary = CommonUtil.compress(BinaryData.wrap(data));
		assertArrayEquals(packed, binary.getBytes());
		assertArrayEquals(data, CommonUtil.decompress(binary).getBytes());
		assertNull(CommonUtil.decompress((byte[]) null));

		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gzip);
		out.write(data);
		out.close();
		assertTrue(CommonUtil.isGzipData(gzip.toByteArray()));
		assertTrue(CommonUtil.isGzipData(BinaryData.wrap(gzip.toByteArray())));
		assertFalse(CommonUtil.isGzipData(packed));
		assertFalse(CommonUtil.isGzipData(BinaryData.wrap(new byte[] { 31, (byte) 139, 8 })));
	}

	@Test(timeout = 10000)
	public void decompressingNothingEnds() throws Throwable {
		try {
			CommonUtil.decompress(new byte[0]);
			fail();
		} catch (EOFException e) {
			// not zlib data
		}
		try {
			CommonUtil.decompress(BinaryData.wrap(new byte[0]));
			fail();
		} catch (EOFException e) {
			// not zlib data
		}
	}

	@Test
	public void hexEncodesAndDecodes() {
		assertEquals("0aff00", CommonUtil.bytesToHex(new byte[] { 10, -1, 0 }));
		byte[] text = "로그인 text".getBytes(StandardCharsets.UTF_8);
		String hex = CommonUtil.bytesToHex(text);
		assertEquals("로그인 text", new String(CommonUtil.hexToBytes(hex), StandardCharsets.UTF_8));
		// a trailing odd digit is ignored
		assertArrayEquals(new byte[] { 10 }, CommonUtil.hexToBytes("0aF"));
	}

	@Test
	public void placesWindows() throws Exception {
		Dimension screen = ScreenUtil.getScreenSize();
		Rectangle defaults = CommonUtil.getDefaultBounds();
		assertEquals(new Rectangle(screen.width / 6, screen.height / 6, screen.width / 6 * 4, screen.height / 6 * 4), defaults);

		JPanel parent = new JPanel(null);
		JPanel child = new JPanel();
		parent.add(child);
		parent.setBounds(10, 20, 200, 100);
		child.setSize(50, 20);
		CommonUtil.centerInParent(child);
		assertEquals(new Point(85, 60), child.getLocation());

		JFrame window = new JFrame();
		try {
			window.setSize(100, 50);
			CommonUtil.centerWindowInBounds(window, new Rectangle(100, 100, 300, 150));
			assertEquals(new Point(200, 150), window.getLocation());
			CommonUtil.centerWindowOn(window, parent);
			assertEquals(new Point(60, 45), window.getLocation());
			// centred off the screen's left edge: centred on the screen instead
			parent.setBounds(-200, 20, 200, 100);
			CommonUtil.centerWindowOn(window, parent);
			assertEquals(new Point((screen.width - 100) / 2, 45), window.getLocation());
			CommonUtil.centerWindowOn(window, null);
			assertEquals(new Point((screen.width - 100) / 2, (screen.height - 50) / 2), window.getLocation());
		} finally {
			window.dispose();
		}
	}

	@Test
	public void restoresFrameAndKongWindowBounds() {
		Dimension screen = ScreenUtil.getScreenSize();
		Point origin = ScreenUtil.getScreenOrigin();
		KongFrame frame = new KongFrame();
		try {
			frame.setBounds(100, 100, 300, 200);
			CommonUtil.restoreFrameBounds(frame);
			assertEquals(new Rectangle(122, 129, 300, 200), frame.getBounds());
			CommonUtil.restoreWindowBounds(frame);
			assertEquals(new Rectangle(144, 158, 300, 200), frame.getBounds());

			// off the left edge
			frame.setBounds(-100, 100, 300, 200);
			CommonUtil.restoreFrameBounds(frame);
			assertEquals(new Rectangle(0, 0, 300, 200), frame.getBounds());
			frame.setBounds(-100, 100, 300, 200);
			CommonUtil.restoreWindowBounds(frame);
			assertEquals(new Rectangle(origin.x, origin.y, 300, 200), frame.getBounds());

			// past the bottom: only y is reset
			frame.setBounds(100, screen.height - 100, 300, 200);
			CommonUtil.restoreFrameBounds(frame);
			assertEquals(new Rectangle(122, 0, 300, 200), frame.getBounds());

			// a maximized window gets the default bounds to restore to
			frame.setBounds(-4, -4, 300, 200);
			CommonUtil.restoreWindowBounds(frame);
			assertEquals(CommonUtil.getDefaultBounds(), frame.getBounds());
		} finally {
			frame.dispose();
		}
	}

	private static <T> T find(Component root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) root).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test(timeout = 20000)
	public void showsTheProductDialog() throws Exception {
		final Image icon = CommonUtil.createImageFromPixels(new int[16 * 16], 16, 16);
		Thread shower = new Thread() {
			public void run() {
				CommonUtil.showDialog(null, icon, Color.BLUE, "Product");
			}
		};
		shower.start();
		ProductDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof ProductDialog && window.isVisible()) {
					dialog = (ProductDialog) window;
				}
			}
		}
		assertEquals("Product", dialog.getTitle());
		assertTrue(dialog.isModal());
		final JButton ok = find(dialog, JButton.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		shower.join();
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void showsTheProductPaneOnTheGlassPane() throws Exception {
		System.setProperty("tf.ui.modal.preference", "glasspane");
		KongFrame frame = new KongFrame();
		try {
			Component original = frame.getRootPane().getGlassPane();
			CommonUtil.showDialog(frame.kong, null, Color.BLUE, "Product");
			Component pane = frame.getRootPane().getGlassPane();
			assertTrue(pane instanceof ProductPane);
			assertTrue(pane.isVisible());
			find(pane, JButton.class).doClick();
			assertSame(original, frame.getRootPane().getGlassPane());
			assertFalse(pane.isVisible());
		} finally {
			System.clearProperty("tf.ui.modal.preference");
			frame.dispose();
		}
	}

	@Test
	public void makesLoadsAndCropsImages() throws Exception {
		int[] pixels = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff };
		BufferedImage image = (BufferedImage) CommonUtil.createImageFromPixels(pixels, 2, 2);
		assertEquals(0xff0000ff, image.getRGB(0, 1));
		BufferedImage cropped = (BufferedImage) CommonUtil.cropImage(image, new Rectangle(1, 0, 1, 2));
		assertEquals(1, cropped.getWidth());
		assertEquals(0xff00ff00, cropped.getRGB(0, 0));
		assertEquals(0xffffffff, cropped.getRGB(0, 1));

		File file = folder.newFile("image.png");
		ImageIO.write(image, "png", file);
		assertEquals(2, CommonUtil.loadImage(file.getPath()).getWidth(null));
		assertNull(CommonUtil.loadImage(new File(folder.getRoot(), "missing.png").getPath()));
		assertEquals(3, CommonUtil.loadImageRelativeTo(this, "dot.png").getWidth(null));
		assertEquals(2, CommonUtil.loadImageIcon(CommonUtilTest.class, "dot.png").getIconHeight());
		assertNull(CommonUtil.loadImageIcon(this, "missing.png"));
		assertTrue(Arrays.asList(CommonUtil.getDefaultTable()).stream().anyMatch(row -> row[0].equals("png") && row[1].equals("image/png")));
	}

	@Test
	public void revalidatesAndRepaints() throws Exception {
		JFrame frame = new JFrame();
		try {
			final JPanel panel = new JPanel();
			frame.getContentPane().add(panel);
			frame.pack();
			panel.add(new JButton("b"));
			assertFalse(panel.isValid());
			CommonUtil.revalidateAndRepaintAndWait(panel);
			assertTrue(panel.isValid());
			panel.add(new JButton("c"));
			CommonUtil.revalidateAndRepaint(panel);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertTrue(panel.isValid());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void shortensPaths() {
		String path = "/home/user/documents/projects/2021/report-final.txt";
		assertEquals("/home/user/.../2021/report-final.txt", CommonUtil.shortenPathDefault(path));
		assertEquals("/.../...rt-final.txt", CommonUtil.shortenPath(path, 20));
		assertEquals("/share/.../file.doc", CommonUtil.shortenPath("pfs://server/share/folder/sub/deep/file.doc", 20));
		assertEquals("http://.../file.txt", CommonUtil.shortenPath("http://host.example.com/x/y/zz/file.txt", 20));
		assertEquals("...tuvwxyz", CommonUtil.shortenPath("abcdefghijklmnopqrstuvwxyz", 10));
		// too narrow for any text: only the ellipsis
		assertEquals("...", CommonUtil.shortenPath("abcdefghijklmnopqrstuvwxyz", 2));
		assertEquals("/...", CommonUtil.shortenPath("/report-final-version-two.txt", 2));
	}

	@Test
	public void tokenizesJoinsAndProbes() {
		Vector tokens = CommonUtil.tokenize("a,,b,c", ",");
		assertEquals(Arrays.asList("a", "b", "c"), tokens);
		assertEquals("a;b;c", CommonUtil.join(tokens, ";"));
		assertNull(CommonUtil.tokenize(null, ","));

		assertEquals(1, CommonUtil.getJavaVendorId());
		assertEquals(-1, CommonUtil.getMsVmVersion());
		assertFalse(CommonUtil.isMsJvm());
		assertTrue(CommonUtil.isJava14OrLater());
		assertEquals(PlatformUtil.isLinux() ? 0x20105 : CommonUtil.getPlatformCode(), CommonUtil.getPlatformCode());
		assertTrue(CommonUtil.isFontResource("fonts/Gulim.TTF"));
		assertFalse(CommonUtil.isFontResource("images/logo.png"));
		assertTrue(CommonUtil.hasCredentialsInUrl("http://user:secret@host/path"));
		assertFalse(CommonUtil.hasCredentialsInUrl("http://host/path?mail=a@b:1"));
		assertTrue(CommonUtil.isSkinTone(0.1f, 0.3f, 0.9f));
		assertTrue(CommonUtil.isSkinTone(60 / 360f, 0.9f, 0.9f));
		assertFalse(CommonUtil.isSkinTone(0.5f, 0.9f, 0.9f));
	}

	@Test
	public void copiesFromAReadOnlyFieldAndListensToAComponentTree() throws Exception {
		JTextField field = CommonUtil.createReadOnlyField();
		assertFalse(field.isEditable());
		field.setText("read only");
		((JMenuItem) field.getComponentPopupMenu().getComponent(0)).doClick();
		assertEquals("read only", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		JPanel outer = new JPanel();
		JPanel inner = new JPanel();
		JButton button = new JButton();
		outer.add(inner);
		inner.add(button);
		KeyListener listener = new KeyAdapter() {
		};
		CommonUtil.addKeyListenerRecursively(outer, listener);
		for (JComponent c : new JComponent[] { outer, inner, button }) {
			assertEquals(Arrays.asList(listener), Arrays.asList(c.getKeyListeners()));
		}
	}
}
