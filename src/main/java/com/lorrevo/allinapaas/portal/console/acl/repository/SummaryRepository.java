/*
 * Declares one generic summary query, chosen by a mapper id string and filled from named
 * parameters.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import java.util.List;
import java.util.Map;

public interface SummaryRepository {

    public List<Map<String,Object>> querySummaryByMapperId(String mapperId, Map<String, Object> params);

}
