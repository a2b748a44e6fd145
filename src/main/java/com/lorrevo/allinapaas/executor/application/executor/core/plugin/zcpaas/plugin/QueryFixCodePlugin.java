/*
 * Turns stored query-model definitions for one application into generated source files through
 * templates. Execute picks the mode from extParam: fixed queries get a full set of layered Java,
 * MyBatis XML and HTML files, flexible queries get a controller plus a JSON configuration file,
 * and a blank mode runs both. For each query, generationTableConfig links the tables and their
 * relations into chains, and recursionRelation renders them into a FROM expression. Both modes
 * combine that expression with condition, result and sort rows qualified by table aliases. The
 * service fields are filled by doReadConfigureFromDB and read by every generator, so that method
 * must run before execute.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.alibaba.fastjson.JSON;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.QryModelCondService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelInfoDevService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelRelationService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelResultService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelSortService;
import com.lorrevo.allinrdm.dev.console.facade.QueryDatasourceService;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelCondDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelRelationDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelResultDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelSortDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QueryDatasourceDTO;
import com.lorrevo.allinrdm.dev.console.types.CondType;
import com.lorrevo.allinrdm.dev.console.types.QueryType;
import com.lorrevo.allinrdm.dev.console.types.ResultType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;
import com.lorrevo.sdk.beans.freemarker.util.CodeProduceUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 固定模式查询建模代码生成
 */
public class QueryFixCodePlugin extends ZcpaasAbstractPlugin {

    /**
     * Query mode read from extParam on each execute call; a blank value means both fixed and
     * flexible code are generated.
     */
    String queryType = null;

    /**
     * Optional query id read from extParam on each execute call and passed unchanged as the qryId
     * filter of both query-list lookups.
     */
    String qryId = null;

    /**
     * These service references start null and are assigned only in doReadConfigureFromDB; every
     * generation method dereferences them.
     */
    QryModelInfoDevService qryModelInfoService = null;

    QueryDatasourceService queryDatasourceService = null;

    QryModelCondService qryModelCondService = null;

    ModelTableInfoService modelTableInfoService = null;

    ModelTableFieldService modelTableFieldService = null;

    QryModelResultService qryModelResultService = null;

    QryModelSortService qryModelSortService = null;

    QryModelRelationService qryModelRelationService = null;

