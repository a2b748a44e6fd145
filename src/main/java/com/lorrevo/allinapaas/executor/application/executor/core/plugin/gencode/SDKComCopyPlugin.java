/*
 * Copies the listed source files of one SDK component from an SDK template tree into an
 * application's build output. doReadConfigureFromDB loads the batch's flow instance, the target
 * app, the flow's extension parameters and the SDK app named by their sdkId, and it returns false
 * when that SDK app is missing. execute relies on all three fields. It asks the SdkComFileService
 * bean for the files of the component given by comId. Each listed file that exists under the SDK
 * root and starts with the SDK's wrapped code segment has that segment rewritten to the app's, and
 * is copied to the matching place under the app root.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinrdm.sam.console.facade.SdkComFileService;
import com.lorrevo.allinrdm.sam.console.facade.dto.SdkComFileDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SDKComCopyPlugin extends AbstractPlugin {

    /**
     * 应用信息
     */
    private PaasAppsInfo appInfo = null;

    /** 扩展参数 **/
    private Map<String, Object> extParam = null;
    /**
     * The SDK application record found through extParam's sdkId; when it is null, configuration
     * reading fails with false.
     */
    private PaasAppsInfo sdkInfo = null;
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify ) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        FlowInstMaster batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);
        // The extension parameters come from the flow instance and supply both sdkId and comId.
        this.extParam = flowInstMasterDao.getExtParam(batchInst);
        String sdkId = MapUtils.getString(this.extParam, "sdkId");
        this.sdkInfo = paasAppsInfoDao.queryByAppId(sdkId);
        // Stops the plugin here instead of letting execute dereference a missing SDK record.
        if(sdkInfo == null){
            logger.error("导入的组件应用信息不存在！");
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        try{
            // The service is looked up in the Spring context each time execute runs.
            SdkComFileService sdkComSourceService = SpringContextUtils.getBean(SdkComFileService.class);

            String comId = MapUtils.getString(this.extParam, "comId");
            SdkComFileDTO sourceParam = new SdkComFileDTO();
            // Files are requested only for the component id carried in the flow's extension
            // parameters.
            sourceParam.setComId(comId);
            sourceParam.setAscOrder("sourcePath");
            List<SdkComFileDTO> sourceList = sdkComSourceService.queryList(sourceParam);
            // A null or empty list copies nothing, and execute still returns true.
            if(CollectionUtils.isNotEmpty(sourceList)){
                String appRootPath = new File(SdEnvUtil.getAppBuildOutputPath(this.appInfo)).getAbsolutePath();
                // The SDK root uses the SDK's plain app code, while the path prefixes below use
                // the wrapped codes.
                String sdkRootPath = new File(SdEnvUtil.TEMPLATE_PATH + File.separator + this.sdkInfo.getAppCode()).getAbsolutePath();

                // If the wrapped SDK code is s and the wrapped app code is p, the sourcePath
                // /s/src/A.java maps to /p/src/A.java.
                String sdkReplaceStartsWith = "/" + SdEnvUtil.wrapperAppCode(sdkInfo.getAppCode());
                String appReplaceString = "/" + SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
                for(SdkComFileDTO sdkSource : sourceList){
                    String sourcePath = sdkSource.getSourcePath();
                    // java.io.File resolves a child path that starts with a slash under the
                    // non-null parent, so the file is looked up below sdkRootPath.
                    File file = new File(sdkRootPath, sourcePath);
                    // Entries that are missing or are directories are skipped without error.
                    if(file.exists() && file.isFile()){
                        String targetPath = "";
                        if(StringUtils.startsWith(sourcePath, sdkReplaceStartsWith)){
                            targetPath = StringUtils.replaceOnce(sourcePath, sdkReplaceStartsWith, appReplaceString);
                        } else {
                            // Paths outside the SDK code segment have no target and are skipped.
                            continue;
                        }
                        File targetPosition = new File(appRootPath, targetPath);
                        File parentDir = targetPosition.getParentFile();
                        // Missing parent folders are created before the copy.
                        if(!parentDir.exists()){
                            parentDir.mkdirs();
                        }
                        // copyFile overwrites an existing target file.
                        FileUtils.copyFile(file, targetPosition);
                    }
                }
            }

        }catch(Exception e){
            // Any exception stops the remaining copies and files already copied are left in place;
            // the step then returns false.
            logger.error("复制组件到模块应用错误 " +e.getMessage(), e);
            flag = false;
        }
        return flag;
    }

}
