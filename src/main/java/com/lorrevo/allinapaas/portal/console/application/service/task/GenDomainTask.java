/*
 * Generates the domain sub-project for one app. It selects the app's model tables of type Table,
 * Main or Second, narrowed to a single table model when appInfo carries a service model id. For
 * each one it builds template data with project info, author, date, description and table model,
 * and renders XXXDO.java into the domain entity package. It then renders project and domain
 * pom.xml files carrying the subsystem's SDK dependency list. The services and helpers it calls
 * come from BaseGenTask, and the method returns true whenever it ends normally.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class GenDomainTask extends BaseGenTask {

    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        String loginUserId = appInfo.getLoginUserId();
        logger.info("生成domain子工程代码");
        boolean result = Boolean.TRUE;
        String subsCode = appInfo.getAppCode();
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        tableParam.setObjectTypes(Arrays.asList(ObjectType.Table.getCode(), ObjectType.Main.getCode(), ObjectType.Second.getCode()));
        // If the service model is missing or has a blank table model id, no object id is set and
        // every table of the listed types in the app is used.
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())) {
            SrvModelInfoDTO srvModelInfo = new SrvModelInfoDTO();
            srvModelInfo.setSrvModelId(appInfo.getSrvModelId());
            srvModelInfo = srvModelInfoService.queryByPk(srvModelInfo);
            if (srvModelInfo != null && StringUtils.isNotBlank(srvModelInfo.getTableModelId())) {
                tableParam.setObjectId(srvModelInfo.getTableModelId());
            }
        }
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
        // The list is sized for all tables, though Main and Second tables may be filtered out
        // below.
        List<CodeTemplateDataBo> ctdbList = new ArrayList(tableList.size());
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                bo.setTmProjectInfo(tpib);
                // Author is the login user id, and the date is today's date.
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s Domain Entity %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));
                ModelTableInfoBo tableBo = this.generateTableBO(table);
                bo.setMainTableModel(tableBo);
                ObjectType objectTypeEnum = ObjectType.getType(table.getObjectType().toString());
                // Main and Second tables get join details added to tableBo before it is used by
                // the template.
                if (objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.Main || objectTypeEnum == ObjectType.Second) {
                    generateModelTableJoinDetail(tableBo);
                }

                // Templates read the table code and the object type as strings from mapData.
                bo.getMapData().put("tableModelCode", table.getObjectCode());
                bo.getMapData().put("objectType", String.valueOf(table.getObjectType()));
                //只生成虚拟表或引用部分模型表

                int inoutNum = srvModelInoutService.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                // Table types are always generated; a Main or Second table is generated only when
                // the count above is at least one, so a Main table with count 0 is skipped.
                if (ObjectType.Table == objectTypeEnum) {
                    ctdbList.add(bo);
                } else if (inoutNum > 0) {
                    ctdbList.add(bo);
                }
            }
        }

        for (CodeTemplateDataBo ctdb : ctdbList) {
            //xxxDO.java
            wrapAppsParam(appInfo.getAppId(), ctdb);
            String package_prefix = getPackagePrefix(ctdb);
            // Output path is src/main/java/<package prefix>/<formatted app code>/domain/entity/,
            // with the app code held in subsCode.
            produceCodeFile("XXXDO.java", "domain", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/domain/entity/", appInfo, ctdb);
        }

        SSubsInfoDTO sSubsInfo = new SSubsInfoDTO();
        sSubsInfo.setSubsId(appInfo.getSubsId());
        // The subsystem row is loaded by subsId to get its SDK dependencies for the pom templates.
        sSubsInfo = sSubsInfoService.queryByPk(sSubsInfo);
        List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo);
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        pomBo.getMapData().put("sdkList", dependencies);
        // The same pomBo feeds both the project-pom.xml and domain-pom.xml templates below.
        wrapAppsParam(appInfo.getAppId(), pomBo);
        getPackagePrefix(pomBo);
        //project pom.xml
        produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, pomBo);
        //domain pom.xml
        produceCodeFile("domain-pom.xml", "", "domain-", "domain", "", appInfo, pomBo);

        // result is never changed after being set to TRUE, so any failure reaches the caller only
        // as an exception.
        return result;
    }
}
