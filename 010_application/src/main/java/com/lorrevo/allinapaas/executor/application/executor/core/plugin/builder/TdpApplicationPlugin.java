package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.portal.console.types.GenState;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelLogDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.commons.collections.MapUtils;

/**
 * Builder plugin that generates the application sub-project code for the app tied to the current
 * batch run.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;
    /** 批量执行记录 */
    private FlowInstMaster batchInst;
    /** 扩展参数 */
    private Map<String,Object> extParam;
    /** 用户 ID */
    private String loginUserId = "";
    /** 服务模型 ID */
    private String srvModelId = null;

    private static final List<String> tokenInfoFields = Arrays.asList(new String[]{"userId", "userName", "orgCode", "orgName","legalOrgCode","legalOrgName"});


    private static final String forVarName = "el";

    List<String> cpnAppTypes = Arrays.asList(new String[]{AppType.A10.getCode()});

    /** 条件表达式拆分：运算符、括号及操作数 */
    private static Pattern condExpReg = Pattern.compile("\\+|\\-|\\*|\\/|\\(|\\)|\\${0,1}\\S*[^\\+\\-\\*\\/\\(\\)\\s]",
            Pattern.MULTILINE);

    @Override
    protected boolean doReadConfigureFromDB(Connection conn,String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // Needs a flow instance for the batch serial number, because the app is looked up by that
        // instance's app ID.
        this.appInfo = paasAppsInfoDao.queryByAppId(this.batchInst.getAppId());
        this.extParam = flowInstMasterDao.getExtParam(this.batchInst);
        // MapUtils returns null for a missing key, so this replaces the "" default with null when
        // createUserId is absent.
        this.loginUserId = MapUtils.getString(extParam, "createUserId");
        this.srvModelId = MapUtils.getString(extParam, "srvModelId");
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("生成application子工程代码");
        boolean result = true;
        Connection conn = null;
        try {
            // Both generation steps share one connection, and a failure in the first skips the
            // second.
            conn = getPluginConnection();
            generateIsrvAppService(conn);
            generateOsrvAppService(conn);
        } catch(SQLException e) {
            logger.error(" 执行 sql 异常 " + e.getMessage(), e);
            result = false;
        }catch (Exception e) {
            logger.error("生成 application 子工程代码错误", e);
            result = false;
        } finally {
            // Stays null if getPluginConnection threw, so there is nothing to close.
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return result;
    }

    /**
     * 保存生成日志记录
     */
    private boolean saveSrvModelLog(SrvModelInfo srvModelInfo, GenState genState, String msg) {
        SrvModelLogService srvModelLogService = (SrvModelLogService) SpringContextUtils.getBean(SrvModelLogService.class);
        boolean flag = true;
        // Copies the matching properties of the model first, and the lines below then set the
        // log-specific fields.
        SrvModelLogDTO srvModelLog = (SrvModelLogDTO) BeanUtility.beanCopy(srvModelInfo, new SrvModelLogDTO());
        srvModelLog.setLogId(UUIDUtil.getUUID());
        srvModelLog.setGenState(genState.getCode());
        srvModelLog.setGenMsg(msg);
        srvModelLog.setCreateUser(loginUserId);
        srvModelLog.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        srvModelLogService.insert(srvModelLog);
        // Always true here, because a failed insert surfaces as an exception.
        return flag;
    }
}
