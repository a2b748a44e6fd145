/*
 * Describes one agent node: its id, name, IP address, port, state and last heartbeat time. All are
 * kept as mutable strings with pass-through accessors and no parsing.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 代理节点信息持久化对象
 */
public class SAgentInfoPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //代理节点编号
    private String agentId;

    //代理节点名称
    private String agentName;

    //代理节点地址
    private String agentIp;

    //代理节点端口
    private String agentPort;

    //代理节点状态
    private String agentState;

    //最后心跳时间
    private String lastHeartbeatTime;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentIp() {
        return agentIp;
    }

    public void setAgentIp(String agentIp) {
        this.agentIp = agentIp;
    }

    public String getAgentPort() {
        return agentPort;
    }

    /**
     * The port is a String, so no numeric or 1 to 65535 range check happens here. Callers must
     * parse it themselves.
     */
    public void setAgentPort(String agentPort) {
        this.agentPort = agentPort;
    }

    public String getAgentState() {
        return agentState;
    }

    public void setAgentState(String agentState) {
        this.agentState = agentState;
    }

    public String getLastHeartbeatTime() {
        return lastHeartbeatTime;
    }

    /**
     * Kept as text. Nothing here parses it or compares it with the current time.
     */
    public void setLastHeartbeatTime(String lastHeartbeatTime) {
        this.lastHeartbeatTime = lastHeartbeatTime;
    }
}
