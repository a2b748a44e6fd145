/*
 * Keeps subscription datasource rows in step with a query datasource record and a model folder
 * owned by other modules. On insert, for an app of type C01 with no refDsId yet, it creates a
 * datasource under a new UUID, stores that UUID back as refDsId and creates a folder with the same
 * id under the app. Update and delete read the stored row first; if it has a refDsId, they update
 * or delete the datasource and folder with that id. The linked work runs after the primary write
 * inside a try block, so its failures are only logged and the returned count is that of the
 * primary write.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.SSubsDatasourceRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsDatasourceDO;
import com.lorrevo.allinapaas.design.console.facade.SSubsDatasourcePortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsDatasourceDTO;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.QueryDatasourceService;
import com.lorrevo.allinrdm.dev.console.facade.dto.QueryDatasourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sSubsDatasourcePortalServiceImpl")
public class SSubsDatasourcePortalServiceImpl extends BaseServiceImpl<SSubsDatasourceDTO, SSubsDatasourceDO, SSubsDatasourceRepository> implements SSubsDatasourcePortalService {


    /**
     * Messages from this class are logged under this class's own name.
     */
    private static Logger logger = LoggerFactory.getLogger(SSubsDatasourcePortalServiceImpl.class);

    /**
     * Same repository type as the base class's generic repository; this class calls it directly
     * for reads and writes.
     */
    @Autowired
    private SSubsDatasourceRepository sSubsDatasourceRepository;

    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;

    @Autowired
    private ModelFolderInfoService modelFolderInfoService;

    @Autowired
    private QueryDatasourceService queryDatasourceService;

    @Override
    public int insert(SSubsDatasourceDTO inSSubsDatasourceDTO) {
        // Calling toString on the argument means a null DTO fails here with a NullPointerException
        // before anything is written.
        logger.debug("当前新增数据为:"+inSSubsDatasourceDTO.toString());
        int num = 0;
        SSubsDatasourceDO sSubsDatasource = new SSubsDatasourceDO();
        beanCopy(inSSubsDatasourceDTO, sSubsDatasource);
        num = sSubsDatasourceRepository.insert(sSubsDatasource);

        // 更新数据源相关 //
        try {
            // A row that already carries a refDsId is skipped, so the same subscription does not
            // get a second linked datasource.
            if (StringUtils.isNotBlank(sSubsDatasource.getAppId()) && StringUtils.isBlank(sSubsDatasource.getRefDsId())) {
                PaasAppsInfoDO paasAppsInfo = new PaasAppsInfoDO();
                paasAppsInfo.setAppId(sSubsDatasource.getAppId());
                paasAppsInfo = paasAppsInfoRepository.queryByPk(paasAppsInfo);
                if (paasAppsInfo != null
                        && StringUtils.equalsAny(paasAppsInfo.getAppType(), AppType.C01.getCode())) {
                    QueryDatasourceDTO qds = new QueryDatasourceDTO();
                    qds.setAppId(paasAppsInfo.getAppId());
                    qds.setDsCode(sSubsDatasource.getSubsDsCode());
                    qds.setDsName(sSubsDatasource.getSubsDsName());
                    qds.setDsConnStr(sSubsDatasource.getDsConnStr());
                    qds.setDsUsername(sSubsDatasource.getDsUserId());
                    qds.setDsPassword(sSubsDatasource.getDsUserPwd());
                    qds.setDsDbName(sSubsDatasource.getDsDbName());
                    qds.setDsSchemaName(sSubsDatasource.getDsDbName());
                    qds.setLoginUserId(sSubsDatasource.getLoginUserId());
                    // NumberUtils.toInt falls back to 425 when subsDsType is null or not numeric:
                    // for example "12" gives 12, and "abc" gives 425.
                    qds.setDsDbms(NumberUtils.toInt(sSubsDatasource.getSubsDsType(), 425));

                    // DsId is blank
                    if(StringUtils.isBlank(qds.getDsId())) {
                        // This UUID is reused as the datasource key, as the refDsId written back
                        // below and as the folder id, which is what lets update and delete find
                        // both records later.
                        qds.setDsId(UUIDUtil.getUUID());
                    }
                    qds.setCreateUser(qds.getLoginUserId());
                    qds.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    // 新增数据库连接
                    queryDatasourceService.insert(qds);
                    // 更新关联数据源
                    sSubsDatasource.setRefDsId(qds.getDsId());
                    // Second write to the row just inserted, storing the link that updateByPk and
                    // deleteByPk read through queryByPk.
                    sSubsDatasourceRepository.updateByPk(sSubsDatasource);
                    // 新增数据库实例关联
                    ModelFolderInfoDTO dsPackage = new ModelFolderInfoDTO();
                    dsPackage.setFolderId(qds.getDsId());
                    dsPackage.setFolderCode(qds.getDsCode());
                    dsPackage.setFolderName(qds.getDsName());
                    dsPackage.setFolderType(ObjectType.Table.getIntCode());
                    dsPackage.setAppId(paasAppsInfo.getAppId());
                    // The folder is placed directly under a parent whose id is the app id.
                    dsPackage.setFolderAbvId(paasAppsInfo.getAppId());
                    modelFolderInfoService.insert(dsPackage);
                }
            }
        } catch (Exception e) {
            // Errors in the linked datasource or folder work are swallowed after logging, and the
            // subscription row from the primary insert stays written.
            logger.error("更新关联数据源失败", e);
        }

        logger.debug("当前新增数据条数为:"+num);
        return num;
    }

    @Override
    public int deleteByPk(SSubsDatasourceDTO inSSubsDatasourceDTO) {
        logger.debug("当前删除数据条件为:"+inSSubsDatasourceDTO);
        int num = 0;
        SSubsDatasourceDO sSubsDatasource = new SSubsDatasourceDO();
        beanCopy(inSSubsDatasourceDTO, sSubsDatasource);
        // Read before the delete, because the refDsId of the row is needed afterwards to find the
        // linked records.
        SSubsDatasourceDO oldDs = sSubsDatasourceRepository.queryByPk(sSubsDatasource);
        num = sSubsDatasourceRepository.deleteByPk(sSubsDatasource);

        // 更新数据源相关 //
        try {
            // Only rows linked when they were inserted have a datasource and folder to remove.
            if(StringUtils.isNotBlank(oldDs.getRefDsId())) {
                QueryDatasourceDTO qds = new QueryDatasourceDTO();
                qds.setDsId(oldDs.getRefDsId());
                queryDatasourceService.deleteByPk(qds);

                ModelFolderInfoDTO dsPackage = new ModelFolderInfoDTO();
                // The folder id equals the datasource id, matching how insert created them; only
                // the id is set on qds at this point.
                dsPackage.setFolderId(qds.getDsId());
                dsPackage.setFolderCode(qds.getDsCode());
                dsPackage.setFolderName(qds.getDsName());
                modelFolderInfoService.deleteByPk(dsPackage);
            }
        } catch (Exception e) {
            // Failures here are logged only; the subscription row is already deleted and its count
            // is still returned.
            logger.error("更新关联数据源失败", e);
        }

        logger.debug("根据条件:"+inSSubsDatasourceDTO+"删除的数据条数为"+num);
        return num;
    }

    @Override
    public int updateByPk(SSubsDatasourceDTO inSSubsDatasourceDTO) {
        logger.debug("当前修改数据为:"+inSSubsDatasourceDTO.toString());
        int num = 0;
        SSubsDatasourceDO sSubsDatasource = new SSubsDatasourceDO();
        beanCopy(inSSubsDatasourceDTO, sSubsDatasource);
        // The stored row is read first because the incoming DTO may not carry refDsId, and the
        // link must come from what was saved.
        SSubsDatasourceDO oldDs = sSubsDatasourceRepository.queryByPk(sSubsDatasource);
        num = sSubsDatasourceRepository.updateByPk(sSubsDatasource);

        // 更新数据源相关 //
        try {
            if(StringUtils.isNotBlank(oldDs.getRefDsId())) {
                QueryDatasourceDTO qds = new QueryDatasourceDTO();
                qds.setDsId(oldDs.getRefDsId());
                qds.setDsCode(sSubsDatasource.getSubsDsCode());
                qds.setDsName(sSubsDatasource.getSubsDsName());
                qds.setDsConnStr(sSubsDatasource.getDsConnStr());
                qds.setDsUsername(sSubsDatasource.getDsUserId());
                qds.setDsPassword(sSubsDatasource.getDsUserPwd());
                qds.setDsDbName(sSubsDatasource.getDsDbName());
                qds.setDsSchemaName(sSubsDatasource.getDsDbName());
                // Same type mapping as insert: a non-numeric or blank type becomes 425.
                qds.setDsDbms(NumberUtils.toInt(sSubsDatasource.getSubsDsType(), 425));
                queryDatasourceService.updateByPk(qds);

                ModelFolderInfoDTO dsPackage = new ModelFolderInfoDTO();
                dsPackage.setFolderId(qds.getDsId());
                dsPackage.setFolderCode(qds.getDsCode());
                dsPackage.setFolderName(qds.getDsName());
                // Renames the folder with the new code and name; its id is the unchanged
                // datasource id.
                modelFolderInfoService.updateByPk(dsPackage);
            }
        } catch (Exception e) {
            logger.error("更新关联数据源失败", e);
        }

        logger.debug("根据条件:"+inSSubsDatasourceDTO+"修改的数据条数为"+num);
        return num;
    }
}
