/*
 * Builds a Word interface design document for each application of a subsystem, or for one
 * application, from service model data read over one pooled JDBC connection. The public entry
 * points work out the output file name and directory, call generateAppInfDoc, move its result to
 * the target name and register it through saveToWikiConsole. generateAppInfDoc renders with poi-tl
 * in a fixed bottom-up order. It first renders one piece per input/output table and one per
 * arrangement row, then one document per service that includes those pieces, then one per package,
 * then the final document from the caller's template. Each level finds the files of the level
 * below by rebuilding the same file names in a per-app temp directory. fixWordFormat then
 * normalizes the heading paragraphs marked with p3 or p4.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.data.Includes;
import com.deepoove.poi.data.PictureType;
import com.deepoove.poi.data.Pictures;
import com.deepoove.poi.policy.DynamicTableRenderPolicy;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.DrawOsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl.SrvInoutTablePolicy;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl.SrvOsrvArrangeTablePolicy;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinrdm.dev.console.types.DomainVarType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.word.util.WordResourceCloseUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * The instance fields are only read by the methods below, so each call rebuilds all its data from
 * the database and the temp files.
 */
public class GenInterfaceWordDocx implements DocGenerate {

    String APP_INTERFACE = "app_interface.docx";

    /**
     * Package-level template, rendered once per package, or once for the app when it has no
     * packages, with packageName and the appInfSrv include list.
     */
    String APP_INT_PACKAGE = "app_inf_package.docx";

    /**
     * Service-level template; it receives srvModelName, the three include lists for inputs,
     * outputs and arrangement rows, and the appInfSrvImg picture when an image file exists.
     */
    String APP_INT_SRV = "app_inf_srv.docx";

    /**
     * Piece template for one input or output table, rendered with SrvInoutTablePolicy bound to its
     * list tag, which holds that table's fields.
     */
    String APP_INT_SRV_INOUT = "app_inf_srv_inout.docx";

    /**
     * Piece template for one arrangement row, rendered with SrvOsrvArrangeTablePolicy over the
     * filtered evaluation rows.
     */
    String APP_INT_SRV_TABLE = "app_inf_srv_table.docx";

    /**
     * Container used for every include list: poi-tl repeats it once per entry in the render model,
     * and each entry supplies its own singleTableInfo include, so N piece files end up one after
     * another.
     */
    String APP_MERGE_DOC = "multiple_tables_info.docx";

    /**
     * Included when a service has no serve-type arrangement rows, so that service's arrangement
     * list always has one entry.
     */
    String APP_BLANK = "blank.docx";

    /**
     * One drawer instance is reused across calls; it receives the per-app temp directory in which
     * the service pass later looks for the image.
     */
    private DrawOsrvArrangeTable drawOsrvArrangeTable = new DrawOsrvArrangeTable();

