/*
 * Starts a separate JVM that runs stubs/service/AdsService.java as a single-file program with the
 * port, latest version and ads file as arguments. The constructor blocks until the process prints
 * a line containing listening, so a test can use the service as soon as it is built. close stops
 * the process, which suits try-with-resources.
 */
package name.cynevex.has.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the web-service stand-in (stubs/service/AdsService.java) on the port that the app's
 * ads_service_url setting names, for as long as a test needs it.
 */
class WebService implements AutoCloseable {
    static final int PORT = 8765;
    private final Process process;

    /**
     * Starts the service with the latest version code given and the sample ads file.
     */
    WebService(int latestVersion) throws IOException {
        // The java binary of the JDK running the tests starts the program. Relative paths resolve
        // against the test's working directory.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/service/AdsService.java",
                String.valueOf(PORT), String.valueOf(latestVersion), "stubs/service/ads.json")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder said = new StringBuilder();
        String line;
        // Lines before listening are kept for the error message. A null line means the process
        // closed its output before reporting readiness.
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            said.append(line).append('\n');
        }
        if (line == null) {
            throw new IOException("the web service did not start: " + said);
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // Waiting for the exit ensures the process is gone before the next test may start another
        // on the same port.
        process.waitFor();
    }
}
