package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private void assignHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(osrvCtx.getConn());
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());
        OsrvArrangeDeclareVar var = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(block.getTable().getRowOpTargetId());
        if (var != null) {
            // 当前表格 是否需要 生成 foreach
            Boolean genForLoop = YesOrNO.YES.getCode().equals(var.getListFlag()) && RowOpType.AssignList.getCode().equals(block.getTable().getRowOpType());
            // 处理For Each 变量
            if (genForLoop) {
                // Clone before mutating so the loop name and renaming below do not change the
                // shared entry in the variable map.
                var = var.clone();
                var.setLoopVarName("el");
                block.setLoopSrcVar(var);
                // If the map also holds an entry keyed by this variable's name, the cloned
                // variable takes that entry's name.
                if (osrvCtx.getVariableMap().get(var.getVarName()) != null) {
                    OsrvArrangeDeclareVar outputPathVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(var.getVarName());
                    var.setVarName(outputPathVar.getVarName());
                }
                // The loop variable stays on the local stack, so later lookups during generation
                // can resolve "el".
                osrvCtx.getLocalVarStack().push(var);
            }
            OsrvArrangeDeclareVar targetVarMap = null;

            // 非结果、非中间变量取服务赋值配置，否则取变量赋值配置
            String domainVarType = var.getDomainVarType();
            // Result and Middle variables read their assignments from the variable evaluation
            // table. Every other type, including a null type, reads from the service evaluation
            // table.
            if (!VarType.Result.getCode().equals(domainVarType) && !VarType.Middle.getCode().equals(domainVarType)) {

                OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                evalParam.setSrvModelId(block.getTable().getSrvModelId());
                evalParam.setTableRowId(block.getTable().getTableRowId());
                List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                if (CollectionUtils.isNotEmpty(evalList)) {
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();

                    for (OsrvEvalIsrv eval : evalList) {
                        // Rows with blank content produce no statement, not even a beanCopy.
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        // The target is rebuilt on every row. Inside a foreach, statements assign
                        // onto the loop element "el"; otherwise parseAssign receives a null
                        // target.
                        if (genForLoop) {
                            targetVarMap = new OsrvArrangeDeclareVar();
                            targetVarMap.setVarName("el");
                        } else {
                            targetVarMap = null;
                        }
                        // The import flag is sticky. Once any row uses the FUNC way it stays true
                        // for the whole context, and a later row never clears it.
                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
                        osrvCtx.setImportFunc(importFunc);
                        Map<String, Object> evalMap = (Map<String, Object>) MapBeanUtil.beanToMap(eval);
                        String statement = this.parseAssign(evalMap, targetVarMap, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        // beanCopy statements are deduplicated by their exact text, and only the
                        // first is kept. They are held aside instead of going into the block's
                        // list.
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
                        String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        // FUNC statements are emitted without a trailing semicolon; every other
                        // way gets one.
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
                        block.getAssignList().add(assign);
                    }
                    // All beanCopy statements move ahead of the field assignments, including
                    // assignments already on the block before this call. Example: existing [a, b]
                    // plus beanCopy c becomes [c, a, b].
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(block.getAssignList());
                        block.setAssignList(newAssignList);
                    }
                }
            } else {

                OsrvEvalVar evalParam = new OsrvEvalVar();
                evalParam.setSrvModelId(block.getTable().getSrvModelId());
                evalParam.setTableRowId(block.getTable().getTableRowId());
                List<OsrvEvalVar> evalList = osrvEvalVarDao.queryOsrvEvalVarList(evalParam);
                if (CollectionUtils.isNotEmpty(evalList)) {
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();

                    for (OsrvEvalVar eval : evalList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        Map<String, Object> evalMap = (Map<String, Object>) MapBeanUtil.beanToMap(eval);
                        if (genForLoop) {
                            targetVarMap = new OsrvArrangeDeclareVar();
                            targetVarMap.setVarName("el");
                            // The list imports are added only on this variable-table path when
                            // looping, and they are re-added on every row.
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));
                        } else {
                            targetVarMap = null;
                        }
                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getDomainEvalWay());
                        osrvCtx.setImportFunc(importFunc);
                        String statement = this.parseAssign(evalMap, targetVarMap, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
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
                        String comment = this.generateAssignComment(eval.getDomainFieldName(), eval.getDomainFieldCode(),
                                eval.getEvalContent(), eval.getDomainEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getDomainEvalWay()));
                        block.getAssignList().add(assign);
                    }
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(block.getAssignList());
                        block.setAssignList(newAssignList);
                    }
                }
            }
        }
    }

    /**
     * Service evaluation rows are grouped by isrvModelId, and each group becomes its own
     * VisualParent child block under the given block. The child order follows HashMap iteration,
     * not query order.
     */
    private void assignResultHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());

        OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
        evalParam.setSrvModelId(block.getTable().getSrvModelId());
        evalParam.setTableRowId(block.getTable().getTableRowId());

        List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
        // 根据isrvModelId 分组
        Map<String, List<OsrvEvalIsrv>> evalListMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(evalList)) {
            for (OsrvEvalIsrv isrv : evalList) {
                // The FUNC import flag is raised for every row, including rows that are later
                // skipped for blank content.
                boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), isrv.getIsrvEvalWay());
                osrvCtx.setImportFunc(importFunc);
                List<OsrvEvalIsrv> innerList = evalListMap.get(isrv.getIsrvModelId());
                if (innerList == null) {
                    innerList = new ArrayList<>();
                    evalListMap.put(isrv.getIsrvModelId(), innerList);
                }
                innerList.add(isrv);
            }
        }
        // Missing or unparsable row content becomes an empty map. Every group then finds no JSON
        // object and takes the non-list path below.
        Map<String, Object> rowContent = null;
        try {
            rowContent = JSON.parseObject(block.getTable().getRowContent(), Map.class);
            if (rowContent == null) {
                rowContent = new HashMap<>();
            }
        } catch (Exception x) {
            rowContent = new HashMap<>();
        }
        for (Map.Entry<String, List<OsrvEvalIsrv>> entry : evalListMap.entrySet()) {
            OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
            assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
            assignBlock.setSection(block.getSection());
            assignBlock.setTable(block.getTable());
            // The child is attached before any checks, so a group whose variables cannot be
            // resolved still leaves an empty child block.
            block.getChildren().add(assignBlock);

            List<OsrvEvalIsrv> eachIsrvList = entry.getValue();
            String srvTableModelId = entry.getKey();
            // Row content is keyed by the same model id used for grouping. Its value describes the
            // service variable for that group.
            Map<String, Object> srvVarJsonObj = MapUtils.getMap(rowContent, srvTableModelId);
            OsrvArrangeDeclareVar srvVar = new OsrvArrangeDeclareVar();
            srvVar = (OsrvArrangeDeclareVar) BeanUtility.map2Bean(srvVarJsonObj, srvVar);

            // The list path needs both a JSON entry for the group and its list flag set to YES.
            if (srvVarJsonObj != null && StringUtils.equals(YesOrNO.YES.getCode(), srvVar.getListFlag())) {
                String rowOpCopyId = srvVar.getDomainVarId();
                // The loop source is the variable named by domainVarId, cloned so the shared map
                // entry is left untouched.
                OsrvArrangeDeclareVar foreachListVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(rowOpCopyId);
                if (foreachListVar != null) {
                    foreachListVar = foreachListVar.clone();
                    if (osrvCtx.getVariableMap().get(foreachListVar.getVarName()) != null) {
                        OsrvArrangeDeclareVar outputPathVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(foreachListVar.getVarName());
                        foreachListVar.setVarName(outputPathVar.getVarName());
                    }
                }
                // Output variables are keyed by model id followed by the Output type code.
                OsrvArrangeDeclareVar var = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(srvTableModelId + VarType.Output.getCode());
                if (var != null) {
                    var = var.clone();
                }
                // The loop is built only when both the output variable and the loop source
                // resolve. Otherwise the child stays without assignments.
                if (var != null && foreachListVar != null) {
                    String listFlag = var.getListFlag();
                    String domainVarType = var.getDomainVarType();
                    String tableModelId = var.getTableModelId();
                    String foreachTableModelId = foreachListVar.getTableModelId();
                    assignBlock.setLoopSrcVar(foreachListVar);
                    osrvCtx.getLocalVarStack().push(foreachListVar);
                    assignBlock.setLoopTargetVar(var);
                    String srvVarName = var.getVarName();
                    ModelTableInfo varTableInfo = (ModelTableInfo) osrvCtx.getTableMap().get(tableModelId);
                    srvVarName = wrapperAssignVarName(domainVarType, srvVarName, varTableInfo.getObjectCode(),
                            varTableInfo.getObjectType().toString(), osrvCtx.getMethod(), var.getListFlag());
                    var.setVarName(srvVarName);
                    String initProp = var.getVarClassName();
                    // When the variable's class is the method's main output class, the setter
                    // becomes setOutput.
                    if (StringUtils.equals(initProp, osrvCtx.getMethod().getMainOutputClass())) {
                        initProp = "Output";
                    }
                    String initStat = "output.set" + initProp;
                    // For non-BackServer catalogs, or custom back services, that also declare a
                    // main big output class, the setter goes through output.getOutput().
                    if ((!StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                            || StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType()))
                            && StringUtils.isNotBlank(osrvCtx.getMethod().getMainBigOutputClass())) {
                        initStat = String.format("output.getOutput().set%s", initProp);
                    }
                    if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                        initStat = initStat + "List";
                    }
                    // Example: class Order with list flag YES gives
                    // "output.getOutput().setOrderList(new ArrayList<>())" on the nested path, or
                    // "output.setOrderList(new ArrayList<>())" otherwise.
                    var.setInitStat(initStat + "(new ArrayList<>())");

                    // Statements in the loop read from element "el" and write to "dest". The
                    // source and target variables carry the matching loop names.
                    OsrvArrangeDeclareVar variable = new OsrvArrangeDeclareVar();
                    variable.setLoopVarName("el");
                    variable.setListFlag(listFlag);
                    variable.setVarName("dest");
                    foreachListVar.setLoopVarName(variable.getLoopVarName());
                    var.setLoopVarName(variable.getVarName());
                    variable.setTableModelId(foreachTableModelId);
                    // The descriptor carries the loop source's table model id and the row's copy
                    // id, so parseAssign can relate source fields to the destination.
                    variable.setDomainVarId(assignBlock.getTable().getRowOpCopyId());
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));

                    // Same ordering rule as above: deduplicated beanCopy statements come first,
                    // then the field assignments of this group.
                    if (CollectionUtils.isNotEmpty(eachIsrvList)) {
                        Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                        List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                        for (OsrvEvalIsrv eval : eachIsrvList) {
                            if (StringUtils.isBlank(eval.getEvalContent())) {
                                continue;
                            }
                            Map<String, Object> evalMap = (Map<String, Object>) MapBeanUtil.beanToMap(eval);
                            String statement = this.parseAssign(evalMap, variable, osrvCtx);
                            OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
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
                            String comment = this.generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                    eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                            assign.setComment(comment);
                            assign.setAppendSemicolon(!StringUtils.equals(eval.getIsrvEvalWay(), DomainEvalWay.FUNC.getCode()));
                            assignBlock.getAssignList().add(assign);

                        }
                        if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                            List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                            newAssignList.addAll(autoBeanCopyList);
                            newAssignList.addAll(assignBlock.getAssignList());
                            assignBlock.setAssignList(newAssignList);
                        }
                    }
                }
            } else {
                // Non-list path. A single result object is assigned directly, with no loop.
                if (CollectionUtils.isNotEmpty(eachIsrvList)) {
                    // Without an output variable for this group, the statements are still
                    // generated, and parseAssign receives a null target.
                    OsrvArrangeDeclareVar variable = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(srvTableModelId + VarType.Output.getCode());
                    if (variable != null) {
                        variable = variable.clone();
                        String varName = variable.getVarName();
                        // Only methods flagged for big output get an init statement that creates
                        // the result object before assignment.
                        if (StringUtils.equals(osrvCtx.getMethod().getOutputBigFlag(), YesOrNO.YES.getCode())) {
                            assignBlock.setResultInitVar(variable);
                            String initProp = variable.getVarClassName();
                            if (StringUtils.equals(initProp, osrvCtx.getMethod().getMainOutputClass())) {
                                initProp = "Output";
                            }
                            String initStat = "output.set" + initProp;
                            if ((!StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                                    || StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType()))
                                    && StringUtils.isNotBlank(osrvCtx.getMethod().getMainBigOutputClass())) {
                                initStat = String.format("output.getOutput().set%s", variable.getVarClassName());
                            }
                            // Example: class Order gives "output.setOrder(new Order())". When
                            // Order is the main output class, it gives "output.setOutput(new
                            // Order())".
                            variable.setInitStat(initStat + String.format("(new %s())", variable.getVarClassName()));
                        }

                        // An unknown table model passes a null object type into the name wrapping
                        // instead of failing.
                        ModelTableInfo varTable = (ModelTableInfo) osrvCtx.getTableMap().get(variable.getTableModelId());
                        String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                        varName = wrapperAssignVarName(variable.getDomainVarType(), varName, variable.getVarClassName(),
                                objectType, osrvCtx.getMethod(), variable.getListFlag());
                        variable.setVarName(varName);
                    }

                    // Same beanCopy deduplication and ordering as the other paths.
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                    for (OsrvEvalIsrv eval : eachIsrvList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        Map<String, Object> evalMap = (Map<String, Object>) MapBeanUtil.beanToMap(eval);
                        String statement = this.parseAssign(evalMap, variable, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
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
                        String comment = this.generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(eval.getIsrvEvalWay(), DomainEvalWay.FUNC.getCode()));
                        assignBlock.getAssignList().add(assign);

                    }
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(assignBlock.getAssignList());
                        assignBlock.setAssignList(newAssignList);
                    }
                    if (assignBlock.getAssignList().isEmpty()) {
                    }
                }
            }

        }
    }
}
