/*
 * Orders files newest first by last modified time. For example, times 200 and 100 give -1, so the
 * file from 200 sorts first, and equal times give 0. compare never reads the activity field.
 */
package name.cynevex.has.app;

import java.io.File;
import java.util.Comparator;

class FileNewestFirstComparator implements Comparator<File> {
    final FirstActivity activity;

    FileNewestFirstComparator(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(File f1, File f2) {
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        }
        return f1.lastModified() < f2.lastModified() ? 1 : 0;
    }
}
