/*
 * Declares persistence for PaasDocDirectoryDO records: the shared BaseRepository operations plus a
 * query returning a maximum order as int.
 */
package com.lorrevo.allinapaas.manager.console.acl.repository;

import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocDirectoryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasDocDirectoryRepository extends BaseRepository<PaasDocDirectoryDO> {
    int queryDirMaxOrder(PaasDocDirectoryDO dirDO);

}
