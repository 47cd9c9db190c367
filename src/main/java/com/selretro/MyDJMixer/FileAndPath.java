package com.selretro.MyDJMixer;

import java.io.File;

public class FileAndPath {
	/**
	 * Returns the path of a picture (.jpg or .png) in the given folder, or in the folder of the
	 * given file, or null when there is none.
	 */
	public static String getAlbumArt(File file){
		File dir=file.isDirectory() ? file : file.getParentFile();
		// A file with no parent, or a folder that can't be listed, gives null here and so no
		// picture.
		File[] files=dir==null ? null : dir.listFiles();
		if(files!=null){
			// listFiles has no set order, so of several pictures any one may come back.
			for(File picture : files){
				String name=picture.getName().toLowerCase();
				if(name.endsWith(".jpg")||name.endsWith(".png")){
					return picture.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
