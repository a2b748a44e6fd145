/*
 * Holds one script record: id, name, the id of its group, type, the script body, a description,
 * and who created it and when, all as Strings. The group is referenced only by scriptGroupId,
 * which matches the id of a script group object; nothing here confirms that group exists.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 脚本信息领域对象
 */
public class PaasScriptInfoDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //脚本编号
    private String scriptId;

    //脚本名称
    private String scriptName;

    //脚本分组编号
    private String scriptGroupId;

    //脚本类型
    private String scriptType;

    //脚本内容
    private String scriptContent;

    //脚本描述
    private String scriptDesc;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public String getScriptGroupId() {
        return scriptGroupId;
    }

    public void setScriptGroupId(String scriptGroupId) {
        this.scriptGroupId = scriptGroupId;
    }

    public String getScriptType() {
        return scriptType;
    }

    /**
     * Type is a free string; no fixed set of types is checked.
     */
    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    /**
     * The body is stored verbatim and returned unchanged, with no size limit or escaping here.
     */
    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    public String getScriptDesc() {
        return scriptDesc;
    }

    public void setScriptDesc(String scriptDesc) {
        this.scriptDesc = scriptDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Creation time is text, so ordering or comparing it depends on the format the caller writes.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
