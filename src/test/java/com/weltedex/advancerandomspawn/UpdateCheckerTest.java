/*
 * Serves a versions list on a free local port, points the plugin's update check at it through the
 * ars.updateApi property before each start, then waits for the message the check prints from
 * another thread.
 */
package com.weltedex.advancerandomspawn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The update check against a versions endpoint that the test serves on this machine. */
class UpdateCheckerTest extends ServerTest {

    /**
     * Kept so stopServing can put the property back as it was.
     */
    private final String api = System.getProperty("ars.updateApi");
    private HttpServer modrinth;
    private String versions;

    @BeforeEach
    void serve() throws IOException {
        // Port 0 lets the system choose a free port, read back below for the base URL.
        modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Must match the path the checker builds: base URL, /project/, the project id, /version.
        modrinth.createContext("/v2/project/CHuOAwLv/version", exchange -> {
            byte[] body = versions.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        modrinth.start();
        System.setProperty("ars.updateApi", "http://127.0.0.1:" + modrinth.getAddress().getPort() + "/v2");
    }

    @AfterEach
    void stopServing() {
        modrinth.stop(0);
        System.setProperty("ars.updateApi", api);
    }

    @Test
    void startupCheckNamesANewerVersionOnTheConsole() throws Exception {
        // Newest first, so 9.9.9 is taken as the latest.
        versions = "[{\"version_number\": \"9.9.9\"}, {\"version_number\": \"" + version() + "\"}]";
        start();
        // One tick runs the tasks due after enabling; the answer then comes back on another
        // thread, which is why printed polls.
        server.tick();
        assertTrue(printed("[AdvanceRandomSpawn] A new version is available: 9.9.9 (you are running " + version() + ")."), output.toString());
    }

    @Test
    void versionCommandTellsThePlayerTheyHaveTheLatest() throws Exception {
        versions = "[{\"version_number\": \"" + version() + "\"}]";
        start();
        run("join Alice");
        assertTrue(run("as Alice ars version").startsWith("Alice: AdvanceRandomSpawn version " + version() + "\n"));
        assertTrue(printed("Alice: Update Check: You are running the latest version (" + version() + ")."), output.toString());
    }

    @Test
    void noServerListeningGivesTheFailure() throws Exception {
        // With nothing listening, the connection is refused and the check reports the unwrapped
        // ConnectException.
        modrinth.stop(0);
        start();
        run("ars version");
        assertTrue(printed("Update Check: Could not check for updates: java.net.ConnectException"), output.toString());
    }
}
