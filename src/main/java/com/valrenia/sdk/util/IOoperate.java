/*
 * Wraps the app's private SharedPreferences for typed reads and writes, and handles files under a
 * fixed external-storage tree for images, video, logs and other app data. A Context must be stored
 * through setContext before an instance is built: the constructor loads preferences from it, and
 * without one every getter returns its default and every put does nothing. File methods build
 * paths either from FOLDER_PATH plus a subfolder name or from a caller's full path. They all
 * reassign the same file and stream fields of the instance on each call.
 */
package com.valrenia.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.valrenia.sdk.engine.AirEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public class IOoperate {

    /**
     * Prepended to a plain path in openFile to form a file URI.
     */
    public static final String FILE_ROOT = "file://";
    public static final String FOLDER_DCIM = "/sdcard/DCIM/Camera/";
    /**
     * Subfolder constants below are joined to FOLDER_PATH without a separator, so FOLDER_PATH must
     * keep its trailing slash: FOLDER_PATH + LOGS_PATH gives /sdcard/ValreNia/logs.
     */
    public static final String FOLDER_PATH = "/sdcard/ValreNia/";
    public static final String IMAGES_PATH = "image";
    public static final String LOGS_PATH = "logs";
    public static final String AUDIO_PATH = "audio";
    public static final String PHOTO_ORIGINAL_PATH = "photo/original";//原始图片，用户拍照
    public static final String PHOTO_HEAD_PATH = "photo/head";//联系人头像
    public static final String PHOTO_PATH = "photo";//缓存目录,未阅读得信息，
    public static final String RECORD_PATH = "record";//对讲录音文件
    public static final String VIDEO_PATH = "videocache";//视频目录
    public static final String SECRET_PATH = "secret";//保密头像
    public static final String LOCATION_PATH = "location";//地理位置

    /**
     * getFileType matches these lists by substring search, so each entry starts with a dot and a
     * hit must lie past index 0.
     */
    public static final String FILE_TYPE_TEXT = ".txt.chm.html.htm.pdf";
    public static final String FILE_TYPE_IMAGE = ".jpg.png.gif.bmp.jpeg";
    public static final String FILE_TYPE_AUDIO = ".mp3.wav.mid.amr.wma";
    public static final String FILE_TYPE_VOIDE = ".mp4.wmv.3gp.3g2.avi";
    /**
     * Index 0 is the wildcard returned for both text and unknown types.
     */
    public static final String[] FILE_TYPE = {"*", "text", "image", "audio", "video"};

    /**
     * Null when no Context had been set at construction; every preference method checks it first.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * These fields are overwritten by each file method rather than kept between calls; only the
     * latest stream or File is held.
     */
    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private static Context context;
    private File file;

    public static void setContext(Context contextedit) {
        context = contextedit;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The preference file is named after the app package, the same file the static putBoolean
     * writes, so values written through either path are visible to the other.
     */
    public IOoperate() {
        if (context != null)
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, boolean newValue) {
        // Falls back to the given default both when the key is absent and when no preferences are
        // loaded.
        if (preferences == null) {
            return newValue;
        } else {
            return preferences.getBoolean(name, newValue);
        }
    }

    public int getInt(String name) {
        // Returns -1 both for a missing key and for unloaded preferences, so callers cannot tell
        // those apart from a stored -1.
        if (preferences == null)
            return -1;
        else
            return preferences.getInt(name, -1);

    }

    public int getInt(String name, int newValue) {
        if (preferences == null) {
            return newValue;
        } else {
            return preferences.getInt(name, newValue);
        }

    }

    public long getLong(String name) {
        if (preferences == null)
            return -1;
        else
            return preferences.getLong(name, -1);
    }

    public String getString(String name) {
        if (preferences == null) {
            return null;
        } else {
            return preferences.getString(name, null);
        }
    }

    public String getString(String name, String newValue) {
        if (preferences == null) {
            return newValue;
        } else {
            return preferences.getString(name, newValue);
        }
    }


    public void putBoolean(String name, boolean newValue) {
        if (preferences == null) {
            return;
        }
        // commit writes synchronously and blocks until the change is stored; each put opens a
        // fresh editor.
        editor = preferences.edit();
        editor.putBoolean(name, newValue);
        editor.commit();
    }

    public static void putBoolean(Context context, String name, boolean newValue) {
        // Builds its own preferences from the given context, so it works before setContext is
        // called or when an instance has none.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, newValue);
        editor.commit();
    }

    public void putInt(String name, int newValue) {
        if (preferences == null) {
            return;
        }
        editor = preferences.edit();
        editor.putInt(name, newValue);
        editor.commit();
    }

    public void putLong(String name, long newValue) {
        if (preferences == null) {
            return;
        }
        editor = preferences.edit();
        editor.putLong(name, newValue);
        editor.commit();
    }

    public void putString(String name, String newValue) {
        if (preferences == null) {
            return;
        }
        editor = preferences.edit();
        editor.putString(name, newValue);
        editor.commit();
    }

    public Set<String> getStringSet(String name) {
        if (preferences == null)
            return null;
        Set<String> ids = null;
        try {
            // Reading a key stored as another type throws ClassCastException, which is logged and
            // turned into null.
            ids = preferences.getStringSet(name, null);
        } catch (ClassCastException e) {
            Log.e(IOoperate.class, "getStringSet(" + name + ") throws " + e.getMessage() + "\n" + Utils.getStrCallStack(e));
        }
        return ids;
    }

    public void putStringSet(String name, Set<String> newValue) {
        if (preferences == null) {
            return;
        }
        editor = preferences.edit();
        editor.putStringSet(name, newValue);
        editor.commit();
    }

    public void clean() {
        if (preferences == null) {
            return;
        }
        // Removes every key in the package-named preference file, not only ones this class wrote.
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public void openFile(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            Uri uri = Uri.parse(FILE_ROOT + file.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String type = getFileType(filePath);
            intent.setDataAndType(uri, type);
            // Uses the static context, so setContext must have been called; a null or empty path
            // does nothing.
            context.startActivity(intent);
        }
    }

    public final static String getFileNameExtension(String filename) {
        // Takes the text after the last dot, lowercased: a.b.JPG gives jpg, while a name ending in
        // a dot or with no dot gives an empty string.
        int dotPosition = filename.lastIndexOf('.');
        int len = filename.length();
        if (0 <= dotPosition && dotPosition < len) {
            return filename.substring(dotPosition + 1, filename.length()).toLowerCase();
        }
        return "";
    }

    public final static String getFileType(String file) {
        String extName = getFileNameExtension(file);
        if (extName != null && extName.length() > 0) {
            if (FILE_TYPE_TEXT.indexOf(extName) > 0)
                return FILE_TYPE[0] + "/" + "*";
            if (FILE_TYPE_IMAGE.indexOf(extName) > 0)
                return FILE_TYPE[2] + "/" + extName;
            if (FILE_TYPE_AUDIO.indexOf(extName) > 0)
                return FILE_TYPE[3] + "/" + extName;
            if (FILE_TYPE_VOIDE.indexOf(extName) > 0)
                return FILE_TYPE[4] + "/" + extName;
            return FILE_TYPE[0] + "/" + "*";

        } else {
            return FILE_TYPE[0] + "/" + "*";
        }
    }



    /******************************* Folder create & delete *******************************/
    public void createRootFolder() {
        // Subfolders are made only if the root exists after its creation; createFolder uses mkdir,
        // which makes only the last path element, so parents come first, with photo before
        // photo/head and photo/original.
        Log.i(IOoperate.class, "Dir: " + FOLDER_DCIM);
        createFolder(FOLDER_DCIM);
        Log.i(IOoperate.class, "Dir: " + FOLDER_PATH);
        createFolder(FOLDER_PATH);
        File mFolderFile = new File(FOLDER_PATH);
        if (mFolderFile.exists()) {
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + IMAGES_PATH);
            createFolder(FOLDER_PATH + IMAGES_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + LOGS_PATH);
            createFolder(FOLDER_PATH + LOGS_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + AUDIO_PATH);
            createFolder(FOLDER_PATH + AUDIO_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + PHOTO_PATH);
            createFolder(FOLDER_PATH + PHOTO_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + PHOTO_HEAD_PATH);
            createFolder(FOLDER_PATH + PHOTO_HEAD_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + PHOTO_ORIGINAL_PATH);
            createFolder(FOLDER_PATH + PHOTO_ORIGINAL_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + VIDEO_PATH);
            createFolder(FOLDER_PATH + VIDEO_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + SECRET_PATH);
            createFolder(FOLDER_PATH + SECRET_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + RECORD_PATH);
            createFolder(FOLDER_PATH + RECORD_PATH);
            Log.i(IOoperate.class, "Dir: " + FOLDER_PATH + LOCATION_PATH);
            createFolder(FOLDER_PATH + LOCATION_PATH);

            // RecordDirCreator runs on its own thread with this instance, after the folders above
            // are in place.
            Thread mCreatorThread = new Thread(new RecordDirCreator(this));
            mCreatorThread.start();
        }
    }

    public boolean isFolderExists(String strFolder) {
        File file;
        // Only the MEDIA_REMOVED state short-circuits; other storage states fall through to
        // File.exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return false;
        } else {
            file = new File(strFolder);
            return file.exists();
        }

    }

    static void createFolder(String strFolder) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return;
        }
        File file = new File(strFolder);
        if (!file.exists()) {
            file.mkdir();
        }
        if (AirEngine.serviceFlag() == 0) {
            Log.e(IOoperate.class, "File.listFiles()");
            file.listFiles();
        }
    }

    /**
     * delete file
     */
    public void deleteFile(String strFileName) {
        Log.i(IOoperate.class, "IOoperate deleteFile fileUrl：" + strFileName);
        File file = new File(strFileName);
        // Works for files and empty folders; a missing path simply leaves nothing deleted and no
        // error is reported.
        file.delete();
    }

    /**
     * 获取某文件夹下的全部文件
     */
    public ArrayList<File> getFiles(String path) {
        File f = new File(path);
        // listFiles returns null when the path is not a folder or cannot be read, so null means no
        // listing, while an empty list means a folder with no plain files.
        File[] files = f.listFiles();
        if (files == null) {// 判断文件夹下是否有文件
            return null;
        } else {
            ArrayList<File> mylist = new ArrayList<File>();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Subfolders are skipped and not descended into.
                if (file.isFile()) {
                    mylist.add(file);
                }

            }
            return mylist;
        }
    }

    // 删除文件夹下面的所有文件,不删除文件夹

    public void deleteFile(File file) {
        // Only direct children are deleted; a child folder goes only if already empty, since
        // File.delete does not remove contents, and the folder itself stays.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                f.delete();
            }
        }
    }


    /******************************* File operate *******************************/
    private boolean writeFile(String filename, byte[] data, boolean bAppend, String strFolder,
                              boolean useCustomFolder) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return false;
        }
        boolean written = false;
        try {
            // With useCustomFolder false the name is appended to FOLDER_PATH, so image resolves to
            // /sdcard/ValreNia/image; the folder is not created here, and if it is missing
            // createNewFile throws and false is returned.
            file = new File((useCustomFolder ? strFolder : FOLDER_PATH + strFolder), filename);
            file.createNewFile();
            // bAppend true adds to the end of an existing file; false truncates it first.
            outputStream = new FileOutputStream(file, bAppend);
            outputStream.write(data);
            outputStream.close();
            written = true;
        } catch (IOException e) {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }
        return written;
    }

    /**
     * 获取文件的扩展名
     */
    public String getFileExtension(String fileName) {
        String extName = "";

        if (Utils.isEmpty(fileName) == false) {
            // Unlike getFileNameExtension, case is kept and a trailing dot is ruled out before
            // substring: Photo.JPG gives JPG, and both photo. and photo give an empty string.
            int dotIdx = fileName.lastIndexOf(".");
            if (dotIdx >= 0 && dotIdx < (fileName.length() - 1))
                extName = fileName.substring(dotIdx + 1, fileName.length());
        }
        return extName;
    }

    public int getFileSize(String filename, String strFolder, boolean useCustomFolder) {
        int length = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return 0;
        }
        try {
            file = new File((useCustomFolder ? strFolder : FOLDER_PATH + strFolder), filename);
            // File.length returns 0 for a missing file, and the long result is narrowed to int by
            // the cast.
            length = (int) file.length();
        } catch (Exception e) {
        }
        return length;
    }

    public byte[] readByteFile(String filename, String strFolder, boolean useCustomFolder) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return null;
        }
        byte[] data = null;
        try {
            file = new File((useCustomFolder ? strFolder : FOLDER_PATH + strFolder), filename);
            // A missing file gives null, the same as removed storage or a read error.
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                // The buffer is sized to the whole file length before one read call.
                data = new byte[(int) file.length()];
                inputStream.read(data, 0, data.length);
                inputStream.close();
            }
        } catch (Exception e) {
            data = null;
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return data;
    }

    /*******************************
     * images operate
     *******************************/
    public byte[] imageRead(String ImageName) {
        return readByteFile(ImageName, IMAGES_PATH, false);
    }

    public String imageWrite(String ImageName, byte[] buffer) {

        // Appends rather than overwrites, so writing the same name twice joins both buffers; the
        // full path is returned on success and an empty string on failure.
        boolean blnOk = writeFile(ImageName, buffer, true, IMAGES_PATH, false);
        if (blnOk == true) {
            return FOLDER_PATH + IMAGES_PATH + "/" + ImageName;
        } else {
            return "";
        }
    }

    public String videoWrite(String videoName, byte[] buffer) {

        // Same append behaviour and return contract as imageWrite, under the video cache folder.
        boolean blnOk = writeFile(videoName, buffer, true, VIDEO_PATH, false);
        if (blnOk == true) {
            return FOLDER_PATH + VIDEO_PATH + "/" + videoName;
        } else {
            return "";
        }
    }

    public boolean imageWrite(String imageName, String imagePath, byte[] buffer) {
        // Here imagePath is a full folder path, not a name under FOLDER_PATH, and the result is
        // the write's success flag.
        return writeFile(imageName, buffer, true, imagePath, true);
    }

    public boolean imageWrite(String imageName, String imagePath, byte[] buffer, boolean bAppend) {
        return writeFile(imageName, buffer, bAppend, imagePath, true);
    }

    /*******************************
     * letter operate
     *******************************/
    public byte[] fileRead(String folder, String filename) {
        return readByteFile(filename, folder, false);
    }

    // maybe null
    public byte[] fileReadCustom(String fullPath, String filename) {
        // fullPath is used as given; null comes back when the file is missing or unreadable.
        return readByteFile(filename, fullPath, true);
    }

    public boolean fileSave(String folder, String filename, byte[] data, boolean bAppend) {
        return writeFile(filename, data, bAppend, folder, false);
    }

    public boolean fileSaveCustom(String fullPath, String filename, byte[] data, boolean bAppend) {
        return writeFile(filename, data, bAppend, fullPath, true);
    }

    public void fileRename(String folder, String oldName, String newName) {
        // The relative folder name is resolved against FOLDER_PATH and handed to the custom
        // variant.
        fileRenameCustom(FOLDER_PATH + folder, oldName, newName);
    }

    public void fileRenameCustom(String parentPath, String oldName, String newName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return;
        }
        try {
            // Both names are resolved in the same parent folder, so this renames in place and
            // never moves a file elsewhere.
            File newFile = new File(parentPath, newName);
            file = new File(parentPath, oldName);
            file.renameTo(newFile);
        } catch (Exception e) {
            return;
        }
    }

    public boolean fileExist(String folder, String filename) {
        return fileExistCustom(FOLDER_PATH + folder, filename);
    }

    public boolean fileExistCustom(String fullPath, String filename) {
        try {
            // A null filename makes the File constructor throw, which is caught and reported as
            // false.
            return new File(fullPath, filename).exists();
        } catch (Exception e) {
            return false;
        }
    }



}
