/*
 * Collects the string codes and enums that describe app models: catalog codes, model type codes,
 * data service operations, parameter direction, service node kinds, page components and buttons,
 * and BPM node kinds. Some enums point at others: ApiServiceModeInfoOpEnum maps each operation to
 * a page model type in AppModelTypeEnum, and PageButtonEnum maps buttons to the PageNodeTypeEnums
 * component they sit on. The lookup methods scan values() in declaration order, compare with
 * case-sensitive equals, and return null for null or unknown input. The top-level string constants
 * repeat codes that also appear in the enums.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.constant;

/**
 * 元模型信息
 */
public class AppModelInfoConstant {
    // 数据模型视图id 、数据模型id
    public static final String DATA_MODEL_CATALOG = "I01";
    public static final String API_TREE_MODEL_CATALOG = "A00";
    public static final String API_MODEL_CATALOG = "A01";
    public static final String DATA_PACKAGE_ID = "001001";


    // 默认操作人
    public static final String DEFAULT_USER_ID = "system";


    /**
     * These strings equal the codes of the same-named AppModelTypeEnum entries; as compile-time
     * constants they can also serve as switch case labels, where enum getters cannot.
     */
    public static final String APP_MODEL_TYPE_A0101 = "A0101";
    public static final String APP_MODEL_TYPE_I0101 = "I0101";
    public static final String APP_MODEL_TYPE_I0102 = "I0102";
    public static final String APP_MODEL_TYPE_I0103 = "I0103";
    public static final String APP_MODEL_TYPE_I0104 = "I0104";
    public static final String APP_MODEL_TYPE_I0105 = "I0105";


    /**
     * Each data operation carries an operation code, a display name, its model type code (I0101 to
     * I0105) and a remark that matches the name of the corresponding AppModelTypeEnum entry.
     */
    public enum DataServiceModelEnum {
        QUERY("Query", "查询", "I0101","数据查询模型"),
        ADD("Add", "新增", "I0102","数据新增模型"),
        UPDATE("Update", "修改", "I0103","数据修改模型"),
        DELETE("Delete", "删除", "I0104","数据删除模型"),
        SINGLE("Single", "单条", "I0105","单条数据对象");

        /**
         * The constructor's text argument is what getName returns.
         */
        private String code, name, type,remark;

        DataServiceModelEnum(String code, String text, String type,String remark) {
            this.code = code;
            this.name = text;
            this.type = type;
            this.remark = remark;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
        public String getRemark() {
            return remark;
        }

        /**
         * The null check returns early before the loop. Example: "I0103" matches UPDATE on the
         * fourth pass, while "i0103" or "I0106" falls through to null.
         */
        public static DataServiceModelEnum getEnumByType(String type) {
            if(type == null){
                return null;
            }
            for (DataServiceModelEnum typeEnums : DataServiceModelEnum.values()) {
                if (typeEnums.getType().equals(type)) {
                    return typeEnums;
                }

            }
            return null;
        }
    }


    /**
     * 参数输入输出类型
     */
    public enum IO_TYPE {
        I("I", "输入"), O("O", "输出 ");

        private String code, name;

        IO_TYPE(String code, String text) {
            this.code = code;
            this.name = text;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }


    /**
     * Each service node kind has a two-digit code, with output placed at "99" after the others.
     * The init flag is true for input, internal service and output, and false for validation and
     * cleansing.
     */
    public enum NODE_TYPE {
        INPUT_SERVICE("00", "输入参数", true),
        VALIDATE_SERVICE("01", "数据校验", false),
        TRAN_SERVICE("02", "数据清洗", false),
        INNER_SERVICE("03", "内部服务", true),
        OUTPUT_SERVICE("99", "输出参数", true),
        ;

        private String code, name;
        /**
         * This is a Boolean wrapper, but every constant passes a non-null literal, so unboxing
         * getInit does not throw for these entries.
         */
        private Boolean init;

        NODE_TYPE(String code, String text, Boolean init) {
            this.code = code;
            this.name = text;
            this.init = init;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Boolean getInit() {
            return init;
        }
    }


    /**
     * 元模型分类
     */
    public enum AppModelCatalogEnum {
        /**
         * Catalog codes are a letter followed by two digits; the model type codes in
         * AppModelTypeEnum extend them.
         */
        APP_MODEL_CATALOG_A01("A01", "外部服务"),
        APP_MODEL_CATALOG_F00("F00", "前端页面"),
        APP_MODEL_CATALOG_I00("I00", "内部服务"),
        APP_MODEL_CATALOG_I01("I01", "数据服务"),
        APP_MODEL_CATALOG_I11("I11", "流程服务"),
        APP_MODEL_CATALOG_I91("I91", "第三方服务");

        private String code, name;

