/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.admin.console.facade;

import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyCalendarDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface RdmWeeklyCalendarService extends BaseService<RdmWeeklyCalendarDTO> {

    /** 登记 today 所在的周（周一至周日） */
    int initThisWeekCalendar(String today);
}
