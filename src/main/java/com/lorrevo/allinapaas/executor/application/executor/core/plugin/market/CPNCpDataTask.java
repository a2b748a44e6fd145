/*
 * Exports the component template of one app from the main database into the app's SQLite file.
 * initTask loads the app by "paasAppId". execute picks the SQLite file from the parameters and the
 * app version, then copies the template row, its parameters and its SQL rows into that file. When
 * the app has no template row nothing is written, yet the task still returns true.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateSql;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class CPNCpDataTask extends AbstractMarketTask {

    /**
     * Set by initTask; execute dereferences it without a null check, so a null app makes execute
     * fail through its catch and return false.
     */
    private PaasAppsInfo appInfo = null;
    private Map<String,Object> extParam = null;

    @Override
    public boolean initTask(Map<String,Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));

        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;

        Connection conn = null;
        Connection sqliteConn = null;

        try {
            conn = this.getConnection();
            // The file is chosen from both the parameter map and the app version, which requires
            // initTask to have set appInfo first.
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = this.getSqliteConnection(sqliteFile);

            String appTemplateId = appInfo.getAppTemplateId();

            PaasTemplateInfoDao paasTemplateInfoDao = new PaasTemplateInfoDao(conn);
            PaasTemplateInfo template = paasTemplateInfoDao.queryPaasTemplateInfo(appTemplateId);
            if(template!=null) {
                // The single template is wrapped in a one-element list so the same paged batch
                // writer serves all three tables, which are named without a schema here.
                batchInsertPage("paas_template_info",Arrays.asList(new PaasTemplateInfo[]{template}),sqliteConn);

                PaasTemplateParamDao paasTemplateParamDao = new PaasTemplateParamDao(conn);
                PaasTemplateParam templateParam = new PaasTemplateParam();
                templateParam.setAppTemplateId(appTemplateId);
                // Parameters and SQL rows are selected by template id alone, so all rows of that
                // template are copied.
                List<PaasTemplateParam> templateParams = paasTemplateParamDao.queryPaasTemplateParam(templateParam);
                batchInsertPage("paas_template_param",templateParams,sqliteConn);

                PaasTemplateSqlDao paasTemplateSqlDao = new PaasTemplateSqlDao(conn);
                PaasTemplateSql templateSqlParam = new PaasTemplateSql();
                templateSqlParam.setAppTemplateId(appTemplateId);
                List<PaasTemplateSql> templateSqls = paasTemplateSqlDao.queryPaasTemplateSqlList(templateSqlParam);
                batchInsertPage("paas_template_sql",templateSqls,sqliteConn);
            }

        } catch (Exception e) {
            // A failure is logged and returns false, and the finally block closes both
            // connections.
            logger.error("复制组件数据到sqlite失败",e);
            flag = false;
            return flag;
        } finally {
            if(conn != null) {
                this.closeConnection(conn);
            }
            if(sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
