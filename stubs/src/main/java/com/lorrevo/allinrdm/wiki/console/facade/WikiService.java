/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.wiki.console.facade;

import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.List;

public interface WikiService {

    /** 知识库的目录（带上级目录名）；知识库不存在时返回失败 */
    ResponseData<List<WikiSubsDirectoryDTO>> queryWikiSubsDirectoryAndCheck(WikiSubsDirectoryDTO param);

    /** 保存知识库页面：同一目录下的同名页面被替换 */
    ResponseData<WikiSubsPageDTO> saveSubPage(WikiSubsPageDTO page);

    /** 保存系统知识库目录；recovery 为真时先清空原目录 */
    ResponseData<Integer> saveSubsDirectors(Boolean recovery, List<WikiSubsDirectoryDTO> dirs);
}
