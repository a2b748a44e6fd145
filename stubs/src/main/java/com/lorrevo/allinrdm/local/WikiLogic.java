/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: WikiService, the
 * directories and pages of the system knowledge bases.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.wiki.console.facade.WikiService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiBaseInfoDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class WikiLogic extends RdmFacadeLogic {

    private static final String FAIL_CODE = "-1";

    public WikiLogic() {
        super(WikiService.class);
    }

    /** 知识库（wikiId，没给时取 subsId）的目录，带上级目录名；知识库不存在时返回失败 */
    public ResponseData<List<WikiSubsDirectoryDTO>> queryWikiSubsDirectoryAndCheck(WikiSubsDirectoryDTO param) {
        WikiBaseInfoDTO wiki = new WikiBaseInfoDTO();
        wiki.setWikiId(StringUtils.defaultIfBlank(param.getWikiId(), param.getSubsId()));
        if (crud.queryByPk(wiki) == null) {
            return ResponseData.create(Collections.emptyList(), FAIL_CODE, "知识库不存在: " + wiki.getWikiId(), false);
        }
        List<WikiSubsDirectoryDTO> dirs = crud.queryList(param);
        Map<String, String> names = new HashMap<>();
        dirs.forEach(d -> names.put(d.getDirId(), d.getDirName()));
        dirs.forEach(d -> d.setDirPName(names.get(d.getDirPid())));
        dirs.sort((a, b) -> Integer.compare(a.getDirOrder() == null ? 0 : a.getDirOrder(), b.getDirOrder() == null ? 0 : b.getDirOrder()));
        return ResponseData.create(dirs, ResponseData.SUCCESS_CODE, null, true);
    }

    /** 保存知识库页面：同一知识库同一目录下的同名页面被新页面替换；没有文档标识时分配一个 */
    public ResponseData<WikiSubsPageDTO> saveSubPage(WikiSubsPageDTO page) {
        if (StringUtils.isBlank(page.getWikiId())) {
            return ResponseData.create(page, FAIL_CODE, "知识库标识为空", false);
        }
        if (StringUtils.isBlank(page.getDocId())) {
            page.setDocId(UUIDUtil.getUUID());
        }
        if (StringUtils.isNotBlank(page.getDocTitle())) {
            WikiSubsPageDTO same = new WikiSubsPageDTO();
            same.setWikiId(page.getWikiId());
            same.setDirId(page.getDirId());
            same.setDocTitle(page.getDocTitle());
            crud.deleteByCond(same);
        }
        crud.deleteByPk(page);
        crud.insert(page);
        return ResponseData.create(page, ResponseData.SUCCESS_CODE, null, true);
    }

    /** 保存知识库目录（已有的按目录标识更新）；recovery 为真时先清空这些目录所属知识库的原有目录。返回保存的目录数 */
    public ResponseData<Integer> saveSubsDirectors(Boolean recovery, List<WikiSubsDirectoryDTO> dirs) {
        int num = 0;
        if (Boolean.TRUE.equals(recovery)) {
            Set<String> wikiIds = new LinkedHashSet<>();
            dirs.forEach(d -> wikiIds.add(d.getWikiId()));
            for (String wikiId : wikiIds) {
                if (StringUtils.isNotBlank(wikiId)) {
                    WikiSubsDirectoryDTO old = new WikiSubsDirectoryDTO();
                    old.setWikiId(wikiId);
                    crud.deleteByCond(old);
                }
            }
        }
        for (WikiSubsDirectoryDTO dir : dirs) {
            num += crud.updateByPk(dir) > 0 ? 1 : crud.insert(dir);
        }
        return ResponseData.create(num, ResponseData.SUCCESS_CODE, null, true);
    }
}
