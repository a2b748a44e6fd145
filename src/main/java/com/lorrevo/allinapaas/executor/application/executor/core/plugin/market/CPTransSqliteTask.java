/*
 * Rewrites the primary keys inside the sqlite files of market apps so that every copy carries
 * fresh UUIDs in place of its stored ids. initTask keeps the task parameters and loads the market
 * app record. execute then builds the list of apps to handle, from the platform database for the
 * inside market or from the open API for any other source. For each app it copies the app's sqlite
 * file out of the repository checkout and calls transPkId on that copy. transPkId walks the model
 * tables in a fixed order and shares one old-to-new key map across all of them, so a foreign key
 * or a JSON or XML reference found later resolves to the id its owner row received earlier. At the
 * end the map is stored in the same sqlite file. The helper methods rewrite ids inside JSON or XML
 * content and only look up ids that are already in the map.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalInsert;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalOut;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalUpdate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvEvalFunc;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelFeature;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvTestCase;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.POJOUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A market task that runs initTask first and then execute; execute reads the fields that initTask
 * sets.
 */
public class CPTransSqliteTask extends AbstractMarketTask {

    /**
     * Set by initTask from the marketAppId parameter. execute uses it only for the inside market
     * when subsFlag is not YES.
     */
    private PaasMarketAppinfo appInfo = null;
    /**
     * The task parameters. The keys read are marketAppId, subsFlag, marketSource and marketSubsId.
     */
    private Map<String, Object> extParam = null;

    /**
     * Built once per task instance and reused for every feature XML parsed in transPkId.
     */
    private SAXReader saxReader = createSaxReader();

    /**
     * Builds a SAX reader that does not load external general entities, external parameter
     * entities or external DTDs.
     */
    private static SAXReader createSaxReader() {
        SAXReader reader = new SAXReader();
        try {
            // Each setFeature can throw when the parser does not know the feature. All three calls
            // share one try block, so a failure on one skips the ones after it, and the entity
            // resolver set below still applies.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // 解析器不支持以上特性时由下面的实体解析器处理
        }
        // Any external entity or DTD the parser still asks for resolves to empty input. A document
        // that declares one therefore parses without reading any file or URL.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return reader;
    }

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();

