-- 设计域（系统、应用、模板、应用市场）的表。列为各使用方（PO/DO/DTO、执行器 DAO 及其领域类）所用名称的并集。

CREATE TABLE IF NOT EXISTS `paas_adapter_app` (
  `app_id` varchar(128) NOT NULL,
  `adapter_app_id` varchar(128) NOT NULL,
  `adapter_app_name` varchar(512) NULL,
  `adapter_type` varchar(128) NULL,
  `adapter_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`, `adapter_app_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='适配应用表';

CREATE TABLE IF NOT EXISTS `paas_apps_action` (
  `app_id` varchar(128) NOT NULL,
  `action_id` varchar(128) NOT NULL,
  `action_name` varchar(512) NULL,
  `action_group` varchar(128) NULL,
  `action_order` int NULL,
  `action_url` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`, `action_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用操作表';

CREATE TABLE IF NOT EXISTS `paas_apps_adjust` (
  `adjust_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `adjust_type` varchar(128) NULL,
  `adjust_content` text NULL,
  `adjust_state` varchar(128) NULL,
  `apply_user` varchar(128) NULL,
  `apply_time` varchar(32) NULL,
  PRIMARY KEY (`adjust_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='业务应用调整表';

CREATE TABLE IF NOT EXISTS `paas_apps_artifact` (
  `record_keyid` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `report_id` varchar(128) NULL,
  `opensource_id` varchar(128) NULL,
  `group_id` varchar(512) NULL,
  `artifact_id` varchar(512) NULL,
  `version_id` varchar(128) NULL,
  `file_ext` varchar(128) NULL,
  `file_name` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_modify_user` varchar(128) NULL,
  `last_modify_time` varchar(32) NULL,
  PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用制品（依赖构件）表';

CREATE TABLE IF NOT EXISTS `paas_apps_group` (
  `group_id` varchar(128) NOT NULL,
  `group_name` varchar(512) NULL,
  `group_abv_id` varchar(128) NULL,
  `group_order` int NULL,
  `group_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用分组表';

CREATE TABLE IF NOT EXISTS `paas_apps_info` (
  `app_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NULL,
  `subs_code` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `app_category` varchar(128) NULL,
  `app_type` varchar(128) NULL,
  `app_admin_type` varchar(128) NULL,
  `app_order` int NULL,
  `app_template_id` varchar(128) NULL,
  `app_template_name` varchar(512) NULL,
  `arch_type` varchar(128) NULL,
  `app_create_way` varchar(128) NULL,
  `app_git_url` varchar(512) NULL,
  `app_maven_pom` varchar(512) NULL,
  `app_version` varchar(128) NULL,
  `biz_db_name` varchar(128) NULL,
  `biz_db_cnname` varchar(512) NULL,
  `biz_db_dbms` varchar(128) NULL,
  `biz_db_option` varchar(128) NULL,
  `ref_db_appid` varchar(128) NULL,
  `ref_db_appcode` varchar(128) NULL,
  `ref_db_appname` varchar(512) NULL,
  `ref_app_id` varchar(128) NULL,
  `market_app_id` varchar(128) NULL,
  `ref_market_appid` varchar(128) NULL,
  `linked_saas` varchar(128) NULL,
  `data_mark_flag` varchar(128) NULL,
  `data_mark_stat` varchar(128) NULL,
  `data_mark_time` varchar(32) NULL,
  `app_desc` text NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用基本信息表';

CREATE TABLE IF NOT EXISTS `paas_apps_layer` (
  `subs_id` varchar(128) NOT NULL,
  `layer_code` varchar(128) NOT NULL,
  `layer_name` varchar(512) NULL,
  `layer_order` int NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`, `layer_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用可配置层次表';

CREATE TABLE IF NOT EXISTS `paas_apps_measure` (
  `app_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NULL,
  `code_chk_files` int NULL,
  `code_chk_info` int NULL,
  `code_chk_warn` int NULL,
  `code_chk_error` int NULL,
  `dev_code_repo` int NULL,
  `dev_code_branch` int NULL,
  `dev_code_commit` int NULL,
  `dev_code_merge` int NULL,
  `field_cn_rate` decimal(18,4) NULL,
  `field_mark_flag_rate` decimal(18,4) NULL,
  `field_std_flag_rate` decimal(18,4) NULL,
  `license_count` int NULL,
  `license_score` decimal(18,4) NULL,
  `opensource_count` int NULL,
  `security_score` decimal(18,4) NULL,
  `vul_count` int NULL,
  `sql_problem_count` int NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用度量表';

CREATE TABLE IF NOT EXISTS `paas_apps_param` (
  `app_id` varchar(128) NOT NULL,
  `param_code` varchar(128) NOT NULL,
  `param_name` varchar(512) NULL,
  `param_value` text NULL,
  `param_source` varchar(128) NULL,
  `param_type` varchar(128) NULL,
  `param_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`, `param_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用参数表';

CREATE TABLE IF NOT EXISTS `paas_apps_properties` (
  `record_keyid` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `prop_name` varchar(512) NULL,
  `prop_value` text NULL,
  `prop_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用配置表';

CREATE TABLE IF NOT EXISTS `paas_apps_relation` (
  `app_id` varchar(128) NOT NULL,
  `ref_app_id` varchar(128) NOT NULL,
  `relation_type` varchar(128) NULL,
  `relation_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`, `ref_app_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用关系表';

CREATE TABLE IF NOT EXISTS `paas_apps_sql` (
  `record_keyid` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `sql_content` longtext NULL,
  `execute_stage` varchar(128) NULL,
  `execute_order` int NULL,
  `sql_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用初始化SQL表';

CREATE TABLE IF NOT EXISTS `paas_apps_variables` (
  `app_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NULL,
  `var_code` varchar(128) NOT NULL,
  `var_name` varchar(512) NULL,
  `var_value` text NULL,
  `var_type` varchar(128) NULL,
  `var_desc` varchar(512) NULL,
  PRIMARY KEY (`app_id`, `var_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用变量表';

CREATE TABLE IF NOT EXISTS `paas_apptype_info` (
  `app_type_id` varchar(128) NOT NULL,
  `app_type_name` varchar(512) NULL,
  `app_category` varchar(128) NULL,
  `app_type_delinf` varchar(512) NULL,
  `app_type_order` int NULL,
  `app_type_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_type_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用类型表';

CREATE TABLE IF NOT EXISTS `paas_apptype_template` (
  `app_type_id` varchar(128) NOT NULL,
  `app_template_id` varchar(128) NOT NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`app_type_id`, `app_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用类型与模板关系表';

CREATE TABLE IF NOT EXISTS `paas_market_appinfo` (
  `market_app_id` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `app_category` varchar(128) NULL,
  `app_type` varchar(128) NULL,
  `app_admin_type` varchar(128) NULL,
  `app_version` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `subs_code` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `ref_app_id` varchar(128) NULL,
  `data_std_id` varchar(128) NULL,
  `market_type` varchar(128) NULL,
  `industry_type` varchar(128) NULL,
  `app_table_count` int NULL,
  `app_isrv_count` int NULL,
  `app_osrv_count` int NULL,
  `app_publish_time` varchar(32) NULL,
  `market_app_giturl` varchar(512) NULL,
  `app_desc` text NULL,
  `batch_serial_no` varchar(128) NULL,
  PRIMARY KEY (`market_app_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用市场应用信息表';

CREATE TABLE IF NOT EXISTS `paas_market_stdinfo` (
  `data_std_id` varchar(128) NOT NULL,
  `data_std_code` varchar(128) NULL,
  `data_std_name` varchar(512) NULL,
  `data_std_version` varchar(128) NULL,
  `data_std_publish` varchar(128) NULL,
  `data_std_giturl` varchar(512) NULL,
  `data_item_count` int NULL,
  `data_option_count` int NULL,
  `data_enum_count` int NULL,
  `industry_type` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `market_app_id` varchar(128) NULL,
  PRIMARY KEY (`data_std_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用市场数据标准信息表';

CREATE TABLE IF NOT EXISTS `paas_market_sysinfo` (
  `subs_id` varchar(128) NOT NULL,
  `subs_code` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `subs_intro` text NULL,
  `market_type` varchar(128) NULL,
  `industry_type` varchar(128) NULL,
  PRIMARY KEY (`subs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用市场系统信息表';

CREATE TABLE IF NOT EXISTS `paas_subs_env` (
  `subs_id` varchar(128) NOT NULL,
  `env_id` varchar(128) NOT NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`, `env_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统与环境关系表';

CREATE TABLE IF NOT EXISTS `paas_subs_group` (
  `subs_id` varchar(128) NOT NULL,
  `group_id` varchar(128) NOT NULL,
  PRIMARY KEY (`subs_id`, `group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统与分组关系表';

CREATE TABLE IF NOT EXISTS `paas_template_action` (
  `app_template_id` varchar(128) NOT NULL,
  `action_id` varchar(128) NOT NULL,
  `action_name` varchar(512) NULL,
  `action_group` varchar(128) NULL,
  `action_order` int NULL,
  `action_url` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_template_id`, `action_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板操作表';

CREATE TABLE IF NOT EXISTS `paas_template_com` (
  `app_template_id` varchar(128) NOT NULL,
  `com_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NOT NULL,
  `com_name` varchar(512) NULL,
  `com_group_name` varchar(512) NULL,
  `com_domain_name` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_modify_user` varchar(128) NULL,
  `last_modify_time` varchar(32) NULL,
  PRIMARY KEY (`app_template_id`, `com_id`, `subs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板组件表';

CREATE TABLE IF NOT EXISTS `paas_template_dev` (
  `app_template_id` varchar(128) NOT NULL,
  `dev_id` varchar(128) NOT NULL,
  `dev_name` varchar(512) NULL,
  `dev_type` varchar(128) NULL,
  `dev_url` varchar(512) NULL,
  `dev_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_template_id`, `dev_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板开发信息表';

CREATE TABLE IF NOT EXISTS `paas_template_group` (
  `group_id` varchar(128) NOT NULL,
  `group_name` varchar(512) NULL,
  `group_order` int NULL,
  `group_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板分组表';

CREATE TABLE IF NOT EXISTS `paas_template_info` (
  `app_template_id` varchar(128) NOT NULL,
  `app_template_name` varchar(512) NULL,
  `app_type` varchar(128) NULL,
  `arch_type` varchar(128) NULL,
  `app_template_git_url` varchar(512) NULL,
  `module_code` varchar(128) NULL,
  `app_template_desc` text NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用模板信息表';

CREATE TABLE IF NOT EXISTS `paas_template_param` (
  `app_template_id` varchar(128) NOT NULL,
  `param_code` varchar(128) NOT NULL,
  `param_name` varchar(512) NULL,
  `param_value` text NULL,
  `param_source` varchar(128) NULL,
  `param_type` varchar(128) NULL,
  `param_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_template_id`, `param_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板参数表';

CREATE TABLE IF NOT EXISTS `paas_template_sql` (
  `record_keyid` varchar(128) NOT NULL,
  `app_template_id` varchar(128) NULL,
  `sql_content` longtext NULL,
  `execute_stage` varchar(128) NULL,
  `execute_order` int NULL,
  `sql_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`record_keyid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模板初始化SQL表';

CREATE TABLE IF NOT EXISTS `s_subs_datasource` (
  `subs_id` varchar(128) NOT NULL,
  `subs_ds_code` varchar(128) NOT NULL,
  `subs_ds_name` varchar(512) NULL,
  `subs_ds_type` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `ds_conn_str` varchar(512) NULL,
  `ds_user_id` varchar(128) NULL,
  `ds_user_pwd` varchar(128) NULL,
  `ds_db_name` varchar(128) NULL,
  `ref_ds_id` varchar(128) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`, `subs_ds_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统数据源表';

CREATE TABLE IF NOT EXISTS `s_subs_favour` (
  `subs_id` varchar(128) NOT NULL,
  `user_id` varchar(128) NOT NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`, `user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统收藏表';

CREATE TABLE IF NOT EXISTS `s_subs_index` (
  `subs_id` varchar(128) NOT NULL,
  `subs_code` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `module_code` varchar(128) NULL,
  `index_code` varchar(128) NOT NULL,
  `index_name` varchar(512) NULL,
  `index_val` varchar(128) NULL,
  `calc_time` varchar(32) NOT NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`, `index_code`, `calc_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统指标表';

CREATE TABLE IF NOT EXISTS `s_subs_info` (
  `subs_id` varchar(128) NOT NULL,
  `subs_code` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `subs_enname` varchar(512) NULL,
  `subs_intro` text NULL,
  `subs_state` varchar(128) NULL,
  `subs_type` varchar(128) NULL,
  `solution_type` varchar(128) NULL,
  `order_id` int NULL,
  `arch_type` varchar(128) NULL,
  `f_arch_type` varchar(128) NULL,
  `d_arch_type` varchar(128) NULL,
  `m_arch_type` varchar(128) NULL,
  `arch_level_type` varchar(128) NULL,
  `subs_git_group` varchar(512) NULL,
  `tench_dept` varchar(512) NULL,
  `buss_dept` varchar(512) NULL,
  `charge_man` varchar(128) NULL,
  `charge_man_name` varchar(128) NULL,
  `doc_library_id` varchar(128) NULL,
  `scope_use` varchar(128) NULL,
  `service_used` varchar(128) NULL,
  `saas_flag` varchar(128) NULL,
  `inner_env` varchar(128) NULL,
  `need_dsl` varchar(128) NULL,
  `dsl_id` varchar(128) NULL,
  `tf_sdk_id` varchar(128) NULL,
  `com_id` varchar(128) NULL,
  `has_c_a` varchar(128) NULL,
  `subs_data_date` varchar(32) NULL,
  `subs_last_data_date` varchar(32) NULL,
  `subs_load_date` varchar(32) NULL,
  `subs_bat_date` varchar(32) NULL,
  `batch_id_prefix` varchar(128) NULL,
  `rsv_date` varchar(32) NULL,
  `rsv_state` varchar(128) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`subs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统信息表';
