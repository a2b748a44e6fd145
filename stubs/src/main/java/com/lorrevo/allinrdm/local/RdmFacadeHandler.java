/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: what runs behind the
 * proxy of one facade. A call goes to the facade's logic bean when that bean has a public method of
 * the same name and compatible parameter types, otherwise to the generic CRUD.
 */
package com.lorrevo.allinrdm.local;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.util.ClassUtils;

class RdmFacadeHandler implements InvocationHandler {

    private final Class<?> facade;

    private final ListableBeanFactory beanFactory;

    private final ConcurrentMap<Method, Optional<Method>> logicMethods = new ConcurrentHashMap<>();

    private volatile RdmFacadeLogic logic;

    private volatile boolean logicResolved;

    RdmFacadeHandler(Class<?> facade, ListableBeanFactory beanFactory) {
        this.facade = facade;
        this.beanFactory = beanFactory;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return facade.getName() + " (in-process)";
            }
        }
        RdmFacadeLogic target = logic();
        Optional<Method> logicMethod = target == null ? Optional.empty()
                : logicMethods.computeIfAbsent(method, m -> Optional.ofNullable(findLogicMethod(target.getClass(), m)));
        try {
            if (logicMethod.isPresent()) {
                return logicMethod.get().invoke(target, args);
            }
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        RdmCrud crud = beanFactory.getBean(RdmCrud.class);
        switch (method.getName()) {
            case "insert":
                return crud.insert(args[0]);
            case "batchInsert":
                return crud.batchInsert((List<?>) args[0]);
            case "queryByPk":
                return crud.queryByPk(args[0]);
            case "queryList":
                return crud.queryList(args[0]);
            case "queryListByPage":
                return crud.queryListByPage(args[0]);
            case "updateByPk":
                return crud.updateByPk(args[0]);
            case "deleteByPk":
                return crud.deleteByPk(args[0]);
            case "deleteByCond":
                return crud.deleteByCond(args[0]);
            default:
                throw new UnsupportedOperationException(facade.getSimpleName() + "." + method.getName() + " 没有实现");
        }
    }

    /**
     * 同名、参数个数相同且参数类型相容的公共方法；BaseService 的方法擦除后参数为 Object，逻辑类可按具体的 DTO 声明
     */
    private static Method findLogicMethod(Class<?> logicClass, Method facadeMethod) {
        for (Method candidate : logicClass.getMethods()) {
            if (!candidate.getName().equals(facadeMethod.getName())
                    || candidate.getParameterCount() != facadeMethod.getParameterCount()) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < candidate.getParameterCount() && match; i++) {
                Class<?> facadeType = facadeMethod.getParameterTypes()[i];
                match = facadeType == Object.class || ClassUtils.isAssignable(candidate.getParameterTypes()[i], facadeType);
            }
            if (match) {
                return candidate;
            }
        }
        return null;
    }

    private RdmFacadeLogic logic() {
        if (!logicResolved) {
            for (RdmFacadeLogic bean : beanFactory.getBeansOfType(RdmFacadeLogic.class).values()) {
                if (bean.getFacade() == facade) {
                    logic = bean;
                }
            }
            logicResolved = true;
        }
        return logic;
    }
}
