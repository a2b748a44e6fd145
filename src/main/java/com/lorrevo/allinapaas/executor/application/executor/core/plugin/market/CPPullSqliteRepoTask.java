/*
 * Brings local Git working copies of market repositories up to date so that later market tasks can
 * read SQLite data from them. initTask keeps the task parameters and loads the app record for
 * "marketAppId". execute reads the Git credentials, the market remote and the branch from
 * environment parameters. It then picks one of four routes from "marketSource", "marketSubsCode",
 * "subsFlag" and "marketStdId". Each route turns a remote URL into a local directory with
 * getRepoPath, tries a pull and falls back to cloneBranch, and returns false when an open API
 * reply is blank or an exception reaches the outer catch.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketStdinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 拉取应用市场Git仓库到本地
 */
public class CPPullSqliteRepoTask extends AbstractMarketTask {

    private PaasMarketAppinfo appInfo = null;

    /**
     * Task parameters kept by initTask; execute reads marketSource, marketSubsCode, subsFlag,
     * marketStdId, marketSubsId and marketAppId from this map, so initTask must run first or
     * execute fails on a null map.
     */
    private Map<String, Object> extParam = null;

    /**
     * Stores the parameters and looks up the market app by "marketAppId"; MapUtils.getString
     * yields null when that key is absent, and null is what the DAO query then receives.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        this.appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        // Starts true and becomes false only on a blank open API reply or an exception caught by
        // the outer catch; the inside route's final failed clone returns false directly instead.
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            // Platform database connection used only to read environment parameters here; the
            // outer finally closes it on every return path, including the early returns inside the
            // try.
            conn = this.getConnection();

            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            String username = paasEnvParamDao.queryByCodeReturnValue("git.username");
            String password = paasEnvParamDao.queryByCodeReturnValue("git.password");
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String branchName = paasEnvParamDao.queryByCodeReturnValue("git.market.branch.name");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsFlag = MapUtils.getString(extParam, "subsFlag");

            // The inside route is taken when the source is the inside market or when
            // "marketSubsCode" is "PROD" whatever the source, so an external source with subsystem
            // code PROD still pulls the configured market remote and never calls the open API.
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode()) || StringUtils.equals(MapUtils.getString(extParam, "marketSubsCode"), "PROD")){

                // The local directory comes from getRepoPath applied to the remote URL, and the
                // same absolute path is given to every JGitUtil built in this route.
                String repoPath = getRepoPath(marketUrl);
                File repoDir = new File(repoPath);

                logger.info("拉取Git应用市场仓库到本地 准备本地仓库地址："+repoDir.getAbsolutePath());

                JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);
                try {
                    // Pull is tried first to update an existing working copy; any exception from
                    // it leads to a clone attempt on the same directory.
                    jGitUtil.pull(branchName);
                }catch (Exception e){
                    try {
                        jGitUtil.cloneBranch(branchName);
                    }catch (Exception e1){
                        // Second fallback: the first helper is closed, the local directory is
                        // deleted, and a new helper is built on that path so the retried clone
                        // starts from an empty location.
                        jGitUtil.close();
                        // 克隆失败时删除本地仓库后重新克隆
                        File localRepoFile = new File(repoDir.getAbsolutePath());
                        if(localRepoFile.exists()){
                            FileUtils.deleteQuietly(localRepoFile);
                        }
                        try{
                            jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);
                            jGitUtil.cloneBranch(branchName);
                        }catch (Exception e2){
                            // When even the clean clone fails, the helper is closed and false is
                            // returned at once, skipping the success log; the outer finally still
                            // closes the platform connection.
                            e2.printStackTrace();
                            jGitUtil.close();
                            return false;
                        }

                    }
                }
                jGitUtil.close();

                logger.info("拉取Git应用市场仓库到本地完成："+marketUrl);

                return flag;
            }
            // 如果是外部引入应用市场
            if(StringUtils.equals(subsFlag, YesOrNO.YES.getCode()) && StringUtils.isNotBlank(MapUtils.getString(extParam, "marketStdId"))) {
                // External data standard (subscription with "marketStdId"): its record is fetched
                // from the open API by "marketStdId", and its Git URL is pulled. Unlike the inside
                // path there is no delete-and-retry. A failed clone throws to the outer catch and
                // returns false.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketStdinfo param = new PaasMarketStdinfo();
                param.setDataStdId(MapUtils.getString(extParam, "marketStdId"));
                String respJson = this.requestOpenApi(apiUrl+"/om/paas/market/stdinfo", param);
                if(StringUtils.isBlank(respJson)){
                    flag = false;
                    logger.error("外部应用请求返回空"+apiUrl+"/om/paas/market/stdinfo");
                    return flag;
                }
                // A non-blank reply is parsed as one data standard record, and its Git URL
                // supplies both the remote and, through getRepoPath, the local directory.
                PaasMarketStdinfo stdInfo = JSON.parseObject(respJson, PaasMarketStdinfo.class);

                String repoPath = getRepoPath(stdInfo.getDataStdGiturl());
                File repoDir = new File(repoPath);

                logger.info("拉取外部应用市场数据标准sqlite 准备本地仓库地址："+repoDir.getAbsolutePath());

                JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), stdInfo.getDataStdGiturl(), username, password);
                try {
                    jGitUtil.pull(branchName);
                }catch (Exception e){
                    // This fallback clone is not guarded: if it throws, finally closes the helper
                    // and the exception reaches the outer catch, which makes the task return
                    // false.
                    jGitUtil.cloneBranch(branchName);
                }finally {
                    jGitUtil.close();
                }

                logger.info("拉取外部应用市场数据标准sqlite到本地完成："+stdInfo.getDataStdGiturl());

                return flag;
            }else if(StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                // External whole subsystem (subscription without "marketStdId"): the subsystem's
                // market apps are listed by "marketSubsId", and each app's Git URL is pulled.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketAppinfo param = new PaasMarketAppinfo();
                param.setSubsId(MapUtils.getString(extParam, "marketSubsId"));
                String respJson = this.requestOpenApi(apiUrl+"/om/paas/market/appinfo/index", param);
                if(StringUtils.isBlank(respJson)){
                    flag = false;
                    logger.error("外部应用请求返回空"+apiUrl+"/om/paas/market/appinfo/index");
                    return flag;
                }
                // The reply is parsed as a JSON array; an empty list pulls nothing and the route
                // still returns true.
                List<PaasMarketAppinfo> list = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                if(CollectionUtils.isNotEmpty(list)) {
                    // Apps are handled one after another; a failed fallback clone for one app ends
                    // the loop, so later apps in the list are not pulled and the task returns
                    // false.
                    for(PaasMarketAppinfo appInfo : list){
                        String repoPath = getRepoPath(appInfo.getMarketAppGiturl());
                        File repoDir = new File(repoPath);

                        logger.info("拉取外部应用市场sqlite 准备本地仓库地址："+repoDir.getAbsolutePath());

                        JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), appInfo.getMarketAppGiturl(), username, password);
                        try {
                            jGitUtil.pull(branchName);
                        }catch (Exception e){
                            jGitUtil.cloneBranch(branchName);
                        }finally {
                            jGitUtil.close();
                        }
                        logger.info("拉取外部应用市场sqlite到本地完成："+appInfo.getMarketAppGiturl());
                    }
                }
                return flag;
            }else{
                // External source without a subscription: a single app is fetched from the open
                // API by "marketAppId", and its Git URL is pulled the same way as in the subsystem
                // loop.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketAppinfo param = new PaasMarketAppinfo();
                param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                String respJson = this.requestOpenApi(apiUrl+"/om/paas/market/appinfo", param);
                if(StringUtils.isBlank(respJson)){
                    flag = false;
                    logger.error("外部应用请求返回空"+apiUrl+"/om/paas/market/appinfo");
                    return flag;
                }
                PaasMarketAppinfo appInfo = JSON.parseObject(respJson, PaasMarketAppinfo.class);

                String repoPath = getRepoPath(appInfo.getMarketAppGiturl());
                File repoDir = new File(repoPath);

                logger.info("拉取外部应用市场sqlite 准备本地仓库地址："+repoDir.getAbsolutePath());

                JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), appInfo.getMarketAppGiturl(), username, password);
                try {
                    jGitUtil.pull(branchName);
                }catch (Exception e){
                    jGitUtil.cloneBranch(branchName);
                }finally {
                    jGitUtil.close();
                }
                logger.info("拉取外部应用市场sqlite到本地完成："+appInfo.getMarketAppGiturl());

                return flag;
            }
        } catch (Exception e) {
            logger.error("拉取Git应用市场仓库到本地", e);
            flag = false;
        } finally {
            if(conn != null ) closeConnection(conn);
            if(sqliteConn != null) closeSqliteConnection(sqliteConn);
        }

        // Reached only through the catch, because each route inside the try ends with its own
        // return.
        return flag;
    }
}
