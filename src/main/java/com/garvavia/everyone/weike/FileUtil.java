/*
 * Packs existing files into a zip in a given folder, and deletes single files.
 */
package com.garvavia.everyone.weike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 打包与删除文件
 */
public class FileUtil {

	/**
	 * 把 paths 中存在的文件按文件名打进 dir/name.zip，返回该文件
	 */
	public static File packageFile(String name, String dir, ArrayList<String> paths) throws Exception {
		File zipFile = new File(dir + "/" + name + ".zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		byte[] buffer = new byte[1024];
		// Null paths and missing files are skipped. Each file goes in under its bare name, so the
		// names must differ: putNextEntry throws ZipException on a repeated entry name.
		for (String path : paths) {
			if (path == null || !new File(path).exists()) {
				continue;
			}
			File file = new File(path);
			zos.putNextEntry(new ZipEntry(file.getName()));
			FileInputStream fis = new FileInputStream(file);
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of file.
			while ((len = fis.read(buffer)) != -1) {
				zos.write(buffer, 0, len);
			}
			fis.close();
			zos.closeEntry();
		}
		zos.close();
		return zipFile;
	}

	// 删除文件
	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @return boolean
	 */
	static boolean delfilestate;

	/**
	 * Returns true when File.delete() runs without throwing; the outcome is also left in the
	 * static delfilestate shared by all calls.
	 */
	public static boolean delFile1(String filePath) {

		try {
			File myDelFile = new File(filePath);
			myDelFile.delete();
			delfilestate = true;
		} catch (Exception e) {
			System.out.println("删除文件操作出错");
			e.printStackTrace();
			delfilestate = false;
		}
		return delfilestate;

	}
}
