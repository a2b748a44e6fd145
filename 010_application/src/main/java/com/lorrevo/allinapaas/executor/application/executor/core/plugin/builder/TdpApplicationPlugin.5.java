package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValid;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValidField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValidateRule;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.quality.console.types.ValidateType;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {
	
	/**
	 * This is used as the author of each validation class created here. It stays empty unless it
	 * is assigned elsewhere.
	 */
	private String loginUserId = "";
	

	/**
	 * Builds a parent block guarded by the parsed condition, with one child per table that
	 * produced a block.
	 */
	private OsrvArrangeBlock blockCondHandle(String condRefId, String condName, String condExpression, 
			List<OsrvArrangeTable> tableList, OsrvArrangeContext osrvCtx) throws Exception {
		
		OsrvArrangeBlock block = new OsrvArrangeBlock();
		// 解析条件式
		String cond = parseRowCond(condRefId, condExpression, osrvCtx);
		block.setCond(cond);
		block.setHasCond(true);
		block.setCondComment(condName);
		block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
		
		// 处理表格明细块
		for (OsrvArrangeTable table : tableList) {
			OsrvArrangeBlock tBlock = blockTableHandle(table,block, osrvCtx);
			if (tBlock != null) {
				block.getChildren().add(tBlock);
			}
		}
		return block;
	}

	private OsrvArrangeBlock blockValidateHandle(OsrvArrangeSection section, List<SrvModelValidate> validateList, OsrvArrangeContext osrvCtx) throws Exception {
		
		// A null or empty list produces no validate block.
		if (CollectionUtils.isEmpty(validateList)) {
			return null;
		}
		OsrvArrangeBlock block = new OsrvArrangeBlock();
		block.setBlockType(OsrvArrangeBlock.BlockType.Validate.getCode());
		
		for (SrvModelValidate valid : validateList) {
			OsrvArrangeBlock subBlock = new OsrvArrangeBlock();
			subBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			if (StringUtils.equals(valid.getValidateType(), ValidateType.Expression.getCode())) {
				String cond = parseRowCond(valid.getRuleId(), valid.getRuleExpression(), osrvCtx);
				OsrvArrangeValidateRule rule = new OsrvArrangeValidateRule();
				rule.setValidateInfo(valid);
				rule.setComment(valid.getRuleName());
				rule.setCond(cond);
				subBlock.getValidateList().add(rule);
			} else if (StringUtils.equals(valid.getValidateType(), ValidateType.Function.getCode())) {
				// The rule expression is expected to be JSON with a field object and a funcList
				// array.
				Map<String, Object> ruleExpMap = JSON.parseObject(valid.getRuleExpression(), Map.class);
				Map<String, Object> field = MapUtils.getMap(ruleExpMap, "field");
				List<Map<String, Object>> funcList = (List<Map<String, Object>>) ruleExpMap.get("funcList");
				String varId = MapUtils.getString(field, "domainVarId");
				String fieldId = MapUtils.getString(field, "fieldId");
				String tableModelId = MapUtils.getString(field, "tableModelId");
				String tableModelCode = MapUtils.getString(field, "tableModelCode");
				MapUtils.getString(field, "fieldType");
				
				// The variable is looked up by domainVarId first, and then by tableModelId as a
				// key.
				OsrvArrangeDeclareVar targetVar = osrvCtx.getVariableMap().get(varId);
				if (targetVar == null) {
					targetVar = osrvCtx.getVariableMap().get(tableModelId);
				}
				ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());
				String objectType = varTable != null ? varTable.getObjectType().toString() : null;
				
				OsrvArrangeValidateRule rule = new OsrvArrangeValidateRule();
				rule.setValidateInfo(valid);
				rule.setComment(valid.getRuleName());
				
				// For a list variable the statement reads from the loop element el. For example,
				// property amt gives el.getAmt().
				if (StringUtils.equals(targetVar.getListFlag(), YesOrNO.YES.getCode())) {
					String loopVarName = "el";
					// Only the clone is renamed, so targetVar keeps its declared name for the
					// property built below.
					OsrvArrangeDeclareVar localVar = targetVar.clone();
					localVar.setLoopVarName(loopVarName);
					subBlock.setLoopSrcVar(localVar);
					
					String targetVarName = targetVar.getVarName();
					targetVarName = wrapperAssignVarName(targetVar.getDomainVarType(), targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), targetVar.getListFlag());
					targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
					
					//普通Local变量名称
					localVar.setVarName(targetVarName);
					
					String fieldCode = MapUtils.getString(field, "paramFieldCode");
					fieldCode = TmModelUtil.fieldToProperty(fieldCode);
					String prop = StringUtils.capitalize(fieldCode);
					String statement = String.format("%s.get%s()", loopVarName, prop);
					rule.setStatement(statement);
					rule.setProperty(String.format("%s_%s", targetVar.getVarName(), fieldCode));
				} else {
					String targetVarName = targetVar.getVarName();
					
					targetVarName = wrapperAssignVarName(targetVar.getDomainVarType(), targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), targetVar.getListFlag());
					targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
					
					String fieldCode = MapUtils.getString(field, "paramFieldCode");
					fieldCode = TmModelUtil.fieldToProperty(fieldCode);
					String prop = StringUtils.capitalize(fieldCode);
					String statement = String.format("%s.get%s()", targetVarName, prop);
					rule.setStatement(statement);
					// The rule sort is appended only for single variables. For example, var order,
					// property amt and sort 3 give order_amt3.
					rule.setProperty(String.format("%s_%s", targetVar.getVarName(), fieldCode+valid.getRuleSort()));
				}
				
				String serviceSuffix = "";
				// Catalogs other than these three get no suffix.
				if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.BackServer.getSuffix();
				} else if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.TradeServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.TradeServer.getSuffix();
				} else if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.ComponentServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.ComponentServer.getSuffix();
				}
				
				// The annotation class name is the table class name, then the catalog suffix, then
				// the capitalized method name, plus the section order when a section is given. For
				// example, table class Order, method create and section order 2 give Order, the
				// suffix, then Create2.
				rule.setAnnotationClassName(String.format("%s%s", osrvCtx.getTableClassName(), serviceSuffix+StringUtils.capitalize(osrvCtx.getMethod().getMethodName())));
				if (section != null) {
					rule.setAnnotationClassName(rule.getAnnotationClassName()+section.getSectionOrder());
				}
				// Only function rules with a non-empty funcList are added to the sub-block.
				// Otherwise the sub-block is still added below, but with no rule.
				if (CollectionUtils.isNotEmpty(funcList)) {
					OsrvArrangeValid osrvArrangeValidCls = null;
					// Rules with the same annotation class name share one validation class, so
					// each name gets a single entry in the must-valid list and later rules only
					// add fields to it.
					for (OsrvArrangeValid cls : osrvCtx.getMustValid().getValidateList()) {
						if (cls.getVarClassName().equals(rule.getAnnotationClassName())) {
							osrvArrangeValidCls = cls;
							break;
						}
					}
					if (osrvArrangeValidCls == null) {
						osrvArrangeValidCls = new OsrvArrangeValid();
						osrvArrangeValidCls.setVarClassName(rule.getAnnotationClassName());
						osrvArrangeValidCls.setAuthor(loginUserId);
						if (section != null) {
							osrvArrangeValidCls.setSrvModelName(section.getSectionDesc());
						} else {
							osrvArrangeValidCls.setSrvModelName(osrvCtx.getSrvModelInfo().getSrvModelName());
						}
						osrvArrangeValidCls.setTableModelCode(osrvArrangeValidCls.getVarClassName());
						osrvCtx.getMustValid().getValidateList().add(osrvArrangeValidCls);
					}
					
					OsrvArrangeValidField validField = new OsrvArrangeValidField();
					// Field metadata comes from the model table keyed by tableModelId, then by
					// fieldId.
					ModelTableInfoBo tableBo = (ModelTableInfoBo) osrvCtx.getModelTableMap().get(tableModelId);
					ModelTableFieldBo fieldBo = tableBo.getFieldMap().get(fieldId);
					BeanUtility.beanCopy(fieldBo, validField);
					
					for (Map<String, Object> func : funcList) {
						String ann = genAnnotation(func);
						if (StringUtils.isNotBlank(ann)) {
							validField.getAnnotation().add(ann);
						}
					}
					// This must follow beanCopy, because it replaces the property name copied from
					// the model field with the rule's property.
					validField.setJavaPropertyName(rule.getProperty());
					osrvArrangeValidCls.getFieldList().add(validField);
					subBlock.getValidateList().add(rule);
				}
			}
			block.getChildren().add(subBlock);
		}
		return block;
	}

	private String genAnnotation(Map<String, Object> func) {
		String annName = MapUtils.getString(func, "func");
		if (StringUtils.isBlank(annName)) {
			return null;
		}
		// Unknown function names fall through to null, and the caller skips them.
		switch (annName) {
		case "NotNull":
		case "NotEmpty":
		case "Null":
		case "NotBlank":
		case "Email":
		case "Positive":
		case "PositiveOrZero":
		case "Negative":
		case "NegativeOrZero":
			{
				String ann = String.format("@%s", annName);
				return ann;
			}
		case "Max":
		case "Min":
			{
				String value = MapUtils.getString(func, "value");
				// The value is inserted as given. For example, Max with 10 gives @Max(value=10).
				String ann = String.format("@%s(value=%s)", annName, value);
				return ann;
			}
		case "Size":
			{
				String min = MapUtils.getString(func, "min");
				String max = MapUtils.getString(func, "max");
				String ann = String.format("@%s(min=%s, max=%s)", annName, min, max);
				return ann;
			}
		case "Pattern":
			{
				String regexp = MapUtils.getString(func, "regexp");
				// The regexp is placed between double quotes exactly as stored.
				String ann = String.format("@%s(regexp=\"%s\")", annName, regexp);
				return ann;
			}
		case "Digits":
			{
				String integer = MapUtils.getString(func, "integer");
				String fraction = MapUtils.getString(func, "fraction");
				String ann = String.format("@%s(integer=%s, fraction=%s)", annName, integer, fraction);
				return ann;
			}
		}
		return null;
	}

	
	private OsrvArrangeBlock blockTableHandle(OsrvArrangeTable table, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
		
		// Any exception while building one table block is logged and turned into null, so the
		// caller in blockCondHandle skips that table and keeps the rest of the condition block.
		try {
			OsrvArrangeBlock block = new OsrvArrangeBlock();
			block.setBlockType(OsrvArrangeBlock.BlockType.Table.getCode());
			block.setTable(table);
			RowOpType rowOpType = RowOpType.getByCode(table.getRowOpType());
			// An unknown row operation code yields null, so no block is added for that table.
			if (rowOpType == null) {
				return null;
			}
			switch(rowOpType) {
				case Serve:
					serviceHandle(block, sectionBlock, osrvCtx);
					break;
				case Assign:
				case AssignMiddle:
				case AssignList:
					assignHandle(block, sectionBlock, osrvCtx);
					break;
				case AssignResult:
					assignResultHandle(block, sectionBlock, osrvCtx);
					break;
				case TServe:
				case BServe:
				case RServe:
				case SServe:
					componentServiceHandle(block, sectionBlock, osrvCtx);
					break;
				case EXIT:
					exitHandle(block, sectionBlock, osrvCtx);
					break;
				case SubSection:
					subSectionHandle(block, sectionBlock, osrvCtx);
					break;
				// Other row types return a block that carries only its type and table.
				default:
					break;
			}
			return block;
		} catch (Exception e) {
			logger.error("服务编排表格解析失败" + e.getMessage(), e);
			return null;
		}
	}

}
