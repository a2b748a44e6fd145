/*
 * Maps one OsrvEvalIsrv to its six cells; the base policy writes any null value as an empty cell.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;

/**
 * 服务编排中调用服务的赋值表：序号、接口字段代码、接口字段名称、赋值方式、赋值内容、说明
 */
public class SrvOsrvArrangeTablePolicy extends AbstractListTablePolicy<OsrvEvalIsrv> {

    @Override
    protected String[] cells(int seq, OsrvEvalIsrv eval) {
        return new String[]{String.valueOf(seq), eval.getIsrvFieldCode(), eval.getIsrvFieldName(), eval.getIsrvEvalWay(),
                eval.getEvalContent(), eval.getEvalDesc()};
    }
}
