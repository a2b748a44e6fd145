-- 交付域（流水线、插件配置、运行监控、环境、服务器、部署）的表。列为各使用方（PO/DO/DTO、执行器 DAO 及其领域类、mapper XML）所用名称的并集。

CREATE TABLE IF NOT EXISTS `flow_conf_master` (
  `batch_id` varchar(128) NOT NULL,
  `batch_name` varchar(512) NULL,
  `batch_desc` varchar(512) NULL,
  `batch_mgr_type` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_modify_user` varchar(128) NULL,
  `last_modify_time` varchar(32) NULL,
  PRIMARY KEY (`batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线配置主表';

CREATE TABLE IF NOT EXISTS `bat_batch_info_config` (
  `batch_id` varchar(128) NOT NULL,
  `batch_name` varchar(512) NULL,
  `batch_desc` varchar(512) NULL,
  `batch_mgr_type` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_modify_user` varchar(128) NULL,
  `last_modify_time` varchar(32) NULL,
  PRIMARY KEY (`batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线配置（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_stage` (
  `batch_id` varchar(128) NOT NULL,
  `stage_id` varchar(128) NOT NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  PRIMARY KEY (`batch_id`, `stage_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线阶段配置';

CREATE TABLE IF NOT EXISTS `bat_batch_stage_config` (
  `batch_id` varchar(128) NOT NULL,
  `stage_id` varchar(128) NOT NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  PRIMARY KEY (`batch_id`, `stage_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线阶段配置（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_node` (
  `batch_id` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `stage_id` varchar(128) NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_id` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_skip_tactic` varchar(128) NULL,
  `locale_id` varchar(128) NULL,
  PRIMARY KEY (`batch_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线任务配置';

CREATE TABLE IF NOT EXISTS `bat_task_unit_config` (
  `batch_id` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `stage_id` varchar(128) NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_id` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_skip_tactic` varchar(128) NULL,
  `locale_id` varchar(128) NULL,
  PRIMARY KEY (`batch_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线任务配置（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_locale` (
  `locale_id` varchar(128) NOT NULL,
  `locale_name` varchar(512) NULL,
  `locale_type` varchar(128) NULL,
  `locale_ip` varchar(128) NULL,
  `locale_port` varchar(128) NULL,
  `login_type` varchar(128) NULL,
  `login_user` varchar(128) NULL,
  `login_pwd` varchar(512) NULL,
  `remark` varchar(512) NULL,
  PRIMARY KEY (`locale_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线执行位置';

CREATE TABLE IF NOT EXISTS `bat_task_locale_config` (
  `locale_id` varchar(128) NOT NULL,
  `locale_name` varchar(512) NULL,
  `locale_type` varchar(128) NULL,
  `locale_ip` varchar(128) NULL,
  `locale_port` varchar(128) NULL,
  `login_type` varchar(128) NULL,
  `login_user` varchar(128) NULL,
  `login_pwd` varchar(512) NULL,
  `remark` varchar(512) NULL,
  PRIMARY KEY (`locale_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务执行位置配置（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_source` (
  `batch_id` varchar(128) NOT NULL,
  `repo_type` varchar(128) NULL,
  `repo_url` varchar(512) NULL,
  `branch_name` varchar(128) NULL,
  `user_name` varchar(128) NULL,
  `user_pwd` varchar(512) NULL,
  `repo_local_path` varchar(512) NULL,
  PRIMARY KEY (`batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线代码源';

CREATE TABLE IF NOT EXISTS `bat_batch_source` (
  `batch_id` varchar(128) NOT NULL,
  `repo_type` varchar(128) NULL,
  `repo_url` varchar(512) NULL,
  `branch_name` varchar(128) NULL,
  `user_name` varchar(128) NULL,
  `user_pwd` varchar(512) NULL,
  `repo_local_path` varchar(512) NULL,
  PRIMARY KEY (`batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线代码源（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_validate` (
  `batch_id` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `valid_re` varchar(128) NULL,
  `valid_msg` text NULL,
  `valid_time` varchar(32) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`batch_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线校验结果';

CREATE TABLE IF NOT EXISTS `bat_batch_validate` (
  `batch_id` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `valid_re` varchar(128) NULL,
  `valid_msg` text NULL,
  `valid_time` varchar(32) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`batch_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线校验结果（旧版）';

CREATE TABLE IF NOT EXISTS `flow_conf_variable` (
  `batch_id` varchar(128) NOT NULL,
  `var_code` varchar(128) NOT NULL,
  `var_name` varchar(512) NULL,
  `var_value` varchar(512) NULL,
  `var_desc` varchar(512) NULL,
  PRIMARY KEY (`batch_id`, `var_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线变量';

CREATE TABLE IF NOT EXISTS `flow_inst_master` (
  `batch_serial_no` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `batch_name` varchar(512) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `env_id` varchar(128) NULL,
  `ecs_id` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `batch_start_time` varchar(32) NULL,
  `batch_end_time` varchar(32) NULL,
  `ext_param` text NULL,
  `create_user` varchar(128) NULL,
  PRIMARY KEY (`batch_serial_no`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线运行实例';

CREATE TABLE IF NOT EXISTS `flow_hist_master` (
  `batch_serial_no` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `batch_name` varchar(512) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `env_id` varchar(128) NULL,
  `ecs_id` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `batch_start_time` varchar(32) NULL,
  `batch_end_time` varchar(32) NULL,
  `ext_param` text NULL,
  `create_user` varchar(128) NULL,
  PRIMARY KEY (`batch_serial_no`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线运行历史';

CREATE TABLE IF NOT EXISTS `bat_inst_batch` (
  `batch_serial_no` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `batch_name` varchar(512) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `env_id` varchar(128) NULL,
  `ecs_id` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `batch_start_time` varchar(32) NULL,
  `batch_end_time` varchar(32) NULL,
  `ext_param` text NULL,
  `create_user` varchar(128) NULL,
  PRIMARY KEY (`batch_serial_no`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线运行实例（旧版）';

CREATE TABLE IF NOT EXISTS `bat_inst_batch_h` (
  `batch_serial_no` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `batch_name` varchar(512) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `env_id` varchar(128) NULL,
  `ecs_id` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `batch_state` varchar(128) NULL,
  `batch_start_time` varchar(32) NULL,
  `batch_end_time` varchar(32) NULL,
  `ext_param` text NULL,
  `create_user` varchar(128) NULL,
  PRIMARY KEY (`batch_serial_no`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流水线运行历史（旧版）';

CREATE TABLE IF NOT EXISTS `flow_inst_node` (
  `batch_serial_no` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `stage_id` varchar(128) NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_state` varchar(128) NULL,
  `task_intervene_state` varchar(128) NULL,
  `task_start_time` varchar(32) NULL,
  `task_end_time` varchar(32) NULL,
  `task_run_msg` text NULL,
  PRIMARY KEY (`batch_serial_no`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务运行实例';

CREATE TABLE IF NOT EXISTS `flow_hist_node` (
  `batch_serial_no` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `stage_id` varchar(128) NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_state` varchar(128) NULL,
  `task_intervene_state` varchar(128) NULL,
  `task_start_time` varchar(32) NULL,
  `task_end_time` varchar(32) NULL,
  `task_run_msg` text NULL,
  PRIMARY KEY (`batch_serial_no`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务运行历史';

CREATE TABLE IF NOT EXISTS `bat_inst_task` (
  `batch_serial_no` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `stage_id` varchar(128) NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_state` varchar(128) NULL,
  `task_intervene_state` varchar(128) NULL,
  `task_start_time` varchar(32) NULL,
  `task_end_time` varchar(32) NULL,
  `task_run_msg` text NULL,
  PRIMARY KEY (`batch_serial_no`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务运行实例（旧版）';

CREATE TABLE IF NOT EXISTS `bat_inst_task_h` (
  `batch_serial_no` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `batch_id` varchar(128) NULL,
  `stage_id` varchar(128) NULL,
  `stage_name` varchar(512) NULL,
  `stage_order` int NULL,
  `task_name` varchar(512) NULL,
  `task_order` int NULL,
  `plugin_class` varchar(512) NULL,
  `task_state` varchar(128) NULL,
  `task_intervene_state` varchar(128) NULL,
  `task_start_time` varchar(32) NULL,
  `task_end_time` varchar(32) NULL,
  `task_run_msg` text NULL,
  PRIMARY KEY (`batch_serial_no`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务运行历史（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_inst_log` (
  `batch_sn` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `record_time` varchar(32) NOT NULL,
  `plugin_id` int NULL,
  `plugin_name` varchar(512) NULL,
  `action_name` varchar(512) NULL,
  `action_result` varchar(128) NULL,
  `action_detail_info` text NULL,
  `task_name` varchar(512) NULL,
  PRIMARY KEY (`batch_sn`, `task_id`, `record_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件执行日志';

CREATE TABLE IF NOT EXISTS `plugin_hist_log` (
  `batch_sn` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `record_time` varchar(32) NOT NULL,
  `plugin_id` int NULL,
  `plugin_name` varchar(512) NULL,
  `action_name` varchar(512) NULL,
  `action_result` varchar(128) NULL,
  `action_detail_info` text NULL,
  `task_name` varchar(512) NULL,
  PRIMARY KEY (`batch_sn`, `task_id`, `record_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件执行日志历史';

CREATE TABLE IF NOT EXISTS `plugin_exec_log` (
  `batch_sn` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `record_time` varchar(32) NOT NULL,
  `plugin_id` int NULL,
  `plugin_name` varchar(512) NULL,
  `action_name` varchar(512) NULL,
  `action_result` varchar(128) NULL,
  `action_detail_info` text NULL,
  `task_name` varchar(512) NULL,
  PRIMARY KEY (`batch_sn`, `task_id`, `record_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件执行日志（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_exec_log_h` (
  `batch_sn` varchar(128) NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `record_time` varchar(32) NOT NULL,
  `plugin_id` int NULL,
  `plugin_name` varchar(512) NULL,
  `action_name` varchar(512) NULL,
  `action_result` varchar(128) NULL,
  `action_detail_info` text NULL,
  `task_name` varchar(512) NULL,
  PRIMARY KEY (`batch_sn`, `task_id`, `record_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件执行日志历史（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_master` (
  `plugin_id` int NOT NULL,
  `plugin_name` varchar(512) NULL,
  `plugin_class` varchar(512) NULL,
  `plugin_type` varchar(128) NULL,
  `plugin_desc` varchar(512) NULL,
  PRIMARY KEY (`plugin_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件定义';

CREATE TABLE IF NOT EXISTS `plugin_define` (
  `plugin_id` int NOT NULL,
  `plugin_name` varchar(512) NULL,
  `plugin_class` varchar(512) NULL,
  `plugin_type` varchar(128) NULL,
  `plugin_desc` varchar(512) NULL,
  `folder_id` varchar(128) NULL,
  PRIMARY KEY (`plugin_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件定义（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_folder_info` (
  `folder_id` varchar(128) NOT NULL,
  `folder_name` varchar(512) NULL,
  `parent_folder_id` varchar(128) NULL,
  `folder_order` int NULL,
  PRIMARY KEY (`folder_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件目录';

CREATE TABLE IF NOT EXISTS `plugin_conf_git` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `repo_url` varchar(512) NULL,
  `branch_name` varchar(128) NULL,
  `user_name` varchar(128) NULL,
  `password` varchar(512) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Git插件配置';

CREATE TABLE IF NOT EXISTS `plugin_git_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `repo_url` varchar(512) NULL,
  `branch_name` varchar(128) NULL,
  `user_name` varchar(128) NULL,
  `password` varchar(512) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Git插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_maven` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `maven_compiler` varchar(512) NULL,
  `maven_settings` text NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Maven插件配置';

CREATE TABLE IF NOT EXISTS `plugin_maven_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `maven_compiler` varchar(512) NULL,
  `maven_settings` text NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Maven插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_mysql` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `init_data` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='MySQL插件配置';

CREATE TABLE IF NOT EXISTS `plugin_mysql_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `init_data` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='MySQL插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_nginx` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `nginx_src` varchar(128) NULL,
  `nginx_conf` text NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Nginx插件配置';

CREATE TABLE IF NOT EXISTS `plugin_nginx_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `nginx_src` varchar(128) NULL,
  `nginx_conf` text NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Nginx插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_nodejs` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `npm_compiler` varchar(512) NULL,
  `nodejs_version` varchar(128) NULL,
  `module` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Nodejs插件配置';

CREATE TABLE IF NOT EXISTS `plugin_nodejs_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `npm_compiler` varchar(512) NULL,
  `nodejs_version` varchar(128) NULL,
  `module` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Nodejs插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_shell` (
  `plugin_id` int NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `shell_content` text NULL,
  PRIMARY KEY (`plugin_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Shell插件配置';

CREATE TABLE IF NOT EXISTS `plugin_shell_conf` (
  `plugin_id` int NOT NULL,
  `task_id` varchar(128) NOT NULL,
  `shell_content` text NULL,
  PRIMARY KEY (`plugin_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Shell插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_sysupd` (
  `conf_sort` int NOT NULL,
  `plugin_conf_id` varchar(128) NOT NULL,
  `upd_type` varchar(128) NULL,
  `upd_content` text NULL,
  `upd_desc` varchar(512) NULL,
  PRIMARY KEY (`conf_sort`, `plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统升级插件配置';

CREATE TABLE IF NOT EXISTS `plugin_sysupd_conf` (
  `conf_sort` int NOT NULL,
  `plugin_conf_id` varchar(128) NOT NULL,
  `upd_type` varchar(128) NULL,
  `upd_content` text NULL,
  `upd_desc` varchar(512) NULL,
  PRIMARY KEY (`conf_sort`, `plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统升级插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_web` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `deploy_path` varchar(512) NULL,
  `deploy_src` varchar(512) NULL,
  `app_id` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Web部署插件配置';

CREATE TABLE IF NOT EXISTS `plugin_deploy_web` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `deploy_path` varchar(512) NULL,
  `deploy_src` varchar(512) NULL,
  `app_id` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Web部署插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_deploy_java` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `jvm_conf` varchar(512) NULL,
  `init_data` varchar(128) NULL,
  `integer_type` varchar(128) NULL,
  `cas_server_url` varchar(512) NULL,
  `logo_url` varchar(512) NULL,
  `deploy_type` varchar(128) NULL,
  `module` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Java部署插件配置';

CREATE TABLE IF NOT EXISTS `plugin_deploy_java` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `jvm_conf` varchar(512) NULL,
  `init_data` varchar(128) NULL,
  `integer_type` varchar(128) NULL,
  `cas_server_url` varchar(512) NULL,
  `logo_url` varchar(512) NULL,
  `deploy_type` varchar(128) NULL,
  `module` varchar(128) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='Java部署插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_wt_master` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `check_inteval` int NULL,
  `max_wait_time` int NULL,
  `wait_desc` varchar(512) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='等待插件配置';

CREATE TABLE IF NOT EXISTS `plugin_wt_conf` (
  `plugin_conf_id` varchar(128) NOT NULL,
  `check_inteval` int NULL,
  `max_wait_time` int NULL,
  `wait_desc` varchar(512) NULL,
  PRIMARY KEY (`plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='等待插件配置（旧版）';

CREATE TABLE IF NOT EXISTS `plugin_conf_wt_condition` (
  `conf_sort` int NOT NULL,
  `plugin_conf_id` varchar(128) NOT NULL,
  `cond_type` varchar(128) NULL,
  `cond_content` text NULL,
  `cond_desc` varchar(512) NULL,
  PRIMARY KEY (`conf_sort`, `plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='等待插件条件';

CREATE TABLE IF NOT EXISTS `plugin_wt_condition` (
  `conf_sort` int NOT NULL,
  `plugin_conf_id` varchar(128) NOT NULL,
  `cond_type` varchar(128) NULL,
  `cond_content` text NULL,
  `cond_desc` varchar(512) NULL,
  PRIMARY KEY (`conf_sort`, `plugin_conf_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='等待插件条件（旧版）';

CREATE TABLE IF NOT EXISTS `paas_adapter_pipeline` (
  `pipeline_template_id` varchar(128) NOT NULL,
  `batch_name` varchar(512) NULL,
  `batch_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_modify_user` varchar(128) NULL,
  `last_modify_time` varchar(32) NULL,
  PRIMARY KEY (`pipeline_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='适配器流水线模板';

CREATE TABLE IF NOT EXISTS `paas_apps_batref` (
  `app_id` varchar(128) NOT NULL,
  `batch_id` varchar(128) NOT NULL,
  PRIMARY KEY (`app_id`, `batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用与流水线关联';

CREATE TABLE IF NOT EXISTS `paas_build_artifact` (
  `pk_id` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `batch_id` varchar(128) NULL,
  `batch_serial_no` varchar(128) NULL,
  `artifact_name` varchar(512) NULL,
  `artifact_version` varchar(128) NULL,
  `artifact_path` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`pk_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='构建制品';

CREATE TABLE IF NOT EXISTS `paas_deploy_info` (
  `app_deploy_id` varchar(128) NOT NULL,
  `app_id` varchar(128) NULL,
  `app_name` varchar(128) NULL,
  `app_cnname` varchar(512) NULL,
  `app_version` varchar(128) NULL,
  `app_type` varchar(128) NULL,
  `app_category` varchar(128) NULL,
  `app_order` int NULL,
  `ecs_id` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `ecs_ip6` varchar(128) NULL,
  `ecs_out_ip` varchar(128) NULL,
  `ecs_name` varchar(512) NULL,
  `ecs_region` varchar(128) NULL,
  `cloud_ecs_id` varchar(128) NULL,
  `app_deploy_path` varchar(512) NULL,
  `app_start_command` varchar(512) NULL,
  `app_log_path` varchar(512) NULL,
  `app_port` int NULL,
  `app_state` varchar(128) NULL,
  `oper_time` varchar(32) NULL,
  `oper_userid` varchar(128) NULL,
  `env_id` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `subs_name` varchar(512) NULL,
  `action_id` varchar(128) NULL,
  PRIMARY KEY (`app_deploy_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用部署信息';

CREATE TABLE IF NOT EXISTS `paas_ecs_info` (
  `ecs_id` varchar(128) NOT NULL,
  `ecs_name` varchar(512) NULL,
  `ecs_ip` varchar(128) NULL,
  `ecs_out_ip` varchar(128) NULL,
  `ecs_port` varchar(128) NULL,
  `ecs_region_id` varchar(128) NULL,
  `ecs_login_user` varchar(128) NULL,
  `ecs_login_pwd` varchar(512) NULL,
  `env_id` varchar(128) NULL,
  `subs_id` varchar(128) NULL,
  `app_id` varchar(128) NULL,
  `app_code` varchar(128) NULL,
  `app_name` varchar(512) NULL,
  `paas_du_id` varchar(128) NULL,
  `log_agent` varchar(128) NULL,
  `monitor_agent` varchar(128) NULL,
  PRIMARY KEY (`ecs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='服务器信息';

CREATE TABLE IF NOT EXISTS `paas_env_info` (
  `env_id` varchar(128) NOT NULL,
  `env_name` varchar(512) NULL,
  `env_state` varchar(128) NULL,
  `env_order` int NULL,
  `env_custom` varchar(128) NULL,
  `arch_type` varchar(128) NULL,
  `env_apps_portal` varchar(512) NULL,
  PRIMARY KEY (`env_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='环境信息';

CREATE TABLE IF NOT EXISTS `paas_env_param` (
  `env_id` varchar(128) NOT NULL,
  `param_code` varchar(128) NOT NULL,
  `param_name` varchar(512) NULL,
  `param_value` text NULL,
  `param_group` varchar(128) NULL,
  PRIMARY KEY (`env_id`, `param_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='环境参数';

CREATE TABLE IF NOT EXISTS `paas_env_conf` (
  `env_mode` varchar(128) NOT NULL,
  `env_id` varchar(128) NULL,
  PRIMARY KEY (`env_mode`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='环境模式配置';

CREATE TABLE IF NOT EXISTS `paas_ops_template` (
  `ops_template_id` varchar(128) NOT NULL,
  `ops_template_code` varchar(128) NULL,
  `ops_template_name` varchar(512) NULL,
  `ops_template_type` varchar(128) NULL,
  `ops_template_content` longtext NULL,
  `remark` varchar(512) NULL,
  PRIMARY KEY (`ops_template_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='运维模板';

CREATE TABLE IF NOT EXISTS `paas_soft_group` (
  `soft_group_id` varchar(128) NOT NULL,
  `soft_group_name` varchar(512) NULL,
  `soft_group_desc` varchar(512) NULL,
  PRIMARY KEY (`soft_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='软件分组';

CREATE TABLE IF NOT EXISTS `paas_soft_info` (
  `soft_id` varchar(128) NOT NULL,
  `soft_name` varchar(512) NULL,
  `soft_version` varchar(128) NULL,
  `soft_group_id` varchar(128) NULL,
  `soft_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`soft_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='软件信息';

CREATE TABLE IF NOT EXISTS `paas_soft_installed` (
  `ecs_id` varchar(128) NOT NULL,
  `soft_id` varchar(128) NOT NULL,
  `install_path` varchar(512) NULL,
  `install_user` varchar(128) NULL,
  `install_time` varchar(32) NULL,
  PRIMARY KEY (`ecs_id`, `soft_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='已安装软件';

CREATE TABLE IF NOT EXISTS `paas_script_group` (
  `script_group_id` varchar(128) NOT NULL,
  `script_group_name` varchar(512) NULL,
  `script_group_desc` varchar(512) NULL,
  PRIMARY KEY (`script_group_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='脚本分组';

CREATE TABLE IF NOT EXISTS `paas_script_info` (
  `script_id` varchar(128) NOT NULL,
  `script_name` varchar(512) NULL,
  `script_group_id` varchar(128) NULL,
  `script_type` varchar(128) NULL,
  `script_content` longtext NULL,
  `script_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`script_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='脚本信息';

CREATE TABLE IF NOT EXISTS `cloud_base_info` (
  `cloud_id` varchar(128) NOT NULL,
  `cloud_name` varchar(512) NULL,
  `cloud_type` varchar(128) NULL,
  `access_key` varchar(128) NULL,
  `access_secret` varchar(512) NULL,
  `remark` varchar(512) NULL,
  PRIMARY KEY (`cloud_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='云平台账号';

CREATE TABLE IF NOT EXISTS `cloud_region_info` (
  `cloud_id` varchar(128) NOT NULL,
  `region_id` varchar(128) NOT NULL,
  `region_name` varchar(512) NULL,
  PRIMARY KEY (`cloud_id`, `region_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='云平台地域';

CREATE TABLE IF NOT EXISTS `cloud_ecs_info` (
  `ecs_id` varchar(128) NOT NULL,
  `ecs_name` varchar(512) NULL,
  `ecs_type` varchar(128) NULL,
  `ecs_ip` varchar(128) NULL,
  `ecs_out_ip` varchar(128) NULL,
  `cloud_id` varchar(128) NULL,
  `region_id` varchar(128) NULL,
  `ecs_os` varchar(128) NULL,
  `ecs_state` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`ecs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='云主机';

CREATE TABLE IF NOT EXISTS `paas_du_info` (
  `paas_du_id` varchar(128) NOT NULL,
  `paas_du_name` varchar(512) NULL,
  `paas_du_type` varchar(128) NULL,
  `paas_du_desc` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`paas_du_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部署单元';

CREATE TABLE IF NOT EXISTS `paas_du_module` (
  `paas_du_id` varchar(128) NOT NULL,
  `module_code` varchar(128) NOT NULL,
  `module_name` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`paas_du_id`, `module_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部署单元与模块关联';

CREATE TABLE IF NOT EXISTS `paas_du_sysinfo` (
  `paas_du_id` varchar(128) NOT NULL,
  `subs_id` varchar(128) NOT NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  PRIMARY KEY (`paas_du_id`, `subs_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部署单元与系统关联';

CREATE TABLE IF NOT EXISTS `paas_apps_du` (
  `app_id` varchar(128) NOT NULL,
  `env_id` varchar(128) NOT NULL,
  `paas_du_id` varchar(128) NOT NULL,
  `env_name` varchar(512) NULL,
  `create_user` varchar(128) NULL,
  `create_time` varchar(32) NULL,
  `last_update_user` varchar(128) NULL,
  `last_update_time` varchar(32) NULL,
  PRIMARY KEY (`app_id`, `env_id`, `paas_du_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用与部署单元关联';

CREATE TABLE IF NOT EXISTS `paas_template_du` (
  `app_template_id` varchar(128) NOT NULL,
  `paas_du_id` varchar(128) NOT NULL,
  PRIMARY KEY (`app_template_id`, `paas_du_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用模板与部署单元关联';

CREATE TABLE IF NOT EXISTS `s_agent_info` (
  `agent_id` varchar(128) NOT NULL,
  `agent_name` varchar(512) NULL,
  `agent_ip` varchar(128) NULL,
  `agent_port` varchar(128) NULL,
  `agent_state` varchar(128) NULL,
  `last_heartbeat_time` varchar(32) NULL,
  PRIMARY KEY (`agent_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='代理节点信息';

CREATE TABLE IF NOT EXISTS `s_param_info` (
  `task_id` varchar(128) NOT NULL,
  `param_code` varchar(128) NOT NULL,
  `param_name` varchar(512) NULL,
  `param_value` text NULL,
  `param_scope` varchar(128) NULL,
  `plugin_id` int NULL,
  `remark` varchar(512) NULL,
  `subs_id` varchar(128) NULL,
  PRIMARY KEY (`task_id`, `param_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件任务参数';

CREATE TABLE IF NOT EXISTS `s_srvs_cron_conf` (
  `job_code` varchar(128) NOT NULL,
  `job_desc` varchar(512) NULL,
  `job_class` varchar(512) NULL,
  `cron_expression` varchar(128) NULL,
  `job_state` varchar(128) NULL,
  `agent_id` varchar(128) NULL,
  `remark` varchar(512) NULL,
  PRIMARY KEY (`job_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='定时任务配置';

CREATE TABLE IF NOT EXISTS `s_srvs_cron_his` (
  `record_id` varchar(128) NOT NULL,
  `job_code` varchar(128) NULL,
  `job_desc` varchar(512) NULL,
  `state` varchar(128) NULL,
  `start_time` varchar(32) NULL,
  `end_time` varchar(32) NULL,
  `cost_time` decimal(18,3) NULL,
  `agent_id` varchar(128) NULL,
  `result_desc` text NULL,
  PRIMARY KEY (`record_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='定时任务执行历史';
