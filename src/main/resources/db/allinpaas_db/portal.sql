-- portal: 任务（任务信息、模板、历史、各类子任务）、开源组件扫描结果、能力实例报告

CREATE TABLE IF NOT EXISTS paas_task_info (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    task_name varchar(200) DEFAULT NULL COMMENT '任务名称',
    task_type varchar(64) DEFAULT NULL COMMENT '任务类型',
    task_category varchar(64) DEFAULT NULL COMMENT '任务分类',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    module_id varchar(64) DEFAULT NULL COMMENT '模块编号',
    env_id varchar(64) DEFAULT NULL COMMENT '环境编号',
    task_state varchar(8) DEFAULT NULL COMMENT '任务状态(2:执行中;6:成功;7:失败)',
    task_error_msg varchar(300) DEFAULT NULL COMMENT '错误信息',
    start_time varchar(20) DEFAULT NULL COMMENT '开始时间',
    end_time varchar(20) DEFAULT NULL COMMENT '结束时间',
    cost_time decimal(16,2) DEFAULT NULL COMMENT '运行耗时(秒)',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_update_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_update_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (task_id),
    KEY idx_paas_task_info_app (app_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务信息表';

CREATE TABLE IF NOT EXISTS paas_task_his (
    task_his_id varchar(64) NOT NULL COMMENT '历史编号',
    task_id varchar(64) DEFAULT NULL COMMENT '任务编号',
    task_name varchar(200) DEFAULT NULL COMMENT '任务名称',
    task_type varchar(64) DEFAULT NULL COMMENT '任务类型',
    task_category varchar(64) DEFAULT NULL COMMENT '任务分类',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    module_id varchar(64) DEFAULT NULL COMMENT '模块编号',
    env_id varchar(64) DEFAULT NULL COMMENT '环境编号',
    task_state varchar(8) DEFAULT NULL COMMENT '任务状态(6:成功;7:失败)',
    task_error_msg varchar(300) DEFAULT NULL COMMENT '错误信息',
    start_time varchar(20) DEFAULT NULL COMMENT '开始时间',
    end_time varchar(20) DEFAULT NULL COMMENT '结束时间',
    cost_time decimal(16,2) DEFAULT NULL COMMENT '运行耗时(秒)',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_update_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_update_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (task_his_id),
    KEY idx_paas_task_his_task (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务执行历史表';

CREATE TABLE IF NOT EXISTS paas_task_template (
    task_type varchar(64) NOT NULL COMMENT '任务类型',
    task_category varchar(64) DEFAULT NULL COMMENT '任务分类',
    task_desc varchar(500) DEFAULT NULL COMMENT '任务描述',
    task_class varchar(300) DEFAULT NULL COMMENT '任务执行类(构造参数为PaasTaskInfoDTO)',
    PRIMARY KEY (task_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='任务模板表';

INSERT IGNORE INTO paas_task_template (task_type, task_category, task_desc, task_class) VALUES
('C01001', 'C', '组件引入', 'com.lorrevo.allinapaas.portal.console.application.service.task.ComBaseInfoImportTask'),
('M01001', 'M', 'MySQL元数据扫描', 'com.lorrevo.allinapaas.portal.console.application.service.task.DsMetaTask'),
('M01002', 'M', 'Oracle元数据扫描', 'com.lorrevo.allinapaas.portal.console.application.service.task.DsMetaTask'),
('E01003', 'E', '组件功能代码生成', 'com.lorrevo.allinapaas.portal.console.application.service.task.FnTableModelGenTask');

CREATE TABLE IF NOT EXISTS paas_task_appdeploy (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    app_deploy_id varchar(64) DEFAULT NULL COMMENT '应用部署编号',
    ecs_id varchar(64) DEFAULT NULL COMMENT '主机编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用部署子任务表';

CREATE TABLE IF NOT EXISTS paas_task_appops (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    app_deploy_id varchar(64) DEFAULT NULL COMMENT '应用部署编号',
    ecs_id varchar(64) DEFAULT NULL COMMENT '主机编号',
    ops_type varchar(64) DEFAULT NULL COMMENT '运维类型',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用运维子任务表';

CREATE TABLE IF NOT EXISTS paas_task_cardgen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    card_id varchar(64) DEFAULT NULL COMMENT '卡片编号',
    page_id varchar(64) DEFAULT NULL COMMENT '页面编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='卡片生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_comimport (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    app_code varchar(100) DEFAULT NULL COMMENT '应用编码',
    app_name varchar(200) DEFAULT NULL COMMENT '应用名称',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    com_subs_id varchar(64) DEFAULT NULL COMMENT '组件所属系统编号',
    com_name varchar(200) DEFAULT NULL COMMENT '组件名称',
    com_depend_type varchar(32) DEFAULT NULL COMMENT '组件依赖方式',
    page_import_type varchar(32) DEFAULT NULL COMMENT '页面引入方式',
    package_prefix varchar(200) DEFAULT NULL COMMENT '包前缀',
    front_app_id varchar(64) DEFAULT NULL COMMENT '前端应用编号',
    front_app_code varchar(100) DEFAULT NULL COMMENT '前端应用编码',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_update_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_update_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (task_id),
    KEY idx_paas_task_comimport_app (app_id, com_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='组件引入子任务表';

CREATE TABLE IF NOT EXISTS paas_task_fngen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    form_id varchar(64) DEFAULT NULL COMMENT '表单编号',
    table_model_id varchar(64) DEFAULT NULL COMMENT '表模型编号',
    gen_path varchar(500) DEFAULT NULL COMMENT '生成路径',
    regen_repo varchar(8) DEFAULT NULL COMMENT '是否重新生成仓库',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='功能代码生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_jobgen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    job_id varchar(64) DEFAULT NULL COMMENT '作业编号',
    regen_repo varchar(8) DEFAULT NULL COMMENT '是否重新生成仓库',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='批量作业生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_metascan (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    task_type varchar(64) DEFAULT NULL COMMENT '任务类型',
    task_catalog varchar(64) DEFAULT NULL COMMENT '任务分类',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    ds_code varchar(64) DEFAULT NULL COMMENT '数据源编码',
    ds_schema varchar(100) DEFAULT NULL COMMENT '数据库模式',
    table_include varchar(2000) DEFAULT NULL COMMENT '包含的表(分号分隔，支持通配)',
    table_exclude varchar(2000) DEFAULT NULL COMMENT '排除的表(分号分隔，支持通配)',
    task_option varchar(8) DEFAULT NULL COMMENT '冲突处理(1:覆盖;其他:跳过)',
    package_id varchar(64) DEFAULT NULL COMMENT '指定分包编号',
    package_option varchar(8) DEFAULT NULL COMMENT '分包选项',
    dam_template_id varchar(64) DEFAULT NULL COMMENT '模型导入模板编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='元数据采集子任务表';

CREATE TABLE IF NOT EXISTS paas_task_pagegen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    com_code varchar(100) DEFAULT NULL COMMENT '组件编码',
    com_name varchar(200) DEFAULT NULL COMMENT '组件名称',
    page_model_id varchar(64) DEFAULT NULL COMMENT '页面模型编号',
    page_model_name varchar(200) DEFAULT NULL COMMENT '页面模型名称',
    gen_path varchar(500) DEFAULT NULL COMMENT '生成路径',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='页面生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_qrygen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    qry_id varchar(64) DEFAULT NULL COMMENT '查询编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='查询生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_rptgen (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    rpt_model_id varchar(64) DEFAULT NULL COMMENT '报表模型编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='报表生成子任务表';

CREATE TABLE IF NOT EXISTS paas_task_softops (
    task_id varchar(64) NOT NULL COMMENT '任务编号',
    ecs_id varchar(64) DEFAULT NULL COMMENT '主机编号',
    ecs_name varchar(200) DEFAULT NULL COMMENT '主机名称',
    soft_id varchar(64) DEFAULT NULL COMMENT '软件编号',
    soft_code varchar(100) DEFAULT NULL COMMENT '软件编码',
    soft_name varchar(200) DEFAULT NULL COMMENT '软件名称',
    ops_type varchar(64) DEFAULT NULL COMMENT '运维类型',
    account_id varchar(64) DEFAULT NULL COMMENT '账号编号',
    PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='软件运维子任务表';

CREATE TABLE IF NOT EXISTS paas_artifact_result (
    record_keyid varchar(64) NOT NULL COMMENT '记录编号',
    report_id varchar(64) DEFAULT NULL COMMENT '扫描报告编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    opensource_id varchar(64) DEFAULT NULL COMMENT '开源组件编号',
    group_id varchar(200) DEFAULT NULL COMMENT 'groupId',
    artifact_id varchar(200) DEFAULT NULL COMMENT 'artifactId',
    version_id varchar(100) DEFAULT NULL COMMENT '版本',
    file_ext varchar(32) DEFAULT NULL COMMENT '文件类型',
    file_name varchar(300) DEFAULT NULL COMMENT '文件名',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (record_keyid),
    KEY idx_paas_artifact_result_report (report_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='开源组件扫描结果表';

CREATE TABLE IF NOT EXISTS paas_cba_report (
    report_id varchar(64) NOT NULL COMMENT '报告编号',
    cba_code varchar(64) DEFAULT NULL COMMENT '能力编码',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    report_name varchar(200) DEFAULT NULL COMMENT '报告名称',
    report_state varchar(8) DEFAULT NULL COMMENT '报告状态',
    report_time varchar(20) DEFAULT NULL COMMENT '报告时间',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (report_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='能力实例报告表';
