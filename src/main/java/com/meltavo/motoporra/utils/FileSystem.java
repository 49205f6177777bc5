/*
 * Builds paths under one root directory by plain "/" concatenation and offers existence checks,
 * directory creation, PNG bitmap writes and file deletion under that root. The root is fixed at
 * construction: either the given directory or the external storage root.
 */
package com.meltavo.motoporra.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/*
 
 Very simple utility class to create folders in the Filesystem, write bitmaps and whatever you want to
 the folder structure. Remember add WRITE_EXTERNAL_STORAGE to Manifest.xml
 
 */

public class FileSystem {
 
    private String fsPath;
    private boolean externalStorage = false;
    
    /**
     * When storageType is true the filepath argument is ignored and the external storage root is
     * used; when it is false, filepath must be non-null.
     */
    public FileSystem(File filepath, boolean storageType){
    	
    	externalStorage=storageType;
    	if(!externalStorage){
    		fsPath = filepath.getPath();	
    	}
    	else{
    		fsPath = Environment.getExternalStorageDirectory().getPath();
    	}
    }
    
    public boolean folderExists(String folderName){
    	
    	File folder = new File ( fsPath + "/" + folderName);
    	if(folder.isDirectory()){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * mkdirs also creates missing parents and returns false when the directory already exists, so
     * false does not always mean failure.
     */
    public boolean CreateDirectory( String dirName )
    {
    	boolean mkDirResult = new File( fsPath + "/" + dirName + "/" ).mkdirs();
     
    	return mkDirResult;
    }
    
    public String fileExists(String folderName, String fileName){
    
    	File file = new File(fsPath + "/" + folderName + "/" + fileName);
    	if(file.exists() && file.isFile()){
    		return file.getAbsolutePath();
    	}else{
    		return null;
    	}
    	
    }
    
    /**
     * The folder must already exist, otherwise the stream constructor throws and the method
     * returns false. PNG is lossless, so the quality value 90 has no effect.
     */
    public boolean saveBitmapInFileSystem(String folderName, String fileName, Bitmap bitmap){
    	
    	try {
    		
            FileOutputStream fos = new FileOutputStream(fsPath + "/" + folderName + "/" + fileName);	        
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            return true;
         
        } 
        catch (Exception e) {
        	
        	Log.d("DEBUG","Cant cache image: "+e.getMessage());
            return false;
               
        }
    }
    
    /**
     * fileName is joined straight to the root with no folder part. The result reports whether the
     * file existed, not what delete returned.
     */
    public boolean deleteFile(String fileName){
    	
    	try{
    		
    			File file = new File(fsPath + "/" + fileName);
    			if(file.exists()){
    				file.delete();
    				return true;
    			}else{
    				return false;
    			}
    		
    	}
    	catch(Exception e){
    		
    		return false;
    	}
    }
    
}
