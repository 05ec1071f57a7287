/*
 * Accepts only regular files whose names do not begin with a dot.
 */
package name.cynevex.has.app;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
    VisibleFileFilter() {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}
