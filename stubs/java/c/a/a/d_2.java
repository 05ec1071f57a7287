// Stand-in for the FFmpeg library's execute-response handler (obfuscated ExecuteBinaryResponseHandler).
package c.a.a;

public abstract class d_2 {
    /** Called when the command starts. */
    public void u() {
    }

    /** Called for each output line. */
    public void a(String line) {
    }

    /** Called with the full output when ffmpeg exits with code 0. */
    public void c(String output) {
    }

    /** Called with the full output when ffmpeg fails. */
    public void b(String output) {
    }

    /** Called last, after success or failure. */
    public void a() {
    }
}
