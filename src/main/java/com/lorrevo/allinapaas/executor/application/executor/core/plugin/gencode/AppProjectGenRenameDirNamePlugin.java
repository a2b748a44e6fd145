/*
 * Builds an application project by copying a whole template folder and rewriting the app code, the
 * package prefix and the pom group id through ReplaceDirAndFileBean. It then reshapes the package
 * directories to match the new package. Each source string comes from the app's parameter rows,
 * with a default when a row is missing. The package prefix and group id are also passed through
 * ExpressionUtil.parse with the wrapped appCode. doReadConfigureFromDB must run first because
 * execute reads appInfo. After the bean runs, renameMultipleDir walks each top-level output entry
 * and turns the source package's folder chain into the target's. The plugin connection is closed
 * in finally, and .git is removed last.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.FileReplacePattern;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.ReplaceDirAndFileBean;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class AppProjectGenRenameDirNamePlugin extends AbstractPlugin {


    /**
     * Loaded from the batch serial number by doReadConfigureFromDB; execute requires it.
     */
    private PaasAppsInfo appInfo = null;
    private List<PaasAppsParam> appsParam = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify ) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);
        return true;
    }

    @Override
    public boolean execute() {
        // 模板工程
        logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程" + appInfo.getAppCode());
        // 输出工程路径
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        // PROJECT_PATH directly followed by the wrapped app code, with no separator added.
        String outFilePath = SdEnvUtil.PROJECT_PATH + appCode;
        // 判断目录是否存在，如果存在，则删除
        if (MyFileUtil.checkFileExist(outFilePath)) {
            try {
                // Clears an earlier output tree; a failure ends the step with false before any
                // copy.
                FileUtils.forceDelete(new File(outFilePath));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        String srcStr = "allinpaas-fadpaas";
        Map<String, Object> appParams = null;
        Connection conn = null;
        try{
            conn = this.getPluginConnection();
            appParams = this.wrapAppsParam(appInfo.getAppId(), conn);
            // Each lookup falls back to its default when the app has no parameter row with that
            // code.
            String package_prefix = MapUtils.getString(appParams, "package_prefix", "com.lorrevo") ;
            // This is the text in the template that the bean replaces with the wrapped app code,
            // and it also feeds the name pattern below.
            srcStr = MapUtils.getString(appParams, "app_code_replace", "allinpaas-fadpaas");
            String srcPackagePrefix = MapUtils.getString(appParams, "src_package_prefix", "com.lorrevo.fadpaas.console") ;
            // The source package prefix and the group id are configured separately, but both are
            // rewritten to the same target package.
            String srcPomGroupId = MapUtils.getString(appParams, "src_pom_group_id", "com.lorrevo.allinpaas.worker") ;

            // 源工程路径
            String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator  + appInfo.getAppTemplateId() + "-template"  ;

            // 输出工程替换字串
            String replaceStr = appCode;
            
            // A root holding only the wrapped appCode is passed to ExpressionUtil.parse, so both
            // configured source strings are resolved against it before they are used as search
            // strings.
            Map<String, Object> expRoot = new HashMap<String, Object>();
            expRoot.put("appCode", appCode);
            srcPackagePrefix = ExpressionUtil.parse(srcPackagePrefix, expRoot);
            srcPomGroupId = ExpressionUtil.parse(srcPomGroupId, expRoot);
            
            // For wrapped code a-b and prefix com.lorrevo, replacePackage becomes com.lorrevo.a.b.
            String newAppCode = StringUtils.replace(appCode, "-", ".");
            String replacePackage = package_prefix + "." + newAppCode;
            logger.info(String.format("从%s复制并重命令工程到%s...", srcFilePath, outFilePath));
            srcFilePath = new File(srcFilePath).getAbsolutePath();
            // Both paths are made absolute before they reach the bean.
            outFilePath = new File(outFilePath).getAbsolutePath();
            ReplaceDirAndFileBean rdfb = new ReplaceDirAndFileBean(srcFilePath, outFilePath, srcStr, replaceStr);
            //替换文件夹名
            rdfb.addFileReplacePattern(new FileReplacePattern("*", srcStr.replace(".", "-"), replaceStr.replaceAll("_|\\.", "-")));
            //替换文件中的字符串，程序包
            rdfb.addFileReplacePattern(new FileReplacePattern("*", srcPackagePrefix, replacePackage));
            //替换文件中的程序包路径
            rdfb.addFileReplacePattern(new FileReplacePattern("*", srcPackagePrefix.replaceAll("\\.", "/"), replacePackage.replaceAll("\\.", "/")));

            // The group id is rewritten to the full target package, so after generation it matches
            // the package name.
            rdfb.addFileReplacePattern(new FileReplacePattern("*", srcPomGroupId, replacePackage));

            // The extensions html, css, js and zip are passed to the bean's ignore setting.
            rdfb.setIgnorePostfix("html,css,js,zip");
            // The copy and replacements must finish before renameMultipleDir walks the output
            // tree.
            rdfb.execute();
            logger.info(String.format("从%s复制并重命令工程到%s完成!" ,srcFilePath, outFilePath));
            StringUtils.replace(replacePackage, ".", File.separator);
            File targetFile = new File(outFilePath);

            // The prefixes are split into segments, for example [com, lorrevo, fadpaas, console]
            // against [com, lorrevo, a, b]. split drops empty tokens.
            String[] srcPaths = StringUtils.split(srcPackagePrefix, ".");
            String[] targetPaths = StringUtils.split(replacePackage, ".");
            // Each top-level entry is walked from index 0. Plain files at this level do nothing,
            // because the walk only looks inside directories while source segments remain.
            File[] subDirs = targetFile.listFiles();
            for(File subDir : subDirs){
                renameMultipleDir(subDir, srcPaths, targetPaths, 0);
            }
        }catch(Exception e){
            // Any failure is logged and returns false, and the .git removal below is skipped.
            logger.error(e.getMessage(),e);
            return false;
        }finally{
            if(conn != null){
                this.closePluginConnection(conn);
            }
        }

        // 删除.git目录
        try {
            // Removes the repository metadata copied from the template; Commons IO returns quietly
            // when it is absent.
            FileUtils.deleteDirectory(new File(outFilePath + File.separator + ".git"));
        } catch (IOException e) {
            logger.error("复制目录异常 " + outFilePath, e);
            return false;
        }

        return true;
    }

    /**
     * Follows folders that match srcPaths in order. A matched folder whose target segment differs
     * has its children moved into a sibling named after the target. Once source segments run out,
     * each remaining target segment is added as a new folder that takes the current contents. For
     * example, com/lorrevo/x with target com.lorrevo.a.b gives com/lorrevo/a/b.
     */
    private void renameMultipleDir(File root, String[] srcPaths, String[] targetPaths, int pathIndex) throws Exception{
        // Reached when every source segment has been matched and target segments remain: the next
        // target segment becomes a new folder that takes all current contents.
        if(pathIndex >= srcPaths.length && pathIndex < targetPaths.length){
            File newDir = new File(root, targetPaths[pathIndex]);
            newDir.mkdirs();
            // The listing is taken after mkdirs, so the new folder appears in it and is skipped
            // below; otherwise it would be moved into itself.
            File[] subFiles = root.listFiles();
            for(File subFile : subFiles){
                if(subFile.getName().equals(".git")){
                    continue;
                }
                if(subFile.getName().equals(newDir.getName())){
                    continue;
                }
                if(subFile.isDirectory()){
                    // Contents are copied and the originals then deleted, instead of being moved.
                    FileUtils.copyDirectoryToDirectory(subFile, newDir);
                    FileUtils.deleteQuietly(subFile);
                } else {
                    FileUtils.copyFileToDirectory(subFile, newDir);
                    FileUtils.deleteQuietly(subFile);
                }
            }
            pathIndex++;
            // Recurses into the new folder with the next index, so each extra target segment nests
            // one level deeper. For source com.lorrevo.x.y and target com.lorrevo.a.b.c, b gains a
            // child c that holds b's former contents.
            renameMultipleDir(newDir, srcPaths, targetPaths, pathIndex);
        }else if(pathIndex < srcPaths.length && root.isDirectory()){
            File[] subFiles = root.listFiles();
            for(File subFile : subFiles){
                if(subFile.getName().equals(".git")){
                    continue;
                }
                if(subFile.isDirectory()){
                    int nextIndex = pathIndex;
                    if(StringUtils.equals(srcPaths[pathIndex], subFile.getName())){
                        // A folder is moved when the source has more segments than the target or
                        // the two segment names differ. An equal segment leaves the folder in
                        // place and only advances the index.
                        if(pathIndex >= targetPaths.length || !StringUtils.equals(srcPaths[pathIndex], targetPaths[pathIndex])){
                            // With no target segment left, the folder's children move up into
                            // root, which collapses that level. For source com.lorrevo.x.y and
                            // target com.lorrevo.a, the contents of y end up in a.
                            File newDir = pathIndex < targetPaths.length ? new File(root, targetPaths[pathIndex]) : root;
                            newDir.mkdirs();
                            File[] list = subFile.listFiles();
                            for(File f : list){
                                // createDestDir is false because newDir exists by now; a name
                                // already present in newDir makes the move throw, which aborts
                                // execute.
                                FileUtils.moveToDirectory(f, newDir, false);
                            }

                            // deleteQuietly removes the now-empty matched folder and ignores
                            // failures.
                            FileUtils.deleteQuietly(subFile);
                            // The walk continues inside the renamed folder, not the deleted one.
                            subFile = newDir;
                        }
                        nextIndex++;
                    }
                    // nextIndex is one higher only when this folder matched the current source
                    // segment.
                    renameMultipleDir(subFile, srcPaths, targetPaths, nextIndex);
                }
            }
        }
    }

    /**
     * Builds a map from param code to param value for the app. No rows give an empty map, and a
     * repeated code keeps the last value in the list.
     */
    private Map<String, Object> wrapAppsParam(String appId, Connection conn) throws Exception{
        PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
        PaasAppsParam param = new PaasAppsParam();
        param.setAppId(appId);
        List<PaasAppsParam> paramList = paasAppsParamDao.queryPaasAppsParamList(param);
        Map<String, Object> appsParam = new HashMap<String, Object>();
        if(CollectionUtils.isNotEmpty(paramList)){
            for(PaasAppsParam p : paramList){
                appsParam.put(p.getParamCode(),p.getParamValue());
            }
        }
        return appsParam;
    }

}
