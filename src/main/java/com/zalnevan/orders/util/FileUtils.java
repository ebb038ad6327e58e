package com.zalnevan.orders.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zalnevan.architecture.ZalneVanApplication;

import java.io.File;
import java.io.IOException;


/**
 * Manages local MoB files used to cache to tickets
 *
 */
public class FileUtils {
    /**
     * All files live under the app's files directory in zalnevan/.
     */
    private static final String SH_ROOT_FOLDER_PATH = "/zalnevan/";

    /**
     * Deletes all ZalneVan files in cache
     */
    public static void deleteAllFiles() {
        // An IOException is swallowed, so callers are not told whether deletion succeeded.
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(getRootFolder());
        } catch (IOException e) {
           //do nothing
        }
    }

    /**
     * Deletes a file within a sub-folder
     * @param folder Optional sub-folder within /zalnevan/
     * @param fileName Name of file to delete
     */
    public static void deleteFileIfExist(String folder, String fileName){
        if(doesFileExist(folder, fileName)){
            File file = openFile(folder, fileName);
            file.delete();
        }
    }

    /**
     * Checks if a file exists or not
     * @param folder Optional sub-folder within /zalnevan/
     * @param fileName Name of the file
     * @return true/false if it exists
     */
    public static boolean doesFileExist(String folder, String fileName){
        return openFile(folder, fileName).exists();
    }

    /**
     * Returns an external Uri for the file through the app's FileProvider
     */
    public static Uri getExternalUriForFile(Context context, File file){
        // The authority must match a FileProvider declared in the manifest as
        // <package>.fileprovider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Get the root folder where ZalneVan files are stored
     * @return File path of root ZalneVan folder
     */
    private static File getRootFolder(){
        return new File(ZalneVanApplication.getAppContext().getFilesDir() + SH_ROOT_FOLDER_PATH);
    }

    /**
     * Open a file from ZalneVan root folder. The file does not have to exist
     * or be copied to the device. The root folder is created if it does not exist.
     * @param folder Optional sub-folder within /zalnevan/
     * @param fileName Name of the file
     * @return Returns the file requested
     */
    public static File openFile(String folder, String fileName) {
        // Only the root folder is created here, never the sub-folder. If the root folder cannot be
        // created, "/" is returned instead.
        File rootPath = getRootFolder();

        if (!rootPath.exists()) {
            if(!rootPath.mkdir()){
                return new File("/");
            }
        }

        final File parent;
        if (folder != null) {
            // For example, folder "123" and file "a.pdf" give <filesDir>/zalnevan/123/a.pdf. A null
            // folder puts the file directly in the root.
            parent = new File(rootPath + "/" + folder, fileName);
        } else {
            parent = new File(rootPath + "/", fileName);
        }

        return parent;
    }

    /**
     * Open a file from ZalneVan root folder. If the file does not exist
     * it is created for writing. Returns null if the file cannot be opened
     * for writing
     * @param folder Optional sub-folder within /zalnevan/
     * @param fileName Name of the file
     * @return Returns the file requested. Null if it cannot be created.
     */
    public static File openFileForWriting(String folder, String fileName) {
        File file = openFile(folder, fileName);

        // createNewFile throws when the sub-folder does not exist, and that makes this method
        // return null. Callers create the folder first.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }

        return file;
    }

}
