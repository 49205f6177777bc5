/*
 * Stores one Java-serialized object in a single file under a given directory and reads it back,
 * using Utils for the byte conversion. Failures come back as false or null rather than exceptions,
 * except in readFile, which throws to its caller.
 */
package com.meltavo.motoporra.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SerializationHelper {

    private File installation;
    private File filepath;

    public SerializationHelper(File filepath, String fileName){

        this.installation = new File(filepath, fileName);
        this.filepath = filepath;
        Log.i("serializationhelper", installation.getAbsolutePath());

    }

    /**
     * If Utils.serializeObject returns null after an IOException, out.write(null) throws inside
     * writeFile, which catches it and returns false.
     */
    public boolean persistInDisk(Object o){

    	boolean bR=false;
    	try
    	{
	    	byte[] serialized = Utils.serializeObject(o);
	    	bR=writeFile(serialized);
    	}
    	catch(Exception e){
    		bR=false;
    	}
    	return bR;
    }
    
    
    /**
     * Returns null when the file is missing, empty or cannot be deserialized, and callers cannot
     * tell these cases apart.
     */
    public Object recoverPersisted(){
    	
    	Object o = null;
    	try {
    		
    		byte[] data = readFile();
    		if(data !=null && data.length>0)
    		{	
    			o=Utils.deserializeObject(data);
    		}
    	
    	} catch (Exception e) {
    		
    		o=null;
    	}
    	
    	return o;
    }

    
    /**
     * Deletes through an internal-storage FileSystem rooted at the same directory, using the file
     * name from Constants, so Constants.setApplication must have run first.
     */
    public boolean deletePersisted(){
    	
    	boolean bR=false;
    	FileSystem fs = new FileSystem(filepath,false);
    	bR=fs.deleteFile(Constants.getSerializationName());
    	return bR;
    }
    
    public boolean isFirstInstallation()
    {
        return !installation.exists();
    }

    /**
     * Reads the whole file into one array sized from its length cast to int.
     */
    public byte[] readFile() throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return bytes;
    }

    public boolean writeFile(byte[] data) throws IOException {
    	
    	try{
    		
	        try (FileOutputStream out = new FileOutputStream(installation)) {
	            out.write(data);
	        }
	        return true;
    	}
    	catch(Exception e){
    		Log.v("ERROR","Can't write config file: "+e.getMessage());
    		return false;
    	}
    }

}
