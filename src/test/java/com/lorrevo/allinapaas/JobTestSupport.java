package com.lorrevo.allinapaas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.stream.Stream;

import standin.gitlab.GitLabStandInServer;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the job tests: one service started for all of them (random port, the MariaDB that
 * bin/db.sh starts), called over HTTP as a client would, or through the facade beans where a job
 * has no HTTP entry.
 */
@SpringBootTest(classes = AllinapaasApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class JobTestSupport {

    protected static final String TEST_USER = "tester";

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    private static HttpServer gitLab;

    /** What a test made, undone after it, last first */
    private final List<Runnable> undo = new ArrayList<>();

    @AfterEach
    void undoAll() {
        Collections.reverse(undo);
        undo.forEach(Runnable::run);
        undo.clear();
    }

    /** The GitLab stand-in, started once for all tests on a free port: its base URL. */
    protected static synchronized String gitLabUrl() {
        if (gitLab == null) {
            try {
                File data = Files.createTempDirectory("gitlab-standin").toFile();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(data)));
                gitLab = new GitLabStandInServer(data).start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + gitLab.getAddress().getPort();
    }

    /** A fresh id for rows a test makes, so that runs never meet each other's rows. */
    protected static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** Calls the service (path below the context path) as the test user; the body goes as JSON. */
    protected JSONObject call(HttpMethod method, String path, Object body) {
        ResponseEntity<String> response = exchange(method, path, body);
        if (!response.getStatusCode().is2xxSuccessful()) {
            throw new AssertionError(method + " " + path + " -> " + response.getStatusCode() + ": " + response.getBody());
        }
        return response.getBody() == null ? null : JSON.parseObject(response.getBody());
    }

    /** The same call, its answer as it came, whatever the status. */
    protected ResponseEntity<String> exchange(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("userId", TEST_USER);
        String json = body == null ? null : (body instanceof String ? (String) body : JSON.toJSONString(body));
        return rest.exchange(path, method, new HttpEntity<>(json, headers), String.class);
    }

    protected JSONObject get(String path) {
        return call(HttpMethod.GET, path, null);
    }

    protected JSONObject post(String path, Object body) {
        return call(HttpMethod.POST, path, body);
    }

    protected JSONObject put(String path, Object body) {
        return call(HttpMethod.PUT, path, body);
    }

    protected JSONObject delete(String path, Object body) {
        return call(HttpMethod.DELETE, path, body);
    }

    /** Registers a run on the executor (direct plugin run), runs the plugins on it and ends the run: the state. */
    protected String runDirect(Map<String, Object> inst, String... plugins) {
        String sn = post("/client/BatchExecutorService/startExecPluginDirect", inst).getString("batchSerialNo");
        String state = post("/client/BatchExecutorService/runExecPluginDirect",
                Map.of("batchSerialNo", sn, "pluginClazzList", List.of(plugins))).getString("batchState");
        post("/client/BatchExecutorService/endExecPluginDirect", Map.of("batchSerialNo", sn));
        return state;
    }

    /** Waits while the pipeline instance runs (state 2) and returns the state it ends in. */
    protected String awaitEnd(String sn) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        String state;
        while ("2".equals(state = jdbc.queryForObject("SELECT batch_state FROM flow_inst_master WHERE batch_serial_no = ?", String.class, sn))) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
        return state;
    }

    /**
     * Inserts a row (columns and values in pairs, the first keyCols of them the key); a row already
     * under that key is set aside and put back after the test, and the new row is removed.
     */
    protected void row(String table, int keyCols, Object... pairs) {
        StringJoiner where = new StringJoiner(" AND ");
        List<Object> key = new ArrayList<>();
        for (int i = 0; i < keyCols; i++) {
            where.add(pairs[2 * i] + " = ?");
            key.add(pairs[2 * i + 1]);
        }
        List<Map<String, Object>> old = jdbc.queryForList("SELECT * FROM " + table + " WHERE " + where, key.toArray());
        jdbc.update("DELETE FROM " + table + " WHERE " + where, key.toArray());
        insert(table, pairs);
        undo(() -> {
            jdbc.update("DELETE FROM " + table + " WHERE " + where, key.toArray());
            old.forEach(o -> insert(table, o.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray()));
        });
    }

    private void insert(String table, Object... pairs) {
        StringJoiner cols = new StringJoiner(", "), marks = new StringJoiner(", ");
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            cols.add((String) pairs[i]);
            marks.add("?");
            values.add(pairs[i + 1]);
        }
        jdbc.update("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", values.toArray());
    }

    /** Sets platform parameters (env "paas", code and value pairs, in that group) for the test; the rows they replace come back afterwards. */
    protected void params(String group, String... codeValues) {
        for (int i = 0; i < codeValues.length; i += 2) {
            row("paas_env_param", 2, "env_id", "paas", "param_code", codeValues[i], "param_value", codeValues[i + 1], "param_group", group);
        }
    }

    /** The platform's GitLab settings (group git.user) point at the stand-in. */
    protected void gitLabParams() {
        params("git.user", "git.type", "gitlab", "git.host.url", gitLabUrl(), "git.open.api.access_token", "token");
    }

    protected void undo(String sql, Object... args) {
        undo(() -> jdbc.update(sql, args));
    }

    protected void undo(Runnable action) {
        undo.add(action);
    }

    /** The file or folder is removed after the test. */
    protected void removeAfter(File file) {
        undo(() -> FileUtils.deleteQuietly(file));
    }

    /** The files in dir whose names hold one of the ids (in any case) are removed after the test. */
    protected void removeAfter(File dir, String... ids) {
        undo(() -> {
            File[] made = dir.listFiles((d, name) -> Arrays.stream(ids).anyMatch(id -> name.toLowerCase().contains(id.toLowerCase())));
            if (made != null) {
                Arrays.stream(made).forEach(FileUtils::deleteQuietly);
            }
        });
    }

    /** A fresh folder under the temporary folder, removed after the test. */
    protected File tempDir(String prefix) throws IOException {
        File dir = Files.createTempDirectory(prefix).toFile();
        removeAfter(dir);
        return dir;
    }

    /** Makes a bare repository whose master holds one commit of the files (path to String or byte[] content): its file:// URL. */
    protected static String bareRepo(File bare, Map<String, ?> files) throws Exception {
        Git.init().setBare(true).setInitialBranch("master").setDirectory(bare).call().close();
        File work = Files.createTempDirectory("repo-work").toFile();
        try (Git git = Git.init().setInitialBranch("master").setDirectory(work).call()) {
            for (Map.Entry<String, ?> f : files.entrySet()) {
                if (f.getValue() instanceof byte[]) {
                    FileUtils.writeByteArrayToFile(new File(work, f.getKey()), (byte[]) f.getValue());
                } else {
                    write(work, f.getKey(), (String) f.getValue());
                }
            }
            git.add().addFilepattern(".").call();
            git.commit().setMessage("init").setAuthor("t", "t@example.com").setCommitter("t", "t@example.com").call();
            git.push().setRemote(bare.toURI().toString()).add("master").call();
        } finally {
            FileUtils.deleteQuietly(work);
        }
        return "file://" + bare.getAbsolutePath();
    }

    protected int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** Keys and values in pairs, in that order. */
    protected static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** A DTO of the given type with the properties given in pairs. */
    protected static <T> T dto(Class<T> type, Object... pairs) {
        return new JSONObject(map(pairs)).toJavaObject(type);
    }

    protected static void write(File dir, String path, String content) throws IOException {
        FileUtils.writeStringToFile(new File(dir, path), content, StandardCharsets.UTF_8);
    }

    protected static String read(File dir, String path) throws IOException {
        return FileUtils.readFileToString(new File(dir, path), StandardCharsets.UTF_8);
    }
}