    /**
     * Returns one moved file per application of subsId. An empty or missing app list yields null,
     * not an empty list. A failure for one app is logged and that app is skipped, so the result
     * can be shorter than the app list. Failures outside the per-app try are rethrown as
     * RuntimeException. One connection serves every DAO for the whole loop and is released in
     * finally.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
                                  Map<String, Object> extParams) {
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            // Returns before any directory is created, so a subsystem without apps leaves the file
            // system untouched.
            if (!CollectionUtils.isNotEmpty(appList)) return null;
            List<File> returnFile = new ArrayList<>(appList.size());
            for (PaasAppsInfo appInfo : appList) {
                Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
                String fileName = template.getDocName();
                if(StringUtils.isNotBlank(template.getDocNameTemplate())) {
                    // Subsystem fields are laid over the app's fields only when a name template is
                    // set; on an equal key the subsystem value wins because putAll runs last.
                    appInfoMap.putAll(subsInfoMap);
                    fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
                }
                // A null directory ends the whole call with null, which also discards the files of
                // apps already finished in earlier iterations.
                File currentFile = getDocDirPath(template, baseDir, conn);
                if (currentFile == null) {
                    logger.error("生成文件保存目录路径失败");
                    return null;
                }
                // Created on demand, because generateAppInfDoc writes both its temp directory and
                // its final file below this path.
                if(!currentFile.exists()) { currentFile.mkdirs(); }
                String currentFilePath = currentFile.getAbsolutePath();
                try {
                    // Called for every app before the template root is read, so each render uses
                    // the template directory as this step leaves it.
                    DocTemplateRepoPullQueueExecutor.syncRun();
                    String templateRootPath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
                    // Returns the path of the finished docx, named from the app name and version,
                    // which the move below renames to fileName.
                    String infDocFile = generateAppInfDoc(appInfo, templateRootPath + File.separator +
                            template.getDocFile(), currentFilePath, conn);
                    File srcFile = new File(infDocFile);
                    File targetFile = new File(currentFile, fileName);
                    // The existing file is removed first because moveFile refuses to overwrite, so
                    // a rerun replaces the previous document.
                    FileUtils.deleteQuietly(targetFile);
                    FileUtils.moveFile(srcFile, targetFile);
                    returnFile.add(targetFile);
                    WikiSubsPage appDoc = new WikiSubsPage();
                    appDoc.setDocType("docx");
                    // replace removes every occurrence of .docx, so a fileName of Pay.docx gives
                    // the title Pay.
                    appDoc.setDocTitle(fileName.replace(".docx", ""));
                    appDoc.setAppCode(appInfo.getAppCode());
                    appDoc.setAppId(appInfo.getAppId());
                    appDoc.setAppName(appInfo.getAppName());
                    appDoc.setSubsId(subsId);
                    appDoc.setLoginUserId(template.getLoginUserId());
                    // Registration runs after the move and the add, so a failure here is logged by
                    // the catch below but the file stays in the result.
                    saveToWikiConsole(subsId, template, targetFile, appDoc, conn);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
            return returnFile;
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }finally {
            // Runs when the loop completes, when it returns null early, and when an exception is
            // rethrown.
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Single-application form of generateDoc that looks the app up by appId and takes subsId from
     * it. Unlike generateDoc it never throws: a failure before the inner try, including a missing
     * app, is logged and yields null. Inside the inner try, returnFile is set right after the
     * move, so a failure in registration still returns the file, while an earlier failure returns
     * null.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool,
                               Map<String, Object> extParams) {
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
            String subsId = appInfo.getSubsId();
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            File returnFile = null;
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
            String fileName = template.getDocName();
            if(StringUtils.isNotBlank(template.getDocNameTemplate())) {
                // Same merge as in generateDoc: on equal keys the subsystem value replaces the app
                // value.
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }
            File currentFile = getDocDirPath(template, baseDir, conn);
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if(!currentFile.exists()) { currentFile.mkdirs(); }
            String currentFilePath = currentFile.getAbsolutePath();
            try {
                DocTemplateRepoPullQueueExecutor.syncRun();
                String templateRootPath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
                String infDocFile = generateAppInfDoc(appInfo, templateRootPath + File.separator +
                        template.getDocFile(), currentFilePath, conn);
                File srcFile = new File(infDocFile);
                File targetFile = new File(currentFile, fileName);
                FileUtils.deleteQuietly(targetFile);
                FileUtils.moveFile(srcFile, targetFile);
                returnFile = targetFile;
                WikiSubsPage appDoc = new WikiSubsPage();
                appDoc.setDocType("docx");
                appDoc.setDocTitle(fileName.replace(".docx", ""));
                appDoc.setAppCode(appInfo.getAppCode());
                appDoc.setAppId(appInfo.getAppId());
                appDoc.setAppName(appInfo.getAppName());
                appDoc.setSubsId(subsId);
                appDoc.setLoginUserId(template.getLoginUserId());
                saveToWikiConsole(subsId,template, targetFile, appDoc, conn);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            return returnFile;
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }finally {
            connTool.releaseConnection(conn);
        }
        return null;
    }

    /**
     * 应用接口设计文档
     */
    private String generateAppInfDoc(PaasAppsInfo appInfo, String wordTemplatePath, String projectTempDir, Connection conn) throws Exception {
        // Collects packages, services, their input/output tables and arrangement rows, then
        // renders five passes in an order where each pass includes the files written by the one
        // before: table pieces, arrangement pieces, service documents, package documents and the
        // final document. The include objects reference piece files by path, so changing any
        // output name pattern means changing every place that rebuilds it.
        String appId = appInfo.getAppId();
        // All pieces and images for this app go here, e.g. projectTempDir /out and app A1 give
        // /out/A1-infword.
        String tempDir = projectTempDir + File.separator + String.format("%s-infword", appId);
        File tempDirF = new File(tempDir);
        if(!tempDirF.exists()) { tempDirF.mkdirs(); }
        SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(conn);
        // 应用包组件列表
        SrvModelPackage packageParam = new SrvModelPackage();
        packageParam.setAppId(appId);
        // The package list drives the package pass, and its emptiness selects the branch that
        // builds one package document for the whole app.
        List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(packageParam);
        // 应用服务列表
        SrvModelInfo infoParam = new SrvModelInfo();
        infoParam.setAppId(appId);
        // Only services of the component, trade and back catalogs are collected; services of other
        // catalogs appear in no section of the document.
        List<SrvModelInfo> srvList = srvModelInfoDao.querySrvModelInfoList(infoParam, Arrays.asList(new String[]{
                SrvModelCatalogEnum.ComponentServer.getCode(),
                SrvModelCatalogEnum.TradeServer.getCode(),
                SrvModelCatalogEnum.BackServer.getCode()
        }));
        // Groups services by packageId for the package pass; a service with a null packageId goes
        // under the null key, which HashMap accepts.
        Map<String , List<SrvModelInfo>> packageMap = new HashMap(packageList.size());
        // Lookup read in the service pass: key srvModelId+ioType, e.g. S1 with ioType code X gives
        // S1X, holds that service's input or output piece maps, and srvModelId+Table holds its
        // arrangement piece maps; keys ending in H, or in Table after a row id, store the source
        // rows.
        Map<String, Object> srvMap = new HashMap<>();// 记录每个服务的输入输出列表，分块和合并时使用
        // These flat lists hold every piece across all services, because the piece render passes
        // run only after collection has finished for all services.
        List<Map<String, Object>> inoutMapList = new ArrayList();// 必须放在外面
        List<Map<String, Object>> osrvTBMapList = new ArrayList();// 必须放在外面
        if (CollectionUtils.isNotEmpty(srvList)) {
            for (SrvModelInfo srv : srvList) {
                List<SrvModelInfo> spList = packageMap.get(srv.getPackageId());
                if( spList == null ) {
                    spList = new ArrayList<>();
                    packageMap.put(srv.getPackageId(), spList);
                }
                spList.add(srv);
                SrvModelInout inoutParam = new SrvModelInout();
                inoutParam.setSrvModelId(srv.getSrvModelId());
                List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                if (CollectionUtils.isNotEmpty(inoutList)) {
                    for ( SrvModelInout inout : inoutList ) {
                        // Var-typed rows are not documented; other types are kept, but the service
                        // pass only looks up lists under the Input and Output codes.
                        if (inout.getIoType().equals(DomainVarType.Var.getCode())) continue;
                        List<Map<String, Object>> list = (List<Map<String, Object>>) srvMap.get(inout.getSrvModelId() + inout.getIoType());
                        if( list == null ) {
                            list = new ArrayList<>();
                            srvMap.put(inout.getSrvModelId() + inout.getIoType(), list);
                        }
                        //生成单独的inoutDoc
                        List<ModelTableField> fieldList = modelTableFieldDao.queryModelTableFieldList(inout.getTableModelId());
                        srvMap.put(inout.getSrvModelId()+inout.getTableModelId()+inout.getIoType()+"H", inout);
                        Map<String, Object> inoutMap = new HashMap<>();
                        inoutMap.put("inoutName", inout.getTableModelName());
                        inoutMap.put("tableModelCode", inout.getTableModelCode());
                        inoutMap.put("srvModelId", inout.getSrvModelId());
                        inoutMap.put("tableModelId", inout.getTableModelId());
                        inoutMap.put("ioType", inout.getIoType());
                        // SrvInoutTablePolicy renders the fields under this key, because
                        // renderOnePiece binds the policy to the list tag.
                        inoutMap.put("list", fieldList);
                        inoutMapList.add(inoutMap);// 保存单个表和字段信息
                        list.add(inoutMap);
                    }
                }

                OsrvArrangeTable otbParam = new OsrvArrangeTable();
                otbParam.setSrvModelId(srv.getSrvModelId());
                List<OsrvArrangeTable> otbList = osrvArrangeTableDao.queryOsrvArrangeTableList(otbParam);
                // Removes an image left by an earlier run, so a service that now has no
                // arrangement rows gets no stale picture; the service pass only checks whether the
                // file exists.
                FileUtils.deleteQuietly(new File(tempDir + File.separator + String.format("%s.png", srv.getSrvModelId())));
                if (CollectionUtils.isNotEmpty(otbList)) {
                    for (OsrvArrangeTable otb : otbList) {
                        // Only rows of the five serve op types become arrangement pieces, while
                        // the image below is drawn from all rows, including those of other types.
                        if ( otb.getRowOpType().equals(RowOpType.Serve.getCode()) ||
                                otb.getRowOpType().equals(RowOpType.TServe.getCode()) ||
                                otb.getRowOpType().equals(RowOpType.BServe.getCode()) ||
                                otb.getRowOpType().equals(RowOpType.RServe.getCode()) ||
                                otb.getRowOpType().equals(RowOpType.SServe.getCode())) {
                            OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                            evalParam.setTableRowId(otb.getTableRowId());
                            evalParam.setSrvModelId(otb.getSrvModelId());
                            List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                            List<OsrvEvalIsrv> newEvalList = new ArrayList(evalList.size());
                            if(CollectionUtils.isNotEmpty(evalList)) {
                                for(OsrvEvalIsrv vo : evalList) {
                                    // An evaluation row is listed only when both its way and its
                                    // content are non-blank; the kept rows are what
                                    // SrvOsrvArrangeTablePolicy renders.
                                    if(StringUtils.isNotBlank(vo.getIsrvEvalWay()) && StringUtils.isNotBlank(vo.getEvalContent())) {
                                        newEvalList.add(vo);
                                    }
                                }
                            }
                            List<Map<String, Object>> list = (List<Map<String, Object>>) srvMap.get(otb.getSrvModelId() + "Table");
                            if (list == null) {
                                list = new ArrayList<>();
                                srvMap.put(otb.getSrvModelId() + "Table", list);
                            }
                            srvMap.put(otb.getSrvModelId()+otb.getTableRowId()+"Table", otb);
                            Map<String, Object> tbMap = new HashMap<>();
                            tbMap.put("srvModelName", otb.getRowOpTargetName());
                            tbMap.put("srvModelId", otb.getSrvModelId());
                            tbMap.put("tableRowId", otb.getTableRowId());
                            tbMap.put("list", newEvalList);
                            osrvTBMapList.add(tbMap);// 保存编排表信息
                            list.add(tbMap);
                        }
                    }
                    // Reached only when the service has at least one row; the service pass then
                    // looks for srvModelId.png in this same directory.
                    drawOsrvArrangeTable.generateImage(srv.getSrvModelId(), otbList, tempDirF);
                }
            }
        }
        // Piece, container and blank templates are resolved as siblings of the caller's main
        // template; templateParentPath ends with a separator so template names are appended
        // directly.
        File templateFile = new File(wordTemplatePath);
        File templateParentFile = templateFile.getParentFile();
        String templateParentPath = templateParentFile.getAbsolutePath() + File.separator;

        /**
         * 输入输出
         */
        for (Map<String, Object> map : inoutMapList) {
            // The output name must match the one rebuilt in the service pass: srvModelId S1,
            // tableModelId T9 and ioType X give S1-T9-X-tmp.docx in tempDir.
            String srvModelId = MapUtils.getString(map, "srvModelId");
            String tableModelId = MapUtils.getString(map, "tableModelId");
            String ioType = MapUtils.getString(map, "ioType");
            String outputPath = tempDir + File.separator + String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId,ioType);
            String result = renderOnePiece(templateParentPath, APP_INT_SRV_INOUT, outputPath, map, "list", new SrvInoutTablePolicy());
            logger.info(String.format("生成接口文档 分块 %s", result));
        }

