/*
 * Stand-in for the file server of the cloud portal (allintcp-sdk-filesrv), which cannot be had
 * here: the in-process implementation of the executor's client FspApiService. An uploaded file is
 * kept as <standin.fsp.root>/<storageSceneId>/<docId>/<file name> with its parameters beside it in
 * <docId>.json; the answer is the new docId, as the file server gives it.
 */
package com.lorrevo.allintcp.sdk.filesrv;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.feign.facade.FspApiService;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FspApiServiceImpl implements FspApiService {

    private static final Logger logger = LoggerFactory.getLogger(FspApiServiceImpl.class);

    @Value("${standin.fsp.root}")
    private String root;

    @Override
    public String upload(String storageSceneId, String subsCode, String appCode, String subsId, String appId, String projectId,
                         String owner, String userId, File file) {
        String docId = UUIDUtil.getUUID();
        File dir = new File(new File(root, storageSceneId), docId);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("docId", docId);
        meta.put("fileName", file.getName());
        meta.put("fileSize", file.length());
        meta.put("storageSceneId", storageSceneId);
        meta.put("subsCode", subsCode);
        meta.put("appCode", appCode);
        meta.put("subsId", subsId);
        meta.put("appId", appId);
        meta.put("projectId", projectId);
        meta.put("owner", owner);
        meta.put("userId", userId);
        meta.put("uploadTime", CurrentDateUtil.getTodayDateEx2());
        try {
            FileUtils.copyFile(file, new File(dir, file.getName()));
            FileUtils.writeStringToFile(new File(dir.getParentFile(), docId + ".json"), JSON.toJSONString(meta), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("文件上传失败 " + file.getName(), e);
        }
        logger.info("文件{}已上传 docId={}", file.getName(), docId);
        return docId;
    }
}
