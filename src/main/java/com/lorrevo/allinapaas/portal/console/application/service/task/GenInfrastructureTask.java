/*
 * Generates the infrastructure module of an application's code from its stored table models and
 * service models. For each table, main table or sub table it fills one CodeTemplateDataBo with
 * project info, the table's BO, related tables reached through join details, and one method entry
 * per server-catalog service model that is bound to that table. A shared import map collects the
 * classes each bundle must import. The bundles are then rendered into PO, Mapper, RepositoryImpl
 * and mapper XML files. After that the generated XML directory is reformatted and the module's pom
 * is rendered. The user-token and page-info inouts are built once per run and reused in every
 * method entry.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelJoinDetailDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvSqlCondDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvSqlInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.CondNotEmptyEnum;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import de.dknapps.mybatter.main.MyBatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose execute method drives generation of the infrastructure layer. It relies
 * on the services and helpers inherited from BaseGenTask, such as modelTableInfoService,
 * srvModelInfoService, generateTableBO, wrapperTableToClassName and produceCodeFile, and adds two
 * SQL-metadata services.
 */
@Component
public class GenInfrastructureTask extends BaseGenTask {

    /**
     * Supplies the SQL info rows attached to a service model; execute reads them only for the
     * customizable service-model types.
     */
    @Autowired
    protected IsrvSqlInfoService isrvSqlInfoService;

    /**
     * Supplies the SQL condition rows of a service model; execute turns each row into a map for
     * the mapper templates.
     */
    @Autowired
    protected IsrvSqlCondService isrvSqlCondService;

