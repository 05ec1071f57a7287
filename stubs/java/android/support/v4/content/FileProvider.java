// Stand-in for the support library's FileProvider: serves files under the external storage
// directory, read-only, as content://<authority>/external/<relative path>.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FileProvider extends ContentProvider {

    /**
     * Only the external storage directory is served, under this fixed name. The support library's
     * FileProvider instead reads its roots and names from the paths XML in the provider's
     * meta-data.
     */
    private static final String ROOT_NAME = "external";
    private static final String DEFAULT_TYPE = "application/octet-stream";

    public static Uri getUriForFile(Context context, String authority, File file) {
        File root = canonical(Environment.getExternalStorageDirectory());
        File target = canonical(file);
        String rootPath = root.getPath();
        String targetPath = target.getPath();
        if (!targetPath.startsWith(rootPath + File.separator)) {
            throw new IllegalArgumentException("Failed to find configured root that contains "
                    + targetPath);
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath(ROOT_NAME);
        for (String segment : targetPath.substring(rootPath.length() + 1).split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileForUri(uri);
        if (file == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        // The mode argument is ignored and the file always opens read-only, whereas the support
        // library opens it in the requested mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type != null) {
                    return type;
                }
            }
        }
        return DEFAULT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        File file = fileForUri(uri);
        if (file == null) {
            return null;
        }
        if (projection == null) {
            projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        int count = 0;
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = column;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns[count] = column;
                values[count++] = file.length();
            }
        }
        String[] usedColumns = new String[count];
        Object[] usedValues = new Object[count];
        System.arraycopy(columns, 0, usedColumns, 0, count);
        System.arraycopy(values, 0, usedValues, 0, count);
        MatrixCursor cursor = new MatrixCursor(usedColumns, 1);
        cursor.addRow(usedValues);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws here, whereas the support library's FileProvider deletes the file and returns 1
        // or 0.
        throw new UnsupportedOperationException("No external deletes");
    }

    /** Maps a content URI back to its file, or null when it does not name one under the root. */
    private static File fileForUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !ROOT_NAME.equals(segments.get(0))) {
            return null;
        }
        File root = canonical(Environment.getExternalStorageDirectory());
        File file = root;
        for (String segment : segments.subList(1, segments.size())) {
            file = new File(file, segment);
        }
        file = canonical(file);
        // A path outside the root gives null here, so openFile throws FileNotFoundException and
        // query returns null. The support library throws SecurityException instead.
        if (!file.getPath().startsWith(root.getPath() + File.separator)) {
            return null;
        }
        return file;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }
}
