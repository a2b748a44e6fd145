/*
 * Builds one Word interface design document for each application of a subsystem and registers each
 * file as a wiki page. doReadConfigureFromDB loads the build log and its extended parameters, and
 * execute then reads the subsystem id and the creating user from them. generateAppInfDoc builds
 * each document from the bottom up with poi-tl templates: first parameter and arrangement-row
 * tables, then one section per service that embeds those tables, then one section per package that
 * embeds its services, and finally the application file that embeds the packages. Each stage
 * writes temporary .docx files into a per-application folder. The next stage finds those files by
 * rebuilding the same path strings, so the name formats must stay in step. fixWordFormat then
 * rewrites marker-tagged paragraphs in the merged file in place.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.data.DocxRenderData;
import com.deepoove.poi.data.PictureType;
import com.deepoove.poi.data.Pictures;
import com.deepoove.poi.policy.DynamicTableRenderPolicy;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl.SrvInoutTablePolicy;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl.SrvOsrvArrangeTablePolicy;
import com.lorrevo.allinrdm.dev.console.types.DomainVarType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.wiki.console.types.DocMode;
import com.lorrevo.sdk.beans.word.util.WordResourceCloseUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.SQLException;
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
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class DocsGenInterfaceWordPlugin extends DocAbstractPlugin {

    /**
     * Draws each service's arrangement table as a PNG named after the service model id.
     * generateAppInfDoc later picks that image up by the same name.
     */
    private DrawOsrvArrangeTable drawOsrvArrangeTable = new DrawOsrvArrangeTable();
    //版本记录
    private FlowInstMaster buildLog;
    /**
     * Extended parameters of the build log. execute reads createUserId from them, which is stored
     * as the login user of each wiki page.
     */
    private Map<String,Object> extParam;


    /**
     * Template file names are appended directly to the class-path folder template/word/, which
     * already ends with a separator. APP_MERGE_DOC is the container that repeats one embedded
     * document per data entry.
     */
    String APP_INTERFACE = "app_interface.docx";
    String APP_INT_PACKAGE = "app_inf_package.docx";
    String APP_INT_SRV = "app_inf_srv.docx";
    String APP_INT_SRV_INOUT = "app_inf_srv_inout.docx";
    String APP_INT_SRV_TABLE = "app_inf_srv_table.docx";
    String APP_MERGE_DOC = "multiple_tables_info.docx";
    String APP_BLANK = "blank.docx";

    /**
     * Loads the state that execute needs, using the batch serial number of the current context. It
     * returns true whenever both queries complete without throwing.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.buildLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(buildLog);
        return true;
    }

    @Override
    public boolean execute() {
        // Finished documents go under the docs root. Intermediate and merged files go under the
        // project temp path.
        String docsRootPath = SdEnvUtil.DOCS_PATH;
        String projectTempDir = SdEnvUtil.PROJECT_TMP_PATH;
        String loginUserId = MapUtils.getString(this.extParam, "createUserId");
        // Any exception, including the UncheckedIOException thrown by the render helpers, ends up
        // in the catch block and turns this into false.
        boolean flag = true; // 代码执行过程中异常会转成false
        Connection conn = null;
        try {
            conn = this.getPluginConnection();
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            String subsId = this.buildLog.getSubsId();
            // Looks up applications by the subsystem id of the build log. An empty or null list
            // produces no document, and the method still returns true.
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            if(CollectionUtils.isNotEmpty(appList)) {
                // Resolved once and shared by all applications. Every template name below is
                // appended to this path.
                String wordTemplatePath = this.getClass().getClassLoader().getResource("template/word/").getPath();
                // The loop sits inside the try block, so the first application that fails stops
                // the processing of the applications after it.
                for(PaasAppsInfo appInfo : appList) {
                    String infDocFile = this.generateAppInfDoc(appInfo, wordTemplatePath, projectTempDir, conn);
                    File srcFile = new File(infDocFile);
                    // Copies the merged file from the temp folder to docsRoot/subsId/02_概要设计/
                    // under its own name, overwriting any earlier copy with that name.
                    File targetFile = new File(docsRootPath + File.separator + subsId + File.separator + "02_概要设计" + File.separator + srcFile.getName());
                    FileUtils.copyFile(srcFile, targetFile);
                    // 保存Wiki文件信息
                    String docName = srcFile.getName();
                    WikiSubsPage appDoc = new WikiSubsPage();
                    appDoc.setDocType("docx");
                    // The wiki title is the file name with the .docx suffix removed. For example,
                    // Pay详细设计文档-1.2.docx becomes Pay详细设计文档-1.2.
                    appDoc.setDocTitle(docName.replace(".docx", ""));
                    appDoc.setAppCode(appInfo.getAppCode());
                    appDoc.setAppId(appInfo.getAppId());
                    appDoc.setAppName(appInfo.getAppName());
                    appDoc.setSubsId(subsId);
                    appDoc.setLoginUserId(loginUserId);
                    appDoc.setDocMode(DocMode.FlowGen.getCode());
                    // Runs once per application, after its file has been copied, so a saved page
                    // always has a file on disk.
                    this.saveToWikiConsole(subsId, appDoc, conn);
                }
            }
        } catch (Exception e) {
            this.logger.error(e.getMessage(), e);
            flag = false;
        } finally {
            if (conn != null) {
                this.closePluginConnection(conn);
            }
        }
        return flag;
    }

    /**
     * 生成指定应用接口设计文档
     * @param appInfo
     * @param wordTemplatePath
     * @param projectTempDir
     * @param conn
     * @return
     * @throws Exception
     */
    private String generateAppInfDoc(PaasAppsInfo appInfo, String wordTemplatePath, String projectTempDir, Connection conn) throws Exception {
        // Returns the path of the merged and format-fixed document in projectTempDir. Every
        // intermediate file lives in projectTempDir/<appId>-infword, which is created when absent
        // and reused across runs.
        String appId = appInfo.getAppId();
        String tempDir =  projectTempDir + File.separator + String.format("%s-infword", appId);
        File tempDirF = new File(tempDir);
        if(!tempDirF.exists())
            tempDirF.mkdirs();
        SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(conn);
        // 查询应用包信息
        SrvModelPackage packageParam = new SrvModelPackage();
        packageParam.setAppId(appId);
        List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(packageParam);
        // 查询指定应用下的服务信息
        SrvModelInfo infoParam = new SrvModelInfo();
        infoParam.setAppId(appId);
        // Only services of the component, trade and back-server catalogs are included, so no other
        // kind of service gets a section in the document.
        List<SrvModelInfo> srvList = srvModelInfoDao.querySrvModelInfoList(infoParam, Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(),
                SrvModelCatalogEnum.BackServer.getCode()));
        // Groups services by packageId so the package stage can embed them. A service whose
        // packageId matches no entry in packageList is grouped here but never reaches a package
        // document.
        Map<String, List<SrvModelInfo>> packageMap = new HashMap<>(packageList.size());
        /**
         * serviceId+inout/tableRowId为服务编码与入参、出參列表，服务编排表列表
         */
        Map<String, Object> srvMap = new HashMap<>();
        /**
         * 服务扁平化入参、出参信息收集，信息放入List中
         */
        List<Map<String,Object>> inoutMapList = new ArrayList<>();
        /**
         * 服务下面编排表信息收集，信息放入List中 -- Table类型
         */
        List<Map<String,Object>> osrvTBMapList = new ArrayList<>();
        // 服务入参出参信息处理
        if(CollectionUtils.isNotEmpty(srvList)) {
            // Lookup keys in srvMap are plain concatenations. srvModelId plus ioType maps to the
            // list of parameter maps. srvModelId plus "Table" maps to the list of arrangement-row
            // maps. For service S1, table T1 and row R1, the single-object keys are S1 + T1 +
            // ioType + "H" and S1 + R1 + "Table".
            for(SrvModelInfo srv : srvList){
                // 应用包服务信息
                List<SrvModelInfo> spList = packageMap.get(srv.getPackageId());
                if(spList == null) {
                    spList = new ArrayList<>();
                    packageMap.put(srv.getPackageId(), spList);
                }
                spList.add(srv);
                // 查询服务出入参信息
                SrvModelInout inoutParam = new SrvModelInout();
                inoutParam.setSrvModelId(srv.getSrvModelId());
                List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                if (CollectionUtils.isNotEmpty(inoutList)) {
                    for (SrvModelInout inout : inoutList) {
                        // Entries whose ioType equals the Var code of DomainVarType are skipped,
                        // so they never get a table or a temp document.
                        if(inout.getIoType().equals(DomainVarType.Var.getCode())) continue;
                        List<Map<String, Object>> list = (List<Map<String, Object>>) srvMap.get(inout.getSrvModelId() + inout.getIoType());
                        if(list == null) {
                            list = new ArrayList<>();
                            srvMap.put(inout.getSrvModelId() + inout.getIoType(), list);
                        }
                        // Field rows of the referenced table model. They become the "list" that
                        // SrvInoutTablePolicy renders into the table.
                        List<ModelTableField> fieldList = modelTableFieldDao.queryModelTableFieldList(inout.getTableModelId());
                        srvMap.put(inout.getSrvModelId() + inout.getTableModelId() + inout.getIoType() + "H", inout);
                        Map<String,Object> inoutMap = new HashMap<>();
                        inoutMap.put("inoutName", inout.getTableModelName());
                        inoutMap.put("tableModelCode", inout.getTableModelCode());
                        inoutMap.put("srvModelId", inout.getSrvModelId());
                        inoutMap.put("tableModelId", inout.getTableModelId());
                        inoutMap.put("ioType", inout.getIoType());
                        inoutMap.put("list", fieldList);
                        // The same map is added both to the flat list, which drives temp-file
                        // rendering, and to the per-service list, which drives embedding. Both
                        // stages therefore see identical srvModelId, tableModelId and ioType
                        // values.
                        inoutMapList.add(inoutMap);
                        list.add(inoutMap);
                    }
                }
                OsrvArrangeTable otbParam = new OsrvArrangeTable();
                otbParam.setSrvModelId(srv.getSrvModelId());
                List<OsrvArrangeTable> otbList = osrvArrangeTableDao.queryOsrvArrangeTableList(otbParam);
                // Removes any image left over from an earlier run before a new one may be drawn.
                // The existence check in the service stage then reflects only this run, so a
                // service without arrangement rows gets no picture.
                FileUtils.deleteQuietly(new File(tempDir + File.separator + String.format("%s.png", srv.getSrvModelId())));
                if(CollectionUtils.isNotEmpty(otbList)) {
                    for (OsrvArrangeTable otb : otbList) {
                        // The branch is empty on purpose. Only rows whose operation type is one of
                        // the five serve codes go on, and every other row is skipped.
                        if(otb.getRowOpType().equals(RowOpType.Serve.getCode()) || otb.getRowOpType().equals(RowOpType.TServe.getCode()) || otb.getRowOpType().equals(RowOpType.BServe.getCode())
                            || otb.getRowOpType().equals(RowOpType.RServe.getCode()) || otb.getRowOpType().equals(RowOpType.SServe.getCode())){
                        } else {
                            continue;
                        }
                        OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                        evalParam.setTableRowId(otb.getTableRowId());
                        evalParam.setSrvModelId(otb.getSrvModelId());
                        List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                        List<OsrvEvalIsrv> newEvalList = new ArrayList<>(evalList.size());
                        if(CollectionUtils.isNotEmpty(evalList)) {
                            for (OsrvEvalIsrv vo : evalList) {
                                // Keeps only evaluations that have both an evaluation way and
                                // evaluation content. Rows with either value blank are left out of
                                // the rendered table.
                                if(StringUtils.isNotBlank(vo.getIsrvEvalWay()) && StringUtils.isNotBlank(vo.getEvalContent())) {
                                    newEvalList.add(vo);
                                }
                            }
                        }
                        List<Map<String, Object>> list = (List<Map<String, Object>>) srvMap.get(otb.getSrvModelId() + "Table");
                        if(list == null) {
                            list = new ArrayList<>();
                            srvMap.put(otb.getSrvModelId() + "Table", list);
                        }
                        srvMap.put(otb.getSrvModelId() + otb.getTableRowId() + "Table", otb);
                        Map<String,Object> tbMap = new HashMap<>();
                        // Each row's target name is used as the heading name of its table.
                        tbMap.put("srvModelName", otb.getRowOpTargetName());
                        tbMap.put("srvModelId", otb.getSrvModelId());
                        tbMap.put("tableRowId", otb.getTableRowId());
                        tbMap.put("list", newEvalList);
                        osrvTBMapList.add(tbMap);
                        list.add(tbMap);
                    }
                    // 编排表image生成
                    drawOsrvArrangeTable.generateImage(srv.getSrvModelId(), otbList, tempDirF);
                }
            }
        }
        // 生成模块详细设计文档 -- 服务入参、出参临时文档生成
        for(Map<String,Object> map : inoutMapList){
            String srvModelId = MapUtils.getString(map, "srvModelId");
            String tableModelId = MapUtils.getString(map, "tableModelId");
            String ioType = MapUtils.getString(map, "ioType");
            // The temp name is srvModelId-tableModelId-ioType-tmp.docx. The service stage rebuilds
            // exactly this format to find the file.
            String outputPath =  tempDir + File.separator +  String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId, ioType);
            // Binds SrvInoutTablePolicy to the "list" tag, so that policy fills the field table
            // instead of default rendering.
            String result = renderOnePiece(wordTemplatePath, APP_INT_SRV_INOUT, outputPath, map, "list", new SrvInoutTablePolicy());
            logger.info(String.format("生成接口文档 分块 %s", result));
        }
        // 生成模块详细设计文档 -- 服务内部编排表临时文档生成
        for(Map<String,Object> map : osrvTBMapList){
            String srvModelId = MapUtils.getString(map, "srvModelId");
            String tableRowId = MapUtils.getString(map, "tableRowId");
            // The temp name is srvModelId-tableRowId-tmp.docx. The service stage rebuilds this
            // format to embed each arrangement table.
            String outputPath =  tempDir + File.separator +  String.format("%s-%s-tmp.docx", srvModelId, tableRowId);
            String result = renderOnePiece(wordTemplatePath, APP_INT_SRV_TABLE, outputPath, map, "list", new SrvOsrvArrangeTablePolicy());
            logger.info(String.format("生成接口文档 编排分块 %s", result));
        }
        // 生成模块详细设计文档 -- 服务信息生成
        for(SrvModelInfo srv : srvList) {
            Map<String,Object> srvRenderData = new HashMap<>();
            // The service section is written as appId-srvModelId-tmp.docx. The package stage
            // rebuilds this name from the same two fields.
            String srv_outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srv.getAppId(), srv.getSrvModelId());
            srvRenderData.put("srvModelName", srv.getSrvModelName());
            /// 查询入参
            List<Map<String,Object>> inputs = (List<Map<String,Object>>) srvMap.get(srv.getSrvModelId()+ IOType.Input.getCode());
            List<Map<String,Object>> inputDocs = new ArrayList();
            if(CollectionUtils.isNotEmpty(inputs)) {
                for (Map<String,Object> map : inputs) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableModelId = MapUtils.getString(map, "tableModelId");
                    String ioType = MapUtils.getString(map, "ioType");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId, ioType);
                    Map<String,Object> tableData = new HashMap<>();
                    // Each entry points at a file written by the parameter stage. poi-tl merges
                    // its content into the container document.
                    tableData.put("singleTableInfo", new DocxRenderData(new File(outputPath)));
                    inputDocs.add(tableData);
                }
            }
            // 入参
            srvRenderData.put("appInfSrvInoutInput", new DocxRenderData(new File(wordTemplatePath + APP_MERGE_DOC), inputDocs));
            // 查询出参信息
            List<Map<String,Object>> outputs = (List<Map<String,Object>>) srvMap.get(srv.getSrvModelId()+IOType.Output.getCode());
            List<Map<String,Object>> outputData = new ArrayList();
            if(CollectionUtils.isNotEmpty(outputs)) {
                for (Map<String,Object> map : outputs) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableModelId = MapUtils.getString(map, "tableModelId");
                    String ioType = MapUtils.getString(map, "ioType");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-%s-tmp.docx", srvModelId, tableModelId, ioType);
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", new DocxRenderData(new File(outputPath)));
                    outputData.add(tableData);
                }
            }
            // 出参
            srvRenderData.put("appInfSrvInoutOutput", new DocxRenderData(new File(wordTemplatePath + APP_MERGE_DOC), outputData));
            List<Map<String,Object>> tables = (List<Map<String,Object>>) srvMap.get(srv.getSrvModelId() + "Table");
            List<Map<String,Object>> tablesData = new ArrayList();
            // 查询编排表信息
            if(CollectionUtils.isNotEmpty(tables)) {
                for (Map<String,Object> map : tables) {
                    String srvModelId = MapUtils.getString(map, "srvModelId");
                    String tableRowId = MapUtils.getString(map, "tableRowId");
                    String outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srvModelId, tableRowId);

                    Map<String,Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", new DocxRenderData(new File(outputPath)));
                    tablesData.add(tableData);
                }
            }
            // 编排表信息数据为空时候，数据填充空Docx
            if(CollectionUtils.isEmpty(tablesData)) {
                Map<String,Object> tableData = new HashMap<>();
                tableData.put("singleTableInfo", new DocxRenderData(new File(wordTemplatePath + File.separator + APP_BLANK)));
                tablesData.add(tableData);
            }
            srvRenderData.put("appInfSrvTable",  new DocxRenderData(new File(wordTemplatePath + APP_MERGE_DOC), tablesData));
            File appInfSrvImgFile = new File(tempDir + File.separator + String.format("%s.png", srv.getSrvModelId()));
            // 编排表图片按60%缩放插入
            if(appInfSrvImgFile.exists()) {
                BufferedImage img = ImageIO.read(appInfSrvImgFile);
                // Scales the image to 60 percent, and intValue truncates the result. A 1000x333
                // image is inserted at 600x199.
                srvRenderData.put("appInfSrvImg", Pictures.ofBufferedImage(img, PictureType.PNG).size(Double.valueOf(img.getWidth() * 0.6).intValue(), Double.valueOf(img.getHeight() * 0.6).intValue()).create());
            }
            // Renders the service section with its three embedded lists and the optional picture.
            // A failure throws UncheckedIOException up to execute.
            String result = renderMultipleDocx(wordTemplatePath, APP_INT_SRV, srv_outputPath, srvRenderData);
            logger.info(String.format("生成接口文档 服务分块 %s", result));
        }
        // packageList is not null-checked here, and it is also used earlier to size packageMap.
        // Each package becomes appId-packageId-ptmp.docx.
        for(SrvModelPackage pp : packageList) {
            List<SrvModelInfo> ppSrvList = packageMap.get(pp.getPackageId());
            Map<String,Object> ppData = new HashMap<>();
            ppData.put("packageName", pp.getPackageName());
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", pp.getAppId(), pp.getPackageId());
            List<Map<String, Object>> packageData = new ArrayList();
            if(CollectionUtils.isNotEmpty(ppSrvList)) {
                for(SrvModelInfo srv : ppSrvList){
                    // This must match the service stage's name format, or the embedded file would
                    // not be found.
                    String srv_outputPath = tempDir + File.separator + String.format("%s-%s-tmp.docx", srv.getAppId(), srv.getSrvModelId());
                    Map<String, Object> tableData = new HashMap<>();
                    tableData.put("singleTableInfo", new DocxRenderData(new File(srv_outputPath)));
                    packageData.add(tableData);
                }
            }
            ppData.put("appInfSrv", new DocxRenderData(new File(wordTemplatePath + APP_MERGE_DOC), packageData));
            renderMultipleDocx(wordTemplatePath, APP_INT_PACKAGE, pp_outputPath, ppData);
        }
