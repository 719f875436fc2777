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
        SettingsPrefs prefs = this.prefs;
        // The timestamp is saved before the file is written, so it changes even when writing
        // throws.
        prefs.editor.putLong("last_backup_date", System.currentTimeMillis());
        prefs.editor.apply();

        File rootPath = new File(Environment.getExternalStorageDirectory() + "/Documents/TimeTablePlus");
        // Names carry local time to the second; a second backup within the same second reuses the
        // name and replaces the file.
        File file = new File(rootPath, "timetableplus-"+
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                +".json");
        FileWriter writer = new FileWriter(file);
        writer.write(json);
        writer.close();
    }
}
