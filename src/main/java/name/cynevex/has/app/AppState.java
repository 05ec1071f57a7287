/*
 * Process-wide holders for the creator's choices: the echo filter settings, kept as the strings
 * the pickers show, and the row index ticked on the gap and music pickers. Two helpers sit beside
 * them, one for after a file is written, renamed or deleted, one for the names that lists show.
 */
package name.cynevex.has.app;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Choices shared by the screens while the process lives: the echo filter values (kept as the
 * strings the pickers list) and the rows ticked on the gap and music pickers.
 */
public class AppState {
    public static String inGain = "0.6";
    public static String outGain = "0.6";
    public static String delay = "110";
    public static String decay = "0.5";
    public static int selectedDelayIndex = -1;
    /**
     * -1 matches no row, because the music adapter ticks only the row whose position equals this
     * value.
     */
    public static int selectedPosition = -1;

    /**
     * Tells the media store that the file changed, so other apps see it added, renamed or gone.
     */
    public static void scanMedia(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }

    /**
     * The name the lists show: the file name without its extension, "Song.mp3" gives "Song".
     */
    public static String toDisplayName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The test dot > 0 keeps a name that starts with its only dot whole, ".wav" stays ".wav",
        // and strips only the last extension, "a.b.mp3" gives "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
