/*
 * Saves backup text to a new JSON file under the device's Documents/TimeTablePlus folder and then
 * records the time of the backup in the settings.
 */
package backup;

import android.os.Environment;

import app.autostart.SettingsPrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupWriter {

    public SettingsPrefs prefs;

    public void writeBackup(String json) throws IOException {
        // This folder must already exist, because nothing here creates it.
        File rootPath = new File(Environment.getExternalStorageDirectory() + "/Documents/TimeTablePlus");
        // The name holds a local timestamp down to the second, so two backups in the same second
        // share a file and the later one replaces it.
        File file = new File(rootPath, "timetableplus-"+
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                +".json");
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(json);
        } finally {
            writer.close();
        }
        // The timestamp is saved only once the file is written.
        prefs.editor.putLong("last_backup_date", System.currentTimeMillis());
        prefs.editor.apply();
    }
}
