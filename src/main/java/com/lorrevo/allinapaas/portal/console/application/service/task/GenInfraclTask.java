/*
 * Generates the infracl layer for one application: a repository source per kept table model and
 * one module pom. execute queries the app's plain, main and secondary table models, optionally
 * narrowed to the table behind a given service model. For each table it builds one template data
 * object whose "methods" and "importList" entries come from the server-catalog service models
 * bound to that table and their input and output parameters. Plain tables are always rendered,
 * while main and secondary tables are rendered only when some service model references them. After
 * every repository is written, a separate data object renders infracl-pom.xml.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;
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
 * 生成infracl层代码
 */
@Component
public class GenInfraclTask extends BaseGenTask {

    /**
     * Renders every kept table before the pom and returns true at the end; no path returns false.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        String loginUserId = appInfo.getLoginUserId();
        String appCode = appInfo.getAppCode();

        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // Only these three object types are loaded, so other table model kinds never get a
        // repository.
        tableParam.setObjectTypes(Arrays.asList(ObjectType.Table.getCode(), ObjectType.Main.getCode(), ObjectType.Second.getCode()));
        // When the service model is missing or has no table model id, the object id filter stays
        // unset and all tables of the three types are used.
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())) {
            SrvModelInfoDTO srvModelInfo = new SrvModelInfoDTO();
            srvModelInfo.setSrvModelId(appInfo.getSrvModelId());
            srvModelInfo = this.srvModelInfoService.queryByPk(srvModelInfo);
            if (srvModelInfo != null && StringUtils.isNotBlank(srvModelInfo.getTableModelId()))
                tableParam.setObjectId(srvModelInfo.getTableModelId());
        }

        List<ModelTableInfoDTO> tableList = this.modelTableInfoService.queryList(tableParam);
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());

        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());

        // The token descriptor is built once and the same instance is placed in every method's
        // input list; listFlag NO marks it as a single object.
        ModelTableInfoDTO userTokenInfo = this.modelTableInfoService.generateUserTokenInfo(appInfo.getAppId());
        SrvModelInout userTokenInout = new SrvModelInout();
        userTokenInout.setTableModelCode(wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
        userTokenInout.setTableModelName(userTokenInfo.getObjectName());
        userTokenInout.setTableModelId(userTokenInfo.getObjectId());
        userTokenInout.setObjectType(userTokenInfo.getObjectType());
        userTokenInout.setListFlag(YesOrNO.NO.getCode());

        this.modelTableInfoService.generateIsrvRspInfo(appInfo.getAppId());

        // Page info is built once like the token and is appended only to inputs of QUERY methods.
        ModelTableInfoDTO pageInfo = this.modelTableInfoService.generatePageInfo(appInfo.getAppId());
        SrvModelInout pageInfoInout = new SrvModelInout();
        pageInfoInout.setTableModelCode(wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
        pageInfoInout.setTableModelName(pageInfo.getObjectName());
        pageInfoInout.setTableModelId(pageInfo.getObjectId());
        pageInfoInout.setObjectType(pageInfo.getObjectType());
        pageInfoInout.setListFlag(YesOrNO.NO.getCode());

        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {

                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));
                String bigDTOName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "DTO";
                String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                this.queryTableWithNameForInout(appInfo.getAppId(), inputDOName);

                CodeTemplateDataBo bo = new CodeTemplateDataBo();

                String tableObjectType = String.valueOf(table.getObjectType());

                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                tpib.setProjectType(tableObjectType);
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // For app name "Order", table name "Customer" and code "t_cust" this yields "Order
                // Repository Customer-t_cust".
                bo.getEnvBo().setDesc(String.format("%s Repository %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));
                ModelTableInfoBo tableBo = this.generateTableBO(table);
                bo.setMainTableModel(tableBo);
                bo.getMapData().put("tableModelCode", table.getObjectCode());

                // Join details are added only for data, main and secondary models, never for plain
                // tables.
                if (objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.Main || objectTypeEnum == ObjectType.Second) {
                    this.generateModelTableJoinDetail(tableBo);
                }

                // Keyed by class name, so a class used by several methods or by both inputs and
                // outputs is imported once, with the later entry replacing the earlier.
                Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                modelParam.setTableModelId(table.getObjectId());
                List<SrvModelInfoDTO> modelList = this.srvModelInfoService.queryList(modelParam);

                List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                Map<String, Object> method;
                Map<String, Object> dataMap = bo.getMapData();
                // The list is stored before it is filled; the map holds this same list, so the
                // methods added below appear in the template data.
                dataMap.put("methods", methods);
                for (SrvModelInfoDTO modelInfo : modelList) {
                    method = new HashMap<>();
                    method.put("modelInfo", modelInfo);
                    method.put("methodName", modelInfo.getSrvModelCode());
                    SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                    // Only primary-key and single queries mark their output as one object; every
                    // other type gets false.
                    if (SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum) {
                        method.put("singleOutput", true);
                    } else {
                        method.put("singleOutput", false);
                    }
                    SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                    inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                    inoutParam.setIoType(IOType.Input.getCode());
                    List<SrvModelInoutDTO> inputParams = this.srvModelInoutService.queryList(inoutParam);
                    SrvModelInoutDTO inputSingle = null;
                    // If several parameters match, the last one wins; with no match inputSingle
                    // stays null, and that null goes into QUERY and batch or customize input
                    // lists.
                    for (SrvModelInoutDTO inout : inputParams) {
                        if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {
                            inputSingle = inout;
                        }
                        String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                        inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inout.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inout.getTableModelId());
                        importCls.setImportType(importType);
                        importMap.put(importCls.getClassName(), importCls);
                    }
                    // QUERY gets input, token and page info; batch and customize queries get input
                    // and token; all other types take the table object itself plus the token.
                    if (srvModelTypeEnum == SrvModelTypeEnum.QUERY) {
                        method.put("input", Arrays.asList(new BaseInfo[]{inputSingle, userTokenInout, pageInfoInout}));
                    } else if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH || srvModelTypeEnum == SrvModelTypeEnum.QUERY_CUSTOMIZE) {
                        method.put("input", Arrays.asList(new BaseInfo[]{inputSingle, userTokenInout}));
                    } else {
                        SrvModelInout inputTableDO = new SrvModelInout();
                        inputTableDO.setTableModelId(table.getObjectId());
                        inputTableDO.setTableModelCode(table.getObjectCode());
                        inputTableDO.setTableModelName(table.getObjectName());
                        inputTableDO.setObjectType(table.getObjectType());
                        inputTableDO.setIoType(IOType.Input.getCode());
                        // The table input takes its single or list shape from the matched input
                        // parameter, and is a single object when no input parameter matches.
                        inputTableDO.setListFlag(inputSingle != null ? inputSingle.getListFlag() : YesOrNO.NO.getCode());
                        String importType = judgeTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId());
                        inputTableDO.setTableModelCode(wrapperTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId()));
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inputTableDO.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inputTableDO.getTableModelId());
                        importCls.setImportType(importType);
                        importMap.put(importCls.getClassName(), importCls);
                        method.put("input", Arrays.asList(new SrvModelInout[]{inputTableDO, userTokenInout}));
                    }

                    inoutParam.setIoType(IOType.Output.getCode());
                    List<SrvModelInoutDTO> outputParams = this.srvModelInoutService.queryList(inoutParam);
                    SrvModelInoutDTO outputSingle = outputParams.isEmpty() ? null : outputParams.get(0);

                    // Every output parameter is imported, even though only the first becomes the
                    // method's output.
                    for (SrvModelInoutDTO inout : outputParams) {
                        String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                        inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inout.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inout.getTableModelId());
                        importCls.setImportType(importType);
                        importMap.put(importCls.getClassName(), importCls);
                    }

                    // Only the first output is exposed; the template receives null when the model
                    // has no outputs.
                    method.put("output", outputParams.isEmpty() ? null : outputParams.get(0));

                    methods.add(method);
                }
                // The collection is the map's values, one import per distinct class name.
                dataMap.put("importList", importMap.values());

                // Unlike modelParam, this count has no catalog filter, so service models of any
                // catalog count toward keeping the table.
                SrvModelInfoDTO countParam = new SrvModelInfoDTO();
                countParam.setAppId(appInfo.getAppId());
                countParam.setTableModelId(table.getObjectId());
                // A page size of 1 keeps the query small; only the total is used.
                countParam.setSize(1);
                this.srvModelInfoService.queryListByPage(countParam);
                // The total is read back from countParam after the paged query, so that query must
                // record its total on the parameter object.
                int serverNum = countParam.getTotal();
                // Plain tables are always kept; main and secondary tables are kept only when
                // serverNum is above zero.
                if (ObjectType.Table.getCode().equals(String.valueOf(table.getObjectType()))) {
                    ctdbList.add(bo);
                } else if (serverNum > 0) {
                    ctdbList.add(bo);
                }
            }
        }

        // Rendering starts only after every table's data is complete.
        for (CodeTemplateDataBo ctdb : ctdbList) {

            // Applies the same wrapAppsParam then getPackagePrefix order that the pom step uses
            // below.
            wrapAppsParam(appInfo.getAppId(), ctdb);
            String package_prefix = this.getPackagePrefix(ctdb);
            Map<String, Object> mapData = ctdb.getMapData();
            TmProjectInfoBo tpib = (TmProjectInfoBo) mapData.get("TmProject");

            // Each repository goes to src/main/java/ plus the package prefix, the formatted app
            // code path and /acl/repository/.
            this.produceCodeFile("XXXRepository.java",
                    "infracl",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/acl/repository/",
                    appInfo,
                    ctdb);
        }

        // The pom data carries only project identity, no table model, and is produced once per run
        // even when no table was kept.
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        this.wrapAppsParam(appInfo.getAppId(), pomBo);
        this.getPackagePrefix(pomBo);
        // Uses the seven-argument produceCodeFile overload, unlike the five-argument repository
        // call above.
        this.produceCodeFile("infracl-pom.xml",
                "",
                "infracl-",
                "infracl",
                "",
                appInfo,
                pomBo);

        return true;
    }
}
