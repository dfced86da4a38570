/*
 * Reports whether the device appears rooted by first trying to launch su and, only when that
 * throws, checking four fixed paths for an existing regular file.
 */
package kr.co.cyvero.moneytab.external.rooting;

import java.io.File;

public class RootingModule {

	public static boolean checkRooting(){

		boolean bResult = false;

		//check whether su can be run on the device
		try{
			// Any exec call that returns counts as rooted; a thrown exception leaves the decision
			// to the file check.
			Runtime.getRuntime().exec("su");
			bResult = true;
		}catch(Exception e){}

		if(bResult == false){

			String strPath = "";

			//check few files
			File[] files = createFiles( new String[]{
					strPath + "/system/bin/su"
					, strPath + "/system/xbin/su"
					, strPath + "/system/app/SuperUser.apk"
					, strPath + "/data/data/com.noshufou.android.su"
			});

			bResult = checkRootingFiles(files);
		}
		
		return bResult;
	}
	
	private static boolean checkRootingFiles(File ... files){

		boolean bResult = false;

		for(File file : files){
			if(file != null){
				if(file.exists()){
					// A directory at one of the paths does not count, only a regular file.
					if(file.isFile()){
						bResult = true;
						break;
					}
				}
			}
		}

		return bResult;
	}

	private static File[] createFiles(String[] astPathes){

		File[] files = new File[astPathes.length];

		for(int i = 0; i < astPathes.length; i++){
			files[i] = new File(astPathes[i]);
		}

		return files;
	}
}
