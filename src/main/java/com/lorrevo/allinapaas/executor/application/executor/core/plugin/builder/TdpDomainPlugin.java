/*
 * Generates the domain sub-project of an app: one entity class for each selected model table, plus
 * the project and domain pom files. It needs doReadConfigureFromDB to run first, which loads the
 * batch, its app and the author id from the batch's extended parameters. execute reads the app's
 * model tables of the Table, Data, Main and Second types and builds template data for each with
 * project, author, date and column details. Physical tables are always kept; the other types are
 * kept only when service model in/out parameters reference them. The pom files receive the SDK
 * dependencies of the app's subsystem.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 生成Domain 子工程代码
 */
public class TdpDomainPlugin extends AbstractBuilderPlugin {

    /**
     * These fields are filled by doReadConfigureFromDB and read by execute, which uses appInfo
     * without a null check.
     */
    private PaasAppsInfo appInfo = null;
    private FlowInstMaster batchInst;
    private Map<String, Object> extParam;
    private String loginUserId = "";
    private String srvModelId = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // 读取当前批次信息
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // batchInst is dereferenced on the next lines, so the batch serial number must match a
        // stored batch.
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        // 读取应用信息
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        this.extParam = flowInstMasterDao.getExtParam(batchInst);
        // The author here comes from createUserId, not loginUserId. MapUtils returns null when the
        // key is absent, which replaces the empty default.
        this.loginUserId = MapUtils.getString(extParam, "createUserId");
        this.srvModelId = MapUtils.getString(extParam, "srvModelId");//模型指定
        return true;
    }

    /**
     * Returns false when any exception escapes. SQL errors and other errors are logged under
     * separate messages, and either one ends the run, including the pom generation.
     */
    @Override
    public boolean execute() {
        logger.info("生成domain子工程代码");

        boolean result = true;
        Connection conn = null;
        try {
            // 获得应用对象信息
            String subsCode = appInfo.getAppCode();
            conn = getPluginConnection();

            //注入dao
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);

            // 精准查询该模型下所有可用的物理表
            List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId(),
                    Arrays.asList(ObjectType.Table.getIntCode(),
                            ObjectType.Data.getIntCode(),
                            ObjectType.Main.getIntCode(),
                            ObjectType.Second.getIntCode()));

            // tableList.size() is called before the emptiness check, so the DAO must return a
            // list, never null.
            List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());

            if(CollectionUtils.isNotEmpty(tableList)){
                for (ModelTableInfo table : tableList) {
                    // A new data object is built for each table so that each entity file gets its
                    // own table model and map data.
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    // 获取工程信息, 并封装在模板信息表
                    TmProjectInfoBo tpib = new TmProjectInfoBo() ;
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());

                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // With app name "Shop", table name "Order" and code "t_order", the description
                    // reads "Shop Domain Entity Order-t_order".
                    bo.getEnvBo().setDesc(String.format("%s Domain Entity %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

                    // generateTableBO builds the table's column model through the same connection.
                    ModelTableInfoBo tableBo = generateTableBO(table, conn);

                    // 包含表字段模型信息
                    bo.setMainTableModel(tableBo);

                    // The stored numeric object type is turned into its enum through its string
                    // form; the checks below compare against that enum.
                    ObjectType objectTypeEnum = ObjectType.getType(table.getObjectType().toString());

                    // 数据表、主表、副表需要补充关联明细
                    if(objectTypeEnum == ObjectType.Data
                            || objectTypeEnum == ObjectType.Main
                            || objectTypeEnum == ObjectType.Second){
                        // The join details are added to tableBo after it is attached to bo, so bo
                        // carries them into the template.
                        generateModelTableJoinDetail(tableBo, conn);
                    }

                    // tableModelCode and objectType reach the template through mapData; the type
                    // is stored as its numeric code in string form.
                    bo.getMapData().put("tableModelCode", table.getObjectCode());
                    bo.getMapData().put("objectType", String.valueOf(table.getObjectType()));

                    // The reference count is taken for every table but only matters for
                    // non-physical types.
                    int countByTableModelId = srvModelInoutDao.countByTableModelId(appInfo.getAppId(), table.getObjectId());

                    // 物理表总是生成
                    if(ObjectType.Table == objectTypeEnum ) {
                        ctdbList.add(bo);
                    }else {
                        // 其它表仅在被服务模型出入参引用时生成
                        if(countByTableModelId > 0){
                            ctdbList.add(bo);
                        }
                    }
                }
            }

            // One XXXDO.java is produced per selected table under
            // src/main/java/<prefix>/<formatted app code>/domain/entity/. The app parameters are
            // wrapped into ctdb before the prefix is taken from it.
            for (CodeTemplateDataBo ctdb : ctdbList) {
                //获得domain包名前缀
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                // The app parameters are wrapped into ctdb again on every pass, and the package
                // prefix is read from the wrapped object.
                String package_prefix = getPackagePrefix(ctdb);
                //生成domain类
                String filename = "XXXDO.java";
                produceCodeFile(filename,
                        "domain", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/domain/entity/",
                        appInfo, ctdb);
            }
            // The project and domain pom files are produced even when no table was selected. The
            // SDK dependencies of the app's subsystem are handed to them as sdkList.
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            // The subsystem is found by the app's subsId, and its SDK dependencies become the
            // sdkList value in the pom template data.
            SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo, conn);
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();

            // 获取工程信息, 并封装在模板信息表
            TmProjectInfoBo pomTp = new TmProjectInfoBo() ;
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            pomBo.getMapData().put("sdkList", dependencies);
            // The pom data gets the same app parameter wrapping as each entity before both pom
            // files are produced.
            wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            getPackagePrefix(pomBo);
            // Both pom files are rendered from the same pomBo. They differ in template name, in
            // the "project-" versus "domain-" argument, and in null versus "domain" as the fourth
            // argument.
            produceCodeFile("project-pom.xml",
                    "", "project-", null, "",
                    appInfo,
                    pomBo);

            produceCodeFile("domain-pom.xml",
                    "", "domain-", "domain", "",
                    appInfo,
                    pomBo);

        } catch (SQLException e) {
            // Both catch blocks set result to false; they differ only in the logged message.
            logger.error("执行 SQL 异常", e);
            result = false;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            if (conn != null) {
                // The connection is closed only if getPluginConnection succeeded.
                closePluginConnection(conn);
            }
        }
        return result;
    }

}
