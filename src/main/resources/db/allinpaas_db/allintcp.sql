-- Tables of the stand-ins for the cloud portal service (allintcp) and the paas services (stubs/):
-- portal users, profiles, role links, modules, dictionaries, R&D modules, cards, sequences and
-- data-quality problems.

CREATE TABLE IF NOT EXISTS s_user (
    actorno varchar(64) NOT NULL COMMENT '用户号',
    actorname varchar(100) DEFAULT NULL COMMENT '用户名称',
    telnum varchar(32) DEFAULT NULL COMMENT '电话',
    usermail varchar(100) DEFAULT NULL COMMENT '邮箱',
    state varchar(8) DEFAULT NULL COMMENT '状态：1 有效',
    wexin_openid varchar(64) DEFAULT NULL COMMENT '绑定的微信 openid',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号（应用基础数据部署按它取行）',
    PRIMARY KEY (actorno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='门户用户';

CREATE TABLE IF NOT EXISTS s_user_profile (
    actorno varchar(64) NOT NULL COMMENT '用户号',
    git_username varchar(100) DEFAULT NULL COMMENT 'git 账号',
    git_password varchar(200) DEFAULT NULL COMMENT 'git 密码',
    git_access_token varchar(200) DEFAULT NULL COMMENT 'git 访问令牌',
    PRIMARY KEY (actorno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户个人设置';

CREATE TABLE IF NOT EXISTS s_rolesubs (
    roleno varchar(64) NOT NULL COMMENT '角色号',
    subs_id varchar(64) NOT NULL COMMENT '系统编号',
    PRIMARY KEY (roleno, subs_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色-系统关系';

CREATE TABLE IF NOT EXISTS s_roleuser (
    roleno varchar(64) NOT NULL COMMENT '角色号',
    actorno varchar(64) NOT NULL COMMENT '用户号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号（应用基础数据部署按它取行）',
    PRIMARY KEY (roleno, actorno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色-用户关系';

CREATE TABLE IF NOT EXISTS s_module_info (
    module_code varchar(64) NOT NULL COMMENT '模块代码',
    module_name varchar(100) DEFAULT NULL COMMENT '模块名称',
    module_url varchar(255) DEFAULT NULL COMMENT '模块首页地址',
    module_open varchar(8) DEFAULT NULL COMMENT '是否开放 Y/N',
    PRIMARY KEY (module_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='门户模块';

-- 门户的平台模块（单/多环境模式切换时改写其首页）
INSERT IGNORE INTO s_module_info (module_code, module_name, module_url, module_open) VALUES
    ('manager', '管理', '/allinapaas/manager/console/index.html', 'Y'),
    ('dev', '开发', '/allinapaas/dev/console/index.html', 'Y'),
    ('design', '设计', '/allinapaas/design/console/index.html', 'Y'),
    ('quality', '质量', '/allinapaas/quality/console/index.html', 'Y'),
    ('deliver', '交付', '/allinapaas/deliver/console/index.html', 'Y'),
    ('ops', '运维', '/allinapaas/ops/console/index.html', 'Y'),
    ('saas', 'SaaS', '/allinapaas/saas/console/index.html', 'N');

CREATE TABLE IF NOT EXISTS s_dic (
    opttype varchar(64) NOT NULL COMMENT '字典类别',
    enname varchar(64) NOT NULL COMMENT '字典码值',
    cnname varchar(200) DEFAULT NULL COMMENT '字典名称',
    memo varchar(500) DEFAULT NULL COMMENT '说明',
    PRIMARY KEY (opttype, enname)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据字典';

CREATE TABLE IF NOT EXISTS rdm_module_info (
    module_id varchar(64) NOT NULL COMMENT '模块编号',
    module_name varchar(200) DEFAULT NULL COMMENT '模块名称',
    module_level varchar(8) DEFAULT NULL COMMENT '模块层级',
    feature_code varchar(200) DEFAULT NULL COMMENT '功能代码（包路径）',
    org_code varchar(200) DEFAULT NULL COMMENT '机构代码（包前缀）',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    project_id varchar(64) DEFAULT NULL COMMENT '项目编号',
    PRIMARY KEY (module_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='研发模块';

CREATE TABLE IF NOT EXISTS card_base_info (
    card_id varchar(64) NOT NULL COMMENT '卡片编号',
    card_name varchar(200) DEFAULT NULL COMMENT '卡片名称',
    card_cmp varchar(255) DEFAULT NULL COMMENT '卡片组件路径',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    module_id varchar(64) DEFAULT NULL COMMENT '模块编号',
    page_id varchar(64) DEFAULT NULL COMMENT '页面编号',
    layout_id varchar(64) DEFAULT NULL COMMENT '布局编号',
    x int DEFAULT NULL COMMENT '列位置',
    y int DEFAULT NULL COMMENT '行位置',
    w int DEFAULT NULL COMMENT '宽',
    h int DEFAULT NULL COMMENT '高',
    PRIMARY KEY (card_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='卡片';

CREATE TABLE IF NOT EXISTS card_page_info (
    page_id varchar(64) NOT NULL COMMENT '页面编号',
    page_name varchar(200) DEFAULT NULL COMMENT '页面名称',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    com_id varchar(64) DEFAULT NULL COMMENT '组件编号',
    PRIMARY KEY (page_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='卡片页面';

CREATE TABLE IF NOT EXISTS card_page_layout (
    page_id varchar(64) NOT NULL COMMENT '页面编号',
    layout_id varchar(64) NOT NULL COMMENT '布局编号，default 为默认布局',
    card_id varchar(64) NOT NULL COMMENT '卡片编号',
    x int DEFAULT NULL COMMENT '列位置',
    y int DEFAULT NULL COMMENT '行位置',
    w int DEFAULT NULL COMMENT '宽',
    h int DEFAULT NULL COMMENT '高',
    PRIMARY KEY (page_id, layout_id, card_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='卡片页面布局';

CREATE TABLE IF NOT EXISTS seq_inst_info (
    seq_id varchar(64) NOT NULL COMMENT '序列名',
    seq_arg varchar(200) NOT NULL COMMENT '序列参数（序号前缀）',
    seq_value bigint NOT NULL DEFAULT 0 COMMENT '当前序号',
    last_update_time varchar(20) DEFAULT NULL COMMENT '最近取号时间',
    PRIMARY KEY (seq_id, seq_arg)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='序列实例';

CREATE TABLE IF NOT EXISTS data_quality_problem (
    problem_id varchar(64) NOT NULL COMMENT '问题编号',
    rule_name varchar(200) DEFAULT NULL COMMENT '规则名称',
    subs_id varchar(64) DEFAULT NULL COMMENT '系统编号',
    subs_code varchar(100) DEFAULT NULL COMMENT '系统代码',
    subs_name varchar(200) DEFAULT NULL COMMENT '系统名称',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    app_code varchar(100) DEFAULT NULL COMMENT '应用代码',
    app_name varchar(200) DEFAULT NULL COMMENT '应用名称',
    problem_stat varchar(8) DEFAULT NULL COMMENT '问题状态',
    charge_man varchar(64) DEFAULT NULL COMMENT '负责人',
    report_id varchar(64) DEFAULT NULL COMMENT '扫描报告编号',
    batch_serial_no varchar(64) DEFAULT NULL COMMENT '流水线批次流水号',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (problem_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据质量问题';
