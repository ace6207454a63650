package jd.cdyjy.inquire.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import jd.cdyjy.jimcore.core.utils.LogUtils;

public class TimLineCameraCacheFileUtil {

	/**
	 * 构建拍完照后存放照片的文件名
	 */
	public static String CreateCameraPhotoPath(){
		//通过系统方法获取当前系统时间作为存放文件名
		String currentTime =String.valueOf(System.currentTimeMillis()) ;
		// Returns null when FileUtils throws. The millisecond-based name gives two calls in the
		// same millisecond the same path.
		String photoPath = null;
		try{
			//获取照片的存放路径
            photoPath = FileUtils.getFilePathForBaseDir(currentTime + ".jpg");
		} catch (Exception e){
            LogUtils.e(e.toString());
		}
		return photoPath;
	}

	public static void ClearCameraPhotoCache(Context context){
		// Deletes the "inquire" directory under external storage, including the directory itself.
		String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/inquire";
		File cache = new File(cachePath);
		DeleteFile(cache);
	}


	private static void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						DeleteFile(f);
					}
				} else {
					file.delete();
				}
				// Deletes the children first, then deletes this directory itself. That succeeds
				// once the directory is empty; otherwise the directory is left in place.
				file.delete();
			} else if (file.isFile()) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
