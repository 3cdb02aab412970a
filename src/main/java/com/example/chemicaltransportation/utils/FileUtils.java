/*
 * Copies file contents in 4096-byte chunks, either between two paths or from an open input stream
 * to an output stream. The path-based copy opens both files and passes them to the stream copy,
 * which closes them when it finishes.
 */
package com.example.chemicaltransportation.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * android文件操作工具类
 */
public class FileUtils {

	private String sourceFilePath;// 源文件路径
	private String destFilePath;// 目的文件路径
	/**
	 * Size of the buffer used for each read and write in the stream copy.
	 */
	private final int BUFFERSIZE = 4096;//自定义读写文件byte大小

	/**
	 * 构造方法
	 */

	public FileUtils(String sourceFilePath, String destFilePath) {
		this.sourceFilePath = sourceFilePath;
		this.destFilePath = destFilePath;
	}

	public FileUtils() {
		this(null, null);
	}

	/**
	 * 根据文件的路径复制文件
	 *
	 * @param srcFilePathLocal
	 * 			源文件路径
	 * @param destFilePathLocal
	 * 			目的文件路径
	 */
	public void copyFile(String srcFilePathLocal, String destFilePathLocal) {
		File srcFile = null;
		File destFile = null;

		// A null or empty path leaves its File null, and the copy is then skipped without any
		// error.
		if (srcFilePathLocal != null
				&& !srcFilePathLocal.equalsIgnoreCase("")) {
			srcFile = new File(srcFilePathLocal);
		}

		if (destFilePathLocal != null
				&& !destFilePathLocal.equalsIgnoreCase("")) {
			destFile = new File(destFilePathLocal);
		}

		if (srcFile != null && destFile != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(srcFile);
				// The stream copy closes both streams. If opening the destination throws, the
				// catch below closes the input stream that was already opened.
				copyFile(fis,
						new FileOutputStream(destFile));
			} catch (Exception ex) {
				ex.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException closeEx) {
						closeEx.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 复制文件方法
	 *
	 * @param is
	 * 			InputStream 类型
	 * @param os
	 *			OutputStream 类型
	 */
	public void copyFile(InputStream is, OutputStream os) {
		try {
			byte[] readFileBytes = new byte[BUFFERSIZE];// 文件内容
			int readCount = -1;// 每次被读取的文件的长度
			// Writes only the readCount bytes actually read, since the last chunk is usually
			// shorter than the buffer; each chunk is flushed as soon as it is written.
			while ((readCount = is.read(readFileBytes)) != -1) {
				os.write(readFileBytes, 0, readCount);
				os.flush();
			}
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
				os.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

}