//        生成模块接口设计文档 合并输出
        Map<String,Object> infData = new HashMap<>();
        infData.put("appName", appInfo.getAppName());
        List<Map<String, Object>> inf_packageData = new ArrayList();
        for(SrvModelPackage pp : packageList) {
            String pp_outputPath = tempDir + File.separator + String.format("%s-%s-ptmp.docx", pp.getAppId(), pp.getPackageId());
            Map<String,Object> ppData = new HashMap<>();
            ppData.put("singleTableInfo", new DocxRenderData(new File(pp_outputPath)));
            inf_packageData.add(ppData);
        }
        // The version suffix is added only when it is non-blank. App Pay at version 1.2 gives
        // Pay详细设计文档-1.2.docx, and a blank version gives Pay详细设计文档.docx.
        String finalFileName = String.format("%s详细设计文档%s.docx", appInfo.getAppName(), StringUtils.isNotBlank(appInfo.getAppVersion()) ? "-" + appInfo.getAppVersion() : "");
        infData.put("appInfPackage",  new DocxRenderData(new File(wordTemplatePath + APP_MERGE_DOC), inf_packageData));
        String result = renderMultipleDocx(wordTemplatePath, APP_INTERFACE, projectTempDir + File.separator + finalFileName, infData);
        logger.info(String.format("生成接口文档 最终结果 %s", result));
        // Runs after the merge, so it sees the paragraphs copied in from every embedded piece.
        result = fixWordFormat(result);
        return result;
    }


    /**
     * Word格式修复
     * @param filePath
     * @return
     */
    private String fixWordFormat(String filePath) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            XWPFDocument doc = new XWPFDocument(is);
            List<XWPFParagraph> paras = doc.getParagraphs();
            // The style of the first paragraph carrying each marker becomes the reference style.
            // Later paragraphs with that marker are given the same style, so merged pieces share
            // heading styles.
            String p3StyleId = null, p4StyleId = null;
            for (XWPFParagraph pp : paras) {
                // Paragraphs whose text ends in the two-character marker p3 or p4 are rewritten.
                // All other paragraphs keep their text and style.
                if (pp.getParagraphText().endsWith("p3")) {
                    if(p3StyleId == null){
                        p3StyleId = pp.getStyleID();
                    } else {
                        pp.setStyle(p3StyleId);
                    }
                    List<XWPFRun> runs = pp.getRuns();
                    String ppText = pp.getParagraphText();
                    // Collapses the paragraph into its first run by repeatedly removing the second
                    // run. The full paragraph text is captured first so nothing is lost.
                    while (runs.size() > 1) {
                        pp.removeRun(1);
                    }
                    XWPFRun run = runs.get(0);
                    // Writes the captured text without its last two characters into the first run.
                    // For example, Queryp3 becomes Query.
                    run.setText(ppText.substring(0, ppText.length() - 2), 0);
                } else {
                    if (pp.getParagraphText().endsWith("p4")) {
                        if(p4StyleId == null){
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
                        // Same rewrite as the p3 branch, using the p4 reference style instead.
                        run.setText(ppText.substring(0, ppText.length() - 2), 0);
                    }
                }
            }
            // Opens the output only after the document has been fully read, and the
            // try-with-resources closes it even when the write fails.
            try (FileOutputStream os = new FileOutputStream(filePath)) {
                doc.write(os);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // The input stream is closed on every path, including after a rethrown IOException.
            IOUtils.closeQuietly(is);
        }
        return filePath;
    }

    /**
     * Word rendering
     * @param templatePath
     * @param templateName
     * @param resultPath
     * @param data
     */
    private static String renderMultipleDocx(String templatePath, String templateName, String resultPath,  Map<String,Object> data) {

        XWPFTemplate template = null;
        FileOutputStream out = null;
        try {
            template = XWPFTemplate.compile(templatePath + templateName)
                    .render(data);
            out = new FileOutputStream(resultPath);
            template.write(out);
            out.flush();
        } catch (FileNotFoundException e) {
            // Both IO failure kinds are wrapped as unchecked, so callers without a throws clause
            // still pass the error up to execute's catch block.
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Template and stream are closed through the utility on both success and failure.
            WordResourceCloseUtil.closeXWPFTemplate(template);
            WordResourceCloseUtil.closeOutputStream(out);
        }
        return resultPath;
    }


    /**
     * Renders one piece with policyInstance bound to the tag named policyName, so that tag's table
     * is filled by the policy rather than by default rendering. Like renderMultipleDocx, it
     * throws an UncheckedIOException when rendering or writing fails.
     */
    public static String renderOnePiece(
            String templatePath, String templateName, String resultPath,  Map<String,Object> data, String policyName, DynamicTableRenderPolicy policyInstance) {
        XWPFTemplate template = null;
        FileOutputStream out = null;
        try {
            Configure config = Configure.builder()
                    .bind(policyName, policyInstance)
                    .build();
            // Compiled with the custom configuration, so the tag named by policyName is handled by
            // policyInstance while other tags use default rendering.
            template = XWPFTemplate.compile(templatePath + templateName, config).render(
                    data);
            out = new FileOutputStream(resultPath);
            template.write(out);
            out.flush();
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            WordResourceCloseUtil.closeXWPFTemplate(template);
            WordResourceCloseUtil.closeOutputStream(out);
        }
        return resultPath;
    }


}
