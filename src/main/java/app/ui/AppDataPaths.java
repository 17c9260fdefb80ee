/*
 * Builds an absolute path to a fixed app folder beneath the system data directory.
 */
package app.ui;

import android.os.Environment;

import java.io.File;

public abstract class AppDataPaths {
    public static String getAppDataPath(){
        File root = Environment.getDataDirectory();
        return new File(root, "//data//com.lannetec.sfksyr//SafakSayar").getAbsolutePath();
    }
}