    /**
     * Looks up each service bean from the Spring context before delegating the configuration read
     * to the superclass, and returns whatever the superclass returns.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        qryModelInfoService = SpringContextUtils.getBean(QryModelInfoDevService.class);
        queryDatasourceService = SpringContextUtils.getBean(QueryDatasourceService.class);
        qryModelCondService = SpringContextUtils.getBean(QryModelCondService.class);
        modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        qryModelResultService = SpringContextUtils.getBean(QryModelResultService.class);
        qryModelSortService = SpringContextUtils.getBean(QryModelSortService.class);
        qryModelRelationService = SpringContextUtils.getBean(QryModelRelationService.class);
        return super.doReadConfigureFromDB(conn, szConfIdentify);
    }

    @Override
    public boolean execute() {
        // Stays true unless a generator throws; the failure is logged and reported through the
        // return value instead of propagating.
        boolean flag = true;
        try {
            queryType = MapUtils.getString(extParam, "queryType");//查询模式
            qryId = MapUtils.getString(extParam, "qryId");
            // Mode dispatch: the flexible code selects only flexible generation, and any other
            // non-blank value selects fixed generation.
            if (StringUtils.isNotBlank(queryType)) {
                if (StringUtils.equals(queryType, QueryType.Flexible.getCode())) {
                    //生成灵活模式查询代码
                    generateFlexibleCode();
                } else {
                    //生成固定模式查询代码
                    generateFixCode();
                }
            } else {
                // With no mode both run, fixed first; an exception in the fixed pass skips the
                // flexible pass entirely.
                generateFixCode();
                generateFlexibleCode();
            }
        } catch (Exception e) {
            logger.error("生成固定查询代码异常" + e.getMessage(), e);
            flag = false;
        } finally {
        }
        return flag;
    }

    /**
     * 生成灵活模式查询代码
     */
    private void generateFlexibleCode() throws Exception {
        /** 获取模板数据 **/
        String author = "AutoCoder";
        // One project-info object is shared by the template data of every query in the loop.
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppId());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        QryModelInfoDTO queryParam = new QryModelInfoDTO();
        queryParam.setAppId(appInfo.getAppId());
        queryParam.setQryType(QueryType.Flexible.getCode());
        //指定单个查询建模
        queryParam.setQryId(qryId);
        //获取查询列表
        List<QryModelInfoDTO> queryList = qryModelInfoService.queryList(queryParam);
        // package_prefix must be present in appParam because replaceAll is called on it; dots
        // become slashes to form a directory, so "a.b" yields "a/b".
        String package_prefix = MapUtils.getString(appParam, "package_prefix");
        package_prefix = package_prefix.replaceAll("\\.", "/");
        for (QryModelInfoDTO query : queryList) {
            CodeTemplateDataBo bo = new CodeTemplateDataBo();
            //放入项目对象信息
            bo.setTmProjectInfo(tpib);
            //放入环境配置信息（作者、注释、当前日期）
            bo.getEnvBo().setAuthor(author);
            bo.getEnvBo().setDesc(query.getQryName());
            bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
            //放入应用配置参数列表
            bo.getMapData().put("appParam", appParam);
            // Template-facing copy of the query; the templates read the query's properties from
            // this map.
            Map<String, Object> queryInfo = BeanUtility.bean2Map(query);
            //放入查询建模编码
            bo.getMapData().put("tableModelCode", query.getQryCode());
            //放入查询建模对象
            bo.getMapData().put("queryInfo", queryInfo);
            // The controller is rendered before the "json" entry is added to this query's data, so
            // only the JSON file template sees the serialized configuration.
            produceCodeFile("XXXFlexibleController.java", "XXXFlexible", "web",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/web/controller/api/", appInfo, bo);
            // Builds conditions, results, sorts and the FROM expression for this query, then
            // serializes the map with fastjson into the JSON file content.
            Map<String, Object> queryConfig = queryFlexibleConfigData(query);
            //将查询建模配置数据转换成json字符串
            String configJson = JSON.toJSONString(queryConfig);
            bo.getMapData().put("json", configJson);
            // 查询建模配置数据
            produceCodeFile("XXXQuery.json", query.getQryId(), "XXXQuery", "start", "src/main/resources/query-config/", appInfo, bo);
        }
    }

