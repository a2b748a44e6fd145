/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the parameters of a
 * page model as PageModelParamService returns them, each with the lists its type carries: the
 * fields (fields, formFields) and query fields (conds) from page_model_field, the buttons and links
 * (buttons, linkeds) from the JSON list in paramValue, and the sub-pages (subpages: a JSON list of
 * page model ids in paramValue) with their page models. queryRef ("query") only asks for these lists
 * and is no condition on the rows.
 */
package com.lorrevo.allinrdm.local;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelSubpageDTO;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class PageModelParamLogic extends RdmFacadeLogic {

    public PageModelParamLogic() {
        super(PageModelParamService.class);
    }

    public List<PageModelParamDTO> queryList(PageModelParamDTO param) {
        return fill(crud.queryList(withoutQueryRef(param)));
    }

    /** 查询条件不含 queryRef：调用方给的参数对象不变 */
    private static PageModelParamDTO withoutQueryRef(PageModelParamDTO param) {
        if (param.getQueryRef() == null) {
            return param;
        }
        PageModelParamDTO cond = BeanUtility.beanCopy(param, PageModelParamDTO.class);
        cond.setQueryRef(null);
        return cond;
    }

    private List<PageModelParamDTO> fill(List<PageModelParamDTO> params) {
        for (PageModelParamDTO p : params) {
            String type = p.getParamType();
            if (ParamType.fields.getCode().equals(type) || ParamType.formFields.getCode().equals(type)) {
                p.setFields(fields(p));
            } else if (ParamType.conds.getCode().equals(type)) {
                p.setQueryFields(fields(p));
            } else if (ParamType.buttons.getCode().equals(type)) {
                p.setButtons(maps(p.getParamValue()));
            } else if (ParamType.linkeds.getCode().equals(type)) {
                p.setLinkeds(maps(p.getParamValue()));
            } else if (ParamType.subpages.getCode().equals(type) && StringUtils.isNotBlank(p.getParamValue())) {
                List<PageModelSubpageDTO> subpages = new ArrayList<>();
                for (String pageModelId : JSON.parseArray(p.getParamValue(), String.class)) {
                    PageModelInfoDTO model = new PageModelInfoDTO();
                    model.setPageModelId(pageModelId);
                    PageModelSubpageDTO sub = new PageModelSubpageDTO();
                    sub.setPageModelId(pageModelId);
                    sub.setModelInfo(crud.queryByPk(model));
                    subpages.add(sub);
                }
                p.setSubspages(subpages);
            }
        }
        return params;
    }

    private List<PageModelFieldDTO> fields(PageModelParamDTO p) {
        PageModelFieldDTO param = new PageModelFieldDTO();
        param.setParamId(p.getParamId());
        List<PageModelFieldDTO> fields = crud.queryList(param);
        fields.sort(Comparator.comparing(f -> f.getFieldOrder() == null ? 0 : f.getFieldOrder()));
        return fields;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Map<String, Object>> maps(String json) {
        return StringUtils.isBlank(json) ? new ArrayList<>() : (List) JSON.parseArray(json, Map.class);
    }
}
