/*
 * Runs code-generation and model-check plugins end to end through the batch executor's HTTP
 * endpoints, then checks the files they write and the database rows they leave. Each test inserts
 * model rows with row(), writes small templates in ${...}/<#list> syntax with tpl() into a
 * template folder named after the per-test prefix p, and opens a pipeline instance through app()
 * and start(). It then runs plugin classes in order with run() and reads the output back through
 * project(), demo() and file(). Every key value starts with p, and row() records each table it
 * touches in made, so cleanUp() can delete this test's rows by prefix after each test.
 */
package com.lorrevo.allinapaas.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;

import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Code generation plugins (X5 back end, X6 pages, X7 zcpaas) and model checks (X16), run through
 * /client/BatchExecutorService on models the tests insert and on the smallest templates the plugins
 * read, made in the template folder of a template id of their own.
 */
class GenPluginsTest extends JobTestSupport {

    /**
     * run() prepends this package to each short plugin name. For example, "builder.TdpStartPlugin"
     * becomes the fully qualified class name sent in pluginClazzList.
     */
    private static final String PLUGIN = "com.lorrevo.allinapaas.executor.application.executor.core.plugin.";

    /** every id, code and template id of one test starts with it */
    private final String p = newId("g");

    /**
     * Each entry is {table, key column}, filled by row(), start() and direct adds for tables the
     * plugins write to. One entry is added per insert, so a table can appear many times. A
     * repeated delete simply finds no rows.
     */
    private final List<String[]> made = new ArrayList<>();

    /**
     * The backend test casts this to HikariDataSource to read the pool's active-connection count,
     * so it depends on the context providing a Hikari pool.
     */
    @Autowired
    private DataSource dataSource;

    /**
     * Base folder under which the zcpaas test places a dashboard export, at datagear/<app id>, for
     * the dashboard plugin to pick up.
     */
    @Value("${standin.root}")
    private String standinRoot;

