// Stand-in for the FFmpeg library's ExecuteBinaryResponseHandler: the callbacks of one run.
package com.github.hiteshsondhi88.libffmpeg;

public abstract class ExecuteBinaryResponseHandler {
    /** Called when the command starts. */
    public void onStart() {
    }

    /** Called for each output line. */
    public void onProgress(String line) {
    }

    /** Called with the full output when ffmpeg exits with code 0. */
    public void onSuccess(String output) {
    }

    /** Called with the full output when ffmpeg fails. */
    public void onFailure(String output) {
    }

    /** Called last, after success or failure. */
    public void onFinish() {
    }
}
