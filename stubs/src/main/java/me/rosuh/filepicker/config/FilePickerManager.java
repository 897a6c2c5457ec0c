// Stand-in for the AndroidFilePicker library (me.rosuh.filepicker): the picker's result holder. No
// picker is ever launched here, so nothing has been picked.
package me.rosuh.filepicker.config;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {
    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private FilePickerManager() {
    }

    /** The paths of the picked files. */
    public List<String> obtainData() {
        return new ArrayList<>();
    }
}