        /**
         * 逻辑编排模板
         */
        for (Map<String, Object> map : osrvTBMapList) {
            // Arrangement pieces are named srvModelId-tableRowId-tmp.docx, e.g. S1-R3-tmp.docx;
            // the service pass rebuilds the same name from its Table list.
            String srvModelId = MapUtils.getString(map, "srvModelId");
            String tableRowId = MapUtils.getString(map, "tableRowId");
            String outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srvModelId, tableRowId);
            String result = renderOnePiece(templateParentPath, APP_INT_SRV_TABLE, outputPath, map, "list", new SrvOsrvArrangeTablePolicy());
            logger.info(String.format("生成接口文档 编排分块 %s", result));
        }

        /**
         * 服务文档
         */
        for (SrvModelInfo srv : srvList) {
            // Every collected service gets a document, including one without inputs, outputs or
            // arrangement rows.
            Map<String, Object> srvRenderData = new HashMap<>();
            // Named appId-srvModelId-tmp.docx; the package pass and the no-package branch rebuild
            // exactly this pattern.
            String srv_outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srv.getAppId(), srv.getSrvModelId());
            srvRenderData.put("srvModelName", srv.getSrvModelName());

            // input
            List<Map<String, Object>> inputs = (List<Map<String, Object>>)srvMap.get(srv.getSrvModelId() + IOType.Input.getCode());
            List<Map<String, Object>> inputDocs = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(inputs)) {
                for (Map<String, Object> map : inputs) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableModelId = MapUtils.getString(map, "tableModelId");
                    String ioType = MapUtils.getString(map, "ioType");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId, ioType);
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", Includes.ofLocal(outputPath).create());
                    inputDocs.add(tableData);
                }
            }
            // The input include is put even when inputDocs is empty, so the template tag always
            // receives data.
            srvRenderData.put("appInfSrvInoutInput", Includes
                    .ofLocal(templateParentPath + APP_MERGE_DOC)
                    .setRenderModel(inputDocs)
                    .create());


            // output
            List<Map<String, Object>> outputs = (List<Map<String, Object>>)srvMap.get(srv.getSrvModelId() + IOType.Output.getCode());
            List<Map<String, Object>> outputData = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(outputs)) {
                for (Map<String, Object> map : outputs) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableModelId = MapUtils.getString(map, "tableModelId");
                    String ioType = MapUtils.getString(map, "ioType");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId, ioType);
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", Includes.ofLocal(outputPath).create());
                    outputData.add(tableData);
                }
            }

            srvRenderData.put("appInfSrvInoutOutput", Includes
                    .ofLocal(templateParentPath + APP_MERGE_DOC)
                    .setRenderModel(outputData)
                    .create());

            // logic
            List<Map<String, Object>> tables = (List<Map<String, Object>>)srvMap.get(srv.getSrvModelId() + "Table");
            List<Map<String, Object>> tablesData = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(tables)) {
                for (Map<String, Object> map : tables) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableRowId = MapUtils.getString(map, "tableRowId");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srvModelId, tableRowId);
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", Includes.ofLocal(outputPath).create());
                    tablesData.add(tableData);
                }
            }
            // Unlike inputs and outputs, the arrangement section always gets at least one entry,
            // because blank.docx is added when the service has no serve-type rows.
            if(CollectionUtils.isEmpty(tablesData)) {
                Map<String, Object> tableData = new HashMap<>();
                tableData.put("singleTableInfo", Includes.ofLocal(templateParentPath+ File.separator + APP_BLANK).create());
                tablesData.add(tableData);
            }
            srvRenderData.put("appInfSrvTable", Includes
                    .ofLocal(templateParentPath + APP_MERGE_DOC)
                    .setRenderModel(tablesData)
                    .create());

            // image
            File appInfSrvImgFile = new File(tempDir + File.separator + String.format("%s.png", srv.getSrvModelId()));
            // Without an image file the appInfSrvImg key is left out of the render data.
            if(appInfSrvImgFile.exists()) {
                BufferedImage img = ImageIO.read(appInfSrvImgFile);
                // Scaled to 60 percent: a 1000 by 500 pixel image is placed at 600 by 300, and
                // intValue truncates, so a width of 333 becomes 199.
                srvRenderData.put("appInfSrvImg", Pictures.ofBufferedImage(img, PictureType.PNG)
                        .size(Double.valueOf(img.getWidth() * 0.6).intValue(), Double.valueOf(img.getHeight() * 0.6).intValue())
                        .create());
            }

            // The included piece files must already exist when this renders, which is why both
            // piece passes run before this loop.
            String result = renderMultipleDocx(templateParentPath, APP_INT_SRV, srv_outputPath, srvRenderData);
            logger.info(String.format("生成接口文档 服务分块 %s", result));
        }

        /**
         * 服务集合
         */
        for (SrvModelPackage pp : packageList) {
            // Only services whose packageId equals this package's id are included; a package
            // without services still gets a document with an empty include list.
            List<SrvModelInfo> ppSrvList = packageMap.get(pp.getPackageId());
            Map<String, Object> ppData = new HashMap<>();
            ppData.put("packageName", pp.getPackageName());
            // Named appId-packageId-ptmp.docx, the pattern the final pass rebuilds.
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", pp.getAppId(), pp.getPackageId());
            List<Map<String, Object>> packageData = new ArrayList<>();
            if( CollectionUtils.isNotEmpty(ppSrvList) ) {
                for (SrvModelInfo srv : ppSrvList) {
                    String srv_outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srv.getAppId(), srv.getSrvModelId());
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", Includes.ofLocal(srv_outputPath).create());
                    packageData.add(tableData);
                }
            }
            ppData.put("appInfSrv", Includes
                    .ofLocal(templateParentPath + APP_MERGE_DOC)
                    .setRenderModel(packageData)
                    .create());
            String result = renderMultipleDocx(templateParentPath, APP_INT_PACKAGE, pp_outputPath, ppData);
        }

        /**
         * 特殊场景 没有应用组件
         */
        if(packageList.isEmpty()) {
            Map<String, Object> ppData = new HashMap<>();
            ppData.put("packageName", appInfo.getAppName());
            List<Map<String, Object>> packageData = new ArrayList<>();
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", appInfo.getAppId(), appInfo.getAppId());
            for (SrvModelInfo srv : srvList) {
                String srv_outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srv.getAppId(), srv.getSrvModelId());
                Map<String, Object> tableData = new HashMap<>();
                tableData.put("singleTableInfo", Includes.ofLocal(srv_outputPath).create());
                packageData.add(tableData);
            }
            ppData.put("appInfSrv", Includes
                    .ofLocal(templateParentPath + APP_MERGE_DOC)
                    .setRenderModel(packageData)
                    .create());
            String result = renderMultipleDocx(templateParentPath, APP_INT_PACKAGE, pp_outputPath, ppData);
        }

        // The final pass includes the package documents in packageList order.
        Map<String, Object> infData = new HashMap<>();
        infData.put("appName", appInfo.getAppName());
        List<Map<String, Object>> inf_packageData = new ArrayList<>();
        for (SrvModelPackage pp : packageList) {
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", pp.getAppId(), pp.getPackageId());
            Map<String, Object> ppData = new HashMap<>();
            ppData.put("singleTableInfo", Includes.ofLocal(pp_outputPath).create());
            inf_packageData.add(ppData);
        }
        /**
         * 特殊场景 没有应用组件
         */
        if(packageList.isEmpty()) {
            // Must rebuild the same appId-appId-ptmp.docx name that the no-package branch above
            // wrote.
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", appInfo.getAppId(), appInfo.getAppId());
            Map<String, Object> ppData = new HashMap<>();
            ppData.put("singleTableInfo", Includes.ofLocal(pp_outputPath).create());
            inf_packageData.add(ppData);
        }

        // App name Pay with version 2 gives Pay详细设计文档-2.docx; a blank version drops the hyphen
        // part, giving Pay详细设计文档.docx.
        String finalFileName = String.format("%s详细设计文档%s.docx", appInfo.getAppName(), StringUtils.isNotBlank(appInfo.getAppVersion()) ? "-" + appInfo.getAppVersion() : "");
        infData.put("appInfPackage", Includes
                .ofLocal(templateParentPath + APP_MERGE_DOC)
                .setRenderModel(inf_packageData)
                .create());
        // Rendered from the caller's template file name into projectTempDir rather than tempDir,
        // then rewritten in place by fixWordFormat.
        String result = renderMultipleDocx(templateParentPath, templateFile.getName(), projectTempDir + File.separator + finalFileName, infData);
        logger.info(String.format("生成接口文档 最终结果 %s", result));
        result = fixWordFormat(result);
        return result;
    }

    /**
     * 修改标题未指定样式数据
     */
    private String fixWordFormat(String filePath) throws  IOException{
        // Rewrites the docx at filePath in place and returns the same path. Only body-level
        // paragraphs from getParagraphs are scanned, so paragraphs inside tables keep their text.
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            XWPFDocument doc = new XWPFDocument(is);
            List<XWPFParagraph> paras = doc.getParagraphs();
            String p3StyleId = null;
            String p4StyleId = null;
            for (XWPFParagraph pp : paras) {
                // The first paragraph ending in the p3 marker keeps its own style and defines it;
                // later ones take that style. Its text, e.g. Login servicep3, becomes Login
                // service held in one run.
                if (pp.getParagraphText().endsWith("p3")) {
                    if(p3StyleId == null) {
                        p3StyleId = pp.getStyleID();
                    } else {
                        pp.setStyle(p3StyleId);
                    }
                    List<XWPFRun> runs = pp.getRuns();
                    // The text is read before runs are removed, so the one remaining run receives
                    // the whole paragraph text and keeps only its own formatting.
                    String ppText = pp.getParagraphText();
                    // The loop ends because the list returned by getRuns reflects each removeRun.
                    while (runs.size() > 1) {
                        pp.removeRun(1);
                    }
                    XWPFRun run = runs.get(0);
                    run.setText(ppText.substring(0, ppText.length() - 2), 0);
                } else if (pp.getParagraphText().endsWith("p4")) {
                    if(p4StyleId == null) {
                        p4StyleId = pp.getStyleID();
                    } else {
                        pp.setStyle(p4StyleId);
                    }
                    List<XWPFRun> runs = pp.getRuns();
                    String ppText = pp.getParagraphText();
                    while (runs.size() > 1) {
                        pp.removeRun(1);
                    }
                    XWPFRun run = runs.get(0);
                    run.setText(ppText.substring(0, ppText.length() - 2), 0);
                }
            }
            // Writes over the file it was read from; the input stream is still open here and is
            // closed only in finally.
            try (OutputStream output = new FileOutputStream(filePath)) {
                doc.write(output);
            }
        } catch (IOException e){
            throw e;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return filePath;
    }

    /**
     * 生成多页的docx
     */
    private static String renderMultipleDocx(String templatePath, String templateName, String resultPath, Map<String, Object> data) {
        // IO failures are rethrown as runtime exceptions, and other runtime exceptions propagate.
        XWPFTemplate template = null;
        FileOutputStream out = null;
        try {
            // Sets a process-wide POI limit to zero so the zip inflate ratio check accepts any
            // template, including highly compressed ones; the setting stays in effect after this
            // call.
            ZipSecureFile.setMinInflateRatio(0);
            // templatePath must end with a separator because templateName is appended directly.
            template = XWPFTemplate.compile(templatePath + templateName).render(data);
            // An existing file at resultPath is overwritten.
            out = new FileOutputStream(resultPath);
            template.write(out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            // Both are closed even when rendering fails; out can still be null at that point.
            WordResourceCloseUtil.closeXWPFTemplate(template);
            WordResourceCloseUtil.closeOutputStream(out);
        }
        return resultPath;
    }

    /**
     * 分块表格配置模板
     * @param policyInstance  策略实例
     */
    public static String renderOnePiece(String templatePath, String templateName, String resultPath, Map<String, Object> data,
                                      String policyName, DynamicTableRenderPolicy policyInstance) {
        // Binds the dynamic table policy to the tag named by policyName. Both callers pass "list",
        // which is the key holding the row data in each piece map. IO failures are rethrown as
        // runtime exceptions.
        XWPFTemplate template = null;
        FileOutputStream out = null;
        try {
            // A new Configure is built for each call, so the binding applies only to this render
            // and leaves other templates on their default policies.
            Configure config = Configure.builder()
                    .bind(policyName, policyInstance)
                    .build();
            template = XWPFTemplate.compile(templatePath + templateName, config).render(data);
            out = new FileOutputStream(resultPath);
            template.write(out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            // Both are closed even when compiling or writing fails; template or out can still be
            // null at that point.
            WordResourceCloseUtil.closeXWPFTemplate(template);
            WordResourceCloseUtil.closeOutputStream(out);
        }
        return resultPath;
    }
}
