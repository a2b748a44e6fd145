package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {

	/**
	 * Resolves the service a row invokes and records on the block its class, method, wrapped input
	 * and output, and one assignment child per mapped input. It also registers the imports and
	 * variables the generated call needs in the context.
	 */
	private void serviceHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx)
			throws Exception {
		
		SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(osrvCtx.getConn());
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
		ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
		SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
		OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());
		
		SrvModelInfo service = srvModelInfoDao.queryBySrvModelId(block.getTable().getRowOpTargetId());
		
		// An unknown service id produces nothing. The return comes before the block is added to
		// the eval list or given an exec model.
		if (service == null) return;
		osrvCtx.getEvalBlockList().add(block);
		block.setExecModelInfo(service);
		
		// 记录服务接口的引用.
		OsrvArrangeImport facadeImport = new OsrvArrangeImport();
		facadeImport.setImportType(OsrvArrangeImport.ImportType.Facade.getCode());
		facadeImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
		// For a service owned by another application, the imports point to that application's
		// code. If its code is null, the current application's code is kept.
		if (!osrvCtx.getAppInfo().getAppId().equals(service.getAppId())) {
			// 不同的应用
			PaasAppsInfo paasAppsInfo = new PaasAppsInfo();
			paasAppsInfo.setAppId(service.getAppId());
			paasAppsInfo = paasAppsInfoDao.queryByPk(paasAppsInfo);
			if (paasAppsInfo.getAppCode() != null)
				facadeImport.setProjectCode(paasAppsInfo.getAppCode());
		}
		
		// 记录引用的服务类, 用于调用
		String execService = null;
		String execMethod = service.getSrvModelCode();
		// Services outside the Component, Trade and Back catalogs are called through the SrvServer
		// class of their table model, using the model code as the method name. The other catalogs
		// use their own class and configured method.
		if (!SrvModelCatalogEnum.ComponentServer.getCode().equals(service.getSrvModelCatalog())
				&& !SrvModelCatalogEnum.TradeServer.getCode().equals(service.getSrvModelCatalog())
				&& !SrvModelCatalogEnum.BackServer.getCode().equals(service.getSrvModelCatalog())) {
			if (osrvCtx.getModelTableMap().get(service.getTableModelId()) != null) {
				execService = ((ModelTableInfoBo) osrvCtx.getModelTableMap().get(service.getTableModelId())).getModelClassName();
			} else {
				ModelTableInfo serviceTable = modelTableInfoDao.queryModelTableInfo(service.getTableModelId());
				execService = StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(serviceTable.getObjectCode()));
			}
			execService += SrvModelCatalogEnum.SrvServer.getSuffix();
			facadeImport.setClassName(StringUtils.capitalize(execService));
		} else {
			execService = StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(service.getSrvModelCode()));
			String suffix = "";
			if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
				suffix = SrvModelCatalogEnum.BackServer.getSuffix();
			} else if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.TradeServer.getCode())) {
				suffix = SrvModelCatalogEnum.TradeServer.getSuffix();
			} else if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.ComponentServer.getCode())) {
				suffix = SrvModelCatalogEnum.ComponentServer.getSuffix();
			}
			execService += suffix;
			facadeImport.setClassName(StringUtils.capitalize(execService));
			// 未指定方法时默认调用handle
			if (StringUtils.isNotBlank(service.getSrvModelMethod())) {
				execMethod = service.getSrvModelMethod();
			} else {
				execMethod = "handle";
			}
		}
		osrvCtx.addImport(facadeImport);
				
		// 记录服务模型中的方法
		block.setExecService(execService); 
		block.setExecMethod(execMethod);
		
		// 应对多个相同服务的调用, 加上rowId
		String suffix = "";
		if(StringUtils.isNotBlank(block.getTable().getTableRowId())){
			// Keeps the last four characters of the row id. The result is appended to the big
			// input and output variable names, so two calls to the same service in one method
			// declare distinct variables.
			suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
		}
		
		// 组装服务的入参
		SrvModelInout inoutParam = new SrvModelInout();
		inoutParam.setSrvModelId(service.getSrvModelId());
		inoutParam.setIoType(IOType.Input.getCode());
		List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
		List<OsrvArrangeDeclareVar> input = new ArrayList<OsrvArrangeDeclareVar>(inputParams.size());
		List<OsrvArrangeDeclareVar> output = new ArrayList<OsrvArrangeDeclareVar>(inputParams.size());
		
		for (SrvModelInout inout : inputParams) {
			
			String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			
			OsrvArrangeDeclareVar param = new OsrvArrangeDeclareVar(inout);
			String className, varName, varClassName;
			className = inout_className;
			varName = StringUtils.uncapitalize(className);
			varClassName = className;
			param.setVarName(varName);
			param.setVarClassName(varClassName);
			
			OsrvArrangeImport domainImport = new OsrvArrangeImport();
			domainImport.setImportType(importType);
			domainImport.setClassName(varClassName);
			domainImport.setProjectCode(facadeImport.getProjectCode());
			osrvCtx.addImport(domainImport);
			
			input.add(param);
			// Variables are keyed by table model id, so an output with the same table model id
			// replaces this entry at 232.
			osrvCtx.getVariableMap().put(param.getTableModelId(), param);
			
			// 装入新表
			if (osrvCtx.getModelTableMap().get(inout.getTableModelId()) == null) {
				ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
				osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn()));
				osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);
			}
		}
		
		if (CollectionUtils.isNotEmpty(input)) {
			OsrvArrangeDeclareVar bigInput = new OsrvArrangeDeclareVar();
			
			String bigClsName = "";
			// && binds tighter than ||, so this reads (not SrvServer and not BackServer) or a
			// custom back service. Those services get a <ModelClass>Input wrapper; the rest use
			// the SDK ServiceInput<T>.
			if (!StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode())
					&& !StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
					|| StringUtils.equals(service.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
				bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Input";
				String mainParameter = getDefaultParameterClassName(service.getSrvModelCode(), execMethod, IOType.Input);
				bigInput.setGenericsClass(mainParameter);
				
				bigInput.setVarName(StringUtils.uncapitalize(bigClsName));
			} else {
				String tableModelCode = service.getTableModelCode() + "_input";
				String className = wrapperTableToClassName(tableModelCode, ObjectType.Inout.getCode(), null);
				bigClsName = String.format("%s<%s>", "ServiceInput", className);
				bigInput.setVarName(StringUtils.uncapitalize(className));
				bigInput.setGenericsClass(className);
				
				OsrvArrangeImport bigDTOImport = new OsrvArrangeImport();
				bigDTOImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
				bigDTOImport.setClassName("ServiceInput");
				bigDTOImport.setProjectCode(facadeImport.getProjectCode());
				osrvCtx.addImport(bigDTOImport);
			}

			bigInput.setVarClassName(bigClsName);
			bigInput.setListFlag(YesOrNO.NO.getCode());
			bigInput.setVarName(bigInput.getVarName() + suffix);
			block.setExecInput(bigInput);
			
			// 初始化大入参的字段
			for (OsrvArrangeDeclareVar iMap : input) {
				iMap.getDomainVarCode();
				String assignProp = iMap.getVarName();
				// A parameter whose class equals the wrapper's generic type is exposed as the
				// "input" property; others use their own variable name. List parameters add
				// "List".
				if (iMap.getVarClassName().equalsIgnoreCase(bigInput.getGenericsClass())) {
					assignProp = "Input";
				}
				if (StringUtils.equals(iMap.getListFlag(), YesOrNO.YES.getCode())) {
					assignProp += "List";
				}
				iMap.setProperty(StringUtils.uncapitalize(assignProp));
				
				// PageInfo is read directly from the method input rather than being built.
				if (iMap.getDomainVarCode().equals("PageInfo")) {
					String initStat = String.format("%s %s = input.get%s();"
							, iMap.getVarClassName(), iMap.getVarName(), iMap.getVarClassName());
					iMap.setInitStat(initStat);
				}
				// UserTokenInfo is left out of the input inits; it is assigned by the separate
				// block built after the loop.
				if (iMap.getDomainVarCode().equals("UserTokenInfo"))
					continue;
				block.getVarInputInits().add(iMap);
			}
		}
		
		/*
		 * 组装服务的出参, 当前只处理了大表的情况下的出参, 小表的替换功能暂不支持.
		 */
		inoutParam.setIoType(IOType.Output.getCode());
		List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
		for (SrvModelInout inout : outputParams) {
			
			String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			
			// 申明一个出参并记录进上下文.
			OsrvArrangeDeclareVar param = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(VarType.Result.getCode()+block.getTable().getTableRowId());
			String className, varName, varClassName;
			className = inout_className;
			varName = StringUtils.uncapitalize(className);
			varName += "Output";
			varClassName = className;
			if (param == null) { // 出参跟分配属性不一定是一个字段. 但定义时默认一个
				param = new OsrvArrangeDeclareVar(inout);
				param.setVarName(varName);
				param.setVarClassName(varClassName);
				param.setDeclareFlag(true);
			}
			
			output.add(param);
			osrvCtx.getVariableMap().put(param.getTableModelId(), param);
			
			OsrvArrangeImport domainImport = new OsrvArrangeImport();
			domainImport.setImportType(importType);
			domainImport.setClassName(varClassName);
			domainImport.setProjectCode(facadeImport.getProjectCode());
			osrvCtx.addImport(domainImport);
			
		}
		
		if (CollectionUtils.isNotEmpty(output)) {// 处理出参: 组织出参数据
			
			OsrvArrangeDeclareVar bigOutput = new OsrvArrangeDeclareVar();
			String bigClsName = "";
			// Same precedence as the input side: (not SrvServer and not BackServer) or a custom
			// back service selects <ModelClass>Output, otherwise ServiceOutput<T>.
			if (!StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode()) 
					&& !StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
					|| StringUtils.equals(service.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
				bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Output"; //服务模型类名 + Output
				String mainParameter = getDefaultParameterClassName(service.getSrvModelCode(), execMethod, IOType.Output);//获得模型继承的上层对象名
				bigOutput.setGenericsClass(mainParameter);
				String varName = StringUtils.uncapitalize(bigClsName) + suffix;
				bigOutput.setVarName(varName);
			} else {
				// Only the first output parameter decides the ServiceOutput generic type.
				SrvModelInout inout = outputParams.get(0);
				String className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
				bigClsName = String.format("%s<%s>", "ServiceOutput", className);
				bigOutput.setVarName(StringUtils.uncapitalize(className) + suffix);
				bigOutput.setGenericsClass(className);
				OsrvArrangeImport bigDTOImport = new OsrvArrangeImport();
				bigDTOImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
				bigDTOImport.setClassName("ServiceOutput");
				bigDTOImport.setProjectCode(facadeImport.getProjectCode());
				osrvCtx.addImport(bigDTOImport);
			}

			bigOutput.setVarClassName(bigClsName);
			bigOutput.setListFlag(YesOrNO.NO.getCode());
			bigOutput.setDeclareFlag(true);
			block.setExecOutput(bigOutput); 
			
			// 大出参中未申明的出参记录其取值路径, 供后续引用.
			for (OsrvArrangeDeclareVar oMap : output) {
				// Only outputs reused from the context keep a false declare flag, because new ones
				// are set to true at 228. So only those get a property and an access path here.
				if (oMap.getDeclareFlag()) continue;
				String assignProp = oMap.getVarName();
				if (oMap.getVarClassName().equalsIgnoreCase(bigOutput.getGenericsClass())) {
					assignProp = "Output";
				}
				if (StringUtils.equals(oMap.getListFlag(), YesOrNO.YES.getCode())) {
					assignProp += "List";
				}
				oMap.setProperty(StringUtils.uncapitalize(assignProp));
				
				block.getVarOutputInits().add(oMap);
				
				OsrvArrangeDeclareVar outputPathVar = oMap.clone();
				outputPathVar.setVarName(
						"serviceContext" + ".get(\"" + bigOutput.getVarName() +  
						"\").get" + StringUtils.capitalize(oMap.getProperty()) + "()");
				// Later references to this output resolve to an access path, e.g.
				// serviceContext.get("<bigOutputVar>").getOutput() when the class matches the
				// generic type.
				osrvCtx.getVariableMap().put(oMap.getVarName(), outputPathVar);
			}
		}
		
		// 根据服务的特征补赋值.
		OsrvArrangeDeclareVar userTokenVar = null;
		OsrvArrangeDeclareVar pageInfoVar = null;
		for (OsrvArrangeDeclareVar inputVar : input) {
			String tableModelId = inputVar.getTableModelId();
			
			if (userTokenVar == null && inputVar.getDomainVarCode().equals("UserTokenInfo"))
					userTokenVar = inputVar;
			if (pageInfoVar == null && inputVar.getDomainVarCode().equals("PageInfo"))
					pageInfoVar = inputVar;
			
			// 获得上下文块的赋值内容.
			OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
			evalParam.setSrvModelId(block.getTable().getSrvModelId());
			evalParam.setTableRowId((block.getTable().getTableRowId()));
			evalParam.setIsrvModelId(tableModelId);
			
			OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
			assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			assignBlock.setSection(block.getSection());
			assignBlock.setTable(block.getTable());
			
			List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
			// An input with no evaluation rows gets no assignment block.
			if (!CollectionUtils.isNotEmpty(evalList))
				continue;
				
			String listFlag = inputVar.getListFlag();
			OsrvArrangeDeclareVar variable = inputVar.clone(); //查询LOACAL元素时,替换掉
			// 首先需要设定一个源列表.
			if (StringUtils.equals(YesOrNO.YES.getCode(), listFlag)) {
				osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
				osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));
				
				Map<String, Object> rowContent = null;
				try {
					// A blank or unparsable row content ends up as an empty map, so the lookups
					// below see no entry instead of an exception.
					rowContent = JSON.parseObject(block.getTable().getRowContent(), Map.class);
				} catch (Exception ex) {
				} finally {
					 if (rowContent == null) rowContent = new HashMap<String, Object>();
				}
				Map<String, Object> srvVarJsonObj = MapUtils.getMap(rowContent, inputVar.getTableModelId());
				OsrvArrangeDeclareVar srvVar = new OsrvArrangeDeclareVar();
				srvVar =  (OsrvArrangeDeclareVar)BeanUtility.map2Bean(srvVarJsonObj, srvVar);
				
				String foreachVarId = "";
				// Only when the row content marks this parameter as a list is its domain variable
				// followed to the foreach list variable. Otherwise the lookup at 345 uses "" and
				// finds nothing, and no source replacement happens.
				if (srvVarJsonObj != null && StringUtils.equals(YesOrNO.YES.getCode(), srvVar.getListFlag())) {
					String rowOpCopyId = srvVar.getDomainVarId();
					OsrvArrangeDeclareVar foreachListVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(rowOpCopyId);
					foreachVarId = foreachListVar.getDomainVarId();
				}
				
				OsrvArrangeDeclareVar evalVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(foreachVarId);
				if (evalVar != null){
					// 此处将变量进行替换
					variable.setTableModelId(evalVar.getTableModelId());
					variable.setDomainVarId(evalVar.getDomainVarId());
					variable.setVarName(evalVar.getVarName());
					variable.setVarClassName(evalVar.getVarClassName());
					
					ModelTableInfo varTable = (ModelTableInfo) osrvCtx.getTableMap().get(variable.getTableModelId());
					String objectType = varTable != null ? varTable.getObjectType().toString() : null;
					
					String varName = this.wrapperAssignVarName(
							evalVar.getDomainVarType(), 
							variable.getVarName(), variable.getVarClassName(), 
							evalVar.getDomainVarCode(), osrvCtx.getMethod(),
							evalVar.getListFlag());
					
					// If the resolved name is itself a key in the variable map, it is an
					// indirection such as an output access path, and its stored name is used
					// instead. Loop names "el" and "dest" are kept as they are.
					if (osrvCtx.getVariableMap().get(varName) != null 
							&& !StringUtils.equalsAny(varName, "el", "dest")) { // 存在引用关系，需要修改
						OsrvArrangeDeclareVar varPathVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(varName);
						varName = varPathVar.getVarName(); // 变为数据
					}
					variable.setVarName(varName);
					assignBlock.setLoopSrcVar(variable);
				}
				
				// 设定一个循环源对象.
				OsrvArrangeDeclareVar loopSrcVar = variable.clone();
				variable.setVarName("target");
				variable.setLoopVarName("src");
				loopSrcVar.setLoopVarName("src");
				assignBlock.setLoopSrcVar(loopSrcVar);
				
				// 设定一个循环目标对象.
				OsrvArrangeDeclareVar loopTargetVar = inputVar.clone();
				loopTargetVar.setLoopVarName("target");
				assignBlock.setLoopTargetVar(loopTargetVar);
			}
			
			// 相同字段的复制赋值只保留一份, 并放在最前面
			Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<String, OsrvArrangeBlockAssign>();
			List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<OsrvArrangeBlockAssign>();
			
			for (OsrvEvalIsrv eval : evalList) {
				if (StringUtils.isBlank(eval.getEvalContent())) continue; // 无赋值内容
				
				// Sticky flag: once any assignment uses the FUNC way, the context keeps requesting
				// the function import for the whole method.
				boolean importFunc = osrvCtx.getImportFunc() ||
						StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
				osrvCtx.setImportFunc(importFunc);
								
				Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
				OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
				String statement = this.parseAssign(evalMap, variable, osrvCtx);
				
				// Assignments that parseAssign turns into beanCopy are kept once per distinct
				// statement. They are put ahead of the field assignments at 420, so explicit field
				// values overwrite copied ones.
				if (StringUtils.startsWith(statement, "beanCopy")) {
					// 存在相同字段的复制, 自动复制
					if (autoBeanCopyMap.get(statement) == null) {
						assign.setStatement(statement);
						String comment = "相同字段复制赋值";
						assign.setComment(comment);
						assign.setAppendSemicolon(true);
						autoBeanCopyMap.put(statement, assign);
						autoBeanCopyList.add(assign);
					}
					continue;
				}

				assign.setStatement(statement);
				String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
						eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
				assign.setComment(comment);
				// FUNC statements are emitted as-is; every other assignment gets a trailing
				// semicolon.
				assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
				assignBlock.getAssignList().add(assign);
			}
			
			if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
				List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<OsrvArrangeBlockAssign>();
				newAssignList.addAll(autoBeanCopyList);
				newAssignList.addAll(assignBlock.getAssignList());
				assignBlock.setAssignList(newAssignList);
			}
			
			block.getChildren().add(assignBlock);
			
		}	

		// 查看body中是否包含用户信息输入并进行申明，表明其是否需要取用户信息，并可尝试从此对象中进行取值
		if (userTokenVar != null) {
			
			OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
			assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			assignBlock.setSection(block.getSection());
			assignBlock.setTable(block.getTable());
			
			userTokenVar.getVarName();
			osrvCtx.getMethod().getMainInput();
			
			// 取得输入
			OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
			StringBuffer statement = new StringBuffer("");
			// Produces <bigInput>.set<Class>(input.get<Class>()), copying the user token from the
			// method input into the service input.
			statement.append(block.getExecInput().getVarName())
							.append(".set").append(userTokenVar.getVarClassName()).append("(input.get")
							.append(userTokenVar.getVarClassName()).append("()")
							.append(")");
			assign.setStatement(statement.toString());
			String comment = "赋值用户信息";
			assign.setComment(comment);
			assign.setAppendSemicolon(true);
			assignBlock.getAssignList().add(assign);
			
			block.getChildren().add(assignBlock);
		}
	}

}
