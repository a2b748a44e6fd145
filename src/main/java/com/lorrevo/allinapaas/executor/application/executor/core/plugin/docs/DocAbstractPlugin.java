/*
 * Base for document-generating plugins, with one helper that saves a page to a system's wiki. It
 * copies a WikiSubsPage into the WikiService DTO, sets the system id as the wiki id, and saves the
 * page through the WikiService bean taken from the Spring context. Any exception, including a
 * failed bean lookup, is logged and returned as false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinrdm.wiki.console.facade.WikiService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.sql.Connection;

/**
 * 文档生成插件的基类：把生成的文档登记到系统的 wiki
 */
public abstract class DocAbstractPlugin extends AbstractPlugin {

    /**
     * 把文档页保存到系统 subsId 的 wiki，成功返回 true
     */
    public boolean saveToWikiConsole(String subsId, WikiSubsPage wikiSubsPage, Connection conn) {
        try {
            WikiService wikiService = SpringContextUtils.getBean(WikiService.class);
            WikiSubsPageDTO page = new WikiSubsPageDTO();
            // wikiId is set after the copy, so subsId replaces any wiki id the copy put into the
            // DTO.
            BeanUtility.beanCopy(wikiSubsPage, page);
            page.setWikiId(subsId);
            ResponseData<?> response = wikiService.saveSubPage(page);
            // This line is logged before the success flag is checked, so it also appears when the
            // service reports failure.
            logger.info("保存文档到wiki " + wikiSubsPage.getDocTitle());
            return response.isSuccess();
        } catch (Exception e) {
            logger.error("保存文档到wiki失败 " + e.getMessage(), e);
            return false;
        }
    }
}
