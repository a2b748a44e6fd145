/*
 * A node in a tree that describes one code block to generate, with no behaviour beyond getters and
 * setters. A block has a type code, an optional section or table, and an optional condition made
 * of hasCond, cond, condComment and appendElse. It may describe a service call through a service,
 * an instance, a method, model info and input and output variables, and it may hold loop source
 * and target variables and a result variable. It also keeps ordered lists of child blocks,
 * assignments, validation rules, and input and output variable initialisations. Child blocks are
 * of this same class, so blocks nest inside one another with no depth limit set here.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务编排生成的代码块
 */
public class OsrvArrangeBlock extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held as a String, not as BlockType, so any other text or null can be stored. Compare it with
     * BlockType.X.getCode().
     */
    private String blockType;
    private OsrvArrangeSection section;
    private OsrvArrangeTable table;
    /**
     * Primitive booleans default to false, so a new block has no condition and no else branch
     * until they are set. cond is neither cleared nor checked when hasCond changes.
     */
    private boolean hasCond;
    private boolean appendElse;
    private String cond;
    private String condComment;
    private String execService;
    private String execServiceInstance;
    private String execMethod;
    private SrvModelInfo execModelInfo;
    private OsrvArrangeDeclareVar execInput;
    private OsrvArrangeDeclareVar execOutput;
    /**
     * loopSrcVar and loopTargetVar are independent fields; nothing here requires both to be set
     * together.
     */
    private OsrvArrangeDeclareVar loopSrcVar;
    private OsrvArrangeDeclareVar loopTargetVar;
    private OsrvArrangeDeclareVar resultInitVar;
    /**
     * Each list starts as an empty ArrayList, so a new block can be appended to straight away. The
     * getters hand out the live list, so changes a caller makes show up in this block.
     */
    private List<OsrvArrangeBlock> children = new ArrayList<>();
    private List<OsrvArrangeBlockAssign> assignList = new ArrayList<>();
    private List<OsrvArrangeValidateRule> validateList = new ArrayList<>();
    private List<OsrvArrangeDeclareVar> varInputInits = new ArrayList<>();
    private List<OsrvArrangeDeclareVar> varOutputInits = new ArrayList<>();

    /**
     * 代码块类型
     */
    public enum BlockType {
        /**
         * Each constant's code equals its own name, but callers should match blockType against
         * getCode() rather than name(), since that is the value the enum exposes.
         */
        VisualParent("VisualParent"), Section("Section"), Validate("Validate"), Table("Table");

        private final String code;

        BlockType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public OsrvArrangeSection getSection() {
        return section;
    }

    public void setSection(OsrvArrangeSection section) {
        this.section = section;
    }

    public OsrvArrangeTable getTable() {
        return table;
    }

    public void setTable(OsrvArrangeTable table) {
        this.table = table;
    }

    public boolean getHasCond() {
        return hasCond;
    }

    public void setHasCond(boolean hasCond) {
        this.hasCond = hasCond;
    }

    public boolean getAppendElse() {
        return appendElse;
    }

    public void setAppendElse(boolean appendElse) {
        this.appendElse = appendElse;
    }

    public String getCond() {
        return cond;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public String getCondComment() {
        return condComment;
    }

    public void setCondComment(String condComment) {
        this.condComment = condComment;
    }

    public String getExecService() {
        return execService;
    }

    public void setExecService(String execService) {
        this.execService = execService;
    }

    public String getExecServiceInstance() {
        return execServiceInstance;
    }

    public void setExecServiceInstance(String execServiceInstance) {
        this.execServiceInstance = execServiceInstance;
    }

    public String getExecMethod() {
        return execMethod;
    }

    public void setExecMethod(String execMethod) {
        this.execMethod = execMethod;
    }

    public SrvModelInfo getExecModelInfo() {
        return execModelInfo;
    }

    public void setExecModelInfo(SrvModelInfo execModelInfo) {
        this.execModelInfo = execModelInfo;
    }

    public OsrvArrangeDeclareVar getExecInput() {
        return execInput;
    }

    public void setExecInput(OsrvArrangeDeclareVar execInput) {
        this.execInput = execInput;
    }

    public OsrvArrangeDeclareVar getExecOutput() {
        return execOutput;
    }

    public void setExecOutput(OsrvArrangeDeclareVar execOutput) {
        this.execOutput = execOutput;
    }

    public OsrvArrangeDeclareVar getLoopSrcVar() {
        return loopSrcVar;
    }

    public void setLoopSrcVar(OsrvArrangeDeclareVar loopSrcVar) {
        this.loopSrcVar = loopSrcVar;
    }

    public OsrvArrangeDeclareVar getLoopTargetVar() {
        return loopTargetVar;
    }

    public void setLoopTargetVar(OsrvArrangeDeclareVar loopTargetVar) {
        this.loopTargetVar = loopTargetVar;
    }

    public OsrvArrangeDeclareVar getResultInitVar() {
        return resultInitVar;
    }

    public void setResultInitVar(OsrvArrangeDeclareVar resultInitVar) {
        this.resultInitVar = resultInitVar;
    }

    public List<OsrvArrangeBlock> getChildren() {
        return children;
    }

    /**
     * Replaces the list reference without copying. Passing null makes getChildren return null, and
     * callers iterating it would then need a null check. The other list setters below behave the
     * same way.
     */
    public void setChildren(List<OsrvArrangeBlock> children) {
        this.children = children;
    }

    public List<OsrvArrangeBlockAssign> getAssignList() {
        return assignList;
    }

    public void setAssignList(List<OsrvArrangeBlockAssign> assignList) {
        this.assignList = assignList;
    }

    public List<OsrvArrangeValidateRule> getValidateList() {
        return validateList;
    }

    public void setValidateList(List<OsrvArrangeValidateRule> validateList) {
        this.validateList = validateList;
    }

    public List<OsrvArrangeDeclareVar> getVarInputInits() {
        return varInputInits;
    }

    public void setVarInputInits(List<OsrvArrangeDeclareVar> varInputInits) {
        this.varInputInits = varInputInits;
    }

    public List<OsrvArrangeDeclareVar> getVarOutputInits() {
        return varOutputInits;
    }

    public void setVarOutputInits(List<OsrvArrangeDeclareVar> varOutputInits) {
        this.varOutputInits = varOutputInits;
    }
}
