package com.lorrevo.allinapaas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import standin.gitlab.GitLabStandInServer;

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

    /** The GitLab stand-in, started once for all tests on a free port: its base URL. */
    protected static synchronized String gitLabUrl() throws IOException {
        if (gitLab == null) {
            File data = Files.createTempDirectory("gitlab-standin").toFile();
            gitLab = new GitLabStandInServer(data).start(0);
        }
        return "http://127.0.0.1:" + gitLab.getAddress().getPort();
    }

    /** A fresh id for rows a test makes, so that runs never meet each other's rows. */
    protected static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** Calls the service (path below the context path) as the test user; the body goes as JSON. */
    protected JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("userId", TEST_USER);
        String json = body == null ? null : (body instanceof String ? (String) body : JSON.toJSONString(body));
        ResponseEntity<String> response = rest.exchange(path, method, new HttpEntity<>(json, headers), String.class);
        if (!response.getStatusCode().is2xxSuccessful()) {
            throw new AssertionError(method + " " + path + " -> " + response.getStatusCode() + ": " + response.getBody());
        }
        return response.getBody() == null ? null : JSON.parseObject(response.getBody());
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
}
