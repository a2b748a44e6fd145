/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the data one code template is rendered with.
 */
package com.lorrevo.sdk.beans.freemarker.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CodeTemplateDataBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private EnvBo envBo = new EnvBo();

    private TmProjectInfoBo tmProjectInfo;

    private ModelTableInfoBo mainTableModel;

    /** 模板中可直接引用的其他数据 */
    private Map<String, Object> mapData = new HashMap<>();

    public EnvBo getEnvBo() {
        return envBo;
    }

    public void setEnvBo(EnvBo envBo) {
        this.envBo = envBo;
    }

    public TmProjectInfoBo getTmProjectInfo() {
        return tmProjectInfo;
    }

    public void setTmProjectInfo(TmProjectInfoBo tmProjectInfo) {
        this.tmProjectInfo = tmProjectInfo;
    }

    public ModelTableInfoBo getMainTableModel() {
        return mainTableModel;
    }

    public void setMainTableModel(ModelTableInfoBo mainTableModel) {
        this.mainTableModel = mainTableModel;
    }

    public Map<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, Object> mapData) {
        this.mapData = mapData;
    }

    /** 生成代码的作者、日期与说明 */
    public static class EnvBo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String author;

        private String currentDate;

        private String desc;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
