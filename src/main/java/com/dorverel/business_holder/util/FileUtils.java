/*
 * Writes a string as UTF-8 to fileName inside folder, replacing any existing file. The result of
 * mkdirs is not checked; if the folder can't be made, opening the stream throws the IOException
 * instead.
 */
package com.dorverel.business_holder.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把文本写入SD卡上的文件，文件夹不存在时创建 */
	public static void SavedText2SD(Context context, String text, String folder, String fileName) throws IOException {
		File dir = new File(folder);
		dir.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
		try {
			fos.write(text.getBytes("utf-8"));
		} finally {
			fos.close();
		}
	}
}
