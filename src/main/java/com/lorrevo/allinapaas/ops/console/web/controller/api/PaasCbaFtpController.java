/*
 * Looks up the FTP tool configured for a subsystem, environment and code, logs in to the host in
 * its address and walks the tree under the address path. It returns three rows: directory count,
 * file count and total size in KB. countDir recurses over the one open connection and adds into a
 * shared three-slot long array, and the connection is closed in finally whether the walk succeeds
 * or throws.
 */
package com.lorrevo.allinapaas.ops.console.web.controller.api;

import com.lorrevo.allinapaas.admin.console.facade.PaasSubsToolService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsToolDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <b>描述：</b><br>FTP 工具（paas-tool-ftp）概览：统计工具地址所指 FTP 目录下的目录数、文件数与文件总大小<br>
 */
@RestController
@RequestMapping("/")
public class PaasCbaFtpController extends AbstractController {

    @Autowired
    private PaasSubsToolService paasSubsToolService;

    /**
     * FTP 概览，行格式同其它工具概览 {name, cName, num}
     * @param params subsId、envId、cbaCode，定位技术体系下的 FTP 工具
     * @return 目录数量、文件数量、文件总大小(KB)
     */
    public ResponseData<List<Map<String, Object>>> querySummaryPaasFtp(Map<String, Object> params) throws IOException {
        PaasSubsToolDTO tool = new PaasSubsToolDTO();
        tool.setSubsId(MapUtils.getString(params, "subsId"));
        tool.setEnvId(MapUtils.getString(params, "envId"));
        tool.setCbaCode(MapUtils.getString(params, "cbaCode"));
        // A null result means no tool matches the three keys, and the request stops before any
        // network work.
        tool = paasSubsToolService.queryByUniqueKey(tool);
        if (tool == null) {
            throw new RuntimeException("未配置工具地址");
        }
        // 工具地址形如 ftp://host[:port]/path，账号取工具的系统用户与密码，未配置时匿名登录
        String ftpUrl = StringUtils.isNotBlank(tool.getToolUrl()) ? tool.getToolUrl() : tool.getToolOverviewUrl();
        // toolUrl is used when not blank, otherwise toolOverviewUrl; a malformed value makes
        // URI.create throw IllegalArgumentException.
        URI uri = URI.create(ftpUrl);
        String user = StringUtils.defaultIfBlank(tool.getToolUserId(), "anonymous");
        String pwd = StringUtils.defaultString(tool.getToolPwd());

        FTPClient ftp = new FTPClient();
        // Set before connect so that replies and listed names are decoded as UTF-8.
        ftp.setControlEncoding("UTF-8");
        long[] stat = new long[3];
        try {
            ftp.connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : FTP.DEFAULT_PORT);
            // The greeting is checked first, so login is not tried after a refused connect; the
            // message carries the last server reply.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, pwd)) {
                throw new RuntimeException(String.format("FTP登录失败 %s", ftp.getReplyString()));
            }
            // Set after login and before any listing, so each listing's data connection is opened
            // from the client side.
            ftp.enterLocalPassiveMode();
            String root = StringUtils.defaultIfBlank(uri.getPath(), "/");
            countDir(ftp, root, stat);
        } finally {
            if (ftp.isConnected()) {
                try {
                    // disconnect sits in an inner finally so it runs even when logout fails; the
                    // IOException is only logged, so it cannot replace an exception from the walk.
                    try {
                        ftp.logout();
                    } finally {
                        ftp.disconnect();
                    }
                } catch (IOException e) {
                    logger.warn("FTP断开连接异常 {}", e.getMessage());
                }
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(summaryRow("dirs", "目录数量", stat[0]));
        result.add(summaryRow("files", "文件数量", stat[1]));
        // Rounds bytes up to whole KB: 0 gives 0, 1 or 1024 give 1, and 1025 gives 2.
        result.add(summaryRow("size", "文件总大小(KB)", (stat[2] + 1023) / 1024));
        return getResponseData(result);
    }

    /**
     * 递归统计目录：stat[0] 目录数，stat[1] 文件数，stat[2] 字节数
     */
    private void countDir(FTPClient ftp, String path, long[] stat) throws IOException {
        FTPFile[] files = ftp.listFiles(path);
        if (files == null) {
            return;
        }
        for (FTPFile file : files) {
            String name = file.getName();
            // Some servers list these entries, and following them would recurse into the same or
            // the parent directory without end.
            if (".".equals(name) || "..".equals(name)) {
                continue;
            }
            if (file.isDirectory()) {
                stat[0]++;
                // removeEnd avoids a doubled slash, so root / plus pub gives /pub.
                countDir(ftp, StringUtils.removeEnd(path, "/") + "/" + name, stat);
            } else if (file.isFile()) {
                stat[1]++;
                // getSize gives -1 when the server reports no size, so such files add 0; links are
                // neither directory nor file and are not counted.
                stat[2] += Math.max(file.getSize(), 0);
            }
        }
    }

    private static Map<String, Object> summaryRow(String name, String cName, long num) {
        Map<String, Object> row = new HashMap<>();
        row.put("name", name);
        row.put("cName", cName);
        row.put("num", num);
        return row;
    }
}
