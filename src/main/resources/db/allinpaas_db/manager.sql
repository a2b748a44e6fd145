-- manager: 文档中心（文档库、目录、模板、全局文档）

CREATE TABLE IF NOT EXISTS paas_doc_library (
    lib_id varchar(64) NOT NULL COMMENT '文档库编号',
    lib_name varchar(200) DEFAULT NULL COMMENT '文档库名称',
    lib_desc varchar(1000) DEFAULT NULL COMMENT '文档库描述',
    lib_order int DEFAULT NULL COMMENT '排序',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (lib_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='文档库';

CREATE TABLE IF NOT EXISTS paas_doc_directory (
    dir_id varchar(64) NOT NULL COMMENT '目录编号',
    lib_id varchar(64) DEFAULT NULL COMMENT '文档库编号',
    dir_abv_id varchar(64) DEFAULT NULL COMMENT '上层目录编号(空:文档库下的一级目录)',
    dir_name varchar(200) DEFAULT NULL COMMENT '目录名称',
    dir_order int DEFAULT NULL COMMENT '排序',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (dir_id),
    KEY idx_paas_doc_directory_lib (lib_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='文档目录';

CREATE TABLE IF NOT EXISTS paas_doc_template (
    doc_tid varchar(64) NOT NULL COMMENT '模板编号',
    lib_id varchar(64) DEFAULT NULL COMMENT '文档库编号',
    dir_id varchar(64) DEFAULT NULL COMMENT '目录编号',
    doc_name varchar(200) DEFAULT NULL COMMENT '文档名称',
    doc_name_template varchar(500) DEFAULT NULL COMMENT '文档名称模板',
    doc_file varchar(500) DEFAULT NULL COMMENT '模板文件',
    doc_gen_type varchar(32) DEFAULT NULL COMMENT '生成方式(java)',
    doc_gen_content varchar(1000) DEFAULT NULL COMMENT '生成内容(java 生成类)',
    doc_order int DEFAULT NULL COMMENT '排序',
    state varchar(8) DEFAULT NULL COMMENT '状态',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (doc_tid),
    KEY idx_paas_doc_template_lib (lib_id),
    KEY idx_paas_doc_template_dir (dir_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='文档模板';

CREATE TABLE IF NOT EXISTS paas_apps_document (
    doc_id varchar(64) NOT NULL COMMENT '文档编号',
    subs_id varchar(64) DEFAULT NULL COMMENT '子系统编号',
    app_id varchar(64) DEFAULT NULL COMMENT '应用编号',
    doc_tid varchar(64) DEFAULT NULL COMMENT '模板编号',
    dir_id varchar(64) DEFAULT NULL COMMENT '目录编号',
    doc_name varchar(200) DEFAULT NULL COMMENT '文档名称',
    doc_path varchar(1000) DEFAULT NULL COMMENT '文档路径',
    create_user varchar(64) DEFAULT NULL COMMENT '创建人',
    create_time varchar(20) DEFAULT NULL COMMENT '创建时间',
    last_modify_user varchar(64) DEFAULT NULL COMMENT '最后修改人',
    last_modify_time varchar(20) DEFAULT NULL COMMENT '最后修改时间',
    PRIMARY KEY (doc_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='全局文档';
