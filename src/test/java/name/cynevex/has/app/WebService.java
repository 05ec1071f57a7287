package name.cynevex.has.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the web-service stand-in (stubs/service/AdsService.java) on the port that the app's
 * ads_service_url setting names, for as long as a test needs it.
 */
class WebService implements AutoCloseable {
    static final int PORT = 8765;
    private final Process process;

    /**
     * Starts the service with the latest version code and the ads file given.
     */
    WebService(int latestVersion, String adsJson) throws IOException {
        File ads = File.createTempFile("ads", ".json");
        ads.deleteOnExit();
        Files.write(ads.toPath(), adsJson.getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/service/AdsService.java",
                String.valueOf(PORT), String.valueOf(latestVersion), ads.getPath())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
        }
        if (line == null) {
            throw new IOException("the web service did not start");
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
