/*
 * Holds one plugin configuration record: its id, the initData text flag and an all field, all set
 * and read through plain accessors. validate() checks only initData and returns one message per
 * failed check, so callers should run it after the setters and before using the values.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PluginConfMysqlDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    /**
     * Held as text, not a boolean. Which value means "force overwrite" is decided by whatever
     * reads it.
     */
    @Describe(value = "是否强制覆盖数据库", required = true)
    private String initData;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public String getInitData() {
        return this.initData;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * 校验必填项，返回未通过的提示信息；全部通过时为空列表
     */
    public List<String> validate() {
        List<String> messages = new ArrayList<>();
        // StringUtils.isBlank treats null, "" and whitespace-only input such as "  " alike, and
        // each adds the single message.
        if (StringUtils.isBlank(initData)) {
            messages.add("是否强制覆盖数据库不能为空");
        }
        return messages;
    }

}
