/*
 * Declares management operations to start the application, wait after startup, reload registration
 * data and shut down.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.jmx.mbean;

/**
 * 提供应用程序的启停功能和注册地址的查询
 */
public interface HealthMBean {

    public void startup();

    /**
     *刷新Spring后线程等待
     */
    public void await();

    /**
     *刷新服务注册信息
     */
    public String preload();

    /**
     *退出服务
     */
    public boolean shutdown();


}
