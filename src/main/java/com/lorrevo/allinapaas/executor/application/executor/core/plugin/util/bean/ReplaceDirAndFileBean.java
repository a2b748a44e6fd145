/*
 * Recursively copies a directory tree and rewrites names and text contents on the way. execute
 * checks that the source is a directory, then copyDir walks it depth first. Each child name goes
 * through replaceName, and each file is passed to copyFile. Patterns and ignorePostfix are read
 * throughout the walk, so they must be set before execute. Names first get the plain srcStr
 * substitution and then every matching name-scope pattern. Contents get only the matching
 * content-scope patterns, in the order they were added.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 把目录 srcPath 复制到 outPath：路径中的 srcStr 换成 replaceStr，并按各条替换规则改目录名、文件名和文件内容。
 * 二进制文件及后缀在 ignorePostfix 中的文件只复制不改内容；.git 目录不复制
 */
public class ReplaceDirAndFileBean {

    private final String srcPath;

    private final String outPath;

    private final String srcStr;

    private final String replaceStr;

    private final List<FileReplacePattern> patterns = new ArrayList<>();

    /**
     * Holds lower-case extensions without the dot, in the form FilenameUtils.getExtension returns
     * them; an empty list exempts no file.
     */
    private List<String> ignorePostfix = new ArrayList<>();

    public ReplaceDirAndFileBean(String srcPath, String outPath, String srcStr, String replaceStr) {
        this.srcPath = srcPath;
        this.outPath = outPath;
        this.srcStr = srcStr;
        this.replaceStr = replaceStr;
    }

    public void addFileReplacePattern(FileReplacePattern pattern) {
        patterns.add(pattern);
    }

    /**
     * 逗号分隔的文件后缀，如 "html,css,js"
     */
    public void setIgnorePostfix(String ignorePostfix) {
        // Splits on commas and spaces, so "HTML, css" gives [html, css]; both this list and the
        // extension checked in copyFile are lower-cased, so matching ignores case.
        this.ignorePostfix = Arrays.asList(StringUtils.split(ignorePostfix.toLowerCase(), ", "));
    }

    public void execute() throws IOException {
        File src = new File(srcPath);
        if (!src.isDirectory()) {
            throw new IOException("源目录不存在 " + src.getAbsolutePath());
        }
        copyDir(src, new File(outPath));
    }

    private void copyDir(File srcDir, File destDir) throws IOException {
        // Creates the directory and any missing parents, so empty source directories still appear
        // in the output.
        FileUtils.forceMkdir(destDir);
        File[] children = srcDir.listFiles();
        // listFiles returns null when the directory cannot be read, and the target is then left
        // empty.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Skips only directories named .git; a plain file with that name is copied.
            if (child.isDirectory() && ".git".equals(child.getName())) {
                continue;
            }
            File dest = new File(destDir, replaceName(child.getName()));
            if (child.isDirectory()) {
                copyDir(child, dest);
            } else {
                copyFile(child, dest);
            }
        }
    }

    private String replaceName(String name) {
        // An empty srcStr is skipped because String.replace with an empty target inserts the
        // replacement between every character. With srcStr "demo" and replaceStr "shop",
        // "demo-web" becomes "shop-web".
        String result = StringUtils.isEmpty(srcStr) ? name : name.replace(srcStr, replaceStr);
        for (FileReplacePattern p : patterns) {
            // Patterns are matched against the original name, not the partly replaced one.
            if (p.isNameScope() && p.matches(name)) {
                result = p.apply(result);
            }
        }
        return result;
    }

    private void copyFile(File src, File dest) throws IOException {
        List<FileReplacePattern> contentPatterns = new ArrayList<>();
        for (FileReplacePattern p : patterns) {
            if (p.isContentScope() && p.matches(src.getName())) {
                contentPatterns.add(p);
            }
        }
        byte[] bytes = Files.readAllBytes(src.toPath());
        // Copies the bytes untouched when no pattern applies, when the extension is ignored, or
        // when the file looks binary.
        if (contentPatterns.isEmpty() || ignorePostfix.contains(FilenameUtils.getExtension(src.getName()).toLowerCase())
                || isBinary(bytes)) {
            Files.write(dest.toPath(), bytes);
            return;
        }
        // Strict UTF-8 decoding decides the charset. The ISO-8859-1 fallback maps each byte to
        // exactly one char and back, so bytes outside the replaced text survive the round trip.
        Charset charset = isUtf8(bytes) ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        String text = new String(bytes, charset);
        for (FileReplacePattern p : contentPatterns) {
            text = p.apply(text);
        }
        // Encodes with the same charset it decoded with, so the file keeps its encoding.
        Files.write(dest.toPath(), text.getBytes(charset));
    }

    private static boolean isUtf8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /**
     * 前 8000 字节中有 0 字节的视为二进制文件
     */
    private static boolean isBinary(byte[] bytes) {
        // Math.min covers files shorter than 8000 bytes, and an empty file counts as text.
        for (int i = 0; i < Math.min(bytes.length, 8000); i++) {
            if (bytes[i] == 0) {
                return true;
            }
        }
        return false;
    }
}
