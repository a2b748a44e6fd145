package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    /**
     * Builds the call to a component service whose model id is the row's op target id. If no
     * service is found, the block is left untouched. For code "custQuery" it emits
     * "CustQueryComponent custQueryComponent = new CustQueryComponent();".
     */
    private void componentServiceHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(osrvCtx.getConn());
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());

        SrvModelInfo service = srvModelInfoDao.queryBySrvModelId(block.getTable().getRowOpTargetId());
        if(service != null){
            osrvCtx.setImportTcomp(true);
            String execService = StringUtils.capitalize(service.getSrvModelCode())+ "Component";
            String uncap_execService = StringUtils.uncapitalize(service.getSrvModelCode())+ "Component";
            block.setExecServiceInstance(String.format("%s %s = new %s();", execService, uncap_execService, execService));
            block.setExecService(uncap_execService);
            block.setExecMethod(service.getSrvModelMethod());

            SrvModelInout inoutParam = new SrvModelInout();
            inoutParam.setSrvModelId(service.getSrvModelId());

            /** input start*/
            inoutParam.setIoType(IOType.Input.getCode());
            List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
            List<OsrvArrangeDeclareVar> input = new ArrayList<>(inputParams.size());
            List<OsrvArrangeDeclareVar> output = new ArrayList<>(inputParams.size());
            for(SrvModelInout inout : inputParams){
                OsrvArrangeDeclareVar param = new OsrvArrangeDeclareVar(inout);
                String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                String varName = StringUtils.uncapitalize(className);
                String varClassName = className;
                param.setVarName(varName);
                param.setVarClassName(varClassName);
                input.add(param);
                // Keyed by table model id, so a later variable of the same model replaces an
                // earlier one.
                osrvCtx.getVariableMap().put(param.getTableModelId(), param);

                // Each table model is loaded and turned into an in-memory BO only once per
                // context.
                if (osrvCtx.getModelTableMap().get(inout.getTableModelId()) == null){
                    ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                    osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn())); //构造内存中的BO对象
                    osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);
                }
            }
            // With more than one input, the call takes one generated wrapper object, and each
            // input becomes a property of it. The property name comes from the domain var code, or
            // from the table's object code when that is blank.
            if(input.size() > 1){
                String bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "ComponentInput";
                OsrvArrangeDeclareVar bigInput = new OsrvArrangeDeclareVar();
                bigInput.setVarName(StringUtils.uncapitalize(bigClsName));
                bigInput.setVarClassName(bigClsName);
                bigInput.setListFlag(YesOrNO.NO.getCode());
                String suffix = "";
                if (StringUtils.isNotBlank(block.getTable().getTableRowId())) {
                    // Uses the last four characters of the row id as a name suffix so that
                    // variables of the same class from different rows stay distinct, e.g. row id
                    // "ab12cd34" turns "custInfo" into "custInfocd34". A non-blank row id shorter
                    // than four characters makes substring throw.
                    suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
                    bigInput.setVarName(bigInput.getVarName() + suffix);
                }
                block.setExecInput(bigInput);
                for(OsrvArrangeDeclareVar iMap : input){
                    String tableModelCode = iMap.getDomainVarCode();
                    if(StringUtils.isBlank(tableModelCode)){
                        String tableModelId = iMap.getTableModelId();
                        ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(tableModelId);
                        tableModelCode = modelTable.getObjectCode();
                    }
                    String assignProp = TmModelUtil.tableCodeToClassName(tableModelCode);
                    iMap.setProperty(StringUtils.uncapitalize(assignProp));
                    block.getVarInputInits().add(iMap);
                }

            }else{
                // Zero inputs leave the exec input null. Exactly one input is passed directly,
                // without a wrapper.
                OsrvArrangeDeclareVar execInput = input.isEmpty() ? null : input.get(0);
                if(execInput!=null) {
                    String suffix = "";
                    if (StringUtils.isNotBlank(block.getTable().getTableRowId())) {
                        suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
                        execInput.setVarName(execInput.getVarName() + suffix);
                    }
                }
                block.setExecInput(execInput);
            }

            /** output start*/
            inoutParam.setIoType(IOType.Output.getCode());
            List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
            for(SrvModelInout inout : outputParams){
                // Output variable lookup order: first the row-scoped key "rowId-tableModelId",
                // then the row's result variable, and only then a newly declared variable.
                OsrvArrangeDeclareVar param = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(block.getTable().getTableRowId() + "-" + inout.getTableModelId());
                if(param == null) {
                    param = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(VarType.Result.getCode() + block.getTable().getTableRowId());
                }
                String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                String varName = StringUtils.uncapitalize(className);
                String varClassName = className;
                if(param == null) {
                    param = new OsrvArrangeDeclareVar(inout);
                    param.setVarName(varName);
                    param.setVarClassName(varClassName);
                    param.setDeclareFlag(true);
                }
                output.add(param);
                // Registers the output under its table model id, so later blocks resolve to this
                // variable.
                osrvCtx.getVariableMap().put(param.getTableModelId(), param);
                // Applied even to reused variables, so the class always follows the service's
                // output model.
                param.setVarClassName(varClassName);
                osrvCtx.getDeclareVarList().add(param);
            }

            if(output.size()>1){
                String bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Output";
                OsrvArrangeDeclareVar bigOutput = new OsrvArrangeDeclareVar();
                String varName = StringUtils.uncapitalize(bigClsName);
                bigOutput.setVarName(varName);
                bigOutput.setVarClassName(bigClsName);
                bigOutput.setListFlag(YesOrNO.NO.getCode());
                bigOutput.setDeclareFlag(true);
                block.setExecOutput(bigOutput);
                for(OsrvArrangeDeclareVar oMap : output){
                    // Newly declared outputs are skipped, so only variables that already existed
                    // get a property assignment from the wrapper.
                    if(oMap.getDeclareFlag()){
                        continue;
                    }
                    String tableModelCode = oMap.getDomainVarCode();
                    if(StringUtils.isBlank(tableModelCode)){
                        String tableModelId = oMap.getTableModelId();
                        ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(tableModelId);
                        tableModelCode = modelTable.getObjectCode();
                    }
                    String assignProp = TmModelUtil.tableCodeToClassName(tableModelCode);
                    oMap.setProperty(StringUtils.uncapitalize(assignProp));
                    block.getVarOutputInits().add(oMap);
                }
            }else{
                block.setExecOutput(output.isEmpty() ? null : output.get(0));
            }


            /** eval service 入参生成*/
            for(OsrvArrangeDeclareVar inputVar : input){

                String tableModelId = inputVar.getTableModelId();

                OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                evalParam.setSrvModelId(block.getTable().getSrvModelId()); //服务模型ID
                evalParam.setTableRowId(block.getTable().getTableRowId()); //交易区域ID
                evalParam.setIsrvModelId(tableModelId); //服务入参Bean ID

                OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
                assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
                assignBlock.setSection(block.getSection());
                assignBlock.setTable(block.getTable());

                List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                // Without eval rows, no assignments are generated for this input.
                if(CollectionUtils.isNotEmpty(evalList)) {
                    String listFlag = inputVar.getListFlag();
                    OsrvArrangeDeclareVar variable = null;
                    // A list input is filled in a loop. The loop source is the variable linked by
                    // the first eval row with a non-blank var id. If no such variable is in the
                    // map, the loop reads from a copy of the input itself.
                    if (StringUtils.equals(YesOrNO.YES.getCode(), listFlag)) {
                        variable = inputVar.clone();

                        String foreachVarId = "";
                        for (int k = 0; k < evalList.size(); k++) {
                            if (StringUtils.isNotBlank(evalList.get(k).getEvalVarId())) {
                                foreachVarId = evalList.get(k).getEvalVarId();
                                break;
                            }
                        }
                        OsrvArrangeDeclareVar evalVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(foreachVarId);
                        //如果评估有关联的变量，则循环时从关联的变量中取数，没关联的则取组件执行出入参
                        if (evalVar != null) {
                            variable.setTableModelId(evalVar.getTableModelId());
                            variable.setDomainVarId(evalVar.getDomainVarId());
                            variable.setVarName(evalVar.getVarName());
                            variable.setVarClassName(evalVar.getVarClassName());
                            ModelTableInfo varTable = (ModelTableInfo) osrvCtx.getTableMap().get(variable.getTableModelId());
                            String objectType = varTable!=null ? varTable.getObjectType().toString() : null;
                            String varName = wrapperAssignVarName(VarType.Input.getCode(), variable.getVarName(), evalVar.getDomainVarCode(), objectType, osrvCtx.getMethod(), evalVar.getListFlag());
                            // The loop source is the list form of the linked variable, so "List"
                            // is appended to the wrapped name.
                            varName += "List";
                            variable.setVarName(varName);
                            assignBlock.setLoopSrcVar(variable);
                        }

                        // The clone is taken before the rename below, so the loop source keeps its
                        // name while the assign target becomes "target". It also replaces the loop
                        // source set above.
                        OsrvArrangeDeclareVar loopSrcVar = variable.clone();
                        variable.setVarName("target");
                        variable.setLoopVarName("src");

                        loopSrcVar.setLoopVarName("src");
                        assignBlock.setLoopSrcVar(loopSrcVar);

                        OsrvArrangeDeclareVar loopTargetVar = inputVar.clone();
                        loopTargetVar.setLoopVarName("target");
                        assignBlock.setLoopTargetVar(loopTargetVar);

                    } else {
                        // Non-list inputs are assigned directly on the exec input, which is the
                        // wrapper object when there are several inputs.
                        variable = block.getExecInput();
                    }
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                    for (OsrvEvalIsrv eval : evalList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }

                        // Once any eval uses the FUNC way, the function import flag stays set for
                        // the whole context.
                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
                        osrvCtx.setImportFunc(importFunc);

                        Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        String statement = parseAssign(evalMap, variable, osrvCtx);
                        // Identical beanCopy statements are emitted once. Deduplication is by the
                        // exact statement text.
                        if (StringUtils.startsWith(statement, "beanCopy")) {
                            if (autoBeanCopyMap.get(statement) == null) {
                                assign.setStatement(statement);
                                String comment = "相同字段复制赋值";
                                assign.setComment(comment);
                                assign.setAppendSemicolon(true);
                                autoBeanCopyMap.put(statement, assign);
                                autoBeanCopyList.add(assign);
                            }
                            continue;
                        }

                        assign.setStatement(statement);
                        String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(), eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        // FUNC evals produce a complete statement, so no semicolon is appended.
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
                        assignBlock.getAssignList().add(assign);
                    }

                    // Bean copies are placed before the field assignments, so explicit field
                    // values override the copied ones.
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(assignBlock.getAssignList());
                        assignBlock.setAssignList(newAssignList);
                    }
                    block.getChildren().add(assignBlock);
                }
            }

        }
    }

    /**
     * Closes the generated method by returning the method's output variable.
     */
    private void exitHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
        String output = osrvCtx.getMethod().getOutput();
        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
        assign.setComment("程序结束返回");
        // A method without an output variable returns null.
        if (StringUtils.isBlank(output)) {
            output = "null";
        }
        assign.setStatement(String.format("return %s;", output));
        block.getAssignList().add(assign);
    }

    /**
     * Expands the sub-sections whose parent id is this row's op target id. Each one is built
     * through blockSectionHandle, which allows nesting to any depth.
     */
    private void subSectionHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
        //子段落处理开始
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(osrvCtx.getConn());
        OsrvArrangeSection sectionParam = new OsrvArrangeSection();
        sectionParam.setSectionAbvId(block.getTable().getRowOpTargetId());
        sectionParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        sectionParam.setAppId(osrvCtx.getAppInfo().getAppId());
        List<OsrvArrangeSection> subSectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);
        for (OsrvArrangeSection section : subSectionList) {
            OsrvArrangeBlock subBlock = blockSectionHandle(section, osrvCtx);
            block.getChildren().add(subBlock);
        }
        // The block becomes a visual parent, so only its children produce code.
        block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
    }

}