    /**
     * 生成固定模式查询代码
     */
    private void generateFixCode() throws Exception {
        /** 获取模板数据 **/
        String author = "AutoCoder";
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppId());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        QryModelInfoDTO queryParam = new QryModelInfoDTO();
        queryParam.setAppId(appInfo.getAppId());
        queryParam.setQryType(QueryType.Fix.getCode());
        //指定单个查询建模
        queryParam.setQryId(qryId);
        //获取查询列表
        List<QryModelInfoDTO> queryList = qryModelInfoService.queryList(queryParam);
        // All template data is built for every query before any file is written, so an exception
        // while reading any query's metadata stops the method before a single fixed-mode file is
        // produced.
        List<CodeTemplateDataBo> queryBoList = new ArrayList<>();
        for (QryModelInfoDTO query : queryList) {
            CodeTemplateDataBo bo = new CodeTemplateDataBo();
            //放入项目对象信息
            bo.setTmProjectInfo(tpib);
            //放入环境配置信息（作者、注释、当前日期）
            bo.getEnvBo().setAuthor(author);
            bo.getEnvBo().setDesc(query.getQryName());
            bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
            //放入应用配置参数列表
            bo.getMapData().put("appsParam", appParam);
            // This is the map placed in the data under "queryInfo", so the table config, FROM
            // expression and the condition, result, sort and field lists added to it later all
            // reach the templates.
            Map<String, Object> queryInfo = BeanUtility.bean2Map(query);
            //放入查询建模编码
            bo.getMapData().put("tableModelCode", query.getQryCode());
            //放入查询建模对象
            bo.getMapData().put("queryInfo", queryInfo);
            //放入查询所用的数据源
            QueryDatasourceDTO dsParam = new QueryDatasourceDTO();
            dsParam.setDsId(query.getDsId());
            // The data source found by dsId is stored here and read back in the writing loop to
            // choose the mapper subdirectory.
            bo.getMapData().put("ds", queryDatasourceService.queryByPk(dsParam));

            // The table configuration maps each table id to its alias data and also carries the
            // FROM expression, which is copied to the top level of queryInfo for the templates.
            Map<String, Object> tableConfig = generationTableConfig(query);
            queryInfo.put("tableConfig", tableConfig);
            queryInfo.put("fromExpression", tableConfig.get("fromExpression"));
            // Collects condition and result entries keyed by Java property name; a later entry
            // with the same property replaces an earlier one, so a result field overrides a
            // condition on the same property. Its values become the DTO field list.
            Map<String, Object> dtoFieldMap = new HashMap<>();
            //查询条件
            QryModelCondDTO condParam = new QryModelCondDTO();
            condParam.setQryId(query.getQryId());
            List<QryModelCondDTO> condList = qryModelCondService.queryList(condParam);
            List<Map<String, Object>> condMapList = new ArrayList<>();
            queryInfo.put("condList", condMapList);
            for(QryModelCondDTO cond : condList) {
                Map<String, Object> condMap = BeanUtility.bean2Map(cond);
                // Inside conditions keep their stored expression as written and are not added to
                // the DTO field map; other conditions need their model field for the property
                // name.
                if(StringUtils.equals(cond.getCondType(), CondType.Inside.getCode())) {
                    //内置条件表达式使用
                    condMap.put("expression", cond.getCondExp());
                }else {
                    ModelTableFieldDTO field = new ModelTableFieldDTO();
                    field.setFieldId(cond.getFieldId());
                    field = modelTableFieldService.queryByPk(field);
                    // When the field is not found, the condition is still added to the list but
                    // carries neither field details nor an expression.
                    if(field != null) {
                        ModelTableFieldBo fieldBo = generateTableFieldBO(field);
                        condMap.put("fieldOption", field.getFieldOption());
                        condMap.put("fieldCode", fieldBo.getFieldCode());
                        condMap.put("fieldName", fieldBo.getFieldName());
                        condMap.put("fieldType", fieldBo.getFieldType());
                        condMap.put("javaMethodName", fieldBo.getJavaMethodName());
                        condMap.put("javaPropertyName", fieldBo.getJavaPropertyName());
                        condMap.put("javaType", fieldBo.getJavaType());
                        String expression = cond.getCondExp();
                        String replaceStr = String.format("#{%s}", fieldBo.getJavaPropertyName());
                        //将?替换为dto属性
                        expression = expression.replaceAll("\\?",replaceStr);
                        condMap.put("expression", expression);
                        dtoFieldMap.put(fieldBo.getJavaPropertyName(), condMap);
                    }
                }
                condMapList.add(condMap);
            }
            //查询结果
            QryModelResultDTO resultParam = new QryModelResultDTO();
            resultParam.setQryId(query.getQryId());
            List<QryModelResultDTO> resultList = qryModelResultService.queryList(resultParam);
            List<Map<String, Object>> resultMapList = new ArrayList<>();
            queryInfo.put("resultList", resultMapList);
            for(QryModelResultDTO result : resultList) {
                Map<String, Object> map = BeanUtility.bean2Map(result);
                ModelTableFieldDTO field = new ModelTableFieldDTO();
                field.setFieldId(result.getFieldId());
                field = modelTableFieldService.queryByPk(field);
                // Results whose model field is missing are dropped from both the result list and
                // the DTO field map.
                if(field != null) {
                    ModelTableFieldBo fieldBo = generateTableFieldBO(field);
                    map.put("fieldCode", fieldBo.getFieldCode());
                    map.put("fieldName", fieldBo.getFieldName());
                    map.put("fieldType", fieldBo.getFieldType());
                    map.put("javaMethodName", fieldBo.getJavaMethodName());
                    map.put("javaPropertyName", fieldBo.getJavaPropertyName());
                    map.put("javaType", fieldBo.getJavaType());
                    String expression = result.getResultExp();
                    // For plain field results the stored expression is replaced by the table alias
                    // and column code, so alias "u" and field code "name" give "u.name"; other
                    // result types keep their stored expression.
                    if(StringUtils.equals(ResultType.Field.getCode(), result.getResultType())) {
                        Map<String, Object> config = (Map<String, Object>) tableConfig.get(result.getTableModelId());
                        String tableModelAlias = MapUtils.getString(config, "tableModelAlias");
                        expression = String.format("%s.%s",tableModelAlias, fieldBo.getFieldCode());
                    }
                    map.put("expression", expression);
                    resultMapList.add(map);
                    dtoFieldMap.put(fieldBo.getJavaPropertyName(), map);
                }
            }
            //排序
            QryModelSortDTO sortParam = new QryModelSortDTO();
            sortParam.setQryId(query.getQryId());
            List<QryModelSortDTO> sortList = qryModelSortService.queryList(sortParam);
            List<Map<String, Object>> sortMapList = new ArrayList<>();
            queryInfo.put("sortList", sortMapList);
            for(QryModelSortDTO sort : sortList) {
                Map<String, Object> map = BeanUtility.bean2Map(sort);
                // The sort code is qualified with the alias of its table, so alias "u" and sort
                // code "age" give "u.age".
                Map<String, Object> config = (Map<String, Object>) tableConfig.get(sort.getTableModelId());
                String tableModelAlias = MapUtils.getString(config, "tableModelAlias");
                String fieldCode = String.format("%s.%s", tableModelAlias, sort.getSortCode()) ;
                map.put("fieldCode", fieldCode);
                sortMapList.add(map);
            }
            // Passes the values view of the map, so the field order follows HashMap iteration
            // rather than the order of conditions and results.
            queryInfo.put("fieldList", dtoFieldMap.values());
            queryBoList.add(bo);
        }
        String package_prefix = MapUtils.getString(appParam, "package_prefix");
        package_prefix = package_prefix.replaceAll("\\.", "/");

