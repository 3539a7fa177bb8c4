/*
 * Recursively deletes a file or directory tree, children before parent.
 */
package com.gardarel.vip.agency.util;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/**
	 * 删除指定目录（连同其中的文件和子目录）；目录不存在时不做任何事
	 */
	public static void cleanCustomCache(String filePath) {
		deleteFile(new File(filePath));
	}

	private static void deleteFile(File file) {
		if (!file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Runs after the children, since a directory must be empty to be deleted.
		file.delete();
	}
}
