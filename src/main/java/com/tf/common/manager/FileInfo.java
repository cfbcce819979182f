package com.tf.common.manager;

/**
 * The build, checksum and size recorded for one file of the installation.
 */
public class FileInfo {

	private float build = -1;

	private long checksum = -1;

	private long size = -1;

	public void setBuild(float build) {
		this.build = build;
	}

	public BuildVersion getVersion() {
		return new BuildVersion(String.valueOf(build));
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}
}
