/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): serves the facades over HTTP, the
 * server side of their @FeignClient contracts. Every method of a @FeignClient interface that
 * carries a request mapping is served from the Spring bean implementing that interface, at the
 * mapping's path (under the service's context path), with the parameter annotations declared on
 * the interface; the answer is the return value as the response body (JSON). The plain CRUD
 * inherited from BaseService has no mapping and is not served.
 *
 * A path that a controller already maps is left to the controller. Where two facades declare one
 * path, the one serving it is chosen in this order: a facade not listed as superseded (setting
 * sdk.facade.superseded, regular expressions on the interface's simple name), a facade whose name
 * is in the path, the primary bean, then the first by bean name.
 */
package com.lorrevo.sdk.beans.web.facade;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.ClassUtils;
import org.springframework.util.PathMatcher;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

@Component
public class FacadeHandlerMapping extends RequestMappingHandlerMapping implements SmartInitializingSingleton {

    private static final Logger logger = LoggerFactory.getLogger(FacadeHandlerMapping.class);

    private static final String SUPERSEDED_SETTING = "sdk.facade.superseded";

    /** 已注册的门面方法（接口上的方法） */
    private final Set<Method> facadeMethods = ConcurrentHashMap.newKeySet();

    public FacadeHandlerMapping() {
        // 排在控制器的映射之后、静态资源之前
        setOrder(1);
    }

    @Override
    protected void initHandlerMethods() {
        ApplicationContext context = obtainApplicationContext();
        Set<String> controllerPaths = controllerPaths(context);
        PathMatcher matcher = new AntPathMatcher();
        List<Pattern> superseded = Binder.get(context.getEnvironment()).bind(SUPERSEDED_SETTING, Bindable.listOf(String.class))
                .orElse(Collections.emptyList()).stream().map(Pattern::compile).collect(Collectors.toList());

        // 路径 -> 声明它的各门面方法
        Map<String, List<Candidate>> byPath = new LinkedHashMap<>();
        List<String> beanNames = new ArrayList<>(List.of(getCandidateBeanNames()));
        Collections.sort(beanNames);
        for (String beanName : beanNames) {
            Class<?> beanType = context.getType(beanName);
            if (beanType == null || beanName.startsWith("scopedTarget.")) {
                continue;
            }
            for (Class<?> facade : ClassUtils.getAllInterfacesForClassAsSet(beanType)) {
                if (!facade.isAnnotationPresent(FeignClient.class)) {
                    continue;
                }
                for (Method method : facade.getMethods()) {
                    if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() != facade) {
                        continue;
                    }
                    RequestMappingInfo info = getMappingForMethod(method, facade);
                    if (info == null) {
                        continue;
                    }
                    Candidate candidate = new Candidate(beanName, facade, method, info);
                    for (String path : info.getPatternValues()) {
                        byPath.computeIfAbsent(path, p -> new ArrayList<>()).add(candidate);
                    }
                }
            }
        }

        Set<Candidate> chosen = new HashSet<>();
        Set<Candidate> rejected = new HashSet<>();
        for (Map.Entry<String, List<Candidate>> entry : byPath.entrySet()) {
            String path = entry.getKey();
            if (controllerPaths.stream().anyMatch(p -> p.equals(path) || matcher.match(p, path))) {
                logger.info("门面路径 {} 已由控制器映射，不再由门面提供", path);
                rejected.addAll(entry.getValue());
                continue;
            }
            List<Candidate> candidates = new ArrayList<>(entry.getValue());
            candidates.sort(Comparator.comparing((Candidate c) -> isSuperseded(c.facade, superseded))
                    .thenComparing(c -> !path.contains("/" + c.facade.getSimpleName() + "/"))
                    .thenComparing(c -> !isPrimary(context, c.beanName))
                    .thenComparing(c -> c.beanName));
            Candidate winner = candidates.get(0);
            chosen.add(winner);
            for (Candidate other : candidates.subList(1, candidates.size())) {
                if (!(other.beanName.equals(winner.beanName) && other.method.getName().equals(winner.method.getName()))) {
                    logger.info("门面路径 {} 由 {}#{} 提供，{}#{} 让出", path, winner.facade.getSimpleName(), winner.method.getName(),
                            other.facade.getSimpleName(), other.method.getName());
                }
                rejected.add(other);
            }
        }
        chosen.removeAll(rejected);
        for (Candidate candidate : chosen) {
            registerHandlerMethod(candidate.beanName, candidate.method, candidate.info);
            facadeMethods.add(candidate.method);
        }
        handlerMethodsInitialized(getHandlerMethods());
    }

    /** 控制器（其他 RequestMappingHandlerMapping）已映射的路径 */
    private static Set<String> controllerPaths(ApplicationContext context) {
        Set<String> paths = new HashSet<>();
        for (String name : context.getBeanNamesForType(RequestMappingHandlerMapping.class)) {
            Class<?> type = context.getType(name);
            if (type != null && !FacadeHandlerMapping.class.isAssignableFrom(type)) {
                for (RequestMappingInfo info : context.getBean(name, RequestMappingHandlerMapping.class).getHandlerMethods().keySet()) {
                    paths.addAll(info.getPatternValues());
                }
            }
        }
        return paths;
    }

    private static boolean isSuperseded(Class<?> facade, List<Pattern> superseded) {
        return superseded.stream().anyMatch(p -> p.matcher(facade.getSimpleName()).matches());
    }

    private static boolean isPrimary(ApplicationContext context, String beanName) {
        if (context instanceof ConfigurableApplicationContext) {
            ConfigurableListableBeanFactory factory = ((ConfigurableApplicationContext) context).getBeanFactory();
            if (factory.containsBeanDefinition(beanName)) {
                BeanDefinition definition = factory.getBeanDefinition(beanName);
                return definition.isPrimary();
            }
        }
        return false;
    }

    /**
     * 门面方法的返回值一律作为响应体（JSON）写出，不论接口上是否有 @ResponseBody：在处理器适配器的返回值处理器最前面加上一个。
     */
    @Override
    public void afterSingletonsInstantiated() {
        for (RequestMappingHandlerAdapter adapter : obtainApplicationContext().getBeansOfType(RequestMappingHandlerAdapter.class).values()) {
            List<HandlerMethodReturnValueHandler> handlers = adapter.getReturnValueHandlers();
            if (handlers == null) {
                continue;
            }
            RequestResponseBodyMethodProcessor body = handlers.stream().filter(h -> h instanceof RequestResponseBodyMethodProcessor)
                    .map(h -> (RequestResponseBodyMethodProcessor) h).findFirst()
                    .orElseGet(() -> new RequestResponseBodyMethodProcessor(adapter.getMessageConverters()));
            List<HandlerMethodReturnValueHandler> all = new ArrayList<>(handlers.size() + 1);
            all.add(new FacadeReturnValueHandler(body));
            all.addAll(handlers);
            adapter.setReturnValueHandlers(all);
        }
    }

    private final class FacadeReturnValueHandler implements HandlerMethodReturnValueHandler {

        private final RequestResponseBodyMethodProcessor delegate;

        FacadeReturnValueHandler(RequestResponseBodyMethodProcessor delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean supportsReturnType(MethodParameter returnType) {
            return facadeMethods.contains(returnType.getMethod());
        }

        @Override
        public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
                                      NativeWebRequest webRequest) throws Exception {
            delegate.handleReturnValue(returnValue, returnType, mavContainer, webRequest);
        }
    }

    private static final class Candidate {

        final String beanName;

        final Class<?> facade;

        final Method method;

        final RequestMappingInfo info;

        Candidate(String beanName, Class<?> facade, Method method, RequestMappingInfo info) {
            this.beanName = beanName;
            this.facade = facade;
            this.method = method;
            this.info = info;
        }
    }
}
