-- Stand-in for the R&D management service (allinrdm), which cannot be had here: its tables in allinrdm_db,
-- read and written by the in-process facades (stubs/.../allinrdm) and directly by the executor DAOs.
-- Table = snake_case of the DTO (or domain) name, column = snake_case of the property.

-- 应用菜单资源
CREATE TABLE IF NOT EXISTS `app_resource` (
    `resourceid` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `parentid` varchar(64) DEFAULT NULL,
    `cnname` varchar(255) DEFAULT NULL,
    `url` varchar(1000) DEFAULT NULL,
    PRIMARY KEY (`resourceid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 应用菜单资源操作
CREATE TABLE IF NOT EXISTS `app_resourceaction` (
    `action_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `resourceid` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`action_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 应用开发日志
CREATE TABLE IF NOT EXISTS `apps_dev_log` (
    `log_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`log_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 卡片开发信息
CREATE TABLE IF NOT EXISTS `card_dev_info` (
    `card_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `module_id` varchar(64) DEFAULT NULL,
    `page_id` varchar(64) DEFAULT NULL,
    `card_cmp` varchar(255) DEFAULT NULL,
    `card_data_item` longtext DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`card_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 代码规范模板
CREATE TABLE IF NOT EXISTS `checkstyle_template_info` (
    `code_temp_id` varchar(64) NOT NULL,
    `code_temp_context` longtext DEFAULT NULL,
    PRIMARY KEY (`code_temp_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组件
CREATE TABLE IF NOT EXISTS `com_base_info` (
    `com_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) NOT NULL,
    `com_name` varchar(255) DEFAULT NULL,
    `com_feature_code` varchar(255) DEFAULT NULL,
    `com_group_name` varchar(255) DEFAULT NULL,
    `com_org_code` varchar(255) DEFAULT NULL,
    `com_domain_name` varchar(255) DEFAULT NULL,
    `com_git_url` varchar(1000) DEFAULT NULL,
    PRIMARY KEY (`subs_id`, `com_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 应用依赖的组件
CREATE TABLE IF NOT EXISTS `com_depend_info` (
    `app_id` varchar(64) NOT NULL,
    `com_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_name` varchar(255) DEFAULT NULL,
    `com_feature_code` varchar(255) DEFAULT NULL,
    `com_group_name` varchar(255) DEFAULT NULL,
    `com_org_code` varchar(255) DEFAULT NULL,
    `com_domain_name` varchar(255) DEFAULT NULL,
    `com_git_url` varchar(1000) DEFAULT NULL,
    `com_src_id` varchar(64) DEFAULT NULL,
    `com_src_subs_id` varchar(64) DEFAULT NULL,
    `com_src_type` varchar(64) DEFAULT NULL,
    `com_depend_type` varchar(64) DEFAULT NULL,
    `menu_type` varchar(64) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`app_id`, `com_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型导入模板
CREATE TABLE IF NOT EXISTS `dam_template_info` (
    `dam_template_id` varchar(64) NOT NULL,
    `dam_template_class` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`dam_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准分类
CREATE TABLE IF NOT EXISTS `dict_category_info` (
    `package_id` varchar(64) NOT NULL,
    PRIMARY KEY (`package_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准变更日志
CREATE TABLE IF NOT EXISTS `dict_dev_log` (
    `log_id` varchar(64) NOT NULL,
    PRIMARY KEY (`log_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准指标
CREATE TABLE IF NOT EXISTS `dict_index_info` (
    `idx_id` varchar(64) NOT NULL,
    PRIMARY KEY (`idx_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准项的扩展名称
CREATE TABLE IF NOT EXISTS `dict_item_ext` (
    `item_id` varchar(64) NOT NULL,
    `ext_name` varchar(255) NOT NULL,
    PRIMARY KEY (`item_id`, `ext_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准项（subs_id 为所属数据标准库）
CREATE TABLE IF NOT EXISTS `dict_item_info` (
    `item_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `item_name` varchar(255) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `access_level` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`item_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据字典枚举项
CREATE TABLE IF NOT EXISTS `dict_option_enum` (
    `option_id` varchar(64) NOT NULL,
    `dict_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `option_code` varchar(255) DEFAULT NULL,
    `option_name` varchar(255) DEFAULT NULL,
    `option_enum` varchar(255) DEFAULT NULL,
    `option_remarks` varchar(1000) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`option_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据字典
CREATE TABLE IF NOT EXISTS `dict_option_info` (
    `dict_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `dict_code` varchar(255) DEFAULT NULL,
    `dict_name` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`dict_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据标准词根
CREATE TABLE IF NOT EXISTS `dict_word_info` (
    `word_id` varchar(64) NOT NULL,
    PRIMARY KEY (`word_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 功能点
CREATE TABLE IF NOT EXISTS `fn_base_info` (
    `fn_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `module_name` varchar(255) DEFAULT NULL,
    `fp_category` varchar(255) DEFAULT NULL,
    `fp_type` varchar(64) DEFAULT NULL,
    `ref_table` varchar(255) DEFAULT NULL,
    `ref_flow` varchar(255) DEFAULT NULL,
    `ref_inner_inf` varchar(255) DEFAULT NULL,
    `ref_outside_inf` varchar(255) DEFAULT NULL,
    `ref_risk_intercept` varchar(255) DEFAULT NULL,
    `ref_role_control` varchar(255) DEFAULT NULL,
    `design_state` varchar(64) DEFAULT NULL,
    `dev_state` varchar(64) DEFAULT NULL,
    `testing_state` varchar(64) DEFAULT NULL,
    `deploy_state` varchar(64) DEFAULT NULL,
    `design_workload` decimal(18,4) DEFAULT NULL,
    `dev_workload` decimal(18,4) DEFAULT NULL,
    `testing_workload` decimal(18,4) DEFAULT NULL,
    `deploy_workload` decimal(18,4) DEFAULT NULL,
    PRIMARY KEY (`fn_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 功能模型
CREATE TABLE IF NOT EXISTS `fn_model_info` (
    `fn_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`fn_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 表单模型
CREATE TABLE IF NOT EXISTS `form_model_info` (
    `form_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`form_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 概要设计：容量估算
CREATE TABLE IF NOT EXISTS `hld_capacity_info` (
    `capacity_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `capacity_type` varchar(64) DEFAULT NULL,
    `storage_mode` varchar(255) DEFAULT NULL,
    `capacity1` decimal(18,4) DEFAULT NULL,
    `capacity2` decimal(18,4) DEFAULT NULL,
    `capacity3` decimal(18,4) DEFAULT NULL,
    `capacity4` decimal(18,4) DEFAULT NULL,
    `capacity5` decimal(18,4) DEFAULT NULL,
    PRIMARY KEY (`capacity_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 概要设计：数据归档
CREATE TABLE IF NOT EXISTS `hld_data_archiving_info` (
    `archiving_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `table_model_name` varchar(255) DEFAULT NULL,
    `archiving_cycle` varchar(255) DEFAULT NULL,
    `archiving_mode` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`archiving_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 概要设计：数据流
CREATE TABLE IF NOT EXISTS `hld_dataflow_info` (
    `dataflow_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `source_subs_name` varchar(255) DEFAULT NULL,
    `target_subs_name` varchar(255) DEFAULT NULL,
    `table_model_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`dataflow_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 概要设计：数据标准
CREATE TABLE IF NOT EXISTS `hld_datastd_info` (
    `datastd_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`datastd_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 概要设计：文件归档
CREATE TABLE IF NOT EXISTS `hld_file_archiving_info` (
    `file_archiving_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `file_name` varchar(255) DEFAULT NULL,
    `file_archiving_mode` varchar(255) DEFAULT NULL,
    `archiving_cycle` varchar(255) DEFAULT NULL,
    `compression_flag` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`file_archiving_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 接口
CREATE TABLE IF NOT EXISTS `if_base_info` (
    `if_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`if_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 原子服务新增赋值
CREATE TABLE IF NOT EXISTS `isrv_eval_insert` (
    `record_keyid` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `table_field_id` varchar(64) DEFAULT NULL,
    `table_field_code` varchar(255) DEFAULT NULL,
    `table_field_name` varchar(255) DEFAULT NULL,
    `domain_field_id` varchar(64) DEFAULT NULL,
    `domain_field_code` varchar(255) DEFAULT NULL,
    `domain_field_name` varchar(255) DEFAULT NULL,
    `field_eval_way` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 原子服务输出赋值
CREATE TABLE IF NOT EXISTS `isrv_eval_out` (
    `record_keyid` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `table_field_id` varchar(64) DEFAULT NULL,
    `table_field_code` varchar(255) DEFAULT NULL,
    `table_field_name` varchar(255) DEFAULT NULL,
    `domain_field_id` varchar(64) DEFAULT NULL,
    `domain_field_code` varchar(255) DEFAULT NULL,
    `domain_field_name` varchar(255) DEFAULT NULL,
    `field_eval_way` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 原子服务更新赋值
CREATE TABLE IF NOT EXISTS `isrv_eval_update` (
    `record_keyid` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `table_field_id` varchar(64) DEFAULT NULL,
    `table_field_code` varchar(255) DEFAULT NULL,
    `table_field_name` varchar(255) DEFAULT NULL,
    `domain_field_id` varchar(64) DEFAULT NULL,
    `domain_field_code` varchar(255) DEFAULT NULL,
    `domain_field_name` varchar(255) DEFAULT NULL,
    `field_eval_way` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 原子服务查询条件
CREATE TABLE IF NOT EXISTS `isrv_sql_cond` (
    `cond_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_field_id` varchar(64) DEFAULT NULL,
    `table_field_code` varchar(255) DEFAULT NULL,
    `table_field_name` varchar(255) DEFAULT NULL,
    `domain_field_id` varchar(64) DEFAULT NULL,
    `domain_field_code` varchar(255) DEFAULT NULL,
    `domain_field_name` varchar(255) DEFAULT NULL,
    `field_eval_way` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    `cond_not_empty` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`cond_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 原子服务 SQL
CREATE TABLE IF NOT EXISTS `isrv_sql_info` (
    `sql_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`sql_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 作业
CREATE TABLE IF NOT EXISTS `job_base_info` (
    `job_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `module_id` varchar(64) DEFAULT NULL,
    `job_code` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`job_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型目录
CREATE TABLE IF NOT EXISTS `model_folder_info` (
    `folder_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `folder_abv_id` varchar(64) DEFAULT NULL,
    `folder_code` varchar(255) DEFAULT NULL,
    `folder_name` varchar(255) DEFAULT NULL,
    `folder_desc` varchar(1000) DEFAULT NULL,
    `folder_type` int DEFAULT NULL,
    `order_value` int DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`folder_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型表关联明细；表在 allinpaas_db（执行器的 DAO 从该库读取）
CREATE TABLE IF NOT EXISTS `allinpaas_db`.`model_join_detail` (
    `join_detail_id` varchar(64) NOT NULL,
    `object_id` varchar(64) DEFAULT NULL,
    `object_code` varchar(255) DEFAULT NULL,
    `join_order` int DEFAULT NULL,
    PRIMARY KEY (`join_detail_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型表字段
CREATE TABLE IF NOT EXISTS `model_table_field` (
    `field_id` varchar(64) NOT NULL,
    `object_id` varchar(64) DEFAULT NULL,
    `field_code` varchar(255) DEFAULT NULL,
    `field_name` varchar(255) DEFAULT NULL,
    `field_desc` varchar(1000) DEFAULT NULL,
    `field_type` varchar(64) DEFAULT NULL,
    `field_length` int DEFAULT NULL,
    `field_precision` int DEFAULT NULL,
    `field_order` int DEFAULT NULL,
    `is_pk` varchar(255) DEFAULT NULL,
    `is_allow_null` varchar(255) DEFAULT NULL,
    `def_value` varchar(255) DEFAULT NULL,
    `field_option` varchar(1000) DEFAULT NULL,
    `field_flag` varchar(64) DEFAULT NULL,
    `dict_id` varchar(64) DEFAULT NULL,
    `dict_dsl_id` varchar(64) DEFAULT NULL,
    `item_id` varchar(64) DEFAULT NULL,
    `data_std_flag` varchar(64) DEFAULT NULL,
    `java_type` varchar(64) DEFAULT NULL,
    `java_property_name` varchar(255) DEFAULT NULL,
    `java_method_name` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`field_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型表索引
CREATE TABLE IF NOT EXISTS `model_table_index` (
    `object_id` varchar(64) NOT NULL,
    `index_name` varchar(255) NOT NULL,
    `index_fields` varchar(1000) DEFAULT NULL,
    `index_type_primary` varchar(255) DEFAULT NULL,
    `index_type_unique` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`object_id`, `index_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 模型表
CREATE TABLE IF NOT EXISTS `model_table_info` (
    `object_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `folder_id` varchar(64) DEFAULT NULL,
    `object_code` varchar(255) DEFAULT NULL,
    `object_name` varchar(255) DEFAULT NULL,
    `object_desc` varchar(1000) DEFAULT NULL,
    `object_type` int DEFAULT NULL,
    `object_state` int DEFAULT NULL,
    `order_value` int DEFAULT NULL,
    `subject_id` varchar(64) DEFAULT NULL,
    `table_data_cycle` varchar(255) DEFAULT NULL,
    `reference_id` varchar(64) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`object_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- UML 模型
CREATE TABLE IF NOT EXISTS `model_uml_info` (
    `uml_model_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `subs_code` varchar(255) DEFAULT NULL,
    `subs_name` varchar(255) DEFAULT NULL,
    `uml_template_id` varchar(64) DEFAULT NULL,
    `uml_model_name` varchar(255) DEFAULT NULL,
    `uml_model_category` varchar(255) DEFAULT NULL,
    `uml_model_type` varchar(64) DEFAULT NULL,
    `uml_model_mode` varchar(255) DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`uml_model_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- UML 模型模板
CREATE TABLE IF NOT EXISTS `model_uml_template` (
    `uml_template_id` varchar(64) NOT NULL,
    `uml_template_name` varchar(255) DEFAULT NULL,
    `uml_model_category` varchar(255) DEFAULT NULL,
    `uml_model_type` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`uml_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组合服务编排片段
CREATE TABLE IF NOT EXISTS `osrv_arrange_section` (
    `section_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `section_abv_id` varchar(64) DEFAULT NULL,
    `section_type` varchar(64) DEFAULT NULL,
    `section_desc` varchar(1000) DEFAULT NULL,
    `section_content` longtext DEFAULT NULL,
    `section_order` int DEFAULT NULL,
    PRIMARY KEY (`section_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组合服务编排行
CREATE TABLE IF NOT EXISTS `osrv_arrange_table` (
    `table_row_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `section_id` varchar(64) DEFAULT NULL,
    `table_row_no` int DEFAULT NULL,
    `row_op_type` varchar(64) DEFAULT NULL,
    `row_op_target_id` varchar(64) DEFAULT NULL,
    `row_op_target_name` varchar(255) DEFAULT NULL,
    `row_op_copy_id` varchar(64) DEFAULT NULL,
    `row_cond_name` varchar(255) DEFAULT NULL,
    `row_cond_expression` longtext DEFAULT NULL,
    `row_cond_effect` int DEFAULT NULL,
    `row_content` longtext DEFAULT NULL,
    `row_success` varchar(255) DEFAULT NULL,
    `row_failed` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`table_row_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组合服务变量
CREATE TABLE IF NOT EXISTS `osrv_arrange_var` (
    `srv_model_id` varchar(64) NOT NULL,
    `domain_var_id` varchar(64) NOT NULL,
    `domain_var_code` varchar(255) DEFAULT NULL,
    `domain_var_name` varchar(255) DEFAULT NULL,
    `domain_var_type` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `list_flag` varchar(64) DEFAULT NULL,
    `table_row_id` varchar(64) DEFAULT NULL,
    `table_row_no` int DEFAULT NULL,
    PRIMARY KEY (`srv_model_id`, `domain_var_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组合服务调用原子服务的入参赋值
CREATE TABLE IF NOT EXISTS `osrv_eval_isrv` (
    `record_keyid` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_row_id` varchar(64) DEFAULT NULL,
    `isrv_model_id` varchar(64) DEFAULT NULL,
    `isrv_field_id` varchar(64) DEFAULT NULL,
    `isrv_field_code` varchar(255) DEFAULT NULL,
    `isrv_field_name` varchar(255) DEFAULT NULL,
    `isrv_eval_way` varchar(64) DEFAULT NULL,
    `eval_var_id` varchar(64) DEFAULT NULL,
    `eval_field_id` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    `eval_desc` varchar(1000) DEFAULT NULL,
    `field_order` int DEFAULT NULL,
    PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组合服务变量赋值
CREATE TABLE IF NOT EXISTS `osrv_eval_var` (
    `record_keyid` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `table_row_id` varchar(64) DEFAULT NULL,
    `domain_var_id` varchar(64) DEFAULT NULL,
    `domain_field_id` varchar(64) DEFAULT NULL,
    `domain_field_code` varchar(255) DEFAULT NULL,
    `domain_field_name` varchar(255) DEFAULT NULL,
    `domain_eval_way` varchar(64) DEFAULT NULL,
    `eval_var_id` varchar(64) DEFAULT NULL,
    `eval_field_id` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    `eval_desc` varchar(1000) DEFAULT NULL,
    `field_order` int DEFAULT NULL,
    PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模型参数字段
CREATE TABLE IF NOT EXISTS `page_model_field` (
    `param_id` varchar(64) NOT NULL,
    `page_model_id` varchar(64) DEFAULT NULL,
    `field_id` varchar(64) NOT NULL,
    `field_order` int DEFAULT NULL,
    `field_option` varchar(1000) DEFAULT NULL,
    PRIMARY KEY (`param_id`, `field_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模型
CREATE TABLE IF NOT EXISTS `page_model_info` (
    `page_model_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `module_id` varchar(64) DEFAULT NULL,
    `fn_id` varchar(64) DEFAULT NULL,
    `package_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `page_model_code` varchar(255) DEFAULT NULL,
    `page_model_name` varchar(255) DEFAULT NULL,
    `page_model_type` varchar(64) DEFAULT NULL,
    `page_model_category` varchar(255) DEFAULT NULL,
    `page_model_catalog` varchar(255) DEFAULT NULL,
    `page_dev_type` varchar(64) DEFAULT NULL,
    `page_template_id` varchar(64) DEFAULT NULL,
    `page_template_code` varchar(255) DEFAULT NULL,
    `page_model_json` longtext DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`page_model_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面代码生成日志
CREATE TABLE IF NOT EXISTS `page_model_log` (
    `log_id` varchar(64) NOT NULL,
    `page_model_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `gen_state` varchar(64) DEFAULT NULL,
    `gen_msg` longtext DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`log_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模型目录
CREATE TABLE IF NOT EXISTS `page_model_package` (
    `package_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `package_abv_id` varchar(64) DEFAULT NULL,
    `package_code` varchar(255) DEFAULT NULL,
    `package_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`package_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模型参数
CREATE TABLE IF NOT EXISTS `page_model_param` (
    `param_id` varchar(64) NOT NULL,
    `page_model_id` varchar(64) DEFAULT NULL,
    `param_code` varchar(255) DEFAULT NULL,
    `param_type` varchar(64) DEFAULT NULL,
    `param_value` longtext DEFAULT NULL,
    `need_state` varchar(64) DEFAULT NULL,
    `query_ref` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`param_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模板文件
CREATE TABLE IF NOT EXISTS `page_template_file` (
    `file_id` varchar(64) NOT NULL,
    `page_template_id` varchar(64) DEFAULT NULL,
    `file_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`file_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 页面模板
CREATE TABLE IF NOT EXISTS `page_template_info` (
    `page_template_id` varchar(64) NOT NULL,
    `app_template_id` varchar(64) DEFAULT NULL,
    `page_template_code` varchar(255) NOT NULL,
    `page_template_name` varchar(255) DEFAULT NULL,
    `page_template_suffix` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`page_template_id`, `page_template_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 数据库类型的字段类型
CREATE TABLE IF NOT EXISTS `pub_dbms_datatype` (
    `dbms_id` int NOT NULL,
    `dbms_datatype_code` varchar(255) NOT NULL,
    `is_need_length` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`dbms_id`, `dbms_datatype_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询模型条件
CREATE TABLE IF NOT EXISTS `qry_model_cond` (
    `cond_id` varchar(64) NOT NULL,
    `qry_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `field_id` varchar(64) DEFAULT NULL,
    `cond_type` varchar(64) DEFAULT NULL,
    `cond_exp` longtext DEFAULT NULL,
    `cond_order` int DEFAULT NULL,
    PRIMARY KEY (`cond_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询模型
CREATE TABLE IF NOT EXISTS `qry_model_info` (
    `qry_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `module_id` varchar(64) DEFAULT NULL,
    `qry_code` varchar(255) DEFAULT NULL,
    `qry_name` varchar(255) DEFAULT NULL,
    `qry_type` varchar(64) DEFAULT NULL,
    `qry_page` varchar(255) DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    `ds_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`qry_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询模型表关联
CREATE TABLE IF NOT EXISTS `qry_model_relation` (
    `relation_id` varchar(64) NOT NULL,
    `qry_id` varchar(64) DEFAULT NULL,
    `relation_type` varchar(64) DEFAULT NULL,
    `relation_cond` longtext DEFAULT NULL,
    `table_main_id` varchar(64) DEFAULT NULL,
    `table_main_code` varchar(255) DEFAULT NULL,
    `table_main_alias` varchar(255) DEFAULT NULL,
    `table_second_id` varchar(64) DEFAULT NULL,
    `table_second_code` varchar(255) DEFAULT NULL,
    `table_second_alias` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`relation_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询模型结果列
CREATE TABLE IF NOT EXISTS `qry_model_result` (
    `result_id` varchar(64) NOT NULL,
    `qry_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `field_id` varchar(64) DEFAULT NULL,
    `result_type` varchar(64) DEFAULT NULL,
    `result_exp` longtext DEFAULT NULL,
    `result_order` int DEFAULT NULL,
    `col_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`result_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询模型排序
CREATE TABLE IF NOT EXISTS `qry_model_sort` (
    `sort_id` varchar(64) NOT NULL,
    `qry_id` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `field_id` varchar(64) DEFAULT NULL,
    `sort_code` varchar(255) DEFAULT NULL,
    `sort_order` int DEFAULT NULL,
    PRIMARY KEY (`sort_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 查询数据源
CREATE TABLE IF NOT EXISTS `query_datasource` (
    `ds_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `ds_code` varchar(255) DEFAULT NULL,
    `ds_name` varchar(255) DEFAULT NULL,
    `ds_dbms` int DEFAULT NULL,
    `ds_conn_str` varchar(1000) DEFAULT NULL,
    `ds_db_name` varchar(255) DEFAULT NULL,
    `ds_schema_name` varchar(255) DEFAULT NULL,
    `ds_username` varchar(255) DEFAULT NULL,
    `ds_password` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`ds_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目问题
CREATE TABLE IF NOT EXISTS `rdm_issue_info` (
    `issue_id` varchar(64) NOT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `issue_category` varchar(255) DEFAULT NULL,
    `issue_type` varchar(64) DEFAULT NULL,
    `issue_priority` varchar(255) DEFAULT NULL,
    `issue_state` varchar(64) DEFAULT NULL,
    `incharge` varchar(64) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`issue_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息配置
CREATE TABLE IF NOT EXISTS `rdm_message_conf` (
    `msg_type_id` varchar(64) NOT NULL,
    `msg_type_name` varchar(255) DEFAULT NULL,
    `msg_group_id` varchar(64) DEFAULT NULL,
    `msg_title_template` longtext DEFAULT NULL,
    `msg_text_template` longtext DEFAULT NULL,
    `push_local_flag` varchar(64) DEFAULT NULL,
    `push_sp_flag` varchar(64) DEFAULT NULL,
    `sp_template_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`msg_type_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息
CREATE TABLE IF NOT EXISTS `rdm_message_info` (
    `msg_id` varchar(64) NOT NULL,
    `msg_type_id` varchar(64) DEFAULT NULL,
    `msg_type_name` varchar(255) DEFAULT NULL,
    `msg_group_id` varchar(64) DEFAULT NULL,
    `user_id` varchar(64) DEFAULT NULL,
    `msg_title` varchar(1000) DEFAULT NULL,
    `msg_text` longtext DEFAULT NULL,
    `msg_time` varchar(32) DEFAULT NULL,
    `msg_read` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`msg_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目目标
CREATE TABLE IF NOT EXISTS `rdm_objective_info` (
    `objective_id` varchar(64) NOT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `objective_category` varchar(255) DEFAULT NULL,
    `objective_state` varchar(64) DEFAULT NULL,
    `objective_incharge` varchar(255) DEFAULT NULL,
    `take_part_in` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`objective_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目计划
CREATE TABLE IF NOT EXISTS `rdm_plan_info` (
    `plan_id` varchar(64) NOT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `plan_name` varchar(255) DEFAULT NULL,
    `plan_incharge` varchar(255) DEFAULT NULL,
    `plan_incharge_name` varchar(255) DEFAULT NULL,
    `plan_begin_date` varchar(32) DEFAULT NULL,
    `plan_end_date` varchar(32) DEFAULT NULL,
    `plan_state` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`plan_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目
CREATE TABLE IF NOT EXISTS `rdm_project_info` (
    `project_id` varchar(64) NOT NULL,
    `project_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`project_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目需求
CREATE TABLE IF NOT EXISTS `rdm_requirement_info` (
    `requirement_id` varchar(64) NOT NULL,
    PRIMARY KEY (`requirement_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目任务
CREATE TABLE IF NOT EXISTS `rdm_task_info` (
    `task_id` varchar(64) NOT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `team_id` varchar(64) DEFAULT NULL,
    `plan_id` varchar(64) DEFAULT NULL,
    `task_name` varchar(255) DEFAULT NULL,
    `task_category` varchar(255) DEFAULT NULL,
    `task_type` varchar(64) DEFAULT NULL,
    `task_state` varchar(64) DEFAULT NULL,
    `task_started` varchar(255) DEFAULT NULL,
    `incharge` varchar(64) DEFAULT NULL,
    `incharge_name` varchar(255) DEFAULT NULL,
    `collaborator` varchar(64) DEFAULT NULL,
    `task_begin_date` varchar(32) DEFAULT NULL,
    `task_end_date` varchar(32) DEFAULT NULL,
    `est_workload` decimal(18,4) DEFAULT NULL,
    `real_workload` decimal(18,4) DEFAULT NULL,
    PRIMARY KEY (`task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目团队
CREATE TABLE IF NOT EXISTS `rdm_team_info` (
    `team_id` varchar(64) NOT NULL,
    `project_id` varchar(64) DEFAULT NULL,
    `team_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`team_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 周报日历
CREATE TABLE IF NOT EXISTS `rdm_weekly_calendar` (
    `week_id` int NOT NULL,
    `year` int DEFAULT NULL,
    `week_number` int DEFAULT NULL,
    `start_date` varchar(32) DEFAULT NULL,
    `end_date` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`week_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 周报
CREATE TABLE IF NOT EXISTS `rdm_weekly_info` (
    `weekly_id` varchar(64) NOT NULL,
    `week_id` int DEFAULT NULL,
    `user_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`weekly_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 微信订阅消息的剩余次数
CREATE TABLE IF NOT EXISTS `rdm_wexin_subscribe` (
    `actorno` varchar(64) NOT NULL,
    `template_id` varchar(64) NOT NULL,
    `wexin_openid` varchar(255) DEFAULT NULL,
    `subscribe` int DEFAULT NULL,
    PRIMARY KEY (`actorno`, `template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 报表模型（RptDevInfoService）
CREATE TABLE IF NOT EXISTS `rpt_model_info` (
    `rpt_model_id` varchar(64) NOT NULL,
    `rpt_model_name` varchar(255) DEFAULT NULL,
    `rpt_dev_type` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `module_id` varchar(64) DEFAULT NULL,
    `model_stat` varchar(64) DEFAULT NULL,
    `rpt_model_page` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`rpt_model_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 报表模型明细
CREATE TABLE IF NOT EXISTS `rpt_model_item` (
    `rpt_item_id` varchar(64) NOT NULL,
    `rpt_model_id` varchar(64) DEFAULT NULL,
    `order_value` int DEFAULT NULL,
    `rpt_item_item` longtext DEFAULT NULL,
    PRIMARY KEY (`rpt_item_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SDK 组件文件
CREATE TABLE IF NOT EXISTS `sdk_com_file` (
    `file_id` varchar(64) NOT NULL,
    `com_id` varchar(64) DEFAULT NULL,
    `source_path` varchar(1000) DEFAULT NULL,
    PRIMARY KEY (`file_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务错误码映射
CREATE TABLE IF NOT EXISTS `srv_error_mapping` (
    `app_id` varchar(64) NOT NULL,
    `error_code` varchar(255) NOT NULL,
    `error_msg` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`app_id`, `error_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 调用内部方法时的入参赋值
CREATE TABLE IF NOT EXISTS `srv_eval_func` (
    `target_record_keyid` varchar(64) NOT NULL,
    `func_field_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `func_model_id` varchar(64) DEFAULT NULL,
    `func_field_code` varchar(255) DEFAULT NULL,
    `func_field_name` varchar(255) DEFAULT NULL,
    `field_eval_way` varchar(64) DEFAULT NULL,
    `eval_field_id` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    `eval_desc` varchar(1000) DEFAULT NULL,
    PRIMARY KEY (`target_record_keyid`, `func_field_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 字段在服务类别、服务类型下的标志
CREATE TABLE IF NOT EXISTS `srv_field_flag` (
    `flag_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `object_id` varchar(64) DEFAULT NULL,
    `field_id` varchar(64) DEFAULT NULL,
    `srv_model_catalog` varchar(255) DEFAULT NULL,
    `srv_model_type` varchar(64) DEFAULT NULL,
    `field_flag` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`flag_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 内部方法
CREATE TABLE IF NOT EXISTS `srv_inner_function` (
    `inner_func_code` varchar(255) NOT NULL,
    PRIMARY KEY (`inner_func_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务编排条件
CREATE TABLE IF NOT EXISTS `srv_model_condition` (
    `cond_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `cond_ref_id` varchar(64) DEFAULT NULL,
    `cond_name` varchar(255) DEFAULT NULL,
    `cond_order` int DEFAULT NULL,
    `left_eval_way` varchar(64) DEFAULT NULL,
    `left_eval_content` longtext DEFAULT NULL,
    `cond_op` varchar(255) DEFAULT NULL,
    `right_eval_way` varchar(64) DEFAULT NULL,
    `right_eval_content` longtext DEFAULT NULL,
    PRIMARY KEY (`cond_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务表达式
CREATE TABLE IF NOT EXISTS `srv_model_expression` (
    `exp_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `exp_content` longtext DEFAULT NULL,
    PRIMARY KEY (`exp_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务表达式变量
CREATE TABLE IF NOT EXISTS `srv_model_expvar` (
    `expvar_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `exp_id` varchar(64) DEFAULT NULL,
    `expvar_name` varchar(255) DEFAULT NULL,
    `expvar_order` int DEFAULT NULL,
    `eval_way` varchar(64) DEFAULT NULL,
    `eval_content` longtext DEFAULT NULL,
    PRIMARY KEY (`expvar_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务特性
CREATE TABLE IF NOT EXISTS `srv_model_feature` (
    `srv_model_id` varchar(64) NOT NULL,
    `feature_xml` longtext DEFAULT NULL,
    PRIMARY KEY (`srv_model_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务模型
CREATE TABLE IF NOT EXISTS `srv_model_info` (
    `srv_model_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `fn_id` varchar(64) DEFAULT NULL,
    `package_id` varchar(64) DEFAULT NULL,
    `srv_model_catalog` varchar(255) DEFAULT NULL,
    `srv_model_type` varchar(64) DEFAULT NULL,
    `srv_model_code` varchar(255) DEFAULT NULL,
    `srv_model_name` varchar(255) DEFAULT NULL,
    `srv_model_desc` varchar(1000) DEFAULT NULL,
    `srv_model_method` varchar(255) DEFAULT NULL,
    `srv_model_open` varchar(255) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `table_model_code` varchar(255) DEFAULT NULL,
    `table_model_name` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`srv_model_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务模型输入输出
CREATE TABLE IF NOT EXISTS `srv_model_inout` (
    `record_key_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `io_type` varchar(64) DEFAULT NULL,
    `table_model_id` varchar(64) DEFAULT NULL,
    `table_model_code` varchar(255) DEFAULT NULL,
    `table_model_name` varchar(255) DEFAULT NULL,
    `object_type` int DEFAULT NULL,
    `list_flag` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`record_key_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务代码生成日志
CREATE TABLE IF NOT EXISTS `srv_model_log` (
    `log_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `gen_state` varchar(64) DEFAULT NULL,
    `gen_msg` longtext DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`log_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务模型目录
CREATE TABLE IF NOT EXISTS `srv_model_package` (
    `package_id` varchar(64) NOT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `package_abv_id` varchar(64) DEFAULT NULL,
    `package_code` varchar(255) DEFAULT NULL,
    `package_name` varchar(255) DEFAULT NULL,
    `package_type` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`package_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务校验规则
CREATE TABLE IF NOT EXISTS `srv_model_validate` (
    `rule_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    `section_id` varchar(64) DEFAULT NULL,
    `rule_name` varchar(255) DEFAULT NULL,
    `rule_sort` int DEFAULT NULL,
    `validate_type` varchar(64) DEFAULT NULL,
    `rule_expression` longtext DEFAULT NULL,
    PRIMARY KEY (`rule_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务测试用例
CREATE TABLE IF NOT EXISTS `srv_test_case` (
    `srv_case_id` varchar(64) NOT NULL,
    `srv_model_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`srv_case_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 技术栈组件
CREATE TABLE IF NOT EXISTS `tcl_component_info` (
    `tcl_cmp_id` varchar(64) NOT NULL,
    `tcl_cmp_name` varchar(255) DEFAULT NULL,
    `tcl_cmp_version` varchar(255) DEFAULT NULL,
    `tcl_cmp_desc` varchar(1000) DEFAULT NULL,
    `tcl_cmp_jdk` varchar(255) DEFAULT NULL,
    `tcl_cmp_layer` varchar(255) DEFAULT NULL,
    `tcl_cmp_std_group` varchar(255) DEFAULT NULL,
    `tcl_cmp_main_catalog` varchar(255) DEFAULT NULL,
    `tcl_cmp_second_catalog` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`tcl_cmp_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 系统应用使用的技术栈组件
CREATE TABLE IF NOT EXISTS `tcl_component_subs` (
    `subs_tcl_id` varchar(64) NOT NULL,
    `subs_tcl_cmp_id` varchar(64) DEFAULT NULL,
    `tcl_cmp_id` varchar(64) DEFAULT NULL,
    `tcl_cmp_name` varchar(255) DEFAULT NULL,
    `tcl_cmp_version` varchar(255) DEFAULT NULL,
    `tcl_cmp_desc` varchar(1000) DEFAULT NULL,
    `tcl_cmp_jdk` varchar(255) DEFAULT NULL,
    `tcl_cmp_layer` varchar(255) DEFAULT NULL,
    `tcl_cmp_std_group` varchar(255) DEFAULT NULL,
    `tcl_cmp_main_catalog` varchar(255) DEFAULT NULL,
    `tcl_cmp_second_catalog` varchar(255) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `subs_code` varchar(255) DEFAULT NULL,
    `subs_name` varchar(255) DEFAULT NULL,
    `subs_tcl_version` varchar(255) DEFAULT NULL,
    `subs_tcl_cmp_version` varchar(255) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `app_code` varchar(255) DEFAULT NULL,
    `app_name` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`subs_tcl_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 开源组件
CREATE TABLE IF NOT EXISTS `tcl_opensource_info` (
    `opensource_id` varchar(64) NOT NULL,
    `group_id` varchar(64) DEFAULT NULL,
    `artifact_id` varchar(64) DEFAULT NULL,
    `language` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`opensource_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 开源组件版本
CREATE TABLE IF NOT EXISTS `tcl_opensource_version` (
    `opensource_id` varchar(64) NOT NULL,
    `version_id` varchar(64) NOT NULL,
    `file_name` varchar(255) DEFAULT NULL,
    `file_ext` varchar(255) DEFAULT NULL,
    `version_state` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`opensource_id`, `version_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 开源组件版本漏洞
CREATE TABLE IF NOT EXISTS `tcl_opensource_vul` (
    `opensource_id` varchar(64) NOT NULL,
    `version_id` varchar(64) NOT NULL,
    `vul_id` varchar(64) NOT NULL,
    `vul_level` varchar(16) DEFAULT NULL,
    PRIMARY KEY (`opensource_id`, `version_id`, `vul_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 开源组件版本许可证
CREATE TABLE IF NOT EXISTS `tcl_opensource_license` (
    `opensource_id` varchar(64) NOT NULL,
    `version_id` varchar(64) NOT NULL,
    `license_id` varchar(64) NOT NULL,
    `license_name` varchar(255) DEFAULT NULL,
    `license_risk` varchar(16) DEFAULT NULL,
    PRIMARY KEY (`opensource_id`, `version_id`, `license_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识库
CREATE TABLE IF NOT EXISTS `wiki_base_info` (
    `wiki_id` varchar(64) NOT NULL,
    `wiki_name` varchar(255) DEFAULT NULL,
    `wiki_desc` varchar(1000) DEFAULT NULL,
    `wiki_type` varchar(64) DEFAULT NULL,
    `wiki_category` varchar(255) DEFAULT NULL,
    `wiki_archive_flag` varchar(64) DEFAULT NULL,
    `wiki_incharge` varchar(255) DEFAULT NULL,
    `wiki_incharge_name` varchar(255) DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    `last_modify_user` varchar(255) DEFAULT NULL,
    `last_modify_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`wiki_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识库页面评论
CREATE TABLE IF NOT EXISTS `wiki_page_comment` (
    `comment_id` varchar(64) NOT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    PRIMARY KEY (`comment_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识库目录
CREATE TABLE IF NOT EXISTS `wiki_subs_directory` (
    `dir_id` varchar(64) NOT NULL,
    `wiki_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `dir_pid` varchar(255) DEFAULT NULL,
    `dir_name` varchar(255) DEFAULT NULL,
    `dir_order` int DEFAULT NULL,
    `create_user` varchar(255) DEFAULT NULL,
    `create_time` varchar(32) DEFAULT NULL,
    PRIMARY KEY (`dir_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识库页面
CREATE TABLE IF NOT EXISTS `wiki_subs_page` (
    `doc_id` varchar(64) NOT NULL,
    `wiki_id` varchar(64) DEFAULT NULL,
    `subs_id` varchar(64) DEFAULT NULL,
    `app_id` varchar(64) DEFAULT NULL,
    `app_code` varchar(255) DEFAULT NULL,
    `app_name` varchar(255) DEFAULT NULL,
    `dir_id` varchar(64) DEFAULT NULL,
    `doc_title` varchar(1000) DEFAULT NULL,
    `doc_type` varchar(64) DEFAULT NULL,
    `doc_tag` varchar(255) DEFAULT NULL,
    `doc_version` varchar(255) DEFAULT NULL,
    `doc_mode` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`doc_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
