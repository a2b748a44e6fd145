/*
 * Serializable value object that carries the settings for one Maven build: the installation
 * directory, the settings file, the command line and the project directory, each read and written
 * through plain getters and setters.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.devops.maven;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Maven 构建参数：Maven 安装目录、settings、命令行与工程目录
 */
public class MavenConf extends BaseInfo {

    /**
     * A fixed serialization version keeps serialized instances compatible as long as the fields
     * stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String mavenHome;

    private String mavenSettings;

    /** 命令行，如 "mvn clean package -DskipTests=true" */
    private String mavenParam;

    /** 工程目录（pom.xml 所在目录） */
    private String localPath;

    public String getMavenHome() {
        return mavenHome;
    }

    public void setMavenHome(String mavenHome) {
        this.mavenHome = mavenHome;
    }

    public String getMavenSettings() {
        return mavenSettings;
    }

    public void setMavenSettings(String mavenSettings) {
        this.mavenSettings = mavenSettings;
    }

    public String getMavenParam() {
        return mavenParam;
    }

    public void setMavenParam(String mavenParam) {
        this.mavenParam = mavenParam;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
