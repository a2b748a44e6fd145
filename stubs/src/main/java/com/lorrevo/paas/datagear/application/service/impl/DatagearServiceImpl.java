/*
 * Stand-in for the data dashboard service (allinpaas-datagear, a DataGear deployment), which cannot
 * be had here: its open API dumpUserData. A user's data lives in <standin.root>/datagear/<userName>/:
 * data.sql (the SQL of the user's rows) and files/ (the user's dashboard files). The dump answers
 * "sql" (the text of data.sql, empty when absent) and "zipBase64" (files/ zipped, Base64). A user
 * without a folder is unknown, as the service answers.
 */
package com.lorrevo.paas.datagear.application.service.impl;

import com.lorrevo.allinapaas.portal.console.facade.DatagearService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DatagearServiceImpl implements DatagearService {

    @Value("${standin.root}/datagear")
    private String root;

    @Override
    public Map<String, Object> dumpUserData(String userName) {
        File userDir = new File(root, userName == null ? "" : userName);
        if (userName == null || userName.isEmpty() || !userDir.isDirectory()) {
            throw new IllegalArgumentException("用户不存在: " + userName);
        }
        try {
            File sqlFile = new File(userDir, "data.sql");
            Map<String, Object> dump = new HashMap<>();
            dump.put("sql", sqlFile.isFile() ? FileUtils.readFileToString(sqlFile, StandardCharsets.UTF_8) : "");
            dump.put("zipBase64", Base64.getEncoder().encodeToString(zip(new File(userDir, "files").toPath())));
            return dump;
        } catch (IOException e) {
            throw new UncheckedIOException("导出用户数据失败: " + userName, e);
        }
    }

    /** 目录下的文件打成 zip（条目为相对路径）；目录不存在时为空 zip */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (Files.isDirectory(dir)) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir)) {
                    files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
