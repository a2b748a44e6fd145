/*
 * Runs summary queries and turns their rows into an application measure record.
 * querySummaryByMapperId only passes through to SummaryRepository. updateMeasure runs the same
 * query, treats each row as a name and num pair, and sets the PaasAppsMeasureDO property of that
 * name. It then updates the record, inserting it when the update touches no rows.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsMeasureRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsMeasureDO;
import com.lorrevo.allinapaas.portal.console.acl.repository.SummaryRepository;
import com.lorrevo.allinapaas.portal.console.facade.SummaryService;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.util.ReflectUtility;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ReflectionUtils;

@Service("summaryServiceImpl")
public class SummaryServiceImpl implements SummaryService , FrameworkService {

    private final static Logger logger = LoggerFactory.getLogger(SummaryServiceImpl.class);

    @Autowired
    private SummaryRepository summaryRepository;

    @Autowired
    private PaasAppsMeasureRepository paasAppsMeasureRepository;

    public SummaryRepository getRepository() {
        return summaryRepository;
    }

    public List<Map<String, Object>> querySummaryByMapperId(String method, Map<String, Object> params) {
        return this.getRepository().querySummaryByMapperId(method, params);
    }

    @Override
    public void updateMeasure(String method, Map<String, Object> params) {
        // appId is the only value set on the record besides the fields filled from rows, and it is
        // null if params lacks it.
        String appId = MapUtils.getString(params,"appId");
        PaasAppsMeasureDO measureDO = new PaasAppsMeasureDO();
        measureDO.setAppId(appId);
        List<Map<String, Object>> list = this.summaryRepository.querySummaryByMapperId(method,params);
        if(CollectionUtils.isNotEmpty(list)){
            boolean updateFlag = false;
            for(Map<String, Object> entity : list){
                String name = MapUtils.getString(entity,"name");
                String valstr = MapUtils.getString(entity,"num");
                Object val;
                // Rows with no num are skipped, as are rows whose name matches no field of the
                // record.
                if(valstr!=null) {
                    val =valstr;
                    Field field = ReflectionUtils.findField(measureDO.getClass(),name);
                    if(field!=null){
                        Class<?> paramCls = field.getType();
                        // Integer and BigDecimal fields get converted values, and any other field
                        // type gets the raw string. Example: num "12" for an Integer field sets
                        // 12, while "12.5" there makes parseInt throw and ends the method with no
                        // write.
                        if(paramCls == Integer.class){
                            val = Integer.parseInt(valstr);
                        }else if(paramCls == BigDecimal.class){
                            val = new BigDecimal(valstr);
                        }
                        ReflectUtility.invokeSetter(measureDO,name,val,false);
                        updateFlag = true;
                    }
                }
            }
            if(updateFlag) {
                int re = this.paasAppsMeasureRepository.updateByPk(measureDO);
                // An update count of 0 leads to an insert of the same record.
                if (re == 0) {
                    re = this.paasAppsMeasureRepository.insert(measureDO);
                }
            }
        }
    }
}