    /**
     * Builds all template bundles first and writes files only after that, so every bundle is
     * complete before rendering starts. Returns true whenever the method finishes; a failing
     * service call surfaces only as an exception.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        String loginUserId = appInfo.getLoginUserId();
        String appCode = appInfo.getAppCode();

        // 获取TokenInfo信息
        ModelTableInfoDTO userTokenInfo = this.modelTableInfoService.generateUserTokenInfo(appInfo.getAppId());

        // Describes the user-token object as a single, non-list input. The same instance is placed
        // in every method's input list, and its class name becomes the "userToken…" prefix used
        // for condition properties.
        SrvModelInoutDTO userTokenInout = new SrvModelInoutDTO();
        userTokenInout.setTableModelCode(wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
        userTokenInout.setTableModelName(userTokenInfo.getObjectName());
        userTokenInout.setTableModelId(userTokenInfo.getObjectId());
        userTokenInout.setObjectType(userTokenInfo.getObjectType());
        userTokenInout.setListFlag(YesOrNO.NO.getCode());

        // 获取RspInfo信息
        this.modelTableInfoService.generateIsrvRspInfo(appInfo.getAppId());

        //获取分页信息
        ModelTableInfoDTO pageInfo = this.modelTableInfoService.generatePageInfo(appInfo.getAppId());
        // Built in the same way as the token inout. It is appended only to QUERY methods, which
        // are the paged queries.
        SrvModelInoutDTO pageInfoInout = new SrvModelInoutDTO();
        pageInfoInout.setTableModelCode(wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
        pageInfoInout.setTableModelName(pageInfo.getObjectName());
        pageInfoInout.setTableModelId(pageInfo.getObjectId());
        pageInfoInout.setObjectType(pageInfo.getObjectType());
        pageInfoInout.setListFlag(YesOrNO.NO.getCode());
        // 查询表及其对应mapper
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // Limits the lookup to plain tables, main tables and sub tables.
        tableParam.setObjectTypes(Arrays.asList(ObjectType.Table.getCode(),ObjectType.Main.getCode(),ObjectType.Second.getCode()));//查询表、主表和子表

        // When a service model id is given and that model points at a table, the lookup is
        // narrowed to that one table. Otherwise every matching table of the app is processed.
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())){
            SrvModelInfoDTO srvModelInfo = new SrvModelInfoDTO();
            srvModelInfo.setSrvModelId(appInfo.getSrvModelId());
            srvModelInfo = srvModelInfoService.queryByPk(srvModelInfo);
            if (srvModelInfo !=null && StringUtils.isNotBlank(srvModelInfo.getTableModelId())){
                tableParam.setObjectId(srvModelInfo.getTableModelId());
            }
        }

        List<ModelTableInfoDTO> tableList = this.modelTableInfoService.queryList(tableParam);

        // Sized to the number of tables because each table yields exactly one bundle.
        List<CodeTemplateDataBo> ctdbList = new ArrayList<CodeTemplateDataBo>(tableList.size());
        // Created once and reused across tables: only its table model id changes per iteration,
        // while the app id and the server catalog stay fixed.
        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {
                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));
                // Derives the expected input-class name, e.g. a model code that converts to
                // "Order" gives "OrderInput". Input inouts with this code are recognised as the
                // method's single input, and the matching table-info row identifies condition
                // fields owned by that input.
                String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                ModelTableInfoDTO inputDO = queryTableWithNameForInout(appInfo.getAppId(), inputDOName);//查询tablinfo表里面，是否存在mainTable对应inputDO
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                String tableObjectType = String.valueOf(table.getObjectType());
                table.getCreateUser();
                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                // Carries the table's object type in the project type, so templates can branch on
                // it.
                tpib.setProjectType(tableObjectType);
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // Example description: app "Shop", table "Order"/"t_order" gives "Shop Dao
                // Order-t_order".
                bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

                // 设置主表信息
                ModelTableInfoBo tableBo = generateTableBO(table);
                bo.setMainTableModel(tableBo);
                bo.getMapData().put("table", table);
                bo.getMapData().put("tableModelCode", table.getObjectCode());

                // 关联明细信息对应表导入类
                Map<String, OsrvArrangeImport> importMap = new HashMap<String, OsrvArrangeImport>();
                // 封装引用的数据表对象
                List<ModelTableInfoBo> refTableList = new ArrayList<ModelTableInfoBo>();
                // 数据对象、主表和子表通过连接明细获取关联表
                if (objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.Main || objectTypeEnum == ObjectType.Second) {
                    // Join details are generated before they are read back, so the query below
                    // sees the table's current joins.
                    generateModelTableJoinDetail(tableBo);
                    ModelJoinDetailDTO joinParam = new ModelJoinDetailDTO();
                    joinParam.setJoinDetailId(tableBo.getTableId());
                    // Join details are looked up by the table BO's id used as the join-detail id.
                    List<ModelJoinDetailDTO> joinList = this.modelJoinDetailService.queryList(joinParam);
                    if (CollectionUtils.isNotEmpty(joinList)) {
                        for (ModelJoinDetailDTO joinDetail : joinList) {
                            ModelTableInfoDTO joinTable = new ModelTableInfoDTO();
                            joinTable.setObjectId(joinDetail.getObjectId());
                            joinTable = this.modelTableInfoService.queryByPk(joinTable);
                            ModelTableInfoBo joinTableBo = this.generateTableBO(joinTable);
                            // 关联明细信息对应表导入类
                            OsrvArrangeImport importInfo = new OsrvArrangeImport();
                            // Each joined table becomes a Mapper import keyed by its class name,
                            // so a table joined twice is imported only once.
                            importInfo.setClassName(wrapperTableToClassName(joinTable.getObjectCode(), joinTable.getObjectType().toString(), joinTable.getObjectId()));
                            importInfo.setProjectCode(tpib.getProjectCode());
                            importInfo.setImportType(OsrvArrangeImport.ImportType.Mapper.getCode());
                            importMap.put(importInfo.getClassName(), importInfo);
                            refTableList.add(joinTableBo);
                        }
                    }
                    bo.getMapData().put("joinList", joinList);
                    // Reverses a copy of the join list for templates that walk the joins
                    // backwards, e.g. [A,B,C] becomes [C,B,A]. A null list gives an empty array.
                    ModelJoinDetailDTO[] reverserJoinList = joinList == null ? new ModelJoinDetailDTO[0] : joinList.toArray(new ModelJoinDetailDTO[0]);
                    CollectionUtils.reverseArray(reverserJoinList);
                    bo.getMapData().put("reverserJoinList", Arrays.asList(reverserJoinList));
                } else {
                    bo.getMapData().put("joinList", Collections.EMPTY_LIST);
                }
                bo.getMapData().put("refTableList", refTableList);

                // 构造服务-当前查询表所属的服务作为当前数据库实例的方法
                modelParam.setTableModelId(table.getObjectId());
                List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);
                List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                Map<String, Object> dataMap = bo.getMapData();
                // The list is registered before it is filled; because the map holds the same
                // reference, the methods added below still reach the template.
                dataMap.put("methods", methods);
                for (SrvModelInfoDTO modelInfo : modelList) {
                    Map<String, Object> method = new HashMap<>();
                    method.put("modelInfo", modelInfo);
                    method.put("methodName", modelInfo.getSrvModelCode());
                    SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                    // Only by-primary-key and single-row queries return one object; every other
                    // type is flagged as having a list or non-single output.
                    if(SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum){
                        method.put("singleOutput", true);
                    }else{
                        method.put("singleOutput", false);
                    }
                    // The mapper works on the table's PO class, e.g. a code converting to "Order"
                    // gives "OrderPO". This PO is also added as a PO import.
                    String mapperOutput_mainTableClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "PO";
                    SrvModelInoutDTO mapperInput = new SrvModelInoutDTO();
                    mapperInput.setSrvModelId(modelInfo.getSrvModelId());
                    // Starts as a non-list input. It takes the list flag of the InputDO inout if
                    // one matches below, and for query types it is later replaced by that inout.
                    mapperInput.setListFlag(YesOrNO.NO.getCode());
                    mapperInput.setObjectType(table.getObjectType());
                    mapperInput.setTableModelId(table.getObjectId());
                    mapperInput.setTableModelCode(mapperOutput_mainTableClassName);
                    mapperInput.setTableModelName(table.getObjectName());
                    method.put("mapperInput", mapperInput);
                    // 设置导入类信息
                    OsrvArrangeImport mapperInput_importCls = new OsrvArrangeImport();
                    mapperInput_importCls.setClassName(mapperOutput_mainTableClassName);
                    mapperInput_importCls.setProjectCode(tpib.getProjectCode());
                    mapperInput_importCls.setImportType(OsrvArrangeImport.ImportType.PO.getCode());
                    importMap.put(mapperInput_importCls.getClassName(), mapperInput_importCls);

                    // 参数 srv_model_inout
                    SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                    inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                    inoutParam.setIoType(IOType.Input.getCode());
                    List<SrvModelInoutDTO> inputParams = srvModelInoutService.queryList(inoutParam);
                    // 根据 InputDO 参数找到对应的入参表, 作为接口方法入参
                    SrvModelInoutDTO inputSingle = null;
                    // The name comparison must run before the code is rewritten two lines below;
                    // after wrapping, the raw InputDO name would no longer match. If several
                    // inouts match, the last one wins.
                    for (SrvModelInoutDTO inout : inputParams) {
                        if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {
                            inputSingle = inout;
                            mapperInput.setListFlag(inout.getListFlag());
                        }
                        // 设置类名，并根据对象类型拼装名称
                        inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));

                        // 设置导入类信息
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inout.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inout.getTableModelId());
                        // The import type is chosen from the inout's code, object type and id, so
                        // inputs of different kinds get the matching import category.
                        importCls.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                        importMap.put(importCls.getClassName(), importCls);
                    }

                    // QUERY methods take the input, the user token and paging. Batch and custom
                    // queries take the input and the token. The query types also use the input
                    // object as the mapper input, which changes the prefix of condition properties
                    // further down.
                    if (srvModelTypeEnum == SrvModelTypeEnum.QUERY) {
                        method.put("input", Arrays.asList(inputSingle, userTokenInout, pageInfoInout));
                        method.put("mapperInputList", Arrays.asList(inputSingle, userTokenInout,pageInfoInout));
                        mapperInput = inputSingle;
                    }else if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH || srvModelTypeEnum == SrvModelTypeEnum.QUERY_CUSTOMIZE) {
                        method.put("input", Arrays.asList(inputSingle, userTokenInout));
                        method.put("mapperInputList", Arrays.asList(inputSingle, userTokenInout));
                        mapperInput = inputSingle;
                    }else{
                        // Non-query methods take the table itself as their input object. It keeps
                        // the InputDO's list flag when one exists, otherwise NO.
                        SrvModelInoutDTO inputTableDO = new SrvModelInoutDTO();
                        inputTableDO.setTableModelId(table.getObjectId());
                        inputTableDO.setTableModelCode(table.getObjectCode());
                        inputTableDO.setTableModelName(table.getObjectName());
                        inputTableDO.setObjectType(table.getObjectType());
                        inputTableDO.setIoType(IOType.Input.getCode());
                        inputTableDO.setListFlag(inputSingle == null ? YesOrNO.NO.getCode() : inputSingle.getListFlag());
                        // The import type is computed from the raw table code because the next
                        // line overwrites that code with the wrapped class name.
                        String importType = judgeTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId());
                        inputTableDO.setTableModelCode(wrapperTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId()));
                        inputSingle = inputTableDO;

                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inputTableDO.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inputTableDO.getTableModelId());
                        importCls.setImportType(importType);
                        importMap.put(importCls.getClassName(), importCls);
                        method.put("input", Arrays.asList(inputTableDO, userTokenInout));
                        // For these types the mapper still receives the PO built above, while the
                        // service-facing input is the table object.
                        method.put("mapperInputList", Arrays.asList(mapperInput, userTokenInout));
                    }
                    method.put("inputSingle", inputSingle);
                    method.put("UserTokenInfo",wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
                    method.put("PageInfo",wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));

                    // Reuses the same query object with only the IO type switched, so the outputs
                    // come from the same service model.
                    inoutParam.setIoType(IOType.Output.getCode());
                    List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);
                    SrvModelInoutDTO outputSingle = outputParams.isEmpty() ? null : outputParams.get(0);
                    // The mapper output mirrors the first output's IO type and list flag but
                    // always uses the table's PO class, so mappers return POs and not the output
                    // DTO.
                    if (CollectionUtils.isNotEmpty(outputParams)) {
                        String mainTableClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "PO";
                        SrvModelInoutDTO output = outputParams.get(0);
                        SrvModelInoutDTO mapperOutput = new SrvModelInoutDTO();
                        mapperOutput.setSrvModelId(modelInfo.getSrvModelId());
                        mapperOutput.setIoType(output.getIoType());
                        mapperOutput.setListFlag(output.getListFlag());
                        mapperOutput.setObjectType(table.getObjectType());
                        mapperOutput.setTableModelId(table.getObjectId());
                        mapperOutput.setTableModelCode(mainTableClassName);
                        mapperOutput.setTableModelName(table.getObjectName());
                        method.put("mapperOutput", mapperOutput);
                        // 设置导入类信息
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(mainTableClassName);
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setImportType(OsrvArrangeImport.ImportType.PO.getCode());
                        importMap.put(importCls.getClassName(), importCls);
                    }

                    // Output inouts get the same class-name wrapping and import registration as
                    // the inputs.
                    for (SrvModelInoutDTO inout : outputParams) {
                        // 设置类名，并根据对象类型拼装名称
                        inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                        // 设置导入类信息
                        OsrvArrangeImport importCls = new OsrvArrangeImport();
                        importCls.setClassName(inout.getTableModelCode());
                        importCls.setProjectCode(tpib.getProjectCode());
                        importCls.setTableModelId(inout.getTableModelId());
                        importCls.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                        importMap.put(importCls.getClassName(), importCls);
                    }
                    // Only the first output row is exposed to the templates; any further outputs
                    // contribute only imports.
                    method.put("output", outputParams.isEmpty() ? null : outputParams.get(0));
                    // Only the customizable update, delete, query and associated-query types carry
                    // hand-written SQL, so only they get isrvSqlInfos. Other types have no such
                    // key in their method map.
                    if (SrvModelTypeEnum.UPDATE_CUSTOMIZE == srvModelTypeEnum || SrvModelTypeEnum.DELETE_CUSTOMIZE == srvModelTypeEnum || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum) {
                        IsrvSqlInfoDTO isrvSqlInfo = new IsrvSqlInfoDTO();
                        isrvSqlInfo.setSrvModelId(modelInfo.getSrvModelId());
                        List<IsrvSqlInfoDTO> isrvSqlInfos = isrvSqlInfoService.queryList(isrvSqlInfo);
                        method.put("isrvSqlInfos", isrvSqlInfos);
                    }

                    IsrvSqlCondDTO isrvSqlCond = new IsrvSqlCondDTO();
                    isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
                    // A method with no conditions still gets an empty condList, so templates can
                    // iterate it without a presence check.
                    List<IsrvSqlCondDTO> condList = isrvSqlCondService.queryList(isrvSqlCond);
                    if(CollectionUtils.isNotEmpty(condList)){
                        List<Map<String, Object>> condMapList = new ArrayList<>();
                        for (IsrvSqlCondDTO cond : condList) {
                            // 校验字段编号
                            if (StringUtils.isBlank(cond.getTableFieldId())) continue;

                            ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                            // The evaluation field is looked up through the condition's domain
                            // field id, not its table field id. Its owning object decides which
                            // parameter the value comes from.
                            fieldParam.setFieldId(cond.getDomainFieldId());
                            ModelTableFieldDTO evalField = this.modelTableFieldService.queryByPk(fieldParam);
                            Map<String, Object> condMap = MapBeanUtil.beanToMap(cond);
                            // The property name is prefixed with the owner of the evaluation
                            // field. Batch types use "item." and other types use the uncapitalised
                            // mapper-input class name, e.g. "OrderPO" gives "orderPO.userName".
                            // Token and page fields use their inout names instead. If no field is
                            // found or the owner is unrelated, the name is left bare.
                            String javaPropName = TmModelUtil.fieldToProperty(cond.getEvalContent());
                            if (evalField != null) {
                                if (StringUtils.equals(evalField.getObjectId(), inputDO.getObjectId())) {
                                    if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                                        javaPropName = "item." + javaPropName;
                                    } else {
                                        javaPropName = StringUtils.uncapitalize(mapperInput.getTableModelCode()) + "." + javaPropName;
                                    }
                                } else if (StringUtils.equals(evalField.getObjectId(), userTokenInfo.getObjectId())) {
                                    javaPropName = StringUtils.uncapitalize(userTokenInout.getTableModelCode()) + "." + javaPropName;
                                }else if (StringUtils.equals(evalField.getObjectId(), pageInfo.getObjectId())) {
                                    javaPropName = StringUtils.uncapitalize(pageInfoInout.getTableModelCode()) + "." + javaPropName;
                                }
                            }
                            condMap.put("javaPropertyName", javaPropName);
                            condMap.put("fieldCode", cond.getTableFieldCode());
                            // The flag tells templates whether the condition compares against a
                            // constant or against a bound property.
                            if (FieldEvalWay.CONST.getCode().equals(cond.getFieldEvalWay())) {
                                condMap.put("const", true);
                            } else {
                                condMap.put("const", false);
                            }
                            // condNotEmpty is true only for the Y code; any other value, including
                            // null, gives false.
                            if(CondNotEmptyEnum.Y.getCode().equals(cond.getCondNotEmpty())){
                                condMap.put("condNotEmpty", Boolean.TRUE);
                            }else{
                                condMap.put("condNotEmpty", Boolean.FALSE);
                            }
                            condMapList.add(condMap);
                        }
                        method.put("condList", condMapList);
                    }else{
                        method.put("condList", new ArrayList<>());
                    }
                    methods.add(method);
                }
                // The import list is taken after all methods of this table are processed; the
                // map's keys ensure one import per class name.
                dataMap.put("importList", importMap.values());

                ctdbList.add(bo);
            }
        }
        // 输出文件
        for (CodeTemplateDataBo ctdb : ctdbList) {
            //填充外部参数
            wrapAppsParam(appInfo.getAppId(), ctdb);
            String package_prefix = getPackagePrefix(ctdb);
            Map<String, Object> mapData = ctdb.getMapData();
            TmProjectInfoBo tpib = (TmProjectInfoBo)mapData.get("TmProject");
            // Tells the templates not to include base info for these generated classes.
            ctdb.getMapData().put("extendBaseInfoFlag",false);//是否包含基础信息
            // Java sources go under the package prefix plus the app-code path, split into po,
            // mapper and repository/impl directories.
            this.produceCodeFile("XXXPO.java", "infrastructure", "src/main/java/"+ package_prefix+"/"+formatClassPath(appCode)+"/infra/persistence/po/", appInfo, ctdb);
            this.produceCodeFile("XXXMapper.java", "infrastructure", "src/main/java/"+ package_prefix+"/"+formatClassPath(appCode)+"/infra/persistence/mapper/", appInfo, ctdb);
            this.produceCodeFile("XXXRepositoryImpl.java", "infrastructure", "src/main/java/"+ package_prefix+"/"+formatClassPath(appCode)+"/infra/repository/impl/", appInfo, ctdb);

            //输出mapper.xml
            this.produceCodeFile("XXXMapperImpl.xml","infrastructure", "src/main/resources/mybatis/mapper/", appInfo, ctdb);
        }
        //修复输出的xml文件格式
        String mapperXmlTargetPath = SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + File.separator +
                String.format("%s-%s",SdEnvUtil.wrapperAppCode(appInfo.getAppCode()),"infrastructure").replace(".","-") +
                File.separator + "src/main/resources/mybatis/mapper/";
        // The mapper XML directory is rebuilt from the same root, app id and "<app
        // code>-infrastructure" module name, with dots replaced by hyphens. All *.xml files there
        // are reformatted as UTF-8, after every bundle has been written.
        MyBatter.formatFileOrDirectory(mapperXmlTargetPath, "*.xml", "utf-8", false, true);

        //输出型maven文件
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        // The pom bundle carries only project info and external parameters, no table data.
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        //填充外部参数
        wrapAppsParam(appInfo.getAppId(), pomBo);
        getPackagePrefix(pomBo);
        // Uses the longer produceCodeFile overload to write the infrastructure module's pom once
        // per run.
        this.produceCodeFile("infrastructure-pom.xml", "", "infrastructure-", "infrastructure", "", appInfo, pomBo);
        return true;
    }

}