        AppModelCatalogEnum(String code, String text) {
            this.code = code;
            this.name = text;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     *  元模型类型
     */
    public enum AppModelTypeEnum {
        /**
         * Each type code is its catalog code plus two more digits. For example, F0011 is catalog
         * F00 followed by 11, and I0102 is I01 followed by 02.
         */
        APP_MODEL_TYPE_A0101("A0101", "外部服务模型"),
        APP_MODEL_TYPE_I0101("I0101", "数据查询模型"),
        APP_MODEL_TYPE_I0102("I0102", "数据新增模型"),
        APP_MODEL_TYPE_I0103("I0103", "数据修改模型"),
        APP_MODEL_TYPE_I0104("I0104", "数据删除模型"),
        APP_MODEL_TYPE_I0105("I0105", "单条数据对象"),
        APP_MODEL_TYPE_F0001("F0001", "查询页面模型"),
        APP_MODEL_TYPE_F0002("F0002", "新增页面模型"),
        APP_MODEL_TYPE_F0003("F0003", "修改页面模型"),
        APP_MODEL_TYPE_F0004("F0004", "查看页面模型"),
        APP_MODEL_TYPE_F0005("F0005", "空白页面模型"),
        APP_MODEL_TYPE_F0006("F0006", "POP页面模型"),
        APP_MODEL_TYPE_F0007("F0007", "树形页面模型"),
        APP_MODEL_TYPE_F0008("F0008", "多标签页面模型"),
        APP_MODEL_TYPE_F0011("F0011", "组合页面模型");

        private String code, name;


        AppModelTypeEnum(String code, String text) {
            this.code = code;
            this.name = text;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     *  apiServiceModeInfo类型
     */
    public enum ApiServiceModeInfoOpEnum {
        /**
         * Operation codes match those in DataServiceModelEnum. Delete maps to no page model type,
         * so getAppModelTypeEnum returns null for it.
         */
        Query("Query", "查询",AppModelTypeEnum.APP_MODEL_TYPE_F0001),
        Add("Add", "新增",AppModelTypeEnum.APP_MODEL_TYPE_F0002),
        Update("Update", "修改",AppModelTypeEnum.APP_MODEL_TYPE_F0003),
        Delete("Delete", "删除",null),
        Single("Single", "单条",AppModelTypeEnum.APP_MODEL_TYPE_F0004);

        private String code, name;
        private AppModelTypeEnum appModelTypeEnum;

        ApiServiceModeInfoOpEnum(String code, String text,AppModelTypeEnum appModelTypeEnum) {
            this.code = code;
            this.name = text;
            this.appModelTypeEnum = appModelTypeEnum;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
        public AppModelTypeEnum getAppModelTypeEnum() {
            return appModelTypeEnum;
        }
    }




    /**
     * 组件类型枚举类
     */
    public enum PageNodeTypeEnums {
        /**
         * 数组表单组件
         */
        Form("form", "数组表单组件"),
        /**
         * 数据表格组件
         */
        Grid("grid", "数据表格组件"),
        /**
         * 数据树状组件
         */
        Tree("tree", "数据树状组件"),

        /**
         * 容器面板组件
         */
        Panel("panel", "容器面板组件"),
        /**
         * 容器多标签组件
         */
        Tabs("tabs", "容器多标签组件"),
        /**
         * 容器标签组件
         */
        Tab("tab", "容器标签组件");


        /**
         * These fields are non-final and have setters, so a change made through setCode or setName
         * alters the shared constant everywhere, and getByCode then matches the new code.
         */
        private String code;
        private String name;

        PageNodeTypeEnums(String code, String name) {
            this.code = code;
            this.name = name;
        }


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Example: "grid" returns Grid, while "Grid" returns null because the match is
         * case-sensitive.
         */
        public static PageNodeTypeEnums getByCode(String code) {
            if(code == null){
                return null;
            }
            for (PageNodeTypeEnums typeEnums : values()) {
                if (typeEnums.getCode().equals(code)) {
                    return typeEnums;
                }

            }
            return null;
        }
    }


    public enum PageButtonEnum {
        /**
         * QUERY and RESET carry a null type and are not tied to a component. SAVE and RETURN
         * belong to Form, and ADD through VIEW belong to Grid.
         */
        QUERY("query", "查询",null),
        RESET("reset", "重围",null),
        SAVE("save", "保存", PageNodeTypeEnums.Form),
        RETURN("return", "返回",PageNodeTypeEnums.Form),
        ADD("add", "新增", PageNodeTypeEnums.Grid),
        UPDATE("update", "修改", PageNodeTypeEnums.Grid),
        DELETE("delete", "删除", PageNodeTypeEnums.Grid),
        VIEW("view", "查看", PageNodeTypeEnums.Grid);

        private String code, name;
        private PageNodeTypeEnums type;

        PageButtonEnum(String code, String text, PageNodeTypeEnums type) {
            this.code = code;
            this.name = text;
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public PageNodeTypeEnums getType() {
            return type;
        }
    }

    /**
     * BPM 节点类型枚举
     */
    public enum BpmNodeTypeEnum {
        Start("N01", "开始节点"),
        PluginApproveConf("N03", "审批节点"),
        PluginCountersignConf("N04", "会签节点"),
        PluginContentionConf("N05", "竟办节点"),
        PluginAssignConf("N06", "分单节点"),
        Task("N07", "内部服务"),
        End("N99", "结束节点");

        private String code, name;

        BpmNodeTypeEnum(String code, String text) {
            this.code = code;
            this.name = text;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }


        /**
         * Works like getByCode: "N99" returns End, and null or an unlisted code returns null.
         */
        public static BpmNodeTypeEnum get(String code) {
            if(code == null){
                return null;
            }
            for (BpmNodeTypeEnum typeEnums : values()) {
                if (typeEnums.getCode().equals(code)) {
                    return typeEnums;
                }

            }
            return null;
        }
    }

}
