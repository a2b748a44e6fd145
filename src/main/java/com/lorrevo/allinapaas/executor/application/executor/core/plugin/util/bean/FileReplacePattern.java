/*
 * Holds one immutable search-and-replace rule for the project copy. ReplaceDirAndFileBean asks
 * matches for each name and checks the two scope flags, then calls apply on names or contents.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean;

import org.apache.commons.io.FilenameUtils;

/**
 * 复制工程时的一条替换规则：对文件名匹配 filePattern（通配符，* 为全部）的文件，
 * 把 search 替换为 replace；scope 为 fileName 时替换目录和文件名，为 fileContent 时替换文件内容，
 * 不指定 scope 时两者都替换
 */
public class FileReplacePattern {

    public static final String SCOPE_FILE_NAME = "fileName";

    public static final String SCOPE_FILE_CONTENT = "fileContent";

    private final String filePattern;

    private final String search;

    private final String replace;

    private final String scope;

    public FileReplacePattern(String filePattern, String search, String replace) {
        this(filePattern, search, replace, null);
    }

    public FileReplacePattern(String filePattern, String search, String replace, String scope) {
        this.filePattern = filePattern;
        this.search = search;
        this.replace = replace;
        this.scope = scope;
    }

    /**
     * 文件（或目录）名是否适用本规则
     */
    public boolean matches(String fileName) {
        // Uses FilenameUtils wildcards, where * is any run of characters and ? is one character,
        // and compares case-sensitively.
        return FilenameUtils.wildcardMatch(fileName, filePattern);
    }

    public boolean isContentScope() {
        // A null scope counts for both names and contents, and any scope string other than the two
        // constants counts for neither.
        return scope == null || SCOPE_FILE_CONTENT.equals(scope);
    }

    public boolean isNameScope() {
        return scope == null || SCOPE_FILE_NAME.equals(scope);
    }

    public String apply(String text) {
        // Literal, not regex: every occurrence is replaced, so "a.b" with search "." and replace
        // "_" gives "a_b".
        return text.replace(search, replace);
    }
}
