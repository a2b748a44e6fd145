/*
 * Forms a tree of labelled nodes, each with an id, text, an optional icon class and a payload of
 * type T. Children are added by appending to the list that getChildren returns.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务实例树（旧版）节点，attributes 为节点携带的数据
 */
public class BatInstTaskTreeDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String text;

    private String iconCls;

    private T attributes;

    /**
     * Starts empty and has no setter, so it is never null; its raw type lets children hold any
     * payload type.
     */
    private List<BatInstTaskTreeDTO> children = new ArrayList<>();

    public BatInstTaskTreeDTO(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIconCls() {
        return iconCls;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

    public T getAttributes() {
        return attributes;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    public List<BatInstTaskTreeDTO> getChildren() {
        return children;
    }
}
