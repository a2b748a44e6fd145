-- Tables of the executor (allinapaas-executor) that no console area owns.

CREATE TABLE IF NOT EXISTS `apps_check_log` (
  `record_key_id` varchar(64) NOT NULL COMMENT '记录编号',
  `batch_serial_no` varchar(128) NULL COMMENT '流水线实例流水号',
  `project_id` varchar(128) NULL COMMENT '工程编号（应用编号）',
  `app_id` varchar(128) NULL COMMENT '应用编号',
  `app_code` varchar(128) NULL COMMENT '应用编码',
  `app_name` varchar(512) NULL COMMENT '应用名称',
  `app_type` varchar(128) NULL COMMENT '应用类型',
  `sys_code` varchar(128) NULL COMMENT '系统编号',
  `sys_name` varchar(512) NULL COMMENT '系统名称',
  `check_rule_id` varchar(64) NULL COMMENT '检查规则',
  `check_result` varchar(32) NULL COMMENT '检查结果',
  `check_desc` text NULL COMMENT '检查说明',
  `object_id` varchar(128) NULL COMMENT '检查对象编号',
  `object_code` varchar(256) NULL COMMENT '检查对象代码',
  `object_name` varchar(512) NULL COMMENT '检查对象名称',
  `oper_userid` varchar(128) NULL COMMENT '操作人',
  `oper_time` varchar(32) NULL COMMENT '操作时间',
  PRIMARY KEY (`record_key_id`),
  KEY `idx_apps_check_log_app` (`app_id`, `batch_serial_no`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用检查日志';

CREATE TABLE IF NOT EXISTS `migrate_table_mapping` (
  `table_mapping_id` varchar(64) NOT NULL COMMENT '表映射编号',
  `subs_code` varchar(128) NULL COMMENT '系统编码',
  `table_mapping_way` varchar(32) NULL COMMENT '映射方式',
  `source_table_id` varchar(128) NULL COMMENT '源表编号',
  `source_table_code` varchar(256) NULL COMMENT '源表代码',
  `source_table_name` varchar(512) NULL COMMENT '源表名称',
  `source_sql` text NULL COMMENT '源数据 SQL',
  `target_table_id` varchar(128) NULL COMMENT '目标表编号',
  `target_table_code` varchar(256) NULL COMMENT '目标表代码',
  `target_table_name` varchar(512) NULL COMMENT '目标表名称',
  PRIMARY KEY (`table_mapping_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据迁移表映射';

CREATE TABLE IF NOT EXISTS `migrate_check_index` (
  `check_index_id` varchar(64) NOT NULL COMMENT '校验指标编号',
  `subs_code` varchar(128) NULL COMMENT '系统编码',
  `check_index_name` varchar(512) NULL COMMENT '校验指标名称',
  `check_index_level` varchar(32) NULL COMMENT '校验级别',
  `source_table_id` varchar(128) NULL COMMENT '源表编号',
  `source_table_code` varchar(256) NULL COMMENT '源表代码',
  `source_table_name` varchar(512) NULL COMMENT '源表名称',
  `source_index_sql` text NULL COMMENT '源表指标 SQL',
  `target_table_id` varchar(128) NULL COMMENT '目标表编号',
  `target_table_code` varchar(256) NULL COMMENT '目标表代码',
  `target_table_name` varchar(512) NULL COMMENT '目标表名称',
  `target_index_sql` text NULL COMMENT '目标表指标 SQL',
  PRIMARY KEY (`check_index_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据迁移校验指标';

CREATE TABLE IF NOT EXISTS `plugin_param_template` (
  `param_id` varchar(64) NOT NULL COMMENT '参数编号',
  `plugin_id` varchar(64) NULL COMMENT '插件编号',
  `param_category` varchar(64) NULL COMMENT '参数类别',
  `param_code` varchar(128) NULL COMMENT '参数代码',
  `param_name` varchar(512) NULL COMMENT '参数名称',
  `param_html_tag` varchar(64) NULL COMMENT '页面控件',
  `param_html_option` text NULL COMMENT '页面控件选项',
  `param_orderid` varchar(32) NULL COMMENT '顺序',
  `parent_param_id` varchar(64) NULL COMMENT '上级参数编号',
  PRIMARY KEY (`param_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='插件参数模板';

-- 应用基础数据：组织、菜单资源及操作、角色及授权（s_user、s_roleuser 见 allintcp.sql）。
-- 部署应用基础数据时按 app_id 取行，复制到应用自己的库中同名表（不含 app_id）。
CREATE TABLE IF NOT EXISTS `s_org` (
  `orgid` varchar(64) NOT NULL COMMENT '机构编号',
  `orgname` varchar(200) NULL COMMENT '机构名称',
  `app_id` varchar(64) NULL COMMENT '应用编号',
  PRIMARY KEY (`orgid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用机构';

CREATE TABLE IF NOT EXISTS `s_resource` (
  `resourceid` varchar(64) NOT NULL COMMENT '资源编号',
  `parentid` varchar(64) NULL COMMENT '上级资源编号',
  `cnname` varchar(255) NULL COMMENT '资源名称',
  `url` varchar(1000) NULL COMMENT '地址',
  `app_id` varchar(64) NULL COMMENT '应用编号',
  PRIMARY KEY (`resourceid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用菜单资源';

CREATE TABLE IF NOT EXISTS `s_resourceaction` (
  `action_id` varchar(64) NOT NULL COMMENT '操作编号',
  `resourceid` varchar(64) NULL COMMENT '资源编号',
  `app_id` varchar(64) NULL COMMENT '应用编号',
  PRIMARY KEY (`action_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用菜单资源操作';

CREATE TABLE IF NOT EXISTS `s_role` (
  `roleno` varchar(64) NOT NULL COMMENT '角色号',
  `rolename` varchar(200) NULL COMMENT '角色名称',
  `app_id` varchar(64) NULL COMMENT '应用编号',
  PRIMARY KEY (`roleno`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用角色';

CREATE TABLE IF NOT EXISTS `s_roleright` (
  `roleno` varchar(64) NOT NULL COMMENT '角色号',
  `resourceid` varchar(64) NOT NULL COMMENT '资源编号',
  `app_id` varchar(64) NULL COMMENT '应用编号',
  PRIMARY KEY (`roleno`, `resourceid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用角色授权';
