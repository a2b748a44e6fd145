/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): fills a text template whose
 * ${...} parts are Spring expressions (SpEL) over a root object, e.g. "${appCode}-start",
 * "${env.envName}" or "${$result.cnt == 0 ? 'Pass' : 'Fail'}". On a map the names are its keys
 * (a missing key is empty); on a bean they are its properties. Text outside ${...} is kept.
 */
package com.lorrevo.sdk.beans.core.spring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.ParserContext;
import org.springframework.expression.PropertyAccessor;
import org.springframework.expression.TypedValue;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public final class ExpressionUtil {

    private static final ExpressionParser PARSER = new SpelExpressionParser();

    private static final ParserContext TEMPLATE = new TemplateParserContext("${", "}");

    private static final Map<String, Expression> CACHE = new ConcurrentHashMap<>();

    private static final PropertyAccessor MAP_ACCESSOR = new MapKeyAccessor();

    private ExpressionUtil() {
    }

    public static String parse(String template, Object root) {
        if (template == null || template.isEmpty()) {
            return template;
        }
        Expression expression = CACHE.computeIfAbsent(template, t -> PARSER.parseExpression(t, TEMPLATE));
        StandardEvaluationContext context = new StandardEvaluationContext(root);
        context.addPropertyAccessor(MAP_ACCESSOR);
        return expression.getValue(context, String.class);
    }

    /** Map 的键作属性读取，缺少的键为 null */
    private static final class MapKeyAccessor implements PropertyAccessor {

        @Override
        public Class<?>[] getSpecificTargetClasses() {
            return new Class<?>[]{Map.class};
        }

        @Override
        public boolean canRead(EvaluationContext context, Object target, String name) {
            return target instanceof Map;
        }

        @Override
        public TypedValue read(EvaluationContext context, Object target, String name) throws AccessException {
            return new TypedValue(((Map<?, ?>) target).get(name));
        }

        @Override
        public boolean canWrite(EvaluationContext context, Object target, String name) {
            return false;
        }

        @Override
        public void write(EvaluationContext context, Object target, String name, Object newValue) throws AccessException {
            throw new AccessException("只读: " + name);
        }
    }
}
