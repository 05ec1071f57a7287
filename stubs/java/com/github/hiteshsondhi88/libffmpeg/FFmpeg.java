// Stand-in for the FFmpeg library's FFmpeg: runs the host's ffmpeg binary,
// named by the system property "ffmpeg.binary" (default: ffmpeg), looked up on the PATH.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpeg {
    private static FFmpeg instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ffmpeg-exec");
        t.setDaemon(true);
        return t;
    });

    private FFmpeg() {
    }

    /**
     * The context is ignored in this stub, while the library uses it to find its bundled binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }

    /** Whether an ffmpeg executable is on the PATH. */
    public boolean isSupported() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, binary()).canExecute()) {
                return true;
            }
        }
        return false;
    }

    /** Runs ffmpeg with the given args in the background; callbacks arrive on the main thread. */
    public void execute(String[] args, ExecuteBinaryResponseHandler handler) {
        // This stub queues a command behind the one already running, while the library's execute
        // throws FFmpegCommandAlreadyRunningException in that case.
        executor.execute(() -> run(args, handler));
    }

    private void run(String[] args, ExecuteBinaryResponseHandler handler) {
        post(handler::onStart);
        StringBuilder output = new StringBuilder();
        boolean ok = false;
        List<String> cmd = new ArrayList<>(Arrays.asList(binary(), "-nostdin", "-hide_banner"));
        cmd.addAll(Arrays.asList(args));
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.redirectErrorStream(true);
            pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            Process process = pb.start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    final String current = line;
                    output.append(line).append('\n');
                    post(() -> handler.onProgress(current));
                }
            }
            ok = process.waitFor() == 0;
        } catch (Exception e) {
            output.append(e.toString());
        }
        final String full = output.toString();
        if (ok) {
            post(() -> handler.onSuccess(full));
        } else {
            post(() -> handler.onFailure(full));
        }
        post(handler::onFinish);
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
