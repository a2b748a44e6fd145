/*
 * Builds an application's data-dashboard bundle from a user-data dump fetched from DatagearService
 * for the application id. The dump's SQL text is written to an init_data.sql file under the web
 * project's dist/bin/sql directory. Its Base64 zip is decoded to a temporary file and extracted
 * into dist/bin/data. Finally, the template's code, script and help directories are deleted, and
 * any failure returns false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.DatagearService;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DatagearAppGenPlugin extends ZcpaasAbstractPlugin{

    @Override
    public boolean execute() {
        DatagearService datagearService = SpringContextUtils.getBean(DatagearService.class);
        FileOutputStream fileOut = null;
        FileOutputStream zipOut = null;
        File zipFile = null;
        try {
            // The dump map is expected to hold the keys "sql" and "zipBase64".
            Map<String,Object> dumpData = datagearService.dumpUserData(appInfo.getAppId());
            String sql = MapUtils.getString(dumpData,"sql");
            String zipBase64 = MapUtils.getString(dumpData,"zipBase64");
            String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
            //sql create
            String targetPath =  SdEnvUtil.PROJECT_PATH+appCode+ File.separator + String.format("%s-%s",appCode,"web").replace(".", "-") + File.separator + "dist"+File.separator+"bin";
            File sqlDir = new File(targetPath + File.separator + "sql");
            if (!sqlDir.exists()) {
                sqlDir.mkdirs();
            }
            File initDataFile = new File(targetPath + File.separator + "sql",  "init_data.sql");
            fileOut = new FileOutputStream(initDataFile);
            IOUtils.write(sql,fileOut,"UTF-8");
            // The stream is closed before the next file is written; the repeated closeQuietly in
            // finally then has no effect.
            IOUtils.closeQuietly(fileOut);
            String tmpdir = System.getProperty("java.io.tmpdir");
            // The temporary zip is named after the application id and is always removed in
            // finally.
            zipFile = new File(tmpdir,appInfo.getAppId()+".zip");
            zipOut = new FileOutputStream(zipFile);
            // A missing zipBase64 makes decode throw, so the plugin returns false after writing
            // the SQL file.
            byte[] zipByteArray = Base64.getDecoder().decode(zipBase64);
            IOUtils.write(zipByteArray,zipOut);
            IOUtils.closeQuietly(zipOut);
            ZipFile zip = new ZipFile(zipFile);
            zip.extractAll(targetPath + File.separator + "data");
            //clean template file
            String templateScriptPath =  SdEnvUtil.PROJECT_PATH+appCode+ File.separator + appInfo.getAppTemplateId();
            FileUtils.deleteQuietly(new File(templateScriptPath + "-code"));
            FileUtils.deleteQuietly(new File(templateScriptPath + "-script"));
            FileUtils.deleteQuietly(new File(templateScriptPath + "-help"));

        } catch (Exception e) {
            logger.error("请求数据看板服务异常 " + e.getMessage(), e);
            // On failure the finally block still closes both streams and deletes the temporary
            // zip.
            return false;
        } finally {
            IOUtils.closeQuietly(fileOut);
            IOUtils.closeQuietly(zipOut);
            FileUtils.deleteQuietly(zipFile);
        }
        return true;
    }
}
