package com.tf.common.filesystem;

import com.tf.common.util.PlatformUtil;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Tells what kind of drive holds a path, with the numbers of the Windows drive types: 0 unknown,
 * 2 removable, 3 fixed, 4 remote (network), 5 CD-ROM.
 */
public class TFFileSystemView {

	private static final List REMOTE_TYPES = Arrays.asList(new String[] { "nfs", "nfs4", "cifs", "smbfs", "smb3",
			"fuse.sshfs", "9p", "afs", "ncpfs" });

	private static final List CD_TYPES = Arrays.asList(new String[] { "iso9660", "udf", "CDFS" });

	private static TFFileSystemView instance;

	protected TFFileSystemView() {
	}

	public static synchronized TFFileSystemView getInstance() {
		if (instance == null) {
			instance = WindowsFileSystemView.isNativeSupported() ? new WindowsFileSystemView() : new TFFileSystemView();
		}
		return instance;
	}

	/**
	 * The drive type of the file store that holds the path, or its nearest existing folder when
	 * the path is not there yet; 0 when none of it exists.
	 */
	public int getDriveType(String path) {
		try {
			Path existing = Paths.get(path).toAbsolutePath();
			while (!Files.exists(existing)) {
				existing = existing.getParent();
			}
			FileStore store = Files.getFileStore(existing);
			if (CD_TYPES.contains(store.type()) || isTrue(store, "volume:isCdrom")) {
				return 5;
			}
			if (REMOTE_TYPES.contains(store.type())) {
				return 4;
			}
			if (isTrue(store, "volume:isRemovable") || isRemovableDevice(store.name())) {
				return 2;
			}
			return 3;
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean isTrue(FileStore store, String attribute) {
		try {
			return store.supportsFileAttributeView("volume") && Boolean.TRUE.equals(store.getAttribute(attribute));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the kernel marks the block device (or the disk of the partition) removable.
	 */
	private static boolean isRemovableDevice(String device) throws IOException {
		if (!PlatformUtil.isLinux() || !device.startsWith("/dev/")) {
			return false;
		}
		Path block = Paths.get("/sys/class/block", device.substring(5));
		if (!Files.exists(block)) {
			return false;
		}
		block = block.toRealPath();
		Path flag = Files.exists(block.resolve("removable")) ? block.resolve("removable") : block.getParent().resolve("removable");
		return Files.exists(flag) && new String(Files.readAllBytes(flag)).trim().equals("1");
	}
}
