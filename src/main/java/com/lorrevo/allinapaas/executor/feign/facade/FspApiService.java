/*
 * Declares a Feign client for the file service that uploads one file and returns the service's
 * reply as a plain string. storageSceneId is the only required parameter, while subsCode, appCode,
 * subsId, appId, projectId, owner and userId are optional.
 */
package com.lorrevo.allinapaas.executor.feign.facade;

import java.io.File;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allintcp-sdk-filesrv", contextId = "FspApiService", path = "/allintcp-filesrv/")
public interface FspApiService {
    @RequestMapping(value = "/client/fsp/upload", method = RequestMethod.POST, consumes =  MediaType.MULTIPART_FORM_DATA_VALUE)
    @ResponseBody
    String  upload(@RequestParam("storageSceneId") String storageSceneId,@RequestParam(value = "subsCode", required = false) String subsCode,
                            @RequestParam(value = "appCode", required = false) String appCode,
                            @RequestParam(value = "subsId", required = false) String subsId,
                            @RequestParam(value = "appId", required = false) String appId,
                            @RequestParam(value = "projectId", required = false) String projectId,
                            @RequestParam(value = "owner", required = false) String owner,
                            @RequestParam(value = "userId", required = false) String userId,
                            @RequestPart("file") File file);
}
