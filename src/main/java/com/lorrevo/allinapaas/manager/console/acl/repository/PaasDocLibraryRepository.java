/*
 * Declares persistence for PaasDocLibraryDO records: the shared BaseRepository operations plus a
 * query returning a maximum order as int.
 */
package com.lorrevo.allinapaas.manager.console.acl.repository;

import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocLibraryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasDocLibraryRepository extends BaseRepository<PaasDocLibraryDO> {
    int queryLibMaxOrder(PaasDocLibraryDO paasDocLibraryDO);
}
