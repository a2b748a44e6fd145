/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): pages every mapped query whose id
 * ends in "ByPage". The page and size come from the BaseInfo parameter (or the BaseInfo inside the
 * parameter map); the query's total is counted first and written back to that parameter.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Component;

@Component
@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageInterceptor implements Interceptor {

    private static final String PAGE_SUFFIX = "ByPage";

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object parameter = args[1];
        BaseInfo page = ms.getId().endsWith(PAGE_SUFFIX) ? findPage(parameter) : null;
        if (page == null || page.getSize() <= 0) {
            return invocation.proceed();
        }
        Executor executor = (Executor) invocation.getTarget();
        BoundSql boundSql = ms.getBoundSql(parameter);
        int total = count(executor.getTransaction().getConnection(), ms, parameter, boundSql);
        page.setTotal(total);
        long offset = (long) Math.max(page.getPage() - 1, 0) * page.getSize();
        BoundSql pageSql = copy(ms, boundSql, boundSql.getSql() + " LIMIT " + offset + ", " + page.getSize(), parameter);
        MappedStatement pageMs = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(), p -> pageSql, ms.getSqlCommandType())
                .resource(ms.getResource()).parameterMap(ms.getParameterMap()).resultMaps(ms.getResultMaps())
                .statementType(ms.getStatementType()).resultSetType(ms.getResultSetType()).fetchSize(ms.getFetchSize())
                .timeout(ms.getTimeout()).useCache(false).build();
        List<?> rows = executor.query(pageMs, parameter, RowBounds.DEFAULT, (ResultHandler<?>) args[3]);
        return new PageList<>(rows, total);
    }

    private static int count(Connection conn, MappedStatement ms, Object parameter, BoundSql boundSql) throws SQLException {
        BoundSql countSql = copy(ms, boundSql, "SELECT COUNT(*) FROM (" + boundSql.getSql() + ") page_count", parameter);
        try (PreparedStatement ps = conn.prepareStatement(countSql.getSql())) {
            new DefaultParameterHandler(ms, parameter, countSql).setParameters(ps);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static BoundSql copy(MappedStatement ms, BoundSql source, String sql, Object parameter) {
        BoundSql target = new BoundSql(ms.getConfiguration(), sql, source.getParameterMappings(), parameter);
        Map<String, Object> additional = (Map<String, Object>) SystemMetaObject.forObject(source).getValue("additionalParameters");
        additional.forEach(target::setAdditionalParameter);
        return target;
    }

    private static BaseInfo findPage(Object parameter) {
        if (parameter instanceof BaseInfo) {
            return (BaseInfo) parameter;
        }
        if (parameter instanceof Map) {
            for (Object value : ((Map<?, ?>) parameter).values()) {
                if (value instanceof BaseInfo) {
                    return (BaseInfo) value;
                }
            }
        }
        return null;
    }
}
