/*
 * Generates an application's web sub-project. For the service models selected by the flow
 * instance's extra parameters, it builds one class context per class name and catalog. It fills
 * each model's method context with parameters, imports and, for non-custom back services,
 * data-service variables, then renders an API controller per class and a web pom.
 * doReadConfigureFromDB must run before execute, because it loads the shared fields that every
 * generation step reads. execute drives generateOsrvAppService, which calls initOsrvCtx per model,
 * which calls getOsrvMethod and then bServiceHandler.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.DataServiceModelEnum;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *  介质代码生成：
 *   web N6 web 层 TDP WEB 工程实现类的生成
 */
public class TdpWebPlugin extends AbstractBuilderPlugin {
  /**
   * Application the flow instance belongs to; its code, name, id, architecture type and subsystem
   * id feed the class names, project info, controller path and pom generation.
   */
  private PaasAppsInfo appInfo = null;
  private FlowInstMaster batchInst;
  private Map<String, Object> extParam;
  /**
   * Creator id read from the extra parameters and written as author of each generated class; it
   * stays empty until doReadConfigureFromDB runs.
   */
  private String loginUserId = "";
  /**
   * Service model id from the extra parameters, carried on the query object that selects the
   * models to generate; null until doReadConfigureFromDB runs.
   */
  private String srvModelId = null;


