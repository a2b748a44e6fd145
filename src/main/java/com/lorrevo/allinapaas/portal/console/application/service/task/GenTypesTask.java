/*
 * Generates Java enum sources for an application's dictionary-backed model fields, an error enum
 * built from the app's service error mappings, and a pom for a types module. For each queried
 * field that has both a dictionary id and dictionary info, execute normalizes the option enum
 * names and builds one template data object. Rendering waits until all fields are processed. The
 * error enum and the pom are produced independently of whether any field enums were made, and the
 * method returns true whenever it completes.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.SrvErrorMappingService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvErrorMappingDTO;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GenTypesTask extends BaseGenTask {
    @Autowired
    protected SrvErrorMappingService srvErrorMappingService;

    @Autowired
    protected DictOptionInfoService dictOptionInfoService;

    @Autowired
    protected DictOptionEnumService dictOptionEnumService;

    /**
     * Matches a whole string that starts with one or more digits followed only by non-whitespace,
     * e.g. "2ND" matches, while "A2" and "2 A" do not.
     */
    private final static Pattern NumberCheckPattern=Pattern.compile("^\\d+\\S*");

    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        String appCode = appInfo.getAppCode();
        String loginUserId=appInfo.getLoginUserId();
        List<ModelTableFieldDTO> optionsList = modelTableFieldService.queryModelTableFieldAllOptions((appInfo.getAppId()));
        if (CollectionUtils.isNotEmpty(optionsList)) {
            // Capacity covers every field even though skipped fields add nothing.
            List<CodeTemplateDataBo> codeBoList = new ArrayList<>(optionsList.size());

            for (ModelTableFieldDTO option : optionsList) {


                // Fields without a dictionary produce no enum file.
                if (StringUtils.isBlank(option.getDictId())) {
                    continue;
                }

                DictOptionEnumDTO enumParam=new DictOptionEnumDTO();
                enumParam.setDictId(option.getDictId());
                enumParam.setSubsId(option.getDictDslId());
                // The enum options are fetched before the dictionary info check, so a field whose
                // info is missing still costs this query.
                List<DictOptionEnumDTO> dicts=dictOptionEnumService.queryList(enumParam);

                CodeTemplateDataBo bo = new CodeTemplateDataBo();

                DictOptionInfoDTO optionInfo=new DictOptionInfoDTO();
                optionInfo.setDictId(option.getDictId());
                optionInfo.setSubsId(option.getDictDslId());
                optionInfo= dictOptionInfoService.queryByPk(optionInfo);

                // The dictionary code from this info is needed for enum names and the description,
                // so a field without it is dropped.
                if (optionInfo==null){
                    continue;
                }

                if (CollectionUtils.isNotEmpty(dicts)){

                    for (DictOptionEnumDTO dict : dicts) {
                        if (StringUtils.isBlank(dict.getOptionEnum())){
                            // A blank enum name is derived from the dictionary and option codes,
                            // e.g. dictCode "SEX" and optionCode "1" give "SEX_1", which then
                            // passes the digit check unchanged.
                            String optionEnum= String.format("%s_%s",optionInfo.getDictCode(),dict.getOptionCode());
                            dict.setOptionEnum(optionEnum);
                        }

                        // 以数字开头的枚举名加上字典代码前缀
                        Matcher m=NumberCheckPattern.matcher(dict.getOptionEnum());

                        // Java identifiers cannot start with a digit, so e.g. "2ND" under dictCode
                        // "RANK" becomes "RANK_2ND". The DTOs are changed in place, and this same
                        // list goes to the template.
                        if(m.matches()){
                            String optionEnum= String.format("%s_%s",optionInfo.getDictCode(),dict.getOptionEnum());
                            dict.setOptionEnum(optionEnum);
                        }

                    }
                }
                //目标包对象
                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                bo.setTmProjectInfo(tpib);

                // The author recorded in the generated file is the login user id, and the date is
                // today's.
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s Types Enum %s %s", appInfo.getAppName(),optionInfo.getDictCode(),optionInfo.getDictName()));
                // Overwrites the queried DTO's fieldCode with a class name derived from
                // fieldOption, so the template reads the class name from fieldCode.
                option.setFieldCode(TmModelUtil.tableCodeToClassName(option.getFieldOption()));
                bo.getMapData().put("fieldOption", option);
                bo.getMapData().put("dicts", dicts);
                bo.getMapData().put("tableModelCode", option.getFieldOption());
                codeBoList.add(bo);
            }

            // Each data object gets the app parameters first; only then is its package prefix read
            // to build the target path src/main/java/<prefix>/<formatted app code>/types/.
            for (CodeTemplateDataBo ctdb : codeBoList) {
                wrapAppsParam(appInfo.getAppId(), ctdb);
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXEnum.java", "types", "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/types/", appInfo, ctdb);
            }
        }

        // Runs even when no field options exist, so an app with only error mappings still gets an
        // error enum.
        SrvErrorMappingDTO srvErrorMapping=new SrvErrorMappingDTO();
        srvErrorMapping.setAppId(appInfo.getAppId());
        List<SrvErrorMappingDTO> dictErrorInfoList=srvErrorMappingService.queryList(srvErrorMapping);
        // All mappings of the app go into one error enum whose class name is derived from the app
        // code.
        if (CollectionUtils.isNotEmpty(dictErrorInfoList)){
            CodeTemplateDataBo errorCode=new CodeTemplateDataBo();
            TmProjectInfoBo tpib = new TmProjectInfoBo();
            tpib.setProjectId(appInfo.getAppCode());
            tpib.setProjectCode(appInfo.getAppCode());
            tpib.setProjectName(appInfo.getAppName());
            errorCode.setTmProjectInfo(tpib);

            errorCode.getEnvBo().setAuthor(loginUserId);
            errorCode.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
            errorCode.getEnvBo().setDesc(String.format("%s Types Error Enum", appInfo.getAppName()));
            errorCode.getMapData().put("tableModelCode", appInfo.getAppCode());
            errorCode.getMapData().put("errorClassName", TmModelUtil.tableCodeToClassName(appInfo.getAppCode()));
            errorCode.getMapData().put("dicts", dictErrorInfoList);
            wrapAppsParam(appInfo.getAppId(), errorCode);
            String package_prefix = getPackagePrefix(errorCode);
            produceCodeFile("XXXErrorEnum.java", "types", "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/types/", appInfo, errorCode);

        }
        //生成 POM
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        wrapAppsParam(appInfo.getAppId(), pomBo);
        getPackagePrefix(pomBo);
        // The pom is generated on every run, even when neither field enums nor an error enum were
        // produced.
        produceCodeFile("types-pom.xml", "", "types-", "types","", appInfo, pomBo);

        return true;
    }
}
