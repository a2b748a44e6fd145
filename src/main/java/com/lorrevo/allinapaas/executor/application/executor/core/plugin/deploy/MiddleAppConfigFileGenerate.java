/*
 * Builds the name and text of one application's config file for one environment, using three DAOs
 * on a single pooled connection. The app info supplies the default file name. The app's parameters
 * for that environment supply a configured name and the values for ${...} expressions. The app's
 * property rows become the lines of the file. The connection is released in finally, so it goes
 * back to the pool even when a query or an expression parse throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 中间件应用在某一环境的部署配置文件：文件名取应用参数 config.file.name（缺省为 &lt;应用编码&gt;-&lt;环境&gt;.properties），
 * 内容为应用的配置项（paas_apps_properties），取值中的表达式按应用在该环境的参数解析
 */
public class MiddleAppConfigFileGenerate {

    /**
     * @return [文件名, 文件内容]
     */
    public String[] obtainDeployConfigFile(String appId, String envId, IConnPool connPool) throws Exception {
        Connection conn = connPool.getConnection(null);
        try {
            PaasAppsInfo appInfo = new PaasAppsInfoDao(conn).queryByAppId(appId);
            Map<String, Object> appsParam = new PaasAppsParamDao(conn).queryAppParamMap(appId, envId);
            String fileName = MapUtils.getString(appsParam, "config.file.name");
            if (StringUtils.isBlank(fileName)) {
                // Example: app code order and env sit give order-sit.properties. appInfo must be
                // non-null on this path, because its code is read.
                fileName = String.format("%s-%s.properties", appInfo.getAppCode(), envId);
            }
            // yml 用扁平的 "键: 值"，其余用 "键=值"
            String separator = StringUtils.endsWithAny(fileName.toLowerCase(), ".yml", ".yaml") ? ": " : "=";

            PaasAppsProperties param = new PaasAppsProperties();
            param.setAppId(appId);
            List<PaasAppsProperties> props = new PaasAppsPropertiesDao(conn).queryPaasAppsPropertiesList(param);
            StringBuilder content = new StringBuilder();
            for (PaasAppsProperties prop : props) {
                if (StringUtils.isNotBlank(prop.getPropDesc())) {
                    // Each non-blank description becomes a # line directly above its property; #
                    // starts a comment in both properties and YAML files.
                    content.append("# ").append(prop.getPropDesc()).append('\n');
                }
                String value = StringUtils.defaultString(prop.getPropValue());
                // Only values that contain ${ go through ExpressionUtil; other values are written
                // as they are, and a null value is written as empty.
                if (value.contains("${")) {
                    value = ExpressionUtil.parse(value, appsParam);
                }
                // Lines are written in the order the DAO returns the properties and always end
                // with \n, whatever the platform.
                content.append(prop.getPropName()).append(separator).append(value).append('\n');
            }
            return new String[]{fileName, content.toString()};
        } finally {
            connPool.releaseConnection(conn);
        }
    }
}
