package com.weltedex.advancerandomspawn.utils;

import com.google.gson.JsonParser;
import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Asks Modrinth for the project's newest version and compares it with the installed one. The
 * system property ars.updateApi names another API base URL.
 */
public class UpdateChecker {

    private final AdvanceRandomSpawn plugin;
    private final String projectId;
    /**
     * Read once, when the checker is built; setting the property later has no effect on it.
     */
    private final String api = System.getProperty("ars.updateApi", "https://api.modrinth.com/v2");
    private final HttpClient client = HttpClient.newHttpClient();

    public UpdateChecker(AdvanceRandomSpawn plugin, String projectId) {
        this.plugin = plugin;
        this.projectId = projectId;
    }

    /**
     * Checks off the main thread and hands the callback one message; a failure is a message too,
     * never an exception.
     */
    public void checkForUpdates(Consumer<String> callback) {
        // The request is built inside the future, so a URI that can't be parsed also ends as a
        // message. A wrapped failure is named by its cause.
        CompletableFuture.supplyAsync(() -> HttpRequest.newBuilder(URI.create(api + "/project/" + projectId + "/version")).build())
                .thenCompose(request -> client.sendAsync(request, HttpResponse.BodyHandlers.ofString()))
                .thenApply(this::toMessage)
                .exceptionally(e -> "Could not check for updates: " + (e.getCause() == null ? e : e.getCause()))
                .thenAccept(callback);
    }

    /**
     * An empty version array makes get(0) throw, which also becomes the failure message.
     */
    private String toMessage(HttpResponse<String> response) {
        if (response.statusCode() != 200) {
            return "Could not check for updates: HTTP " + response.statusCode();
        }
        // Modrinth lists the versions newest first.
        String latest = JsonParser.parseString(response.body()).getAsJsonArray().get(0).getAsJsonObject()
                .get("version_number").getAsString();
        String current = plugin.getDescription().getVersion();
        // Exact string equality: any other version string is called new.
        if (latest.equals(current)) {
            return "You are running the latest version (" + current + ").";
        }
        return "A new version is available: " + latest + " (you are running " + current + ").";
    }
}
