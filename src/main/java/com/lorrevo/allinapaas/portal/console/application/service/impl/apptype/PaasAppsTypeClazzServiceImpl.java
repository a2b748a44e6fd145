/*
 * Routes application deletion and code generation to a Spring bean chosen by a string expression
 * given at construction, and falls back to the default service when no bean is obtained. For
 * deletion, the expression is split into a bean name and a method name, which are resolved at call
 * time by bean lookup and reflection. Code generation treats the whole expression as the bean name
 * and always calls genPaasAppsCode. The class has no @Service annotation, so it exists only where
 * code constructs it with an expression.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;

/**
 *
 * 在类上通过elp表达式指定删除类型
 */
public class PaasAppsTypeClazzServiceImpl implements PaasAppTypeService, FrameworkService {

    private static final Logger logger = LoggerFactory.getLogger(PaasAppsTypeClazzServiceImpl.class);

    /**
     * Set only by the constructor and read by both methods on every call.
     */
    private String clazzExp = null;

    public PaasAppsTypeClazzServiceImpl(String clazzExp) {
        this.clazzExp = clazzExp;
    }

    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        logger.info("删除应用接口: {}, 删除 #{} {}({})", clazzExp, appInfo.getAppId(), appInfo.getAppName(), appInfo.getAppCode());
        // Example: "PaasAppsTypeC01ServiceImpl.deletePaasAppsInfo" splits into the class name and
        // "deletePaasAppsInfo", and uncapitalizing the class name gives
        // "paasAppsTypeC01ServiceImpl", its @Service name. The expression needs text on both sides
        // of a dot, or the index below throws. Repeated dots count as one separator, and any parts
        // after the second are ignored.
        String[] clazzArr = StringUtils.split(clazzExp, ".");
        String clazzName = clazzArr[0];
        String method = clazzArr[1];
        Object instance = null;
        try {
            instance = SpringContextUtils.getBean(StringUtils.uncapitalize(clazzName));
        } catch (BeansException e) {
            logger.debug(e.getMessage(), e);
        }
        if(instance != null){
            try {
                // getMethod also finds public methods the bean's class inherits, taking a
                // parameter of exactly appInfo's runtime class.
                Method methodInst = instance.getClass().getMethod(method, appInfo.getClass());
                // A failure inside the target method arrives as InvocationTargetException and is
                // rethrown wrapped once more, so the original exception is the cause of the cause.
                Integer num = (Integer) methodInst.invoke(instance, appInfo);
                return num;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        // This yields "defaultPaasAppTypeServiceImpl", matching the default service's @Service
        // name. It is reached whenever no bean instance was obtained for the expression.
        String beanId = StringUtils.uncapitalize(DefaultPaasAppTypeServiceImpl.class.getSimpleName());
        PaasAppTypeService delService = (PaasAppTypeService) SpringContextUtils.getBean(beanId);
        return delService.deletePaasAppsInfo(appInfo) ;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        logger.info("应用代码生成: {}, 生成代码 #{} {}({})", clazzExp, appInfo.getAppId(), appInfo.getAppName(), appInfo.getAppCode());
        // Unlike deletion, the expression is not split here: the whole string, uncapitalized, is
        // used as the bean name.
        String clazzName = clazzExp ;
        String method = "genPaasAppsCode";
        Object instance = null;
        try {
            instance = SpringContextUtils.getBean(StringUtils.uncapitalize(clazzName));
        } catch (BeansException e) {
            logger.debug(e.getMessage(), e);
        }
        if(instance != null){
            try {
                Method methodInst = instance.getClass().getMethod(method, appInfo.getClass());
                Boolean re = (Boolean) methodInst.invoke(instance, appInfo);
                return re;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        String beanId = StringUtils.uncapitalize(DefaultPaasAppTypeServiceImpl.class.getSimpleName());
        PaasAppTypeService delService = (PaasAppTypeService) SpringContextUtils.getBean(beanId);
        return delService.genPaasAppsCode(appInfo) ;
    }
}
