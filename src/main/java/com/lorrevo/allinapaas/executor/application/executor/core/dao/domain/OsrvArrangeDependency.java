/*
 * Wraps one Maven dependency XML fragment and extracts its groupId, artifactId and version with a
 * regular expression at construction time.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生成工程 pom 中的一个 Maven 依赖，由 &lt;dependency&gt; 片段构造
 */
public class OsrvArrangeDependency extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 依赖的 XML 片段 */
    private String dependency;

    private String groupId;

    private String artifactId;

    private String version;

    public OsrvArrangeDependency(String dependency) {
        this.dependency = dependency;
        // Each value comes from the first occurrence of its tag in the text, wherever that tag is
        // nested; a missing tag leaves the field null.
        this.groupId = tagValue(dependency, "groupId");
        this.artifactId = tagValue(dependency, "artifactId");
        this.version = tagValue(dependency, "version");
    }

    private static String tagValue(String xml, String tag) {
        // Captures the text between the tags, minus surrounding whitespace, e.g. "<version> 1.0
        // </version>" yields "1.0". Text containing '<' or a self-closing tag gives no match and
        // returns null. The pattern is compiled on every call.
        Matcher m = Pattern.compile("<" + tag + ">\\s*([^<]*?)\\s*</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    public String getDependency() {
        return dependency;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }
}
