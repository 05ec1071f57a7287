/*
 * Accepts only directories whose names do not begin with a dot, such as .Ringtones.
 */
package name.cynevex.has.app;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter {
    VisibleDirectoryFilter() {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isDirectory() && !name.startsWith(".");
    }
}
