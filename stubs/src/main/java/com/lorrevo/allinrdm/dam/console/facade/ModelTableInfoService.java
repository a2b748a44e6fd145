/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dam.console.facade;

import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisFieldExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisIndexExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisTableExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

public interface ModelTableInfoService extends BaseService<ModelTableInfoDTO> {

    /** 复制模型表：以 referenceId（源表）的字段和索引建一张新表，表的其余属性取自参数 */
    int copyModelTableInfo(ModelTableInfoDTO table);

    /** 删除应用的全部模型表及其字段、索引、目录 */
    int deleteByAppId(ModelTableInfoDTO param);

    /** 生成应用的公共对象：原子服务返回报文 */
    ModelTableInfoDTO generateIsrvRspInfo(String appId);

    /** 生成应用的公共对象：登录用户令牌 */
    ModelTableInfoDTO generateUserTokenInfo(String appId);

    /** 生成应用的公共对象：分页信息 */
    ModelTableInfoDTO generatePageInfo(String appId);

    /** 生成应用的公共数据对象：日期 */
    ModelTableInfoDTO generateDateData(String appId);

    /** 生成应用的公共数据对象：给定值 */
    ModelTableInfoDTO generateGivenData(String appId);

    /** 生成应用的公共数据对象：随机值 */
    ModelTableInfoDTO generateRandomData(String appId);

    /** 落标分析：应用表字段的中文名、标准、落标比例 */
    AnalysisIndexExcelDataDTO querySysAnalysisIndexData(String subsId, String appId);

    /** 落标分析：未对标的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：存在未对标字段的表 */
    List<AnalysisTableExcelDataDTO> querySysTableCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：缺少中文名的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldMissNameCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：同一英文名在不同表中中文名不一致的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldDiffNameCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：同一中文名在不同表中英文名不一致的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldDiffENCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：同一英文名在不同表中类型或长度不一致的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldDiffLenCheckByPage(ModelTableInfoDTO param);

    /** 落标分析：中文名含乱码的字段 */
    List<AnalysisFieldExcelDataDTO> querySysFieldMessyNameCheckByPage(ModelTableInfoDTO param);
}
