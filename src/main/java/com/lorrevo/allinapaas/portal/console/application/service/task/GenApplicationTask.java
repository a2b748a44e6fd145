/*
 * Generates the application layer of an app: one service implementation source file for each
 * qualifying table model, plus the application module pom. execute() loads the app's Table, Main
 * and Second table models, optionally narrowed to the table behind a given service model. For each
 * table it builds a CodeTemplateDataBo holding project info, author and date, the table model, and
 * one method entry per server-side service model with its inputs and output. The collected data is
 * then rendered through produceCodeFile under the application service impl package, and the pom is
 * rendered last whether or not any class was produced.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 生成application层代码：每个表模型一个服务实现类，方法取该表的服务端服务模型，最后生成application工程pom
 */
@Component
public class GenApplicationTask extends BaseGenTask {

    /**
     * Returns true whenever it completes; errors from the services or the template step propagate
     * as exceptions.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        logger.info("生成application子工程代码");
        String loginUserId = appInfo.getLoginUserId();
        String appCode = appInfo.getAppCode();

        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        tableParam.setObjectTypes(Arrays.asList(ObjectType.Table.getCode(), ObjectType.Main.getCode(), ObjectType.Second.getCode()));
        // 指定了服务模型时只生成该模型对应的表
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())) {
            SrvModelInfoDTO srvModelInfo = new SrvModelInfoDTO();
            srvModelInfo.setSrvModelId(appInfo.getSrvModelId());
            srvModelInfo = srvModelInfoService.queryByPk(srvModelInfo);
            // If the service model is missing or has no table model id, the filter is not applied
            // and every table of the app is processed.
            if (srvModelInfo != null && StringUtils.isNotBlank(srvModelInfo.getTableModelId())) {
                tableParam.setObjectId(srvModelInfo.getTableModelId());
            }
        }
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>();

        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {
                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appCode);
                tpib.setProjectCode(appCode);
                tpib.setProjectName(appInfo.getAppName());
                tpib.setProjectType(String.valueOf(table.getObjectType()));
                bo.setTmProjectInfo(tpib);
                // The login user is recorded as author and today's date as the generation date.
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s Service %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));
                ModelTableInfoBo tableBo = generateTableBO(table);
                bo.setMainTableModel(tableBo);
                // Plain Table models skip the join detail step.
                if (objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.Main || objectTypeEnum == ObjectType.Second) {
                    generateModelTableJoinDetail(tableBo);
                }
                bo.getMapData().put("tableModelCode", table.getObjectCode());
                bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(table.getObjectCode()));

                // 同一类名只导入一次
                Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                // The shared query keeps the app id and server catalog set before the loop; only
                // the table model id changes per table.
                modelParam.setTableModelId(table.getObjectId());
                List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);
                List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                for (SrvModelInfoDTO modelInfo : modelList) {
                    Map<String, Object> method = new HashMap<>();
                    method.put("modelInfo", modelInfo);
                    method.put("methodName", modelInfo.getSrvModelCode());
                    SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                    // Example: a QUERY_BY_PK or QUERY_SINGLE model gets singleOutput true, and
                    // every other type gets false.
                    method.put("singleOutput", SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum);
                    SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                    inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                    // The same inout query is used twice, first with the Input code and then with
                    // the Output code.
                    inoutParam.setIoType(IOType.Input.getCode());
                    List<SrvModelInoutDTO> inputParams = srvModelInoutService.queryList(inoutParam);
                    // wrapInouts rewrites each parameter's table model code to a class name in
                    // place, so the lists stored in the method map already carry class names.
                    wrapInouts(inputParams, tpib, importMap);
                    method.put("input", inputParams);
                    inoutParam.setIoType(IOType.Output.getCode());
                    List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);
                    wrapInouts(outputParams, tpib, importMap);
                    // Only the first output parameter is kept; a model with no outputs gets null.
                    method.put("output", outputParams.isEmpty() ? null : outputParams.get(0));
                    methods.add(method);
                }
                bo.getMapData().put("methods", methods);
                // Imports come from the map values, so each class name appears once across all
                // methods of this table.
                bo.getMapData().put("importList", importMap.values());
                // 表模型总是生成，其他模型只在有服务时生成
                if (ObjectType.Table == objectTypeEnum || !modelList.isEmpty()) {
                    // A Main or Second model with no server service models is dropped and gets no
                    // file.
                    ctdbList.add(bo);
                }
            }
        }

        for (CodeTemplateDataBo ctdb : ctdbList) {
            String tableClassName = (String) ctdb.getMapData().get("tableClassName");
            wrapAppsParam(appInfo.getAppId(), ctdb);
            String packagePrefix = getPackagePrefix(ctdb);
            // Example: table class name UserInfo yields a file named UserInfo plus the server
            // catalog suffix, under src/main/java/, the package prefix, the formatted app code,
            // then application/service/impl/.
            produceCodeFile("XXXServiceImpl.java", tableClassName + SrvModelCatalogEnum.SrvServer.getSuffix(), "XXXService", "application",
                    "src/main/java/" + packagePrefix + "/" + formatClassPath(appCode) + "/application/service/impl/", appInfo, ctdb);
        }

        // pom 每次都生成
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appCode);
        pomTp.setProjectCode(appCode);
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        wrapAppsParam(appInfo.getAppId(), pomBo);
        getPackagePrefix(pomBo);
        produceCodeFile("application-pom.xml", "", "application-", "application", "", appInfo, pomBo);
        return true;
    }

    /**
     * 参数模型编码换成类名，并登记导入
     */
    private void wrapInouts(List<SrvModelInoutDTO> inouts, TmProjectInfoBo tpib, Map<String, OsrvArrangeImport> importMap) {
        for (SrvModelInoutDTO inout : inouts) {
            // The import type is worked out from the original table model code before the next
            // line overwrites that code with the class name; swapping the two lines would feed a
            // class name to judgeTableToClassName.
            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
            OsrvArrangeImport importCls = new OsrvArrangeImport();
            importCls.setClassName(inout.getTableModelCode());
            importCls.setProjectCode(tpib.getProjectCode());
            importCls.setTableModelId(inout.getTableModelId());
            importCls.setImportType(importType);
            // Keyed by class name, so a later parameter of the same class replaces the earlier
            // entry.
            importMap.put(importCls.getClassName(), importCls);
        }
    }
}
