-- admin: 组件目录、技术体系工具、成员、同步目标

CREATE TABLE IF NOT EXISTS paas_cba_group (
    cba_group_code varchar(64) NOT NULL COMMENT '组编码包',
    cba_group_name varchar(200) DEFAULT NULL COMMENT '组件组名',
    cba_group_abv varchar(500) DEFAULT NULL COMMENT '组简述',
    cba_group_icon varchar(200) DEFAULT NULL COMMENT '组件组图标',
    create_user varchar(64) DEFAULT NULL COMMENT '登记人',
    create_time varchar(20) DEFAULT NULL COMMENT '登记时间',
    update_user varchar(64) DEFAULT NULL COMMENT '更新人',
    update_time varchar(20) DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (cba_group_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='组件组信息表';

CREATE TABLE IF NOT EXISTS paas_cba_info (
    cba_code varchar(64) NOT NULL COMMENT '组件代码',
    cba_name varchar(200) DEFAULT NULL COMMENT '组件名称',
    cba_short varchar(100) DEFAULT NULL COMMENT '组件简写',
    cba_title varchar(200) DEFAULT NULL COMMENT '组件标题',
    cba_url varchar(1000) DEFAULT NULL COMMENT '组件访问路径',
    cba_order int DEFAULT NULL COMMENT '组件排序',
    cba_desc varchar(1000) DEFAULT NULL COMMENT '组件描述',
    cba_group varchar(64) DEFAULT NULL COMMENT '所在组件组代码',
    cba_subgroup varchar(64) DEFAULT NULL COMMENT '组件子分组',
    cba_category varchar(64) DEFAULT NULL COMMENT '组件分类',
    cba_type varchar(64) DEFAULT NULL COMMENT '组件类型',
    cba_overview_interface varchar(1000) DEFAULT NULL COMMENT '组件概览接口',
    cba_git_url varchar(500) DEFAULT NULL COMMENT '组件GIT路径',
    cba_install_flag varchar(8) DEFAULT NULL COMMENT '是否安装版本库(0:不安装;1:安装)',
    cba_create_app_flag varchar(8) DEFAULT NULL COMMENT '是否在创建新系统时创建(0:不创建;1:创建)',
    cba_app_interface varchar(1000) DEFAULT NULL COMMENT '创建系统接口',
    cba_ref_app_id varchar(64) DEFAULT NULL COMMENT '系统模板ID',
    cba_open varchar(8) DEFAULT NULL COMMENT '组件开放标志(0:不开放;1:开放)',
    subs_id varchar(64) DEFAULT NULL COMMENT '所属技术体系',
    PRIMARY KEY (cba_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='组件信息表';

CREATE TABLE IF NOT EXISTS paas_apptype_cba (
    app_type varchar(64) NOT NULL COMMENT '应用类型',
    cba_code varchar(64) NOT NULL COMMENT '组件代码',
    PRIMARY KEY (app_type, cba_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用类型关联组件表';

CREATE TABLE IF NOT EXISTS paas_subs_cba (
    subs_id varchar(64) NOT NULL COMMENT '技术体系ID',
    cba_code varchar(64) NOT NULL COMMENT '组件代码',
    cba_group varchar(64) DEFAULT NULL COMMENT '所属组|组件类型',
    PRIMARY KEY (subs_id, cba_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='技术体系组件信息表';

CREATE TABLE IF NOT EXISTS paas_subs_tool (
    tool_id varchar(64) NOT NULL COMMENT '工具编号',
    tool_desc varchar(500) DEFAULT NULL COMMENT '工具描述',
    tool_category varchar(64) DEFAULT NULL COMMENT '工具分类',
    subs_id varchar(64) DEFAULT NULL COMMENT '技术体系编号',
    env_id varchar(64) NOT NULL DEFAULT '' COMMENT '环境编号(空串:不分环境)',
    cba_code varchar(64) DEFAULT NULL COMMENT '模块代码',
    tool_url varchar(1000) DEFAULT NULL COMMENT '模块首页路径',
    tool_overview_url varchar(1000) DEFAULT NULL COMMENT '工具概览页面路径',
    tool_manage_url varchar(1000) DEFAULT NULL COMMENT '工具管理路径',
    tool_console_url varchar(1000) DEFAULT NULL COMMENT '工具控制台路径',
    tool_token varchar(500) DEFAULT NULL COMMENT '系统令牌',
    tool_user_id varchar(100) DEFAULT NULL COMMENT '系统用户标识',
    tool_pwd varchar(200) DEFAULT NULL COMMENT '系统密码',
    soft_id varchar(64) DEFAULT NULL COMMENT '软件编号',
    soft_code varchar(100) DEFAULT NULL COMMENT '软件代码',
    soft_name varchar(200) DEFAULT NULL COMMENT '软件名称',
    menu_type varchar(8) DEFAULT NULL COMMENT '菜单工具类型 0-主菜单 1-功能菜单 2-连接菜单 3-镜像菜单',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_update_user varchar(64) DEFAULT NULL COMMENT '更新人',
    last_update_time varchar(20) DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (tool_id),
    UNIQUE KEY uk_paas_subs_tool (subs_id, env_id, cba_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='技术体系工具信息表';

CREATE TABLE IF NOT EXISTS paas_subs_user (
    subs_id varchar(64) NOT NULL COMMENT '技术体系编号',
    user_id varchar(64) NOT NULL COMMENT '用户id',
    team_id varchar(64) DEFAULT NULL COMMENT '小组ID',
    user_nick varchar(100) DEFAULT NULL COMMENT '用户名字',
    user_role varchar(32) DEFAULT NULL COMMENT '用户角色',
    user_duty varchar(32) DEFAULT NULL COMMENT '用户职责',
    user_state varchar(32) DEFAULT NULL COMMENT '用户状态',
    user_resp varchar(100) DEFAULT NULL COMMENT '用户职位',
    phone varchar(32) DEFAULT NULL COMMENT '手机',
    email varchar(200) DEFAULT NULL COMMENT '邮箱',
    block_flag varchar(8) DEFAULT NULL COMMENT '是否被拉黑',
    block_message varchar(500) DEFAULT NULL COMMENT '拉黑信息',
    add_code_line int DEFAULT NULL COMMENT '新增代码行数',
    close_issue_count int DEFAULT NULL COMMENT '关闭问题数',
    commit_count int DEFAULT NULL COMMENT '提交次数',
    create_issue_count int DEFAULT NULL COMMENT '创建问题数',
    create_pr_count int DEFAULT NULL COMMENT '创建PR数',
    merge_pr_count int DEFAULT NULL COMMENT '合并PR数',
    join_date varchar(20) DEFAULT NULL COMMENT '入组时间',
    exit_date varchar(20) DEFAULT NULL COMMENT '退组时间',
    user_entered_date varchar(20) DEFAULT NULL COMMENT '用户入职时间',
    user_leaving_date varchar(20) DEFAULT NULL COMMENT '用户离职时间',
    user_exited_date varchar(20) DEFAULT NULL COMMENT '用户离职时间',
    est_workload decimal(12,2) DEFAULT NULL COMMENT '预估工作量',
    real_workload decimal(12,2) DEFAULT NULL COMMENT '实际工作量',
    remain_workload decimal(12,2) DEFAULT NULL COMMENT '剩余工作量',
    create_user varchar(64) DEFAULT NULL COMMENT '创建用户',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改用户',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (subs_id, user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='技术体系成员表';

CREATE TABLE IF NOT EXISTS paas_subs_sync (
    env_id varchar(64) NOT NULL COMMENT '环境编号',
    subs_id varchar(64) NOT NULL COMMENT '技术体系编号',
    env_name varchar(200) DEFAULT NULL COMMENT '环境名称',
    subs_code varchar(100) DEFAULT NULL COMMENT '技术体系代码',
    subs_name varchar(200) DEFAULT NULL COMMENT '技术体系名称',
    sync_url varchar(1000) DEFAULT NULL COMMENT '目标系统',
    sync_state varchar(8) DEFAULT NULL COMMENT '同步状态(S:成功;F:失败)',
    sync_time varchar(20) DEFAULT NULL COMMENT '同步时间',
    PRIMARY KEY (env_id, subs_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统同步表';