  /**
   * Loads the flow instance by the context's batch serial number, then the app by the instance's
   * app id, then the instance's extra parameters, from which createUserId and srvModelId are read;
   * MapUtils.getString gives null for a missing key. Returns true once the queries complete, and
   * any SQLException propagates to the caller.
   */
  @Override
  protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
    String batchSerialNo = context.getSzBatchSn();
    //流程实例信息
    FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
    // The instance found here supplies the app id for the next query and the source of the extra
    // parameters, so this lookup has to come first.
    batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
    //应用信息
    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
    appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
    extParam = flowInstMasterDao.getExtParam(batchInst);
    loginUserId = MapUtils.getString(extParam, "createUserId");
    srvModelId = MapUtils.getString(extParam, "srvModelId");
    return true;
  }

  /**
   * Reports success as a boolean instead of throwing: an SQLException or any other exception is
   * logged and turns the result to false, and the finally block closes the connection whenever one
   * was obtained.
   */
  @Override
  public boolean execute() {
    logger.info("生成web子工程代码");
    boolean result = true;
    Connection conn = null;
    try {
      conn = this.getPluginConnection();
      generateOsrvAppService(conn);
    } catch (SQLException e) {
      logger.error(" 执行 sql 异常 " + e.getMessage(), e);
      result = false;
    } catch (Exception e) {
      logger.error("生成 web 子工程代码错误", e);
      result = false;
    } finally {
      if (conn != null) {
        closePluginConnection(conn);
      }
    }
    return result;
  }

  /**
   * 生成 web 工程的 API Controller 及 pom
   * @param conn
   * @throws Exception
   * @throws SQLException
   */
  private void generateOsrvAppService(Connection conn) throws Exception, SQLException {
    // The application code serves as the subsystem code for the controller's package path and as
    // the project id and code below.
    String subsCode = appInfo.getAppCode();
    conn = this.getPluginConnection();
    ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
    SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
    SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(conn);
    List<CodeTemplateDataBo> ctdbList = new ArrayList<>(); // 模型
    // 后端/服务
    SrvModelInfo modelParam = new SrvModelInfo();
    modelParam.setAppId(appInfo.getAppId());
    modelParam.setSrvModelId(this.srvModelId);
    // Only models of this app whose catalog is trade server or back server are selected, together
    // with the srvModelId set on the query object.
    List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
    // 错误码映射
    List<SrvErrorMapping> errorCodeList = srvErrorMappingDao.queryDictErrorInfoList(appInfo.getAppId());
    // The flag and the class name derived from the app code are later applied to every class
    // context, so all generated controllers share the same error-mapping settings.
    boolean hasErrorMapping = CollectionUtils.isNotEmpty(errorCodeList);
    String errorClassName = TmModelUtil.tableCodeToClassName(appInfo.getAppCode());
    TmProjectInfoBo tpib = new TmProjectInfoBo();
    tpib.setProjectId(appInfo.getAppCode());
    tpib.setProjectCode(appInfo.getAppCode());
    tpib.setProjectName(appInfo.getAppName());
    // 添加各个class
    Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap<>();
    if (CollectionUtils.isNotEmpty(modelList)) {
      for (SrvModelInfo model : modelList) {
        String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
        OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
        if (clsCtx == null) {
          clsCtx = new OsrvArrangeClassContext(appInfo, model.getSrvModelCatalog(), conn);
          clsCtx.setClassName(className);
          clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
        }
        OsrvArrangeContext osrvCtx = new OsrvArrangeContext(appInfo, model, conn);
        osrvCtx.setTableClassName(className);
        // 初始化，import的类信息
        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(model.getSrvModelId());
        // The same query object is reused with only ioType switched, so the first query returns
        // this model's input parameters and the second its output parameters.
        inoutParam.setIoType(IOType.Input.getCode());
        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        inoutParam.setIoType(IOType.Output.getCode());
        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        //实现类中参数的定义与获取
        initOsrvCtx(osrvCtx, inputParams, outputParams);

        OsrvArrangeImport serviceImport = new OsrvArrangeImport();
        serviceImport.setImportType(OsrvArrangeImport.ImportType.Facade.getCode());
        serviceImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
        // The facade import names the class with the class context's service suffix appended, the
        // same name later used for the controller file.
        serviceImport.setClassName(className+clsCtx.getServiceSuffix());
        osrvCtx.addImport(serviceImport);

        clsCtx.getMethodCtxList().add(osrvCtx);
      } // for 结束
      // Each class context becomes one template data object carrying project info, author, today's
      // date and a description of app name plus class name, e.g. "Demo OrderQuery".
      for(Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()){
        OsrvArrangeClassContext clsCtx = entry.getValue();
        CodeTemplateDataBo bo = new CodeTemplateDataBo();
        bo.setTmProjectInfo(tpib);
        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bo.getEnvBo().setDesc(String.format("%s %s", this.appInfo.getAppName(), clsCtx.getClassName()));
        bo.getMapData().put("clsCtx", clsCtx);
        // Merges every method's imports into the class context, so the class-level import list
        // covers all methods once the model loop has finished.
        for(OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()){
          clsCtx.addImport(osrvCtx.getImportList());
        }
        ctdbList.add(bo);
      }
      // 为后端共有类添加特定属性
      for (CodeTemplateDataBo ctdb : ctdbList) {
        OsrvArrangeClassContext clsCtx = (OsrvArrangeClassContext)ctdb.getMapData().get("clsCtx");
        clsCtx.setHasErrorMapping(hasErrorMapping);
        clsCtx.setErrorClassName(errorClassName);
        // import ServiceInput
        OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
        serviceInput_import.setClassName("ServiceInput");
        serviceInput_import.setProjectCode(tpib.getProjectCode());
        // The import type is resolved through judgeTableToClassName with the common object type
        // and no table model id, for both ServiceInput and ServiceOutput.
        serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
        clsCtx.addImport(serviceInput_import);
        // import ServiceOutput
        OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
        serviceOutput_import.setClassName("ServiceOutput");
        serviceOutput_import.setProjectCode(tpib.getProjectCode());
        serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
        clsCtx.addImport(serviceOutput_import);

        // 替换 GAV 标记
        wrapAppsParam(this.appInfo.getAppId(), ctdb, conn);
        String package_prefix = this.getPackagePrefix(ctdb);
        // Only the SpringCloud architecture gets an API controller; for other architectures the
        // class contexts are built but no controller file is written.
        if(StringUtils.equals(ArchType.SpringCloud.getCode(), this.appInfo.getArchType())) { // SpringCloud 架构才生成API Controller
          // Any underscore or hyphen in formatClassPath's result becomes a dot, so a result of
          // a_b-c is placed under a.b.c/web/controller/api/ below the package prefix.
          produceCodeFile("XXXOsrvAppAPIController.java", clsCtx.getClassName()+clsCtx.getServiceSuffix(), "XXXOsrvAppAPI", "web",
            "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/web/controller/api/",
            this.appInfo, ctdb);
        }
      }
    } // modelList 非空
    // 生成pom
    SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
    // The pom is produced even when no model was selected, since this part lies outside the
    // modelList check; its SDK dependencies come from the app's subsystem record.
    SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(this.appInfo.getSubsId());
    List<OsrvArrangeDependency> dependencies = this.querySubsSDKDependencies(sSubsInfo, conn);
    // web 工程 pom
    CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
    pomBo.setTmProjectInfo(tpib);
    pomBo.getMapData().put("sdkList", dependencies);
    this.wrapAppsParam(this.appInfo.getAppId(), pomBo, conn);
    String package_prefix = this.getPackagePrefix(pomBo);
    // The pom data holds the project info and the dependency list under sdkList; no class context
    // is put into it.
    produceCodeFile("web-pom.xml", "", "web-", "web", "", this.appInfo, pomBo);
  }

  /**
   * 构造出osrv的各种参数及注入类对象
   *
   * @param osrvCtx
   * @param inputParams
   * @param outputParams
   * @throws Exception
   */
  private void initOsrvCtx(OsrvArrangeContext osrvCtx, List<SrvModelInout> inputParams, List<SrvModelInout> outputParams)
    throws Exception {
    // The method object is attached before it is filled in, because getOsrvMethod and
    // bServiceHandler both read it back from osrvCtx.
    OsrvArrangeMethod method = new OsrvArrangeMethod();
    osrvCtx.setMethod(method);
    // A blank configured method name, e.g. null or only spaces, falls back to "handle";
    // bServiceHandler reads this name, so it must be set before the two calls below.
    if (StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())) {
      method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
    } else {
      method.setMethodName("handle");
    }
    // 获得参数
    getOsrvMethod(osrvCtx, inputParams, outputParams);
    // bService代码
    bServiceHandler(osrvCtx);
  }

  /**
   * 注入类与参数的定义与获取
   *
   * @param osrvCtx
   * @param inputParams
   * @param outputParams
   * @throws SQLException
   * @throws Exception
   */
  private void getOsrvMethod(OsrvArrangeContext osrvCtx, List<SrvModelInout> inputParams, List<SrvModelInout> outputParams) throws SQLException, Exception{
    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
    OsrvArrangeMethod method = osrvCtx.getMethod();
    SrvModelInout inoutParam = new SrvModelInout();
    // 获得input参数
    inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
    String input = getMethodParam(inputParams, osrvCtx, "Input");
    // The input side is marked with list flag NO and big flag YES, and getMethodParam's text for
    // the "Input" label becomes the method's input.
    method.setInputListFlag(YesOrNO.NO.getCode());
    method.setInputBigFlag(YesOrNO.YES.getCode());
    // 处理默认参数
    String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
      method.getMethodName(), IOType.Input);// 弟1个参数的类名
    SrvModelInout inputInout = null; // 找出作为输入参数的SrvModelInout
    for (SrvModelInout inout : inputParams) {
      if (StringUtils.equals(inout.getTableModelCode(), mainParam)) {
        inputInout = inout;
      }
    }
    if (inputInout != null) {
      mainParam = wrapperTableToClassName(inputInout.getTableModelCode(), inputInout.getObjectType().toString(),
        inputInout.getTableModelId());
    } else {
      mainParam = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
    }
    // The main input is the same fixed expression for every model, so templates see identical
    // main-input text regardless of which parameters the model has.
    method.setMainInput("input.getInput()");
    method.setInput(input);
    // 构建 common 参数赋值 语句，如userInfo
    if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
      OsrvArrangeBlockAssign setUserInfoToVOStat = new OsrvArrangeBlockAssign();
      setUserInfoToVOStat.setComment("当前用户信息");
      setUserInfoToVOStat.setStatement(String.format("setUserInfoToVO(input.get%sVO());", "UserTokenInfo"));
      setUserInfoToVOStat.setAppendSemicolon(false);
      osrvCtx.getCommFieldAssignList().add(setUserInfoToVOStat);
    }
    // 获得output输出参数
    String mainOutputParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
      method.getMethodName(), IOType.Output);
    // The output side mirrors the input side: text from getMethodParam with the "Output" label and
    // the same NO/YES flags.
    String output = getMethodParam(outputParams, osrvCtx, "Output");
    method.setOutputListFlag(YesOrNO.NO.getCode());
    method.setOutputBigFlag(YesOrNO.YES.getCode());
    // 处理默认参数 查出作为输出参数的SrvModelInout
    SrvModelInout outputInout = null;
    for (SrvModelInout inout : outputParams) {
      if (StringUtils.equals(inout.getTableModelCode(), mainOutputParam)) {
        outputInout = inout;
      }
    }
    if (outputInout != null) {
      mainOutputParam = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType()
        .toString(), outputInout.getTableModelId());
    } else {
      mainOutputParam = wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
    }
    method.setOutput(output);
  }


  /**
   * 数据服务 header代码
   *
   * @throws Exception
   */
  private void bServiceHandler(OsrvArrangeContext osrvCtx) throws Exception {
    SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(osrvCtx.getConn());
    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
    OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(osrvCtx.getConn());
    OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(osrvCtx.getConn());
    SrvModelInfo model = osrvCtx.getSrvModelInfo();
    // Continues only for back-server models whose type is not the custom back service;
    // trade-server and custom models leave the method's data-service fields untouched.
    if (!StringUtils.equals(model.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
      || StringUtils.equals(model.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
      return;
    }
    //如表单属于后台服务, 并且是模板后台服务, 则需要进行处理数据服务headers
    OsrvArrangeSection sectionParam = new OsrvArrangeSection();
    sectionParam.setAppId(this.appInfo.getAppId());
    sectionParam.setSrvModelId(model.getSrvModelId());
    List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);
    List<OsrvArrangeSection> rootList = new ArrayList<OsrvArrangeSection>(sectionList.size());
    // A root section is one that is not a reference section and has a blank sectionAbvId;
    // reference sections are never roots, even without a parent id.
    for (OsrvArrangeSection s : sectionList) {
      if (!s.getSectionType().equals(SectionType.ReferenceSection.getCode())
        && StringUtils.isBlank(s.getSectionAbvId())) { //是否被其于节点引用, 无引用的才是根, 引用不计入循环体
        rootList.add(s);
      }
    }
    if (rootList.isEmpty()) {
      return;
    }
    // When there are several roots, only the first in query order is used.
    OsrvArrangeSection rootSection = rootList.get(0); //TODO：只获取第一个根节点
    OsrvArrangeTable osrvTableParam = new OsrvArrangeTable();
    osrvTableParam.setSrvModelId(model.getSrvModelId());
    osrvTableParam.setSectionId(rootSection.getSectionId());
    List<OsrvArrangeTable> osrvTableList = osrvArrangeTableDao.queryOsrvArrangeTableList(osrvTableParam);
    // The root section needs at least two arrange-table rows; with zero or one row, no
    // data-service variables are built.
    if (osrvTableList.size() < 2) {
      return; //如添加的节点没选择数据服务, 则直接退出
    }
    //可以直接取第一个节点
    String dId = osrvTableList.get(0).getRowOpTargetId();
    SrvModelInfo dService = srvModelInfoDao.queryBySrvModelId(dId);
    // The target must be in the data-service catalog (SrvServer); any other catalog ends
    // processing here.
    if (!StringUtils.equals(dService.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode())) {
      return; //如添加的节点没选择数据服务, 则直接退出
    }
    OsrvArrangeDeclareVar defaultInput = null;
    OsrvArrangeDeclareVar dServiceInput = null;
    OsrvArrangeDeclareVar dServiceOutput = null;
    OsrvArrangeDeclareVar dataServicePageInfo = null;
    // 先获得默认input输入参数
    String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
      osrvCtx.getMethod().getMethodName(), IOType.Input);
    // Because of the early return above, the model is a back server here, so this branch always
    // runs and mainParam becomes the class name of the model's table code with _input appended.
    if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
      String tableModelCode = osrvCtx.getSrvModelInfo().getTableModelCode() + "_input";
      mainParam = TmModelUtil.tableCodeToClassName(tableModelCode);
    }
    SrvModelInout inoutParam = new SrvModelInout();
    inoutParam.setSrvModelId(model.getSrvModelId());
    // With no ioType on the query object, both inputs and outputs of the current model are listed;
    // the last one whose table model code equals mainParam becomes the variable named input.
    List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
    for (SrvModelInout inout : inoutList) {
      if (StringUtils.equals(inout.getTableModelCode(), mainParam)) {
        defaultInput = new OsrvArrangeDeclareVar(inout);
        String className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(),
          inout.getTableModelId());
        String varName = "input";
        defaultInput.setVarName(varName);
        defaultInput.setVarClassName(className);
      }
    }
    // 再处理所要调用的数据服务的输入/输出参数
    inoutParam.setSrvModelId(dService.getSrvModelId());
    List<SrvModelInout> dInoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
    DataServiceModelEnum dataserviceModel = DataServiceModelEnum.getModelByType(dService.getSrvModelType());
    for (SrvModelInout inout : dInoutList) {// 为java类构造变量名预备输入/输出参数
      String varClassName = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(),
        inout.getTableModelId());
      String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(),
        inout.getTableModelId());
      // Inputs not of the common object type become the data-service input, named by
      // uncapitalizing the class name (QueryOrderInput gives queryOrderInput); a later match
      // replaces an earlier one, and each branch adds an import typed by judgeTableToClassName.
      if (StringUtils.equals(inout.getIoType(), IOType.Input.getCode())
        && !inout.getObjectType().equals(ObjectType.Common.getIntCode())) { // 目前此范围内为输入参数
        dServiceInput = new OsrvArrangeDeclareVar(inout);
        String className = varClassName;
        String varName = StringUtils.uncapitalize(className);
        dServiceInput.setVarName(varName);
        dServiceInput.setVarClassName(className);
        // 添加import
        OsrvArrangeImport domainImport = new OsrvArrangeImport();
        domainImport.setImportType(importType);
        domainImport.setClassName(className);
        domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
        osrvCtx.addImport(domainImport);
      } else if (StringUtils.equals(inout.getIoType(), IOType.Input.getCode())
        && StringUtils.equals("PageInfo", inout.getTableModelCode())) {
        // 处理分页 PageInfo
        dataServicePageInfo = new OsrvArrangeDeclareVar(inout);
        // This PageInfo branch is reached only by inputs whose object type equals the common code,
        // since all other inputs took the first branch; a class name PageInfo gives the variable
        // name pageInfo.
        String varName = StringUtils.uncapitalize(varClassName);
        dataServicePageInfo.setVarName(varName);
        dataServicePageInfo.setVarClassName(varClassName);
        // 添加import
        OsrvArrangeImport domainImport = new OsrvArrangeImport();
        domainImport.setImportType(importType);
        domainImport.setClassName(varClassName);
        domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
        osrvCtx.addImport(domainImport);
      }else if (StringUtils.equals(inout.getIoType(), IOType.Output.getCode())) {
        // 处理输出 output
        dServiceOutput = new OsrvArrangeDeclareVar(inout);
        // Every output parameter is declared under the name output; with several outputs, the last
        // one processed is kept.
        String varName = "output";
        dServiceOutput.setVarName(varName);
        dServiceOutput.setVarClassName(varClassName);
        // 添加import
        OsrvArrangeImport domainImport = new OsrvArrangeImport();
        domainImport.setImportType(importType);
        domainImport.setClassName(varClassName);
        domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
        osrvCtx.addImport(domainImport);
      }
    }
    // Any of the four variables stays null when no parameter matched, and the method context then
    // receives that null.
    osrvCtx.getMethod().setDefaultInput(defaultInput);
    osrvCtx.getMethod().setDataServiceInput(dServiceInput);
    osrvCtx.getMethod().setDataServiceOutput(dServiceOutput);
    osrvCtx.getMethod().setDataServicePageInfo(dataServicePageInfo);
  }
}
