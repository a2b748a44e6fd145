/*
 * Stand-in for the open API of another allinpaas platform, which cannot be had here: a small HTTP
 * server answering the three market calls that the market download tasks make when marketSource is
 * not "I" (AbstractMarketTask.requestOpenApi POSTs a JSON body and reads the answer as the bare
 * record or list), from the paas_market_appinfo / paas_market_stdinfo rows of the platform
 * database it is pointed at, with only the fields those tasks read:
 *   POST /om/paas/market/appinfo {"marketAppId"}   one market app
 *   POST /om/paas/market/appinfo/index {"subsId"}  the market apps of a subsystem
 *   POST /om/paas/market/stdinfo {"dataStdId"}     one market data standard
 * A record not found is answered with an empty body. Settings (arguments):
 * --standin.openapi.port=8829 --standin.openapi.db.url=<JDBC URL of that platform's allinpaas_db>
 * --standin.openapi.db.username=allinapaas --standin.openapi.db.password=allinapaas.
 */
package standin.openapi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OpenApiStandInServer {

    private static final Logger logger = LoggerFactory.getLogger(OpenApiStandInServer.class);

    /** The market app fields the download tasks read (pull, trans, init, copy) */
    private static final String APP_SQL = "SELECT market_app_id marketAppId, app_id appId, app_code appCode, app_type appType,"
            + " app_admin_type appAdminType, app_version appVersion, subs_id subsId, ref_app_id refAppId,"
            + " market_app_giturl marketAppGiturl FROM paas_market_appinfo WHERE ";

    private final String url;

    private final String username;

    private final String password;

    public OpenApiStandInServer(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public static void main(String[] args) throws IOException {
        int port = 8829;
        String url = "jdbc:mysql://127.0.0.1:3306/allinpaas_db?useSSL=false&allowPublicKeyRetrieval=true";
        String username = "allinapaas";
        String password = "allinapaas";
        for (String arg : args) {
            String value = arg.substring(arg.indexOf('=') + 1);
            if (arg.startsWith("--standin.openapi.port=")) {
                port = Integer.parseInt(value);
            } else if (arg.startsWith("--standin.openapi.db.url=")) {
                url = value;
            } else if (arg.startsWith("--standin.openapi.db.username=")) {
                username = value;
            } else if (arg.startsWith("--standin.openapi.db.password=")) {
                password = value;
            }
        }
        new OpenApiStandInServer(url, username, password).start(port);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        logger.info("Open API stand-in on http://127.0.0.1:{}, market of {}", server.getAddress().getPort(), url);
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            JSONObject param = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer;
            if (path.equals("/om/paas/market/appinfo")) {
                answer = first(query(APP_SQL + "market_app_id = ?", param.getString("marketAppId")));
            } else if (path.equals("/om/paas/market/appinfo/index")) {
                answer = query(APP_SQL + "subs_id = ?", param.getString("subsId"));
            } else if (path.equals("/om/paas/market/stdinfo")) {
                answer = first(query("SELECT data_std_giturl dataStdGiturl FROM paas_market_stdinfo WHERE data_std_id = ?", param.getString("dataStdId")));
            } else {
                send(ex, 404, "");
                return;
            }
            send(ex, 200, answer == null ? "" : JSON.toJSONString(answer));
        } catch (Exception e) {
            logger.error(ex.getRequestMethod() + " " + path + " failed", e);
            send(ex, 500, "");
        } finally {
            ex.close();
        }
    }

    private List<Map<String, Object>> query(String sql, String value) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(url, username, password); PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }
}