            // YES in subsFlag means a whole market subsystem (marketSubsId) is handled. Any other
            // value means the single app named by marketAppId.
            String subsFlag = MapUtils.getString(extParam, "subsFlag");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsId = MapUtils.getString(extParam, "marketSubsId");

            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // Only the Inside code takes this branch. Any other marketSource, null included, goes
            // to the open API branch.
            if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {
                // 内部应用市场
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    // Queries every market app record whose subsId matches, through the platform
                    // connection.
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    // Uses the record loaded by initTask for this single app.
                    appInfoList.add(appInfo);
                }
            } else {
                // 外部应用市场
                PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
                // The base URL of the open API comes from the platform's environment parameter
                // table.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    // The subsystem endpoint is expected to answer with a JSON array of market app
                    // records.
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
                    // A blank body stops the task before any file is copied. The finally block
                    // still closes the connection.
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    // Each array element becomes one PaasMarketAppinfo. An empty array leaves the
                    // list empty, so the loop below does nothing and execute returns true.
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                } else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    // The single-app endpoint is expected to answer with one JSON object.
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }

            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // The shared market repository path applies only to inside apps. Apps from other
            // sources use their own git URL in the loop below.
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");

            // Each app is copied and then rewritten, one after another. If one app throws, the
            // apps after it are skipped, while apps already rewritten keep their changes and
            // execute returns false.
            for (PaasMarketAppinfo srcApp : appInfoList) {
                if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {
                    // Inside apps read their sqlite from the shared market repository.
                    copyAppSqlite(srcApp, marketUrl);
                } else {
                    copyAppSqlite(srcApp, srcApp.getMarketAppGiturl());
                }
                // Must follow the copy, because transPkId opens the file that copyAppSqlite just
                // wrote.
                this.transPkId(srcApp, conn);
            }
        } catch (Exception e) {
            // The error is logged with its stack trace, and the caller only sees false.
            logger.error("应用数据清洗sqlite", e);
            flag = false;
            return flag;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
            if (sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }

    /**
     * Locates the app's sqlite file in the local checkout of the repository and copies it into the
     * market directory. The expected name is <sysCode>/<sysCode>_<appCode>_<version>.db, with
     * "_<version>" dropped when the version is blank. If that file is missing,
     * <sysCode>/<sysCode>.db is used instead. With neither file present, a RuntimeException is
     * thrown. sysCode is the market system id, which names the folder and file on publish. For
     * example, sysCode "crm", appCode "order" and version "1.0" look for crm/crm_order_1.0.db, then
     * fall back to crm/crm.db.
     */
    private void copyAppSqlite(PaasMarketAppinfo appInfo, String marketUrl) throws IOException {
        // sysCode is taken from the market record's subsId, and the file name is built from it. A
        // null appCode still yields a name, because String.format prints null as the text "null".
        String repoPath = getRepoPath(marketUrl);
        File repoDir = new File(repoPath);
        String sysCode = appInfo.getSubsId();
        String appCode = appInfo.getAppCode();
        String version = appInfo.getAppVersion();
        version = StringUtils.isNotBlank(version) ? "_" + version : "";

        File sysDir = new File(repoDir, sysCode);
        File srcSqliteFile = new File(sysDir, String.format("%s_%s%s.db", sysCode, appCode, version));
        if (!srcSqliteFile.exists()) {
            srcSqliteFile = new File(sysDir, String.format("%s%s.db", sysCode, ""));
            if (!srcSqliteFile.exists()) {
                throw new RuntimeException("应用的sqlite文件不存在");
            }
            logger.info("未找到应用的sqlite, 从应用市场系统" + sysCode + " 的sqlite 文件读取 " + srcSqliteFile.getName());
        }

        // The target is the market app's sqlite (<appCode>_<appId>_<marketAppId>.db) that transPkId,
        // init and copy read. FileUtils.copyFile overwrites an existing target of that name.
        File destSqliteFile = getSqliteFile(appInfo);
        FileUtils.copyFile(srcSqliteFile, destSqliteFile);
    }

    /**
     * Opens the app's copied sqlite file and replaces ids table by table. Each row is read into a
     * POJO, its own key and its references are swapped through keyMap, and the row is then updated
     * under its old key. getKeyMapNewId with two arguments creates a new UUID for an id it has not
     * seen yet. The three-argument form with true only translates ids already in the map. The
     * table order therefore decides which references change: a reference read with true is
     * rewritten only if its owner table was processed earlier. The sqlite connection is closed in
     * the finally block even when a step throws.
     */
    private void transPkId(PaasMarketAppinfo srcApp, Connection conn) throws Exception {
        Connection sqliteConn = null;
        try {
            File sqliteFile = getSqliteFile(srcApp);
            sqliteConn = getSqliteConnection(sqliteFile);

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
            SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(sqliteConn);
            Map<String, String> keyMap = new HashMap<>();
            // Seeds the map with the source app's own id. For example, app id A1 maps to a new
            // UUID u, and every later appId column or JSON appId equal to A1 becomes u.
            keyMap.put(srcApp.getAppId(), UUIDUtil.getUUID());

            // 包
            ResultSet pPackages = queryAll(ModelFolderInfo.class, sqliteConn);
            // If a row's parent folder has not been seen yet, its id is minted here. When the
            // parent's own row comes later, its lookup returns that same new id, so the rows do
            // not need to arrive in tree order.
            while (pPackages.next()) {
                ModelFolderInfo pp = POJOUtils.generatePOJO(pPackages, ModelFolderInfo.class);

                String oldId = pp.getFolderId();
                String oldAbvId = pp.getFolderAbvId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String newAbvId = getKeyMapNewId(oldAbvId, keyMap);
                String newProjectId = getKeyMapNewId(pp.getAppId(), keyMap);

                pp.setFolderId(newId);
                pp.setFolderAbvId(newAbvId);
                pp.setAppId(newProjectId);

                // The row is still stored under oldId, so the update must locate it by the old key
                // while writing the new values.
                this.updateByPk(pp, "folderId", oldId, sqliteConn);
            }
            pPackages.close();

            // 表
            ResultSet tables = queryAll(ModelTableInfo.class, sqliteConn);
            // Table definitions. The new objectId minted here is what fields, indexes and the
            // tableModelId columns further down translate to.
            while (tables.next()) {
                ModelTableInfo table = POJOUtils.generatePOJO(tables, ModelTableInfo.class);

                String oldId = table.getObjectId();
                String oldPackageId = table.getFolderId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String newPackageId = getKeyMapNewId(oldPackageId, keyMap);
                String newProjectId = getKeyMapNewId(table.getAppId(), keyMap);

                table.setObjectId(newId);
                table.setFolderId(newPackageId);
                table.setAppId(newProjectId);

                this.updateByPk(table, "objectId", oldId, sqliteConn);
            }
            tables.close();

            // 表字段
            ResultSet fieldRs = queryAll(ModelTableField.class, sqliteConn);
            // A field whose table row was not seen earlier mints the table id here. A later table
            // row with that id would reuse it.
            while (fieldRs.next()) {
                ModelTableField field = POJOUtils.generatePOJO(fieldRs, ModelTableField.class);

                String oldId = field.getFieldId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String objectId = getKeyMapNewId(field.getObjectId(), keyMap);

                field.setObjectId(objectId);
                field.setFieldId(newId);

                this.updateByPk(field, "fieldId", oldId, sqliteConn);
            }
            fieldRs.close();

            // 表索引
            ResultSet indexRs = queryAll(ModelTableIndex.class, sqliteConn);
            // Indexes have no id of their own. They are keyed by table id plus index name, and
            // only the table id changes.
            while (indexRs.next()) {
                ModelTableIndex indexVO = POJOUtils.generatePOJO(indexRs, ModelTableIndex.class);

                String oldId = indexVO.getObjectId();
                String objectId = getKeyMapNewId(oldId, keyMap);
                indexVO.setObjectId(objectId);

                // Composite key built from the old table id and the unchanged index name, so the
                // update finds the stored row.
                Map<String, String> pks = new HashMap<>();
                pks.put("objectId", oldId);
                pks.put("indexName", indexVO.getIndexName());
                this.updateByPk(indexVO, pks, sqliteConn);
            }
            indexRs.close();

            // 应用信息
            // The ids of the apps this file holds, read before the loop below: a read through the
            // attached schema while the loop's result set is open locks the file against its updates.
            List<String> fileAppIds = new ArrayList<>();
            for (PaasAppsInfo fileApp : paasAppsInfoDao.queryPaasAppsInfoList(new PaasAppsInfo())) {
                fileAppIds.add(fileApp.getAppId());
            }
            ResultSet paasAppsInfoRs = queryAll(PaasAppsInfo.class, sqliteConn);
            while (paasAppsInfoRs.next()) {
                PaasAppsInfo paasApp = POJOUtils.generatePOJO(paasAppsInfoRs, PaasAppsInfo.class);

                String oldId = paasApp.getAppId();
                // The source app's id resolves to the seeded UUID. Any other app row in the file
                // gets a newly minted id.
                String newId = getKeyMapNewId(oldId, keyMap);
                paasApp.setAppId(newId);

                // The referenced app gets a new id only where this file holds it. Otherwise its id
                // stays, so a download finds the app where the target platform already holds it.
                String oldRefAppId = paasApp.getRefAppId();
                String newRefAppId = getKeyMapNewId(oldRefAppId, keyMap, !fileAppIds.contains(oldRefAppId));
                paasApp.setRefAppId(newRefAppId);

                this.updateByPk(paasApp, "appId", oldId, sqliteConn);
            }
            paasAppsInfoRs.close();


            // 应用参数
            ResultSet paasAppsParamRs = queryAll(PaasAppsParam.class, sqliteConn);
            // App parameters are keyed by appId plus paramCode, and only appId is rewritten.
            while (paasAppsParamRs.next()) {
                PaasAppsParam paasAppParam = POJOUtils.generatePOJO(paasAppsParamRs, PaasAppsParam.class);

                String oldId = paasAppParam.getAppId();
                String newId = getKeyMapNewId(oldId, keyMap);
                paasAppParam.setAppId(newId);

                Map<String, String> pks = new HashMap<>();
                pks.put("appId", oldId);
                pks.put("paramCode", paasAppParam.getParamCode());
                this.updateByPk(paasAppParam, pks, sqliteConn);
            }
            paasAppsParamRs.close();


            // 应用 SQL配置
            ResultSet paasAppsSqlRs = queryAll(PaasAppsSql.class, sqliteConn);
            while (paasAppsSqlRs.next()) {
                PaasAppsSql paasAppSql = POJOUtils.generatePOJO(paasAppsSqlRs, PaasAppsSql.class);

                // Both the record key and the app id can be minted here. For the source app, the
                // app id resolves to the seeded UUID.
                String oldId = paasAppSql.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                paasAppSql.setRecordKeyid(newId);

                String oldAppId = paasAppSql.getAppId();
                String newAppId = getKeyMapNewId(oldAppId, keyMap);
                paasAppSql.setAppId(newAppId);

                this.updateByPk(paasAppSql, "recordKeyid", oldId, sqliteConn);
            }
            paasAppsSqlRs.close();


            // 应用配置信息表
            ResultSet paasAppsPropertiesRs = queryAll(PaasAppsProperties.class, sqliteConn);
            while (paasAppsPropertiesRs.next()) {
                PaasAppsProperties paasAppsProp = POJOUtils.generatePOJO(paasAppsPropertiesRs, PaasAppsProperties.class);

                String oldId = paasAppsProp.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                paasAppsProp.setRecordKeyid(newId);

                String oldAppId = paasAppsProp.getAppId();
                String newAppId = getKeyMapNewId(oldAppId, keyMap);
                paasAppsProp.setAppId(newAppId);

                this.updateByPk(paasAppsProp, "recordKeyid", oldId, sqliteConn);
            }
            paasAppsPropertiesRs.close();

            // srvPackage
            ResultSet srvPackageRs = queryAll(SrvModelPackage.class, sqliteConn);
            // Service packages form a tree through packageAbvId. They are handled like folders: a
            // parent that has not been seen is minted early and reused when its own row comes.
            while (srvPackageRs.next()) {
                SrvModelPackage pg = POJOUtils.generatePOJO(srvPackageRs, SrvModelPackage.class);

                String oldId = pg.getPackageId();
                String oldPId = pg.getPackageAbvId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String newPId = getKeyMapNewId(oldPId, keyMap);

                pg.setAppId(getKeyMapNewId(pg.getAppId(), keyMap));
                pg.setPackageAbvId(newPId);
                pg.setPackageId(newId);

                this.updateByPk(pg, "packageId", oldId, sqliteConn);
            }
            srvPackageRs.close();

            // srvModel
            ResultSet srvModelRs = queryAll(SrvModelInfo.class, sqliteConn);
            while (srvModelRs.next()) {
                SrvModelInfo modelInfo = POJOUtils.generatePOJO(srvModelRs, SrvModelInfo.class);

                String oldId = modelInfo.getSrvModelId();
                String newId = getKeyMapNewId(oldId, keyMap);
                // The app, package and table model ids all use the minting form, so they line up
                // with the ids already given to packages and tables, or with ids that rows still
                // to come will reuse.
                String appId = getKeyMapNewId(modelInfo.getAppId(), keyMap);
                String packageId = getKeyMapNewId(modelInfo.getPackageId(), keyMap);
                String tableModelId = getKeyMapNewId(modelInfo.getTableModelId(), keyMap);

                modelInfo.setSrvModelId(newId);
                modelInfo.setAppId(appId);
                modelInfo.setPackageId(packageId);
                modelInfo.setTableModelId(tableModelId);

                this.updateByPk(modelInfo, "srvModelId", oldId, sqliteConn);
            }
            srvModelRs.close();

            // srvInout
            ResultSet inoutRs = queryAll(SrvModelInout.class, sqliteConn);
            while (inoutRs.next()) {
                SrvModelInout inout = POJOUtils.generatePOJO(inoutRs, SrvModelInout.class);

                String oldId = inout.getRecordKeyId();
                String newId = getKeyMapNewId(oldId, keyMap);
                // This loop and the loops after it read srvModelId and tableModelId with true. A
                // model or table present in this file already has a new id; an id not in the map,
                // such as a model outside this file, is kept as stored.
                String srvModelId = getKeyMapNewId(inout.getSrvModelId(), keyMap, true);
                String tableModelId = getKeyMapNewId(inout.getTableModelId(), keyMap, true);

                inout.setRecordKeyId(newId);
                inout.setSrvModelId(srvModelId);
                inout.setTableModelId(tableModelId);

                this.updateByPk(inout, "recordKeyId", oldId, sqliteConn);
            }
            inoutRs.close();

            // isrv evalInsert
            ResultSet isrvInsertRs = queryAll(IsrvEvalInsert.class, sqliteConn);
            while (isrvInsertRs.next()) {
                IsrvEvalInsert evalInsert = POJOUtils.generatePOJO(isrvInsertRs, IsrvEvalInsert.class);

                String oldId = evalInsert.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(evalInsert.getSrvModelId(), keyMap, true);
                String tableModelId = getKeyMapNewId(evalInsert.getTableModelId(), keyMap, true);
                String tableFieldId = getKeyMapNewId(evalInsert.getTableFieldId(), keyMap, true);
                String domainFieldId = getKeyMapNewId(evalInsert.getDomainFieldId(), keyMap, true);

                evalInsert.setRecordKeyid(newId);
                evalInsert.setSrvModelId(srvModelId);
                evalInsert.setTableModelId(tableModelId);
                evalInsert.setTableFieldId(tableFieldId);
                evalInsert.setDomainFieldId(domainFieldId);

                // Content is rewritten with type isrv. In transEvalContent the ASSIGN branch runs
                // only for osrv, so isrv assignments keep their JSON as is, while FORMULA, ERROR
                // and FUNC content is still translated.
                String evalContent = transEvalContent("isrv", evalInsert.getFieldEvalWay(), evalInsert.getEvalContent(), keyMap);
                evalInsert.setEvalContent(evalContent);

                this.updateByPk(evalInsert, "recordKeyid", oldId, sqliteConn);
            }
            isrvInsertRs.close();

            // isrv evalOut
            ResultSet isrvOutRs = queryAll(IsrvEvalOut.class, sqliteConn);
            while (isrvOutRs.next()) {
                // Same handling as the insert rows above, applied to output mappings.
                IsrvEvalOut evalOut = POJOUtils.generatePOJO(isrvOutRs, IsrvEvalOut.class);

                String oldId = evalOut.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(evalOut.getSrvModelId(), keyMap, true);
                String tableModelId = getKeyMapNewId(evalOut.getTableModelId(), keyMap, true);
                String tableFieldId = getKeyMapNewId(evalOut.getTableFieldId(), keyMap, true);
                String domainFieldId = getKeyMapNewId(evalOut.getDomainFieldId(), keyMap, true);

                evalOut.setRecordKeyid(newId);
                evalOut.setSrvModelId(srvModelId);
                evalOut.setTableModelId(tableModelId);
                evalOut.setTableFieldId(tableFieldId);
                evalOut.setDomainFieldId(domainFieldId);

                String evalContent = transEvalContent("isrv", evalOut.getFieldEvalWay(), evalOut.getEvalContent(), keyMap);
                evalOut.setEvalContent(evalContent);

                this.updateByPk(evalOut, "recordKeyid", oldId, sqliteConn);
            }
            isrvOutRs.close();

            // isrv evalUpdate
            ResultSet isrvUpdateRs = queryAll(IsrvEvalUpdate.class, sqliteConn);
            while (isrvUpdateRs.next()) {
                // Same handling as the insert rows, applied to update mappings.
                IsrvEvalUpdate evalUpdate = POJOUtils.generatePOJO(isrvUpdateRs, IsrvEvalUpdate.class);

                String oldId = evalUpdate.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(evalUpdate.getSrvModelId(), keyMap, true);
                String tableModelId = getKeyMapNewId(evalUpdate.getTableModelId(), keyMap, true);
                String tableFieldId = getKeyMapNewId(evalUpdate.getTableFieldId(), keyMap, true);
                String domainFieldId = getKeyMapNewId(evalUpdate.getDomainFieldId(), keyMap, true);

                evalUpdate.setRecordKeyid(newId);
                evalUpdate.setSrvModelId(srvModelId);
                evalUpdate.setTableModelId(tableModelId);
                evalUpdate.setTableFieldId(tableFieldId);
                evalUpdate.setDomainFieldId(domainFieldId);

                String evalContent = transEvalContent("isrv", evalUpdate.getFieldEvalWay(), evalUpdate.getEvalContent(), keyMap);
                evalUpdate.setEvalContent(evalContent);

                this.updateByPk(evalUpdate, "recordKeyid", oldId, sqliteConn);
            }
            isrvUpdateRs.close();


            // isrv sqlCond
            ResultSet isrvCondRs = queryAll(IsrvSqlCond.class, sqliteConn);
            while (isrvCondRs.next()) {
                // SQL conditions get a new condId. Their model and field references are only
                // translated, and their content is rewritten as isrv.
                IsrvSqlCond sqlCond = POJOUtils.generatePOJO(isrvCondRs, IsrvSqlCond.class);

                String oldId = sqlCond.getCondId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(sqlCond.getSrvModelId(), keyMap, true);
                String tableFieldId = getKeyMapNewId(sqlCond.getTableFieldId(), keyMap, true);
                String domainFieldId = getKeyMapNewId(sqlCond.getDomainFieldId(), keyMap, true);

                sqlCond.setCondId(newId);
                sqlCond.setSrvModelId(srvModelId);
                sqlCond.setTableFieldId(tableFieldId);
                sqlCond.setDomainFieldId(domainFieldId);

                String evalContent = transEvalContent("isrv", sqlCond.getFieldEvalWay(), sqlCond.getEvalContent(), keyMap);
                sqlCond.setEvalContent(evalContent);

                this.updateByPk(sqlCond, "condId", oldId, sqliteConn);
            }
            isrvCondRs.close();


            // isrv sql
            ResultSet isrvSqlRs = queryAll(IsrvSqlInfo.class, sqliteConn);
            while (isrvSqlRs.next()) {
                // Only the SQL's own id and its service model reference change.
                IsrvSqlInfo sql = POJOUtils.generatePOJO(isrvSqlRs, IsrvSqlInfo.class);

                String oldId = sql.getSqlId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(sql.getSrvModelId(), keyMap, true);

                sql.setSqlId(newId);
                sql.setSrvModelId(srvModelId);

                this.updateByPk(sql, "sqlId", oldId, sqliteConn);
            }
            isrvSqlRs.close();


            // srvModelCondition
            ResultSet srvModelCondRs = queryAll(SrvModelCondition.class, sqliteConn);
            while (srvModelCondRs.next()) {
                SrvModelCondition cond = POJOUtils.generatePOJO(srvModelCondRs, SrvModelCondition.class);

                String oldId = cond.getCondId();
                getKeyMapNewId(oldId, keyMap);
                cond.setCondId(oldId);

                String oldAppId = cond.getAppId();
                String newAppId = getKeyMapNewId(oldAppId, keyMap, true);
                cond.setAppId(newAppId);

                String oldSrvModelId = cond.getSrvModelId();
                String newSrvModelId = getKeyMapNewId(oldSrvModelId, keyMap, true);
                cond.setSrvModelId(newSrvModelId);

                // The minting form is used here, so a condition that refers to another condition
                // gets the same new id as that condition, whichever of the two rows comes first.
                String oldCondRefId = cond.getCondRefId();
                String newCondRefId = getKeyMapNewId(oldCondRefId, keyMap);
                cond.setCondRefId(newCondRefId);

                // Both sides of the condition are rewritten as osrv content, so ASSIGN payloads
                // with fieldId, objectId and varObj ids are translated too.
                String leftEval = transEvalContent("osrv", cond.getLeftEvalWay(), cond.getLeftEvalContent(), keyMap);
                cond.setLeftEvalContent(leftEval);

                String rightEval = transEvalContent("osrv", cond.getRightEvalWay(), cond.getRightEvalContent(), keyMap);
                cond.setRightEvalContent(rightEval);

                this.updateByPk(cond, "condId", oldId, sqliteConn);
            }
            srvModelCondRs.close();


            // srvModelValidate
            ResultSet srvModelValidateRs = queryAll(SrvModelValidate.class, sqliteConn);
            while (srvModelValidateRs.next()) {
                SrvModelValidate rule = POJOUtils.generatePOJO(srvModelValidateRs, SrvModelValidate.class);

                String oldId = rule.getRuleId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(rule.getSrvModelId(), keyMap, true);

                rule.setRuleId(newId);
                rule.setSrvModelId(srvModelId);

                // The rule expression is a JSON array of condition tags. Only tags with tdType F
                // have their ids translated.
                String ruleExpression = transCondEvalContent("osrv", rule.getRuleExpression(), keyMap);
                rule.setRuleExpression(ruleExpression);

                this.updateByPk(rule, "ruleId", oldId, sqliteConn);
            }
            srvModelValidateRs.close();

            // osrvArrangeVar
            ResultSet osrvVarRs = queryAll(OsrvArrangeVar.class, sqliteConn);
            while (osrvVarRs.next()) {
                // Arrangement variables come before sections, tables and evaluations, so the
                // domainVarId minted here is what those later rows and JSON contents translate to.
                OsrvArrangeVar var = POJOUtils.generatePOJO(osrvVarRs, OsrvArrangeVar.class);

                String oldId = var.getDomainVarId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(var.getSrvModelId(), keyMap, true);
                String tableModelId = getKeyMapNewId(var.getTableModelId(), keyMap, true);
                // tableRowId is minted here when the variable points at a table row, and the
                // OsrvArrangeTable loop below then gives that row the same id.
                String tableRowId = getKeyMapNewId(var.getTableRowId(), keyMap);

                var.setDomainVarId(newId);
                var.setSrvModelId(srvModelId);
                var.setTableModelId(tableModelId);
                var.setTableRowId(tableRowId);

                this.updateByPk(var, "domainVarId", oldId, sqliteConn);
            }
            osrvVarRs.close();


            // osrvArrangeSection
            // The ids of the sections this file holds, read and closed before the loop below.
            List<String> fileSectionIds = new ArrayList<>();
            ResultSet sectionIdRs = queryAll(OsrvArrangeSection.class, sqliteConn);
            while (sectionIdRs.next()) {
                fileSectionIds.add(POJOUtils.generatePOJO(sectionIdRs, OsrvArrangeSection.class).getSectionId());
            }
            sectionIdRs.close();
            ResultSet osrvSectionRs = queryAll(OsrvArrangeSection.class, sqliteConn);
            while (osrvSectionRs.next()) {
                OsrvArrangeSection section = POJOUtils.generatePOJO(osrvSectionRs, OsrvArrangeSection.class);

                String oldId = section.getSectionId();
                String newId = getKeyMapNewId(oldId, keyMap);
                // A parent that is a section in this file is minted when first seen, and its own
                // row later picks up the same id. Any other parent id is only translated if mapped.
                String sectionAbvId = getKeyMapNewId(section.getSectionAbvId(), keyMap, !fileSectionIds.contains(section.getSectionAbvId()));
                String appId = getKeyMapNewId(section.getAppId(), keyMap, true);
                String srvModelId = getKeyMapNewId(section.getSrvModelId(), keyMap, true);

                section.setSectionId(newId);
                section.setSectionAbvId(sectionAbvId);
                section.setSrvModelId(srvModelId);
                section.setAppId(appId);

                // Only ForEach and Condition sections have their JSON rewritten. Content of other
                // section types is returned unchanged.
                String sectionContent = transSectionContent(section.getSectionType(), section.getSectionContent(), keyMap);
                section.setSectionContent(sectionContent);

                this.updateByPk(section, "sectionId", oldId, sqliteConn);
            }
            osrvSectionRs.close();
            ResultSet osrvTableRs = queryAll(OsrvArrangeTable.class, sqliteConn);
            while (osrvTableRs.next()) {
                // The row's tableRowId may already be in the map from an arrangement variable, in
                // which case the row takes that id.
                OsrvArrangeTable table = POJOUtils.generatePOJO(osrvTableRs, OsrvArrangeTable.class);
                String oldId = table.getTableRowId();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(table.getSrvModelId(), keyMap, true);
                // The target and copy row ids are translated only if they are in the map at this
                // point: from a variable, or from a table row already processed in this loop.
                String rowOpTargetId = getKeyMapNewId(table.getRowOpTargetId(), keyMap, true);
                String rowOpCopyId = getKeyMapNewId(table.getRowOpCopyId(), keyMap, true);

                table.setTableRowId(newId);
                table.setSrvModelId(srvModelId);
                table.setRowOpTargetId(rowOpTargetId);
                table.setRowOpCopyId(rowOpCopyId);

                // The row condition is a tag array like the validation rules. The row content is a
                // map keyed by table model id, handled by transTableContent.
                String rowCondExpression = transCondEvalContent("osrv", table.getRowCondExpression(), keyMap);
                table.setRowCondExpression(rowCondExpression);

                String rowContent = transTableContent(table.getRowContent(), keyMap);
                table.setRowContent(rowContent);

                this.updateByPk(table, "tableRowId", oldId, sqliteConn);
            }
            osrvTableRs.close();

            // osrvEvalIsrv
            ResultSet osrvEvalIsrvRs = queryAll(OsrvEvalIsrv.class, sqliteConn);
            while (osrvEvalIsrvRs.next()) {
                // Links from an arrangement to an isrv. Every reference uses the translate-only
                // form, so each one must already be mapped from the earlier loops to change.
                OsrvEvalIsrv isrv = POJOUtils.generatePOJO(osrvEvalIsrvRs, OsrvEvalIsrv.class);
                String oldId = isrv.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(isrv.getSrvModelId(), keyMap, true);
                String tableRowId = getKeyMapNewId(isrv.getTableRowId(), keyMap, true);
                String isrvModelId = getKeyMapNewId(isrv.getIsrvModelId(), keyMap, true);
                String isrvFieldId = getKeyMapNewId(isrv.getIsrvFieldId(), keyMap, true);
                String evalVarId = getKeyMapNewId(isrv.getEvalVarId(), keyMap, true);
                String evalFieldId = getKeyMapNewId(isrv.getEvalFieldId(), keyMap, true);

                isrv.setRecordKeyid(newId);
                isrv.setSrvModelId(srvModelId);
                isrv.setTableRowId(tableRowId);
                isrv.setIsrvModelId(isrvModelId);
                isrv.setIsrvFieldId(isrvFieldId);
                isrv.setEvalVarId(evalVarId);
                isrv.setEvalFieldId(evalFieldId);

                // The evaluation way here comes from the isrvEvalWay column, and the content is
                // treated as osrv.
                String evalContent = transEvalContent("osrv", isrv.getIsrvEvalWay(), isrv.getEvalContent(), keyMap);
                isrv.setEvalContent(evalContent);

                this.updateByPk(isrv, "recordKeyid", oldId, sqliteConn);
            }
            osrvEvalIsrvRs.close();

            // osrvEvalVar
            ResultSet osrvEvalVarRs = queryAll(OsrvEvalVar.class, sqliteConn);
            while (osrvEvalVarRs.next()) {
                // Variable evaluations: besides its own record key, every reference is only
                // translated.
                OsrvEvalVar var = POJOUtils.generatePOJO(osrvEvalVarRs, OsrvEvalVar.class);
                String oldId = var.getRecordKeyid();
                String newId = getKeyMapNewId(oldId, keyMap);
                String srvModelId = getKeyMapNewId(var.getSrvModelId(), keyMap, true);
                String tableRowId = getKeyMapNewId(var.getTableRowId(), keyMap, true);
                String domainVarId = getKeyMapNewId(var.getDomainVarId(), keyMap, true);
                String domainFieldId = getKeyMapNewId(var.getDomainFieldId(), keyMap, true);
                String evalVarId = getKeyMapNewId(var.getEvalVarId(), keyMap, true);
                String evalFieldId = getKeyMapNewId(var.getEvalFieldId(), keyMap, true);

                var.setRecordKeyid(newId);
                var.setSrvModelId(srvModelId);
                var.setTableRowId(tableRowId);
                var.setDomainVarId(domainVarId);
                var.setDomainFieldId(domainFieldId);
                var.setEvalVarId(evalVarId);
                var.setEvalFieldId(evalFieldId);

                String evalContent = transEvalContent("osrv", var.getDomainEvalWay(), var.getEvalContent(), keyMap);
                var.setEvalContent(evalContent);

                this.updateByPk(var, "recordKeyid", oldId, sqliteConn);
            }

            // srvModelExpression
            ResultSet srvModelExpressionRs = queryAll(SrvModelExpression.class, sqliteConn);
            while (srvModelExpressionRs.next()) {
                // Expression rows. The appId and srvModelId references are translated through the
                // map.
                SrvModelExpression exp = POJOUtils.generatePOJO(srvModelExpressionRs, SrvModelExpression.class);
                String oldId = exp.getExpId();
                getKeyMapNewId(oldId, keyMap);
                exp.setExpId(oldId);
                String oldAppId = exp.getAppId();
                String newAppId = getKeyMapNewId(oldAppId, keyMap, true);
                exp.setAppId(newAppId);
                String oldSrvModelId = exp.getSrvModelId();
                String newSrvModelId = getKeyMapNewId(oldSrvModelId, keyMap, true);
                exp.setSrvModelId(newSrvModelId);
                this.updateByPk(exp, "expId", oldId, sqliteConn);
            }
            srvModelExpressionRs.close();

            // srvModelExpvar
            ResultSet srvModelExpvarRs = queryAll(SrvModelExpvar.class, sqliteConn);
            while (srvModelExpvarRs.next()) {
                // Expression variables. expId, appId and srvModelId are only translated. expId
                // resolves through the entry the expression loop above just added, and the content
                // is rewritten as osrv.
                SrvModelExpvar exp = POJOUtils.generatePOJO(srvModelExpvarRs, SrvModelExpvar.class);
                String oldId = exp.getExpvarId();
                getKeyMapNewId(oldId, keyMap);
                exp.setExpvarId(oldId);
                String oldExpId = exp.getExpId();
                String newExpId = getKeyMapNewId(oldExpId, keyMap, true);
                exp.setExpId(newExpId);
                String oldAppId = exp.getAppId();
                String newAppId = getKeyMapNewId(oldAppId, keyMap, true);
                exp.setAppId(newAppId);
                String oldSrvModelId = exp.getSrvModelId();
                String newSrvModelId = getKeyMapNewId(oldSrvModelId, keyMap, true);
                exp.setSrvModelId(newSrvModelId);
                String newContent = transEvalContent("osrv", exp.getEvalWay(), exp.getEvalContent(), keyMap);
                exp.setEvalContent(newContent);
                this.updateByPk(exp, "expvarId", oldId, sqliteConn);
            }
            srvModelExpvarRs.close();

            osrvEvalVarRs.close();

            // srvEvalFunc
            ResultSet srvEvalFuncRs = queryAll(SrvEvalFunc.class, sqliteConn);
            while (srvEvalFuncRs.next()) {
                // Function evaluations are keyed by targetRecordKeyid plus funcFieldId. Both old
                // values are captured before the lookups so the update can find the stored row.
                SrvEvalFunc evalFunc = POJOUtils.generatePOJO(srvEvalFuncRs, SrvEvalFunc.class);

                String oldRecordKeyid = evalFunc.getTargetRecordKeyid();
                String oldFuncFieldId = evalFunc.getFuncFieldId();

                String recordKeyid = getKeyMapNewId(evalFunc.getTargetRecordKeyid(), keyMap, true);
                String funcFieldId = getKeyMapNewId(evalFunc.getFuncFieldId(), keyMap, true);
                String evalFieldId = getKeyMapNewId(evalFunc.getEvalFieldId(), keyMap, true);
                String funcModelId = getKeyMapNewId(evalFunc.getFuncModelId(), keyMap, true);
                String srvModelId = getKeyMapNewId(evalFunc.getSrvModelId(), keyMap, true);

                evalFunc.setTargetRecordKeyid(oldRecordKeyid);
                evalFunc.setFuncFieldId(funcFieldId);
                evalFunc.setEvalFieldId(evalFieldId);
                evalFunc.setFuncModelId(funcModelId);
                evalFunc.setSrvModelId(srvModelId);

                String evalContent = transEvalContent("osrv", evalFunc.getFieldEvalWay(), evalFunc.getEvalContent(), keyMap);
                evalFunc.setEvalContent(evalContent);

                // Composite key built from the values read from the row, before any replacement.
                Map<String, String> pks = new HashMap<>();
                pks.put("targetRecordKeyid", oldRecordKeyid);
                pks.put("funcFieldId", oldFuncFieldId);
                this.updateByPk(evalFunc, pks, sqliteConn);
            }
            srvEvalFuncRs.close();

            // Any exception in the feature, test case or error mapping steps ends all three at
            // that point. The failure is logged and rethrown, so the key map below is not saved.
            try {
                // srvModelFeature 规则引擎xml数据处理
                ResultSet srvModelFeatureRs = queryAll(SrvModelFeature.class, sqliteConn);
                while (srvModelFeatureRs.next()) {
                    // One feature row per service model. Its srvModelId is translated and, for
                    // expression rules, so are the ids inside its XML.
                    SrvModelFeature modelFeature = POJOUtils.generatePOJO(srvModelFeatureRs, SrvModelFeature.class);
                    String oldSrvModelId = modelFeature.getSrvModelId();
                    String newSrvModelId = getKeyMapNewId(oldSrvModelId, keyMap, true);
                    String oldXml = modelFeature.getFeatureXml();
                    modelFeature.setSrvModelId(newSrvModelId);
                    // 解析xml
                    try {
                        // The XML is decoded as UTF-8 bytes. A null or malformed XML throws inside
                        // this try, and the row is still updated with the new srvModelId and its
                        // stored XML.
                        InputStream input = new ByteArrayInputStream(oldXml.getBytes("UTF-8"));
                        Document dom = saxReader.read(input);
                        Element rule = dom.getRootElement();
                        String srvModelTypeStr = rule.attributeValue("srvModelType");
                        SrvModelTypeEnum srvModelType = SrvModelTypeEnum.getModelByType(srvModelTypeStr);
                        // Only ExpressionRule features have their XML rewritten. Other model types
                        // keep the XML exactly as stored.
                        if (srvModelType != null && SrvModelTypeEnum.ExpressionRule == srvModelType) {
                            // Each pass replaces the text of every element with that name whose id
                            // is in the map. Ids not in the map are left as they are.
                            recursionUpdateXmlElementText(rule, "domainVarId", keyMap);
                            recursionUpdateXmlElementText(rule, "srvModelId", keyMap);
                            recursionUpdateXmlElementText(rule, "tableModelId", keyMap);
                            recursionUpdateXmlElementText(rule, "fieldId", keyMap);
                            // The whole document is written back, so the stored XML is replaced by
                            // dom4j's serialisation of the edited tree.
                            Writer writer = new StringWriter();
                            dom.write(writer);
                            writer.flush();
                            modelFeature.setFeatureXml(writer.toString());
                        }
                    } catch (Exception e) {
                        // 解析失败时保留原xml
                    }

                    // Features are keyed by service model id, so the old one locates the row.
                    this.updateByPk(modelFeature, "srvModelId", oldSrvModelId, sqliteConn);
                }
                srvModelFeatureRs.close();

                // srvTestCase
                ResultSet srvTestCaseRs = queryAll(SrvTestCase.class, sqliteConn);
                while (srvTestCaseRs.next()) {
                    // Test cases. The service model reference is translated through the map.
                    SrvTestCase testCase = POJOUtils.generatePOJO(srvTestCaseRs, SrvTestCase.class);
                    String oldCaseId = testCase.getSrvCaseId();
                    String oldSrvModelId = testCase.getSrvModelId();
                    getKeyMapNewId(testCase.getSrvCaseId(), keyMap);
                    String srvModelId = getKeyMapNewId(testCase.getSrvModelId(), keyMap, true);

                    testCase.setSrvCaseId(oldCaseId);
                    testCase.setSrvModelId(srvModelId);

                    this.updateByPk(testCase, "srvCaseId", oldCaseId, sqliteConn);
                }
                srvTestCaseRs.close();

                // srvErrorMapping
                List<SrvErrorMapping> errorList = srvErrorMappingDao.queryDictErrorInfoList(srcApp.getAppId());
                for (SrvErrorMapping errorInfo : errorList) {
                    errorInfo.setAppId(keyMap.get(errorInfo.getAppId()));
                    srvErrorMappingDao.updateByPk(errorInfo, srcApp.getAppId());
                }
            } catch (Exception e) {
                // 以上处理出错时记录日志并抛出
                logger.error("应用数据清洗sqlite规则及用例", e);
                throw e;
            }

            // id转换id记录表
            PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
            // The key map is written into the same sqlite file, after every table, so it holds all
            // the mappings minted above. Any exception before this point means nothing is saved.
            keyMapDao.createKeyMap();
            keyMapDao.saveKeyMap(keyMap);
        } finally {
            if (sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
    }

    /**
     * Default lookup: an id not seen yet is given a new UUID and recorded.
     */
    private String getKeyMapNewId(String id, Map<String, String> keyMap) {
        return getKeyMapNewId(id, keyMap, false);
    }

    /**
     * Blank ids (null, empty or whitespace) come back unchanged and are never recorded. A mapped
     * id returns its mapping. An unmapped id gets a new UUID stored in the map, unless noCreate is
     * set, in which case it comes back as is. For example, with an empty map, f1 yields u1 and
     * stores it, a second f1 yields u1 again, and x with noCreate yields x and leaves the map
     * unchanged.
     */
    private String getKeyMapNewId(String id, Map<String, String> keyMap, boolean noCreate) {
        if (StringUtils.isBlank(id)) {
            return id;
        }
        String newId = keyMap.get(id);
        if (newId == null) {
            if (!noCreate) {
                newId = UUIDUtil.getUUID();
                keyMap.put(id, newId);
            } else {
                newId = id;
            }
        }
        return newId;
    }

    /**
     * Chooses a rewrite by evalWay and uses only translate-only lookups, so only ids already
     * mapped change. An unknown evalWay leaves the content as it is. evalContent is reassigned
     * only after a branch finishes serialising, so a parse or cast error returns the original
     * string, with the error logged.
     */
    private String transEvalContent(String type, String evalWay, String evalContent, Map<String, String> keyMap) {
        try {
            if (StringUtils.isBlank(evalContent)) {
                return evalContent;
            }
            // FORMULA content is a JSON object whose expId points at an expression row.
            if (DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
                Map tag = JSON.parseObject(evalContent, Map.class);
                String expId = MapUtils.getString(tag, "expId");
                String newExpId = getKeyMapNewId(expId, keyMap, true);
                tag.put("expId", newExpId);
                evalContent = JSON.toJSONString(tag);

            } else if (((FieldEvalWay.ASSIGN.getCode().equals(evalWay) || DomainEvalWay.ASSIGN.getCode().equals(evalWay))) && "osrv".equals(type)) {
                Map map = JSON.parseObject(evalContent, Map.class);
                String fieldId = MapUtils.getString(map, "fieldId");
                String objectId = MapUtils.getString(map, "objectId");

                map.put("fieldId", getKeyMapNewId(fieldId, keyMap, true));
                map.put("objectId", getKeyMapNewId(objectId, keyMap, true));

                // varObj is optional. When present, its four ids are translated in place, which
                // also changes the parent map that is serialised below.
                Map varObj = MapUtils.getMap(map, "varObj");
                if (varObj != null) {
                    String domainVarId = MapUtils.getString(varObj, "domainVarId");
                    String srvModelId = MapUtils.getString(varObj, "srvModelId");
                    String tableModelId = MapUtils.getString(varObj, "tableModelId");
                    String id = MapUtils.getString(varObj, "id");
                    varObj.put("domainVarId", getKeyMapNewId(domainVarId, keyMap, true));
                    varObj.put("srvModelId", getKeyMapNewId(srvModelId, keyMap, true));
                    varObj.put("tableModelId", getKeyMapNewId(tableModelId, keyMap, true));
                    varObj.put("id", getKeyMapNewId(id, keyMap,true));
                }

                evalContent = JSON.toJSONString(map);
            } else if (FieldEvalWay.ERROR.getCode().equals(evalWay)) {
                // ERROR content names the app that owns the error code, and only that appId is
                // translated.
                Map map = JSON.parseObject(evalContent, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");

                String appId = getKeyMapNewId(errorAppId, keyMap, true);

                map.put("appId", appId);
                evalContent = JSON.toJSONString(map);
            } else if (FieldEvalWay.FUNC.getCode().equals(evalWay)) {
                // FUNC content holds a parameterList. Each parameter is rewritten by a recursive
                // call as osrv, so nested FORMULA, ASSIGN, ERROR and FUNC parameters are handled.
                // A parameter that fails is logged inside the recursive call and keeps its old
                // text.
                Map<String, Object> evalContentMap = JSON.parseObject(evalContent, Map.class);

                List<Map<String, Object>> parameterList = (List<Map<String, Object>>) evalContentMap.get("parameterList");
                if (CollectionUtils.isNotEmpty(parameterList)) {
                    for (Map<String, Object> param : parameterList) {
                        String newContent = transEvalContent("osrv", MapUtils.getString(param, "evalWay"),
                                MapUtils.getString(param, "evalContent"), keyMap);
                        param.put("evalContent", newContent);
                    }
                    // The same list object is put back, so the update is already visible through
                    // the map; content without parameters is re-serialised unchanged.
                    evalContentMap.put("parameterList", parameterList);
                }
                evalContent = JSON.toJSONString(evalContentMap);
            }
        } catch (Exception e) {
            logger.error("transEvalContent error", e);
        }

        return evalContent;
    }

    /**
     * ForEach sections hold a JSON object with srvModelId, domainVarId and tableModelId. Condition
     * sections hold a tags array. Any other type, or any exception, returns the original string
     * unchanged.
     */
    private String transSectionContent(String sectionType, String sectionContent, Map<String, String> keyMap) {
        try {
            Map<String, Object> map = (Map<String, Object>) JSON.parseObject(sectionContent, Map.class);
            if (StringUtils.equals(SectionType.ForEachSection.getCode(), sectionType)) {
                String srvModelId = MapUtils.getString(map, "srvModelId");
                String domainVarId = MapUtils.getString(map, "domainVarId");
                String tableModelId = MapUtils.getString(map, "tableModelId");

                map.put("srvModelId", getKeyMapNewId(srvModelId, keyMap, true));
                map.put("domainVarId", getKeyMapNewId(domainVarId, keyMap, true));
                map.put("tableModelId", getKeyMapNewId(tableModelId, keyMap, true));

                return JSON.toJSONString(map);
            } else if (StringUtils.equals(SectionType.ConditionSection.getCode(), sectionType)) {
                // The tags are turned back into a JSON string so that transCondEvalContent can
                // rewrite them, and then parsed back into maps before the section is serialised
                // again.
                List tags = (List) map.get("tags");
                String json = JSON.toJSONString(tags);
                json = transCondEvalContent("osrv", json, keyMap);
                tags = JSON.parseArray(json, Map.class);
                map.put("tags", tags);

                return JSON.toJSONString(map);
            }
        } catch (Exception e) {
            logger.error("transSectionContent error", e);
        }
        return sectionContent;
    }

    /**
     * The expression is a JSON array of tag objects. Only tags with tdType F carry ids, namely
     * objectId, domainVarId and fieldId, and only ids already in the map change. For example, a
     * tag with tdType F and fieldId f1, where f1 maps to u1, comes back with fieldId u1. A blank
     * input, or a parse error (which is logged), returns the original string.
     */
    private String transCondEvalContent(String type, String expression, Map<String, String> keyMap) {
        try {
            if (StringUtils.isBlank(expression)) {
                return expression;
            }
            List<Map> tagList = JSON.parseArray(expression, Map.class);
            if (CollectionUtils.isNotEmpty(tagList)) {
                for (Map tag : tagList) {
                    String tdType = MapUtils.getString(tag, "tdType");
                    if ("F".equals(tdType)) {
                        String objectId = MapUtils.getString(tag, "objectId");
                        String domainVarId = MapUtils.getString(tag, "domainVarId");
                        String fieldId = MapUtils.getString(tag, "fieldId");
                        tag.put("objectId", getKeyMapNewId(objectId, keyMap, true));
                        tag.put("domainVarId", getKeyMapNewId(domainVarId, keyMap, true));
                        tag.put("fieldId", getKeyMapNewId(fieldId, keyMap, true));
                    }
                }
                // The array is re-serialised whenever it is non-empty, even if no tag had tdType
                // F. An empty array comes back as the original text.
                expression = JSON.toJSONString(tagList);
            }
        } catch (Exception e) {
            logger.error("transCondEvalContent error", e);
        }
        return expression;
    }

    /**
     * Row content is a JSON object. Every key except targetInfo is a table model id whose value is
     * a variable object. A new map is built, so those keys can be renamed as well. For example, an
     * entry keyed t1, where t1 maps to u9, is stored under u9 with its inner ids translated. A
     * value that is not an object makes the cast fail, and the original string is returned.
     */
    private String transTableContent(String rowContent, Map<String, String> keyMap) {
        try {
            if (StringUtils.isBlank(rowContent)) {
                return rowContent;
            }
            Map<String, Object> newMap = new HashMap<>();

            Map<String, Object> map = JSON.parseObject(rowContent, Map.class);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // targetInfo keeps its key. Its seven ids are translated in place, and a null
                // targetInfo is copied over as null.
                if (entry.getKey().equals("targetInfo")) {
                    Map targetInfo = MapUtils.getMap(map, "targetInfo");
                    if (targetInfo != null) {
                        String appId = MapUtils.getString(targetInfo, "appId");
                        String srvModelId = MapUtils.getString(targetInfo, "srvModelId");
                        String fieldId = MapUtils.getString(targetInfo, "fieldId");
                        String packageId = MapUtils.getString(targetInfo, "packageId");
                        String tableModelId = MapUtils.getString(targetInfo, "tableModelId");
                        String domainVarId = MapUtils.getString(targetInfo, "domainVarId");
                        String id = MapUtils.getString(targetInfo, "id");

                        targetInfo.put("appId", getKeyMapNewId(appId, keyMap, true));
                        targetInfo.put("srvModelId", getKeyMapNewId(srvModelId, keyMap, true));
                        targetInfo.put("fieldId", getKeyMapNewId(fieldId, keyMap, true));
                        targetInfo.put("packageId", getKeyMapNewId(packageId, keyMap, true));
                        targetInfo.put("tableModelId", getKeyMapNewId(tableModelId, keyMap, true));
                        targetInfo.put("domainVarId", getKeyMapNewId(domainVarId, keyMap, true));
                        targetInfo.put("id", getKeyMapNewId(id, keyMap, true));
                    }
                    newMap.put("targetInfo", targetInfo);
                } else {
                    String tableModelId = entry.getKey();
                    Map<String, Object> targetVar = (Map<String, Object>) entry.getValue();
                    String newTableModelId = getKeyMapNewId(tableModelId, keyMap, true);

                    String domainVarId = MapUtils.getString(targetVar, "domainVarId");
                    String srvModelId = MapUtils.getString(targetVar, "srvModelId");
                    String targetTableModelId = MapUtils.getString(targetVar, "tableModelId");

                    targetVar.put("domainVarId", getKeyMapNewId(domainVarId, keyMap, true));
                    targetVar.put("srvModelId", getKeyMapNewId(srvModelId, keyMap, true));
                    targetVar.put("tableModelId", getKeyMapNewId(targetTableModelId, keyMap, true));

                    newMap.put(newTableModelId, targetVar);
                }
            }
            rowContent = JSON.toJSONString(newMap);
        } catch (Exception e) {
            logger.error("transTableContent error", e);
        }

        return rowContent;
    }

    /**
     * Builds prefix, then a 17-digit timestamp down to milliseconds, then a random number from
     * 100000 to 999999. The method is static and synchronized, and it sleeps 30 ms before reading
     * the clock, so calls made through it in one JVM are spaced at least 30 ms apart and get
     * distinct timestamps.
     */
    public static final synchronized String createUniqueKey(String prefix) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return prefix + sdf.format(new Date()) + ((int) (Math.random() * 900000) + 100000);
    }

    /**
     * Depth-first walk that replaces the text of elements named qName with their mapped id. It
     * compares the qualified name, so a prefixed name such as ns:fieldId does not match fieldId. A
     * matching element's children are not visited. Text that is blank or has no mapping is written
     * back unchanged.
     */
    public void recursionUpdateXmlElementText(Element element, String qName, Map<String, String> keyMap) {
        if (element == null) {
            return;
        }

        if (element.getQualifiedName().equals(qName)) {
            String text = element.getText();
            String newId = getKeyMapNewId(text, keyMap, true);
            element.setText(newId);
            return;
        }
        List<Element> childrenList = element.elements();
        if (CollectionUtils.isNotEmpty(childrenList)) {
            for (Element child : childrenList) {
                recursionUpdateXmlElementText(child, qName, keyMap);
            }
        }
    }
}