        for (CodeTemplateDataBo bo : queryBoList) {
            // The parameter map is placed under "appParam" here, in addition to the "appsParam"
            // entry added while the data was built.
            bo.getMapData().put("appParam", appParam);
            QueryDatasourceDTO ds = (QueryDatasourceDTO) bo.getMapData().get("ds");
            // The data-source code is converted to a class name and lowercased; that string names
            // the subdirectory of both the mapper interface and its XML file.
            String dsCodeCls = CodeProduceUtil.tableCodeToClassName(ds.getDsCode());
            dsCodeCls = dsCodeCls.toLowerCase();
            // Each query yields eleven files across the web, facade, application, repository,
            // infrastructure, domain and front-end paths under the application's code.
            produceCodeFile("XXXController.java", "web",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/web/controller/api/", appInfo, bo);
            produceCodeFile("XXXService.java", "facade",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/facade/", appInfo, bo);
            produceCodeFile("XXXServiceImpl.java", "application",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/application/service/impl/", appInfo, bo);
            produceCodeFile("XXXRepository.java", "infracl",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/acl/repository/", appInfo, bo);
            /*========数据库专有代码========*/
            produceCodeFile("XXXMapper.java", "infrastructure",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/infra/persistence/mapper/" + dsCodeCls + "/", appInfo, bo);
            produceCodeFile("XXXRepositoryImpl.java", "infrastructure",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/infra/repository/impl/", appInfo, bo);
            produceCodeFile("XXXMapperImpl.xml", "infrastructure",
                    "src/main/resources/mybatis/mapper/" + dsCodeCls + "/", appInfo, bo);
            produceCodeFile("XXXDTO.java", "facade",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/facade/dto/", appInfo, bo);
            produceCodeFile("XXXDO.java", "domain",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/domain/entity/", appInfo, bo);
            produceCodeFile("XXXPO.java", "infrastructure",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/infra/persistence/po/", appInfo, bo);
            produceCodeFile("XXX.html", "start",
                    "src/main/resources/front/page/" + appInfo.getAppCode() + "/", appInfo, bo);
        }
    }


    /**
     * 从数据库查询复杂模式配置数据
     *
     * @param query 建模查询dto对象
     * @return 表配置
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> generationTableConfig(QryModelInfoDTO query) throws Exception {
        // Holds one entry per table keyed by table id, each a map with code, name, alias and
        // prev/next links, plus a "fromExpression" string added at the end.
        Map<String, Object> config = new HashMap();
        /** 1.获取查询表 **/
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setReferenceId(query.getQryId());
        List<ModelTableInfoDTO> modelList = modelTableInfoService.queryList(tableParam);
        /** 2.获取表与表之间关系 **/
        QryModelRelationDTO relationParam = new QryModelRelationDTO();
        relationParam.setQryId(query.getQryId());
        List<QryModelRelationDTO> relationList = qryModelRelationService.queryList(relationParam);
        /** 表关系分布map  表id + map(prev ，next)分布成链表**/
        for (ModelTableInfoDTO m : modelList) {
            Map<String, Object> tbMap = new HashMap<>();
            tbMap.put("tableModelId", m.getObjectId());
            tbMap.put("tableModelCode", m.getObjectCode());
            tbMap.put("tableModelName", m.getObjectName());
            // The alias starts as the table's object code and takes the alias a relation stores
            // for the table. Result and sort expressions in both modes qualify columns with it.
            tbMap.put("tableModelAlias", m.getObjectCode());
            // Explicit null links let the chain walks below and the root test treat an unlinked
            // table as the end of a chain.
            tbMap.put("prev", null);
            tbMap.put("next", null);
            // Tables with the same object id collapse into one entry, and the last one listed
            // wins.
            config.put(m.getObjectId(), tbMap);
        }
        for (QryModelRelationDTO relation : relationList) {
            String mainId = relation.getTableMainId();
            String secondId = relation.getTableSecondId();
            Map<String, Object> main = (Map<String, Object>) config.get(mainId);
            Map<String, Object> second = (Map<String, Object>) config.get(secondId);
            // A relation that names a table outside this query's table list is ignored, including
            // its aliases.
            if (main == null || second == null) {
                continue;
            }
            // Only non-blank aliases replace the default, and a table named by several relations
            // ends up with the alias from the last one processed.
            if (StringUtils.isNotBlank(relation.getTableMainAlias())) {
                main.put("tableModelAlias", relation.getTableMainAlias());
            }
            if (StringUtils.isNotBlank(relation.getTableSecondAlias())) {
                second.put("tableModelAlias", relation.getTableSecondAlias());
            }
            //两表都被使用，则取next为空的为main表
            Map<String, Object> next = MapUtils.getMap(main, "next");
            // Walks to the tail of the chain that main already heads, so a second relation on the
            // same main table is appended after the existing join. With A→B linked, a relation
            // from A to C makes B the node that links to C and stores the A–C relation.
            if (next != null) {
                while (MapUtils.getMap(next, "next") != null) {
                    next = MapUtils.getMap(next, "next");
                }
                main = next;
            }
            Map<String, Object> prev = MapUtils.getMap(second, "prev");
            // If second already has a predecessor, the two ends are swapped so second's prev link
            // is not replaced. After this, the node holding the relation may be the relation's
            // second table or the tail of the main table's chain, so recursionRelation joins the
            // table of the next link.
            if (prev != null) {
                Map<String, Object> temp = main;
                main = second;
                second = temp;
            }
            // The node that receives next also stores the relation, so each relation is rendered
            // by the node just before the table it adds.
            main.put("next", second);
            main.put("relation", relation);
            second.put("prev", main);
        }
        List<Map<String, Object>> rootRelations = new ArrayList<>();
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            Map<String, Object> table = (Map<String, Object>) entry.getValue();
            // Tables with no predecessor start a chain; a table with no relations at all is its
            // own chain of one.
            if (MapUtils.getMap(table, "prev") == null) {
                rootRelations.add(table);
            }
        }
        List<String> exps = new ArrayList<>();
        // Each chain renders into its own empty buffer, so recursionRelation writes the leading
        // table once per chain.
        for (Map<String, Object> rMap : rootRelations) {
            StringBuffer sb = new StringBuffer();
            recursionRelation(sb, rMap);
            exps.add(sb.toString());
        }
        // Chains are joined by commas in HashMap iteration order; chains "A x left join B y  on c
        // " and "C" give "A x left join B y  on c ,C". With no tables the expression is empty.
        config.put("fromExpression", StringUtils.join(exps, ","));
        return config;
    }

    /**
     * 递归表关联关系
     */
    void recursionRelation(StringBuffer sb, Map<String, Object> rMap) {
        // Renders one node and recurses along next; the node's relation describes the join to the
        // next table in the chain.
        Map<String, Object> next = MapUtils.getMap(rMap, "next");
        QryModelRelationDTO relation = (QryModelRelationDTO) MapUtils.getObject(rMap, "relation");
        // A node without a relation ends the chain. Its table code, without alias, is written only
        // when nothing has been written yet, which covers a single-table chain; at a chain tail
        // the table was already added by the previous join.
        if (relation == null) {
            if (StringUtils.isBlank(sb.toString())) {
                sb.append(MapUtils.getString(rMap, "tableModelCode"));
            }
            return;
        }
        // next is non-null here because a relation is stored only together with a next link.
        String nextId = MapUtils.getString(next, "tableModelId");
        /*==拼写表关联表达式==*/
        if (!StringUtils.equals(relation.getTableMainId(), nextId)) {
            // At a chain head the buffer is empty, so the leading table and its alias come first;
            // later links append only their join.
            if (StringUtils.isBlank(sb.toString())) {
                sb.append(relation.getTableMainCode())
                        .append(" ")
                        .append(relation.getTableMainAlias())
                        .append(" ");
            }
            sb.append(relation.getRelationType())
                    .append(" join ")
                    .append(relation.getTableSecondCode())
                    .append(" ")
                    .append(relation.getTableSecondAlias()).append(" ")
                    .append(" on ")
                    .append(relation.getRelationCond());
        } else {
            // The next table is the relation's main table, so the tables are written in reverse
            // order and left/right are flipped to keep the same join. For example, main A, second B,
            // "left" is written as "B b right join A a on cond". Other types pass through
            // unchanged.
            String type = relation.getRelationType();
            if (StringUtils.equals(type, "left")) {
                type = "right";
            } else if (StringUtils.equals(type, "right")) {
                type = "left";
            }
            if (StringUtils.isBlank(sb.toString())) {
                sb.append(relation.getTableSecondCode())
                        .append(" ")
                        .append(relation.getTableSecondAlias())
                        .append(" ");
            }
            sb.append(type)
                    .append(" join ")
                    .append(relation.getTableMainCode())
                    .append(" ")
                    .append(relation.getTableMainAlias())
                    .append(" ")
                    .append(" on ")
                    .append(relation.getRelationCond());
        }
        // Separates this join from the next one written by the recursive call.
        sb.append(" ");
        // Reads the same link as at the start; the call on the tail node returns without output
        // because the buffer is no longer empty.
        next = MapUtils.getMap(rMap, "next");
        if (next != null) {
            recursionRelation(sb, next);
        }
    }

    /**
     * 灵活模式查询数据库配置信息配，最终用于生成json文件
     *
     * @param queryInfo 建模查询dto对象
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> queryFlexibleConfigData(QryModelInfoDTO queryInfo) {
        // Puts the query itself, its table configuration, FROM expression and the condition,
        // result and sort rows into one map. Each row list is also indexed by row id in a
        // companion map, and the row DTOs are modified in place to carry their expressions.
        Map<String, Object> config = new HashMap<>();
        try {
            // A null query yields an empty map, which fastjson serializes as an empty JSON object.
            if (queryInfo == null) {
                return config;
            }
            config.put("queryInfo", queryInfo);
            /** 1.获取关联表配置 **/
            Map<String, Object> tableConfig = generationTableConfig(queryInfo);
            String fromExpression = MapUtils.getString(tableConfig, "fromExpression");
            config.put("tableConfig", tableConfig);
            config.put("fromExpression", fromExpression);

            /** 2. 获取查询条件 **/
            QryModelCondDTO condParam = new QryModelCondDTO();
            condParam.setQryId(queryInfo.getQryId());
            List<QryModelCondDTO> condList = qryModelCondService.queryList(condParam);
            Map<String, QryModelCondDTO> condMap = new HashMap<>();
            config.put("condList", condList);
            config.put("condMap", condMap);
            for (QryModelCondDTO cond : condList) {
                // Unlike fixed mode, question marks in other condition expressions are kept as
                // stored; only the expression property is set.
                if (StringUtils.equals(cond.getCondType(), CondType.Inside.getCode())) {
                    //内置条件表达式使用
                    cond.setExpression(cond.getCondExp());
                } else {
                    ModelTableFieldDTO field = new ModelTableFieldDTO();
                    field.setFieldId(cond.getFieldId());
                    field = modelTableFieldService.queryByPk(field);
                    if (field != null) {
                        generateTableField(field);
                        String expression = cond.getCondExp();
                        cond.setExpression(expression);
                    }
                }
                condMap.put(cond.getCondId(), cond);
            }


            /** 3.获取查询结果字段 **/
            QryModelResultDTO resultParam = new QryModelResultDTO();
            resultParam.setQryId(queryInfo.getQryId());
            List<QryModelResultDTO> resultList = qryModelResultService.queryList(resultParam);
            Map<String, QryModelResultDTO> resultMap = new HashMap<>();
            config.put("resultList", resultList);
            config.put("resultMap", resultMap);
            for (QryModelResultDTO result : resultList) {
                ModelTableFieldDTO field = new ModelTableFieldDTO();
                field.setFieldId(result.getFieldId());
                field = modelTableFieldService.queryByPk(field);
                if (field != null) {
                    generateTableField(field);
                }
                // Results are kept even when their model field is missing, and for field results
                // the stored expression, not the field code, is qualified with the table alias.
                String expression = result.getResultExp();
                if (StringUtils.equals(ResultType.Field.getCode(), result.getResultType())) {
                    Map<String, Object> tb_config = (Map<String, Object>) tableConfig.get(result.getTableModelId());
                    String tableModelAlias = MapUtils.getString(tb_config, "tableModelAlias");
                    expression = String.format("%s.%s", tableModelAlias, result.getResultExp());
                }
                // Column names come from the result order, so order 3, alias "u" and stored
                // expression "name" give "COL_3" and "(u.name) as COL_3". Results sharing an order
                // share a column name.
                result.setColName(String.format("COL_%s", result.getResultOrder()));
                result.setExpression(String.format("(%s) as %s", expression, result.getColName()));
                resultMap.put(result.getResultId(), result);
            }

            /** 4.获取排序配置 **/
            QryModelSortDTO sortParam = new QryModelSortDTO();
            sortParam.setQryId(queryInfo.getQryId());
            List<QryModelSortDTO> sortList = qryModelSortService.queryList(sortParam);
            Map<String, QryModelSortDTO> sortMap = new HashMap<>();
            config.put("sortList", sortList);
            config.put("sortMap", sortMap);
            // Same alias qualification as fixed mode, stored on each sort row as its expression.
            for (QryModelSortDTO sort : sortList) {
                Map<String, Object> tb_config = (Map<String, Object>) tableConfig.get(sort.getTableModelId());
                String tableModelAlias = MapUtils.getString(tb_config, "tableModelAlias");
                String fieldCode = String.format("%s.%s", tableModelAlias, sort.getSortCode());
                sort.setExpression(fieldCode);
                sortMap.put(sort.getSortId(), sort);
            }

            StringBuffer from = new StringBuffer(fromExpression);
            // "FROM" repeats the FROM expression under a second key of the configuration map.
            config.put("FROM", from.toString());
        } catch (Exception e) {
            logger.error("获取灵活查询配置数据异常 " + e.getMessage(), e);
            // Errors are logged and rethrown unchecked, so generateFlexibleCode stops and execute
            // reports failure.
            throw new RuntimeException(e);
        }
        return config;
    }


    /**
     * Derives the Java property name from the column code with TmModelUtil, capitalizes it for the
     * accessor suffix, maps the column type to a Java type, and returns the same mutated instance.
     */
    ModelTableFieldDTO generateTableField(ModelTableFieldDTO field) {
        String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
        field.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
        field.setJavaPropertyName(javaPropertyName);
        field.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
        return field;
    }

}