    /**
     * Runs after every test, whether it passed or failed, so rows from a failed test do not leak
     * into later ones.
     */
    @AfterEach
    void cleanUp() {
        // LIKE p% limits the delete to rows whose recorded key column starts with this test's
        // prefix. This works because every row() call puts an id(...) value or the app id in its
        // first column.
        made.forEach(t -> jdbc.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " LIKE ?", p + "%"));
    }

    /**
     * Covers the back-end chain: types, domain, application and infrastructure plugins run on the
     * models built by backendApp().
     */
    @Test
    void backendCodeIsGeneratedFromTheModels() throws IOException {
        // backendApp() inserts the tables, services, arrangement rows and templates; this test
        // adds a formula-based output mapping on top.
        String app = backendApp();
        // 查询服务的输出字段按公式 $a + $b 赋值
        row("allinrdm_db.isrv_eval_out", "record_keyid,srv_model_id,table_model_id,table_field_id,table_field_code,field_eval_way,eval_content",
                id("EO"), id("S1"), id("T1"), id("F2"), "cust_name", "FORMULA", "{\"expId\":\"" + id("X") + "\"}");
        // Ties the expression id X, referenced by the eval_content JSON above, to the formula text
        // "$a + $b" for service S1.
        row("allinrdm_db.srv_model_expression", "exp_id,app_id,srv_model_id,exp_content", id("X"), app, id("S1"), "$a + $b");
        // Both variables belong to expression X, with expvar_order giving their positions 1 and 2.
        String xv = "allinrdm_db.srv_model_expvar", xvc = "expvar_id,app_id,srv_model_id,exp_id,expvar_name,expvar_order,eval_way,eval_content";
        // Variables a and b are constants 1 and 2, so substituting them into "$a + $b" gives the
        // ".setCustName(1 + 2);" statement asserted below.
        row(xv, xvc, id("XV1"), app, id("S1"), id("X"), "a", 1, "CONST", "{\"evalContent\":\"1\"}");
        row(xv, xvc, id("XV2"), app, id("S1"), id("X"), "b", 2, "CONST", "{\"evalContent\":\"2\"}");
        // Snapshot of the pool's active connections before the plugins run. The final assertion
        // compares against it, so any connection the plugins keep open makes the test fail. The
        // count is pool-wide, so other work on the same pool would also move it.
        int active = ((HikariDataSource) dataSource).getHikariPoolMXBean().getActiveConnections();
        // The four plugins run in this order on one instance. The application plugin's output
        // refers to the types and domain classes generated before it.
        run(app, "builder.TdpTypesPlugin", "builder.TdpDomainPlugin", "builder.TdpApplicationPlugin", "builder.TdpInfrastructurePlugin");

        // The expected package path is the package_prefix param com.gen followed by p and demo,
        // matching the app code p_demo. For example, p = gx gives com/gen/gx/demo/.
        String java = "/src/main/java/com/gen/" + p + "/demo/";
        // 字典字段一个枚举，未给枚举名的选项取 字典代码_选项代码；错误码一个枚举
        assertTrue(demo("types" + java + "types/CustSexEnum.java").matches("(?s).*MALE,\\s*SEX_2.*"));
        // The error enum class is named cls("demo") + "ErrorEnum". The template prints "E" before
        // each error code, so code E0001 renders as EE0001, which contains the asserted text.
        assertTrue(demo("types" + java + "types/" + cls("demo") + "ErrorEnum.java").contains("E0001"));
        // The DO template lists the main table's fields, so VARCHAR field cust_name becomes
        // "private String custName;".
        assertTrue(demo("domain" + java + "domain/entity/CustInfoDO.java").contains("private String custName;"));
        // domain/pom.xml comes from the stub template domain-pom.xml, and file() trims the result,
        // so it equals "<x/>" exactly.
        assertEquals("<x/>", demo("domain/pom.xml"));
        // S1 is a QUERY data service on cust_info whose input model is CustInfoInput. The impl
        // template prints each method with its input and output types, giving the queryCust
        // signature.
        String impl = demo("application" + java + "application/service/impl/CustInfoServiceImpl.java");
        assertTrue(impl.contains("CustInfoDO queryCust(CustInfoInputVO in)"), impl);
        assertTrue(impl.contains(".setCustName(1 + 2);"), impl);
        // 交易服务编排：条件片段、常量赋值（字符串加引号）、同名字段整体复制
        String trade = demo("application" + java + "application/service/impl/CustTradeTradeServiceImpl.java");
        // The condition row compares field cust_no of the CustTradeInput variable with the
        // constant 'C1'. The expected output writes = as compareTo(...) == 0 and turns the
        // single-quoted constant into a Java string literal.
        assertTrue(trade.contains("if (input.getInput().getCustTradeInputVO().getCustNo().compareTo(\"C1\") == 0)"), trade);
        assertTrue(trade.contains("output.getOutput().getCustInfoDO().setCustName(\"张三\")"), trade);
        assertTrue(trade.contains("beanCopy(input.getInput().getCustTradeInputVO(), output.getOutput().getCustInfoDO(), true)"), trade);
        // Exactly two success rows are expected, one per service model, S1 and S2.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM allinrdm_db.srv_model_log WHERE srv_model_id LIKE ? AND gen_state = 'S'", Integer.class, p + "%"));
        // 映射文件经格式化（应用编码含下划线时也在生成目录里）
        assertTrue(demo("infrastructure/src/main/resources/mybatis/mapper/CustInfoMapperImpl.xml").startsWith("<?xml"));
        // 插件用完的连接都已归还
        assertEquals(active, ((HikariDataSource) dataSource).getHikariPoolMXBean().getActiveConnections());
    }

    /**
     * Translates free-text rule conditions into Java and checks the exact output, including
     * bracket nesting and function calls.
     */
    @Test
    void ruleConditionsKeepBracketsAndFunctions() throws IOException {
        // This app gets no backendApp() data, only the table, fields, services and rule text
        // inserted here.
        String app = app("rule", "A10");
        // Three fields are given: cust_a and cust_b are VARCHAR and cust_c is INTEGER. The type
        // difference shows in the output, as String.valueOf wrapping and an unquoted number
        // compare.
        row("allinrdm_db.model_table_info", "object_id,app_id,object_code,object_name,object_type", id("T1"), app, "cust_info", "客户", 2);
        String f = "allinrdm_db.model_table_field", fc = "field_id,object_id,field_code,field_name,field_type,field_order";
        row(f, fc, id("F1"), id("T1"), "cust_a", "甲", "VARCHAR", 1);
        row(f, fc, id("F2"), id("T1"), "cust_b", "乙", "VARCHAR", 2);
        row(f, fc, id("F3"), id("T1"), "cust_c", "丙", "INTEGER", 3);
        // A FreeRule service; its code custRule names the generated class CustRule.java.
        row("allinrdm_db.srv_model_info", "srv_model_id,app_id,srv_model_catalog,srv_model_type,srv_model_code", id("S1"), app, "SdkServer", "FreeRule", "custRule");
        // The domain variable binds the table T1 to the name used inside the bracketed field
        // references in the rule text, so each reference resolves to an input getter such as
        // input.getCustA().
        row("allinrdm_db.osrv_arrange_var", "srv_model_id,domain_var_id,domain_var_code,domain_var_name,domain_var_type,table_model_id",
                id("S1"), id("V1"), "cust", "客户", "I", id("T1"));
        // 函数作用于其后括号内的字段；并且 的右边是整个括号
        row("allinrdm_db.srv_model_feature", "srv_model_id,feature_xml", id("S1"),
                "<rule><ruleCode>如果 $isNotEmpty ( $[][客户][丙] ) 并且 ( $[][客户][甲] == 'a' 或 $[][客户][乙] == 'b' ) 那么 {}</ruleCode></rule>");
        // 函数跟在运算符后、作用于字符串字段；非；括号紧贴数字；花括号块内的 如果/否则，条件以紧贴 那么 的数字结尾
        row("allinrdm_db.srv_model_info", "srv_model_id,app_id,srv_model_catalog,srv_model_type,srv_model_code", id("S2"), app, "SdkServer", "FreeRule", "custRule2");
        // The second rule service needs its own variable row; variables are keyed by srv_model_id.
        row("allinrdm_db.osrv_arrange_var", "srv_model_id,domain_var_id,domain_var_code,domain_var_name,domain_var_type,table_model_id",
                id("S2"), id("V2"), "cust", "客户", "I", id("T1"));
        row("allinrdm_db.srv_model_feature", "srv_model_id,feature_xml", id("S2"),
                "<rule><ruleCode>如果 $[][客户][甲] == 'a' 并且 非 ( $[][客户][丙] == 1) 并且 $isNotEmpty ( $[][客户][乙] ) 那么 { 如果 $[][客户][丙] == 2那么 {} 否则 {} }</ruleCode></rule>");
        // The rule template prints only ${ruleCode}, so each generated class file holds just the
        // translated condition, and the asserts compare it exactly.
        tpl("XXX51ServiceImpl.java", "${ruleCode}");
        tpl("pom.xml", "<x/>");
        // One plugin run translates both rule services; each is written to a file named from its
        // service code.
        run(app, "builder.TdpRuleServicePlugin");
        // The whole condition is wrapped in one extra pair of parentheses. The function wraps the
        // INTEGER field in String.valueOf before isNotEmpty, the and-word becomes &&, and the
        // or-word becomes ||.
        assertEquals("if ((StringUtils.isNotEmpty(String.valueOf(input.getCustC())) && (input.getCustA().compareTo(\"a\") == 0 || input.getCustB().compareTo(\"b\") == 0))) {}",
                file(project("rule"), "src/main/java/com/lorrevo/" + p + "/rule/CustRule.java"));
        // Here the function comes after an operator and applies to VARCHAR cust_b, so there is no
        // String.valueOf. The not-word becomes !, the "2那么" with no space still ends the inner
        // condition at 2, and the braced block keeps its nested if/else.
        assertEquals("if (((input.getCustA().compareTo(\"a\") == 0 && !(input.getCustC().compareTo(1) == 0)) && StringUtils.isNotEmpty(input.getCustB()))) { if (input.getCustC().compareTo(2) == 0) {} else {} }",
                file(project("rule"), "src/main/java/com/lorrevo/" + p + "/rule/CustRule2.java"));
    }

    /**
     * Checks that the start module depends on the app type: a normal back-end app gets Java
     * sources and properties, a middleware app gets only config files.
     */
    @Test
    void startModuleFollowsTheAppType() throws IOException {
        // Reuses the full back-end app, so package_prefix com.gen and server_port 18081 are
        // already set.
        String app = backendApp();
        // Renders the package and the class name from the app parameters and the class-name
        // variable the start plugin supplies.
        tpl("XXXApplication.java", "package ${appsParam.package_prefix}; public class ${tableCodeToClassName}Application {}");
        // The properties template exposes three inputs: the port parameter, the database name, and
        // the list of referenced app codes.
        tpl("application.properties", "server.port=${appsParam.server_port}\ndb=${database_name}\nrefs=<#list appCodes as r>${r.appCode}</#list>");
        tpl("application.yml", "port: ${appsParam.server_port}");
        // The other templates the start plugin reads are stubbed so that it can render them.
        for (String t : new String[] {"start-pom.xml", "project-pom.xml", "logback-spring.xml", "DruidConfig.java", "TransactionAspConfig.java"}) {
            tpl(t, "<x/>");
        }
        // 引用的组件应用（A09、A10）不进 appCodes，其余引用应用进
        for (String[] ref : new String[][] {{"R1", "A09"}, {"R2", "A10"}, {"R3", "A91"}}) {
            // Three referenced apps with types A09, A10 and A91, each linked to this app through
            // paas_apps_relation.
            row("allinpaas_db.paas_apps_info", "app_id,subs_id,app_code,app_type", id(ref[0]), id("S"), p + "_" + ref[0], ref[1]);
            row("allinpaas_db.paas_apps_relation", "app_id,ref_app_id", app, id(ref[0]));
        }
        // First run: a back-end app with no ECS row, so the port comes from the app parameter.
        run(app, "builder.TdpStartPlugin");
        // The expected path repeats the package com.gen/p/demo under the start subproject, with
        // the class named cls("demo") + "Application".
        assertTrue(demo("start/src/main/java/com/gen/" + p + "/demo/start/" + cls("demo") + "Application.java").contains("class " + cls("demo") + "Application"));
        // Worked result: port 18081 from the app parameter and database name p_demo, the same as
        // the app code. Refs holds only p_R3, because the A09 and A10 references are left out.
        assertEquals("server.port=18081\ndb=" + p + "_demo\nrefs=" + p + "_R3", demo("start/src/main/resources/application.properties"));

        // 中间件应用：只生成 application.yml 等，端口取交付环境的 ECS（先于应用参数）
        jdbc.update("UPDATE allinpaas_db.paas_apps_info SET app_type = 'M81' WHERE app_id = ?", app);
        // An ECS row for this app on env p, the envId start() passed, with port 18090. The next
        // assert expects this port instead of the app parameter's 18081.
        row("allinpaas_db.paas_ecs_info", "ecs_id,ecs_ip,ecs_port,env_id,subs_id,app_id,paas_du_id", id("E1"), "127.0.0.1", "18090", p, id("S"), app, "D000001");
        // Removes the first run's output so the missing-java assertion shows what the second run
        // wrote, not what was left over.
        FileUtils.deleteDirectory(project("demo"));
        run(app, "builder.TdpStartPlugin");
        assertEquals("port: 18090", demo("start/src/main/resources/application.yml"));
        // A middleware app gets no Java source tree in its start subproject.
        assertFalse(new File(project("demo"), p + "-demo-start/src/main/java").exists());
    }

    /**
     * Renders pages, routes, mocks, menus and the front-end config from page models, covering a
     * package tree, two template kinds and a page with no template.
     */
    @Test
    void pagesAreRenderedFromPageModels() throws IOException {
        // Web app of type A91; its project folder is p-web.
        String app = app("web", "A91");
        // api_url feeds the first half of the expected config.js output.
        row("allinpaas_db.paas_apps_param", "app_id,param_code,param_value", app, "api_url", "http://127.0.0.1:18081");
        String rdm = "allinrdm_db.";
        // K1 is the root package sys and K2 is its child cust, so pages in K2 land under
        // page/sys/cust.
        row(rdm + "page_model_package", "package_id,app_id,package_abv_id,package_code", id("K1"), app, null, "sys");
        row(rdm + "page_model_package", "package_id,app_id,package_abv_id,package_code", id("K2"), app, id("K1"), "cust");
        // PT1 has a null suffix and its page is written as .html; PT2 has suffix vue and its page
        // is written as .vue.
        row(rdm + "page_template_info", "page_template_id,page_template_code,page_template_suffix", id("PT1"), "list", null);
        row(rdm + "page_template_info", "page_template_id,page_template_code,page_template_suffix", id("PT2"), "mlist", "vue");
        row(rdm + "page_template_file", "file_id,page_template_id,file_name", id("F1"), id("PT1"), "list.html");
        row(rdm + "page_template_file", "file_id,page_template_id,file_name", id("F2"), id("PT2"), "mlist.vue");
        String cols = "page_model_id,app_id,package_id,page_model_code,page_model_name,page_model_type,page_model_catalog,page_template_id,page_template_code";
        // M1 sits in K2, so its output path is page/sys/cust/custList.*. M2 sits in K1, yet its
        // expected path is page/custMobile/custMobile.vue.
        row(rdm + "page_model_info", cols, id("M1"), app, id("K2"), "custList", "客户列表", "T01", "Page", id("PT1"), "list");
        row(rdm + "page_model_info", cols, id("M2"), app, id("K1"), "custMobile", "移动", "M01", "Page", id("PT2"), "mlist");
        // A page model with no template; the expected log count of 2 shows it is skipped.
        row(rdm + "page_model_info", cols, id("M3"), app, id("K1"), "noTemplate", "未配模板", "T01", "Page", null, null);
        // Parameter types behave differently: kv gives a plain value, fields reads rows from
        // page_model_field, and buttons holds a JSON list.
        String pcols = "param_id,page_model_id,param_code,param_type,param_value";
        row(rdm + "page_model_param", pcols, id("P1"), id("M1"), "title", "kv", "客户列表");
        row(rdm + "page_model_param", pcols, id("P2"), id("M1"), "fields", "fields", null);
        row(rdm + "page_model_param", pcols, id("P3"), id("M1"), "buttons", "buttons", "[{\"name\":\"新增\"}]");
        row(rdm + "page_model_param", pcols, id("P4"), id("M2"), "title", "kv", "移动客户");
        // Fields are inserted out of order; the expected "cust_no,cust_sex," shows they render by
        // field_order. Only cust_sex has an option, so dataCodeJoin is "SEX".
        row(rdm + "page_model_field", "param_id,field_id,field_order,field_option", id("P2"), "cust_sex", 2, "SEX");
        row(rdm + "page_model_field", "param_id,field_id,field_order,field_option", id("P2"), "cust_no", 1, null);
        // The menu entry's URL ends in .html; the expected menu output is "sys/cust/custList",
        // without the suffix.
        row(rdm + "app_resource", "resourceid,app_id,cnname,url", id("R1"), app, "客户", "sys/cust/custList.html");
        // The expected BASE_PATH ../../../ has one step up for each of the three folders
        // page/sys/cust that hold the page.
        tpl("list/list.html", "${title}|${BASE_PATH}|${dataCodeJoin}|<#list fields as f>${f.fieldId},</#list>|<#list buttons as b>${b.name}</#list>");
        tpl("list/list.js", "//${pageModelInfo.pageModelCode}");
        tpl("list/list.css", ".${pageModelInfo.pageModelCode} {}");
        tpl("mlist/mlist.vue", "<div>${title}</div>");
        // The expected route list has one entry, for the html page: path sys/cust/custList, name
        // with dashes instead of slashes, and jsFlag true. The vue page adds no route.
        tpl("views-routes.js", "<#list routes as r>${r.path}|${r.name}|${r.jsFlag};</#list>");
        // Mock entries pair each page model that has a template with its template code, in the
        // order shown in the expected output.
        tpl("app-preview-mock.js", "<#list mocks as m>${m.pageModelInfo.pageModelCode}=${m.template.pageTemplateCode};</#list>");
        tpl("menu-app-preview.js", "<#list menus as m>${m.url}</#list>");
        tpl("config.js", "${appsParam.api_url}|${appsParam.debugModel}");
        // The router and mocks/data folders are created before the run as the places the route and
        // mock files are written to.
        File web = project("web");
        new File(web, "router").mkdirs();
        new File(web, "mocks/data").mkdirs();

        // The page, mock and config plugins run in this order on the same instance.
        run(app, "builder.FadpaasPagePlugin", "builder.FadpaasPageMockPlugin", "builder.FadpaasAppConfigPlugin");

        // Worked result: title, base path, dict codes, fields in order, then button names,
        // separated by | as in the template.
        assertEquals("客户列表|../../../|SEX|cust_no,cust_sex,|新增", file(web, "page/sys/cust/custList.html"));
        assertEquals("//custList", file(web, "page/sys/cust/custList.js"));
        // 模板旁的样式表模板生成同名 .css
        assertEquals(".custList {}", file(web, "page/sys/cust/custList.css"));
        // Comes from the routes template.
        assertEquals("sys/cust/custList|sys-cust-custList|true;", file(web, "router/views-routes.js"));
        assertEquals("<div>移动客户</div>", file(web, "page/custMobile/custMobile.vue"));
        // 未配模板的页面模型跳过，不记生成日志
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM allinrdm_db.page_model_log WHERE page_model_id LIKE ?", Integer.class, p + "%"));
        // Both templated pages appear and the untemplated one does not.
        assertEquals("custList=list;custMobile=mlist;", file(web, "mocks/data/app-preview-mock.js"));
        // The second value comes from debugModel, which this test does not insert.
        assertEquals("http://127.0.0.1:18081|true", file(web, "custom/config.js"));
        assertEquals("sys/cust/custList", file(web, "mocks/data/menu-app-preview.js"));
    }

    /**
     * Runs the five zcpaas plugins on a comprehensive-query app and checks the generated project,
     * the dashboard files copied in and the base data copied into the app's own database.
     */
    @Test
    void zcpaasAppIsGeneratedAndItsBaseDataDeployed() throws IOException {
        String app = zcpaasApp(true);
        // The name matches the JDBC URL stored for the app's query datasource in zcpaasApp().
        String db = p + "_zc";
        // The drop statement is handed to undo before the database is created here.
        undo("DROP DATABASE IF EXISTS " + db);
        jdbc.execute("CREATE DATABASE " + db);
        // Target tables for the base data copy. s_org and s_user carry the columns their source
        // rows fill.
        jdbc.execute("CREATE TABLE " + db + ".s_org (orgid varchar(64) PRIMARY KEY, orgname varchar(200))");
        jdbc.execute("CREATE TABLE " + db + ".s_user (actorno varchar(64) PRIMARY KEY, actorname varchar(100), telnum varchar(32), usermail varchar(100), state varchar(8), wexin_openid varchar(64))");
        for (String t : new String[] {"s_resource (resourceid varchar(64), parentid varchar(64), cnname varchar(255), url varchar(1000))",
                "s_resourceaction (action_id varchar(64), resourceid varchar(64))", "s_role (roleno varchar(64), rolename varchar(200))",
                "s_roleright (roleno varchar(64), resourceid varchar(64))", "s_roleuser (roleno varchar(64), actorno varchar(64))"}) {
            jdbc.execute("CREATE TABLE " + db + "." + t);
        }
        // A pre-existing user; the assertion after the run expects it to be gone, replaced by the
        // app's own user.
        jdbc.update("INSERT INTO " + db + ".s_user (actorno, actorname) VALUES ('OLD', '旧用户')");
        // Source base data in the platform tables, selected by app_id.
        row("allinpaas_db.s_org", "orgid,orgname,app_id", id("ORG"), "总部", app);
        row("allinpaas_db.s_user", "actorno,actorname,state,app_id", id("U1"), "张三", "1", app);
        // Dashboard export for this app: data.sql and a files/ tree are expected under
        // web/dist/bin as init_data.sql and data/.
        File dg = new File(standinRoot, "datagear/" + app);
        removeAfter(dg);
        // The app's zip in the temp folder is handed to removeAfter along with the export folder.
        removeAfter(new File(System.getProperty("java.io.tmpdir"), app + ".zip"));
        FileUtils.writeStringToFile(new File(dg, "data.sql"), "INSERT INTO dg_dashboard VALUES ('d1');", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(dg, "files/dash1/index.html"), "<html>看板</html>", StandardCharsets.UTF_8);

        // Start module, fixed queries, flexible queries, dashboard copy and base-data deploy, run
        // in this order.
        run(app, "zcpaas.plugin.NcdpaasStartPlugin", "zcpaas.plugin.QueryProjectCodePlugin", "zcpaas.plugin.QueryFixCodePlugin",
                "zcpaas.plugin.DatagearAppGenPlugin", "zcpaas.plugin.AppBaseDataDeployPlugin");

        File zc = project("zc");
        String pre = p + "-zc-";
        // The class name comes from cls("zc") and the package from prefix com.zc plus p/zc.
        assertTrue(new File(zc, pre + "start/src/main/java/com/zc/" + p + "/zc/start/" + cls("zc") + "Application.java").exists());
        assertEquals("jdbc:mysql://127.0.0.1:3306/" + db, file(zc, pre + "start/src/main/java/com/zc/" + p + "/zc/start/config/OrderDbDsConfig.java"));
        // Dict code state becomes the variable STATE. Option 0 is expected before option 1, even
        // though option 1 was inserted first.
        assertTrue(file(zc, pre + "start/src/main/resources/front/ffres/dict/all.js").startsWith("var STATE=[{\"enname\":\"0\",\"cnname\":\"无效\"},{\"enname\":\"1\",\"cnname\":\"有效\"}];"));
        // 固定查询：按查询的数据源分目录，表关联（主表关联两张表）、条件、结果、排序拼成 SQL
        assertEquals("select t_order.order_no, t_cust.cust_name from t_order t_order left join t_cust t_cust  on t_order.cust_no = t_cust.cust_no "
                        + "left join t_addr t_addr  on t_order.addr_no = t_addr.addr_no  where t_order.order_no = #{orderNo} and t_cust.cust_name is not null order by t_order.order_no",
                file(zc, pre + "infrastructure/src/main/resources/mybatis/mapper/orderdb/OrderQueryMapperImpl.xml"));
        // The flexible query gets a JSON file named by its id, holding its query code.
        assertTrue(file(zc, pre + "start/src/main/resources/query-config/" + id("Q2") + ".json").contains("\"qryCode\":\"order_flex\""));
        // The dashboard SQL is copied unchanged.
        assertEquals("INSERT INTO dg_dashboard VALUES ('d1');", file(zc, pre + "web/dist/bin/sql/init_data.sql"));
        assertEquals("<html>看板</html>", file(zc, pre + "web/dist/bin/data/dash1/index.html"));
        // 应用库的基础数据表被替换为本应用的行
        assertEquals(Arrays.asList(id("U1")), jdbc.queryForList("SELECT actorno FROM " + db + ".s_user", String.class));
        // Only the app's organisation row is expected in the target.
        assertEquals(Arrays.asList("总部"), jdbc.queryForList("SELECT orgname FROM " + db + ".s_org", String.class));
    }

    /**
     * Checks that a failed base-data copy leaves the app database's existing rows in place.
     */
    @Test
    void zcpaasBaseDataKeepsTheTargetRowsWhenTheCopyFails() {
        String app = zcpaasApp(true);
        String db = p + "_zc";
        undo("DROP DATABASE IF EXISTS " + db);
        jdbc.execute("CREATE DATABASE " + db);
        // Every target table gets only an actorno column, so the source s_user row, which also
        // fills actorname and state, cannot be inserted.
        for (String t : new String[] {"s_org", "s_resource", "s_resourceaction", "s_role", "s_roleright", "s_roleuser", "s_user"}) {
            jdbc.execute("CREATE TABLE " + db + "." + t + " (actorno varchar(64))");
        }
        jdbc.update("INSERT INTO " + db + ".s_user (actorno) VALUES ('OLD')");
        // 应用库的 s_user 缺少来源行的列，插入失败：已有的行不被删掉
        row("allinpaas_db.s_user", "actorno,actorname,state,app_id", id("U1"), "张三", "1", app);
        // run() still asserts batch state "9" here, so the plugin run is expected to finish in
        // that state even though the copy fails.
        run(app, "zcpaas.plugin.AppBaseDataDeployPlugin");
        assertEquals(List.of("OLD"), jdbc.queryForList("SELECT actorno FROM " + db + ".s_user", String.class));
    }

    /**
     * Without an ECS host or a dashboard export for the app, the zcpaas plugins are expected to
     * write nothing.
     */
    @Test
    void zcpaasStopsWithoutDatabaseHostOrDashboardUser() {
        // false omits the ECS row, and no datagear folder is written for this app.
        String app = zcpaasApp(false);
        run(app, "zcpaas.plugin.QueryProjectCodePlugin", "zcpaas.plugin.DatagearAppGenPlugin");
        // 没有应用库地址、看板服务没有该用户：都不写文件
        assertFalse(project("zc").exists());
    }

    /**
     * Inserts models that break several check rules, then checks the logged rule ids and that a
     * per-instance switch turns off one check.
     */
    @Test
    void checksLogEveryBrokenRule() {
        String app = app("chk", "A10");
        String t = "allinrdm_db.model_table_info", tc = "object_id,app_id,object_code,object_name,object_type";
        // T1 and T2 share the code t_acct; T3 has a code starting with a digit and a name with a
        // space.
        row(t, tc, id("T1"), app, "t_acct", "账户", 2);
        row(t, tc, id("T2"), app, "t_acct", "账户副本", 2);
        row(t, tc, id("T3"), app, "1bad", "坏 名", 2);
        row(t, tc, id("T4"), app, "AcctInput", "账户输入", 1);
        String f = "allinrdm_db.model_table_field", fc = "field_id,object_id,field_code,field_name,field_type,field_length,is_pk,field_flag";
        // T1 also gets two fields with the same code acct_name, and one of them has no length.
        row(f, fc, id("F1"), id("T1"), "acct_no", "账号", "VARCHAR", 32, "Y", null);
        row(f, fc, id("F2"), id("T1"), "acct_name", "户名", "VARCHAR", null, "N", null);
        row(f, fc, id("F3"), id("T1"), "acct_name", "户名2", "VARCHAR", 64, "N", null);
        row(f, fc, id("F4"), id("T2"), "acct_no", "账号", "VARCHAR", 32, "Y", null);
        row(f, fc, id("F5"), id("T3"), "x", "x", "INT", null, "N", null);
        // The input model's field carries field_flag NoNeed.
        row(f, fc, id("F6"), id("T4"), "acct_no", "账号", "VARCHAR", 32, "N", "NoNeed");
        String s = "allinrdm_db.srv_model_info", sc = "srv_model_id,app_id,srv_model_catalog,srv_model_type,srv_model_code,srv_model_name,table_model_id";
        // Two data services on T1, plus a component service with no table, all using input model
        // T4.
        row(s, sc, id("S1"), app, "D", "UPDATE_BY_PK", "updAcct", "修改账户", id("T1"));
        row(s, sc, id("S2"), app, "D", "QUERY_SINGLE", "qryAcct", "查询账户", id("T1"));
        row(s, sc, id("S3"), app, "ComponentServer", "CUSTOM_BACK_SERVICE", "acctComp", "账户组件", null);
        for (String n : new String[] {"1", "2", "3"}) {
            row("allinrdm_db.srv_model_inout", "record_key_id,srv_model_id,io_type,table_model_id,table_model_code,object_type", id("IO" + n), id("S" + n), "I", id("T4"), "AcctInput", 1);
        }
        // The loop section names a domain variable id, NOVAR, for which no osrv_arrange_var row is
        // inserted.
        row("allinrdm_db.osrv_arrange_section", "section_id,app_id,srv_model_id,section_type,section_desc,section_content", id("SEC"), app, id("S3"),
                "ForEachSection", "循环", "{\"domainVarId\":\"NOVAR\",\"domainVarName\":\"列表\"}");
        String r = "allinrdm_db.osrv_arrange_table", rc = "table_row_id,srv_model_id,section_id,table_row_no,row_op_type,row_op_target_id";
        row(r, rc, id("ROW1"), id("S3"), id("SEC"), 1, "TServe", "NOSRV");
        row(r, rc, id("ROW2"), id("S3"), id("SEC"), 2, "SubSection", "NOSEC");
        row("allinrdm_db.page_model_info", "page_model_id,app_id,page_model_code,page_model_name", id("PM"), app, "acctList", "账户列表");
        String pc = "param_id,page_model_id,param_code,param_type,param_value,need_state";
        // need_state Y marks a required parameter: title is required with no value, api is
        // required with a value, and memo is optional and empty.
        row("allinrdm_db.page_model_param", pc, id("PP1"), id("PM"), "title", "kv", null, "Y");
        row("allinrdm_db.page_model_param", pc, id("PP2"), id("PM"), "api", "kv", "/acct", "Y");
        row("allinrdm_db.page_model_param", pc, id("PP3"), id("PM"), "memo", "kv", null, "N");
        // The check plugins write apps_check_log rows keyed by app_id, so that table is registered
        // for cleanup.
        made.add(new String[] {"allinpaas_db.apps_check_log", "app_id"});

        run(app, "check.ModelTableCheckPlugin", "check.SrvServerCheckPlugin", "check.ComponentServerCheckPlugin", "check.PageModelCheckPlugin");
        // Ids come sorted from ruleIds(), with one entry per logged row, so R0005 appears twice
        // because two log rows have that id.
        assertEquals("R0001,R0002,R0003,R0004,R0005,R0005,R1002,R1003,R1004,R1014,R1015,R2001,R2004,R2005,R2007,R3001", ruleIds(app));
        // Every log row carries the loginUserId "tester" given in the instance's extParam.
        assertEquals(Arrays.asList("tester"), jdbc.queryForList("SELECT DISTINCT oper_userid FROM allinpaas_db.apps_check_log WHERE app_id = ?", String.class, app));

        // 关闭领域模型校验的实例：该项置过，其余照常
        jdbc.update("DELETE FROM allinpaas_db.apps_check_log WHERE app_id = ?", app);
        // A second instance on the same app, with serial app + "2", still starting with p, whose
        // extParam turns off the model-table check.
        start(app + "2", app, "{\"loginUserId\":\"tester\",\"checkModelTable\":false}");
        run(app + "2", "check.ModelTableCheckPlugin", "check.PageModelCheckPlugin");
        // Only the page-model rule is logged again, because the model-table plugin logs nothing
        // with its check turned off.
        assertEquals("R3001", ruleIds(app));
    }

    /** 后端应用：表、输入模型、公共模型、字典、错误码、数据服务与带编排的交易服务，以及 X5 读取的模板 */
    private String backendApp() {
        // App code p_demo and type A10; the start test later changes this type.
        String app = app("demo", "A10");
        // package_prefix shapes the generated package paths, and server_port is read by the start
        // plugin.
        row("allinpaas_db.paas_apps_param", "app_id,param_code,param_value", app, "package_prefix", "com.gen");
        row("allinpaas_db.paas_apps_param", "app_id,param_code,param_value", app, "server_port", "18081");
        // object_type 2 marks the table, 1 the input models and 6 the common models inserted in
        // the loop below.
        String t = "allinrdm_db.model_table_info", tc = "object_id,app_id,object_code,object_name,object_type,order_value";
        row(t, tc, id("T1"), app, "cust_info", "客户信息", 2, 1);
        row(t, tc, id("T2"), app, "CustInfoInput", "客户查询输入", 1, 2);
        row(t, tc, id("T9"), app, "CustTradeInput", "交易输入", 1, 3);
        // The arguments are evaluated left to right, so id("C" + i) uses i before ++i. The ids run
        // C3..C8 and order_value runs 4..9, continuing after T1, T2 and T9's 1, 2, 3.
        int i = 3;
        for (String common : new String[] {"UserTokenInfo", "IsrvRspInfo", "PageInfo", "DateData", "GivenData", "RandomData"}) {
            row(t, tc, id("C" + i), app, common, common, 6, ++i);
        }
        String f = "allinrdm_db.model_table_field", fc = "field_id,object_id,field_code,field_name,field_type,field_order,is_pk,field_option,dict_id";
        row(f, fc, id("F1"), id("T1"), "cust_no", "客户号", "VARCHAR", 1, "Y", null, null);
        row(f, fc, id("F2"), id("T1"), "cust_name", "客户名", "VARCHAR", 2, "N", null, null);
        // cust_sex is tied to dict D1, and the enum test expects the class CustSexEnum.
        row(f, fc, id("F3"), id("T1"), "cust_sex", "性别", "VARCHAR", 3, "N", "cust_sex", id("D1"));
        row(f, fc, id("F4"), id("T2"), "cust_no", "客户号", "VARCHAR", 1, "N", null, null);
        row(f, fc, id("F6"), id("T9"), "cust_no", "客户号", "VARCHAR", 1, "N", null, null);
        row("allinrdm_db.dict_option_info", "dict_id,app_id,dict_code,dict_name", id("D1"), app, "SEX", "性别");
        row("allinrdm_db.dict_option_enum", "option_id,dict_id,app_id,option_code,option_name,option_enum", id("O1"), id("D1"), app, "1", "男", "MALE");
        // O2 has no enum name, so the expected enum constant is SEX_2, the dict code and option
        // code joined.
        row("allinrdm_db.dict_option_enum", "option_id,dict_id,app_id,option_code,option_name,option_enum", id("O2"), id("D1"), app, "2", "女", null);
        row("allinrdm_db.srv_error_mapping", "app_id,error_code,error_msg", app, "E0001", "客户不存在");
        String s = "allinrdm_db.srv_model_info", sc = "srv_model_id,app_id,srv_model_catalog,srv_model_type,srv_model_code,srv_model_method,table_model_id";
        // S1 is a data service of type QUERY on T1, with method queryCust, read by the service
        // impl template.
        row(s, sc, id("S1"), app, "D", "QUERY", "queryCust", "queryCust", id("T1"));
        row(s, sc, id("S2"), app, "TradeServer", "CUSTOM_BACK_SERVICE", "custTrade", "handle", null);
        String io = "allinrdm_db.srv_model_inout", ioc = "record_key_id,srv_model_id,io_type,table_model_id,table_model_code,object_type,list_flag";
        // S1 takes CustInfoInput and returns cust_info with list_flag Y; S2 takes CustTradeInput
        // and returns a single cust_info.
        row(io, ioc, id("IO1"), id("S1"), "I", id("T2"), "CustInfoInput", 1, "N");
        row(io, ioc, id("IO2"), id("S1"), "O", id("T1"), "cust_info", 2, "Y");
        row(io, ioc, id("IO3"), id("S2"), "I", id("T9"), "CustTradeInput", 1, "N");
        row(io, ioc, id("IO4"), id("S2"), "O", id("T1"), "cust_info", 2, "N");
        // Generation writes log rows per service model, so that table is registered for cleanup by
        // srv_model_id.
        made.add(new String[] {"allinrdm_db.srv_model_log", "srv_model_id"});
        // 交易服务编排：输入输出变量，条件片段 $1（客户号 = 'C1'），赋值行（常量、同名字段），结束行
        String v = "allinrdm_db.osrv_arrange_var", vc = "srv_model_id,domain_var_id,domain_var_code,domain_var_type,table_model_id,list_flag";
        // V1 is the input variable over T9 and V2 the output variable over T1. The condition and
        // eval rows below refer to them by id.
        row(v, vc, id("S2"), id("V1"), "custTradeInput", "I", id("T9"), "N");
        row(v, vc, id("S2"), id("V2"), "custInfo", "O", id("T1"), "N");
        // rowCondExpression "$1" refers to the condition with cond_order 1 inserted below.
        row("allinrdm_db.osrv_arrange_section", "section_id,app_id,srv_model_id,section_type,section_content", id("SEC"), app, id("S2"),
                "ConditionSection", "{\"condName\":\"客户号为C1\",\"rowCondExpression\":\"$1\"}");
        // Describes the cust_no field of input variable V1. It is reused as the condition's left
        // side and as the ASSIGN source for cust_no in EV2.
        String input = String.format("{\"domainVarId\":\"%s\",\"domainVarType\":\"I\",\"objectId\":\"%s\",\"tableModelCode\":\"CustTradeInput\",\"paramFieldCode\":\"cust_no\",\"fieldType\":\"VARCHAR\"}", id("V1"), id("T9"));
        row("allinrdm_db.srv_model_condition", "cond_id,srv_model_id,cond_ref_id,cond_order,left_eval_way,left_eval_content,cond_op,right_eval_way,right_eval_content",
                id("CO"), id("S2"), id("SEC"), 1, "ASSIGN", input, "=", "CONST", "{\"evalContent\":\"'C1'\"}");
        String r = "allinrdm_db.osrv_arrange_table", rc = "table_row_id,srv_model_id,section_id,table_row_no,row_op_type,row_op_target_id";
        // ROW1 assigns into V2 and ROW2 is an EXIT row, both in section SEC in that order.
        row(r, rc, id("ROW1"), id("S2"), id("SEC"), 1, "Assign", id("V2"));
        row(r, rc, id("ROW2"), id("S2"), id("SEC"), 2, "EXIT", null);
        String e = "allinrdm_db.osrv_eval_isrv", ec = "record_keyid,srv_model_id,table_row_id,isrv_model_id,isrv_field_id,isrv_field_code,isrv_eval_way,eval_content,field_order";
        // EV1 is a CONST string, expected as setCustName("张三") with quotes. EV2 assigns from the
        // same-named input field, expected as the beanCopy(..., true) call.
        row(e, ec, id("EV1"), id("S2"), id("ROW1"), id("V2"), id("F2"), "cust_name", "CONST", "{\"evalContent\":\"张三\"}", 2);
        row(e, ec, id("EV2"), id("S2"), id("ROW1"), id("V2"), id("F1"), "cust_no", "ASSIGN", input, 1);

        // Each template is the smallest text that exposes the model value a test asserts on.
        tpl("XXXEnum.java", "public enum ${fieldOption.fieldCode} { <#list dicts as d>${d.optionEnum}<#sep>, </#list> }");
        tpl("XXXErrorEnum.java", "public enum ${errorClassName}Error { <#list dicts as d>E${d.errorCode}<#sep>, </#list> }");
        tpl("XXXDO.java", "public class ${mainTableModel.modelClassName}DO { <#list mainTableModel.fieldList as f>private ${f.javaType} ${f.javaPropertyName};</#list> }");
        tpl("XXXServiceImpl.java", "public class ${tableClassName}ServiceImpl { <#list methods as m>public ${m.outputGenericsClass} ${m.methodName}(${m.inputGenericsClass} in) { "
                + "<#list (m.isrvEvalOutsStatement)![] as s>${s.statement};</#list>return null; }</#list> }");
        // Statements starting with "return" are skipped, so the trade assertions see only the if
        // block's assignments.
        tpl("XXXOsrvAppServiceImpl.java", "<#list clsCtx.methodCtxList as m><#list m.blockList as b>if (${b.cond}) { <#list b.children as c>"
                + "<#list c.assignList as a><#if !a.statement?starts_with('return')>${a.statement};</#if></#list></#list>}</#list></#list>");
        // A real XML root is given so the formatted mapper output can start with an XML
        // declaration.
        tpl("XXXMapperImpl.xml", "<mapper><select id=\"q\">x</select></mapper>");
        // Templates the back-end plugins also read, stubbed with "<x/>".
        for (String x : new String[] {"types-pom.xml", "project-pom.xml", "domain-pom.xml", "XXXUtil.java", "application-pom.xml", "XXXPO.java",
                "XXXMapper.java", "XXXRepositoryImpl.java", "infrastructure-pom.xml"}) {
            tpl(x, "<x/>");
        }
        return app;
    }

    /**
     * 综合查询应用：表、字典、数据源、固定查询（关联、条件、结果、排序）与灵活查询、页面模型与菜单，以及 X7 读取的模板；
     * withDbHost 时有应用库所在的 ECS
     */
    private String zcpaasApp(boolean withDbHost) {
        // App code p_zc with type A10.
        String app = app("zc", "A10");
        // The package prefix gives com/zc paths. The database credentials match the ones in the
        // query datasource row.
        for (String[] kv : new String[][] {{"package_prefix", "com.zc"}, {"database_username", "allinapaas"}, {"database_password", "allinapaas"}}) {
            row("allinpaas_db.paas_apps_param", "app_id,param_code,param_value", app, kv[0], kv[1]);
        }
        if (withDbHost) {
            // ECS for the app's database on env p, at port 3306, which is used in the generated
            // URL.
            row("allinpaas_db.paas_ecs_info", "ecs_id,ecs_ip,ecs_port,env_id,subs_id,app_id,paas_du_id", id("E1"), "127.0.0.1", "3306", p, id("S"), app, "G000001");
        }
        // All three tables reference query Q1 through reference_id.
        String t = "allinrdm_db.model_table_info", tc = "object_id,app_id,object_code,object_name,object_type,reference_id";
        row(t, tc, id("T1"), app, "t_order", "订单", 2, id("Q1"));
        row(t, tc, id("T2"), app, "t_cust", "客户", 2, id("Q1"));
        row(t, tc, id("T3"), app, "t_addr", "地址", 2, id("Q1"));
        String f = "allinrdm_db.model_table_field", fc = "field_id,object_id,field_code,field_name,field_type,field_order,dict_id";
        row(f, fc, id("F1"), id("T1"), "order_no", "订单号", "VARCHAR", 1, null);
        // cust_name is tied to dict D1, whose options are written to all.js.
        row(f, fc, id("F2"), id("T2"), "cust_name", "客户名", "VARCHAR", 1, id("D1"));
        row("allinrdm_db.dict_option_info", "dict_id,app_id,dict_code", id("D1"), app, "state");
        row("allinrdm_db.dict_option_enum", "option_id,dict_id,app_id,option_code,option_name", id("O1"), id("D1"), app, "1", "有效");
        row("allinrdm_db.dict_option_enum", "option_id,dict_id,app_id,option_code,option_name", id("O2"), id("D1"), app, "0", "无效");
        // The datasource order_db points at the p_zc database created by the zcpaas tests.
        row("allinrdm_db.query_datasource", "ds_id,app_id,ds_code,ds_dbms,ds_conn_str,ds_username,ds_password", id("DS"), app, "order_db", 425,
                "jdbc:mysql://127.0.0.1:3306/" + p + "_zc", "allinapaas", "allinapaas");
        String q = "allinrdm_db.qry_model_info", qc = "qry_id,app_id,qry_code,qry_name,qry_type,ds_id";
        // Q1 is a fixed query built from the relation, condition, result and sort rows below; Q2
        // is a flexible query written as JSON.
        row(q, qc, id("Q1"), app, "order_query", "订单查询", "Fix", id("DS"));
        row(q, qc, id("Q2"), app, "order_flex", "订单灵活查询", "Flexible", id("DS"));
        // Both left joins use t_order as the main table; the expected FROM clause lists them in
        // insertion order.
        row("allinrdm_db.qry_model_relation", "relation_id,qry_id,relation_type,relation_cond,table_main_id,table_main_code,table_main_alias,table_second_id,table_second_code,table_second_alias",
                id("RL"), id("Q1"), "left", "t_order.cust_no = t_cust.cust_no", id("T1"), "t_order", "t_order", id("T2"), "t_cust", "t_cust");
        row("allinrdm_db.qry_model_relation", "relation_id,qry_id,relation_type,relation_cond,table_main_id,table_main_code,table_main_alias,table_second_id,table_second_code,table_second_alias",
                id("RL2"), id("Q1"), "left", "t_order.addr_no = t_addr.addr_no", id("T1"), "t_order", "t_order", id("T3"), "t_addr", "t_addr");
        String c = "allinrdm_db.qry_model_cond", cc = "cond_id,qry_id,field_id,cond_type,cond_exp";
        // A field condition. The expected SQL shows its ? replaced by #{orderNo}, the field's
        // property name.
        row(c, cc, id("CD1"), id("Q1"), id("F1"), "Field", "t_order.order_no = ?");
        // An inside condition, expected in the SQL exactly as written.
        row(c, cc, id("CD2"), id("Q1"), null, "Inside", "t_cust.cust_name is not null");
        String rs = "allinrdm_db.qry_model_result", rsc = "result_id,qry_id,table_model_id,field_id,result_type,result_order";
        // result_order 1 and 2 put order_no before cust_name in the select list.
        row(rs, rsc, id("RS1"), id("Q1"), id("T1"), id("F1"), "Field", 1);
        row(rs, rsc, id("RS2"), id("Q1"), id("T2"), id("F2"), "Field", 2);
        row("allinrdm_db.qry_model_sort", "sort_id,qry_id,table_model_id,sort_code", id("SO"), id("Q1"), id("T1"), "order_no");
        row("allinrdm_db.app_resource", "resourceid,app_id,cnname,url", id("R1"), app, "订单", "page/order.html");
        // The template guards appsParam and tableCodeToClassName, with default Start, so it
        // renders even when those values are absent.
        String start = "<#if appsParam?? && appsParam.package_prefix??>package ${appsParam.package_prefix}; </#if>public class ${(tableCodeToClassName)!'Start'}Application {}";
        tpl("XXXApplication.java", start);
        tpl("XXXDsConfig.java", "${ds.database_url}");
        tpl("all.js", "${dictJS}");
        tpl("XXXQuery.json", "${json}");
        tpl("XXXMapperImpl.xml", "select <#list queryInfo.resultList as r>${r.expression}<#sep>, </#list> from ${queryInfo.fromExpression} where "
                + "<#list queryInfo.condList as c>${c.expression}<#sep> and </#list> order by <#list queryInfo.sortList as s>${s.fieldCode}</#list>");
        // Other templates the zcpaas plugins read, stubbed.
        for (String x : new String[] {"application.properties", "start-pom.xml", "logback-spring.xml", "DruidConfig.java", "TransactionAspConfig.java", "index.html",
                "AppConfig.java", "project-pom.xml", "domain-pom.xml", "facade-pom.xml", "web-pom.xml", "XXXFlexibleController.java", "XXXController.java",
                "XXXService.java", "XXXServiceImpl.java", "XXXRepository.java", "XXXMapper.java", "XXXRepositoryImpl.java", "XXXDTO.java", "XXXDO.java",
                "XXXPO.java", "XXX.html"}) {
            tpl(x, "<x/>");
        }
        return app;
    }

    /** 应用（编码 <p>_<code>，模板 <p>）及其流水线实例（流水号 = 应用编号，交付环境 = p） */
    private String app(String code, String appType) {
        // Always id("A"), so each test builds at most one app through this method.
        String app = id("A");
        // The subsystem row uses id("S"), which start() and run() also send as subsId.
        row("allinpaas_db.s_subs_info", "subs_id,subs_code,subs_name", id("S"), p, "生成测试系统");
        // app_template_id p makes the plugins read templates from the p-template folder that tpl()
        // writes. The app code is p + "_" + code.
        row("allinpaas_db.paas_apps_info", "app_id,subs_id,subs_name,app_code,app_name,app_type,app_template_id,arch_type", app, id("S"), "生成测试系统",
                p + "_" + code, "生成" + code, appType, p, "D02");
        // The template and project folders are handed to removeAfter.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH + p + "-template"));
        removeAfter(project(code));
        // The instance's serial number is the app id itself. extParam supplies the users the check
        // log records.
        start(app, app, "{\"createUserId\":\"tester\",\"loginUserId\":\"tester\"}");
        return app;
    }

    /**
     * Opens a pipeline instance through the executor endpoint and asserts that the returned
     * batchSerialNo echoes sn. envId p matches the env_id of the ECS rows.
     */
    private void start(String sn, String app, String extParam) {
        // Instances created by the executor are registered for cleanup by serial number, which
        // starts with p.
        made.add(new String[] {"allinpaas_db.flow_inst_master", "batch_serial_no"});
        Map<String, Object> inst = map("batchSerialNo", sn, "appId", app, "subsId", id("S"), "envId", p, "extParam", extParam);
        assertEquals(sn, post("/client/BatchExecutorService/startExecPluginDirect", inst).getString("batchSerialNo"));
    }

    /** 流水号 sn 的实例上依次运行插件 */
    private void run(String sn, String... plugins) {
        // Sends the fully qualified plugin classes in the given order for instance sn.
        Map<String, Object> body = map("batchSerialNo", sn, "subsId", id("S"), "pluginClazzList", Arrays.stream(plugins).map(c -> PLUGIN + c).collect(Collectors.toList()));
        // Every run in this class must end with batch state "9", including the failed-copy case.
        assertEquals("9", post("/client/BatchExecutorService/runExecPluginDirect", body).getString("batchState"));
    }

    /**
     * Prefixes a suffix with p, so every key from one test shares the prefix that cleanUp()
     * deletes by. For example, with p = gx, id("T1") is gxT1.
     */
    private String id(String s) {
        return p + s;
    }

    /** 应用编码 <p>_<code> 的类名 */
    private String cls(String code) {
        // Upper-cases the first letter of p and of code and joins them without the underscore in
        // the app code. For example, p = gx and code demo give GxDemo.
        return Character.toUpperCase(p.charAt(0)) + p.substring(1) + Character.toUpperCase(code.charAt(0)) + code.substring(1);
    }

    /**
     * Output folder of app code: PROJECT_PATH + p + "-" + code, for example gx-demo.
     */
    private File project(String code) {
        return new File(SdEnvUtil.PROJECT_PATH + p + "-" + code);
    }

    /** 后端应用的子工程 <p>-demo-<path> 下的文件 */
    private String demo(String path) throws IOException {
        // For example, with p = gx, "domain/pom.xml" resolves to <project>/gx-demo-domain/pom.xml.
        return file(project("demo"), p + "-demo-" + path);
    }

    /**
     * Trims the content so template whitespace and trailing newlines do not affect the exact-match
     * asserts.
     */
    private static String file(File dir, String name) throws IOException {
        return read(dir, name).trim();
    }

    /**
     * Inserts one row with one ? per column, and registers the table with its first column for
     * prefix cleanup. The values count must match the columns, and null values are bound as SQL
     * NULL.
     */
    private void row(String table, String columns, Object... values) {
        String[] cols = columns.split(",");
        made.add(new String[] {table, cols[0]});
        jdbc.update("INSERT INTO " + table + " (" + columns + ") VALUES (" + String.join(",", Collections.nCopies(cols.length, "?")) + ")", values);
    }

    private void tpl(String name, String content) {
        // The ".vm" suffix is appended to the name. A name containing slashes, such as
        // list/list.html, becomes a subfolder, and commons-io creates missing parent folders on
        // write.
        File f = new File(SdEnvUtil.TEMPLATE_PATH + p + "-template/" + p + "-code/" + name + ".vm");
        try {
            FileUtils.writeStringToFile(f, content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked so the many tpl() calls do not need a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private String ruleIds(String app) {
        // Sorted ids joined by commas; duplicates are kept, so each logged row counts.
        return String.join(",", jdbc.queryForList("SELECT check_rule_id FROM allinpaas_db.apps_check_log WHERE app_id = ? ORDER BY check_rule_id", String.class, app));
    }
}
