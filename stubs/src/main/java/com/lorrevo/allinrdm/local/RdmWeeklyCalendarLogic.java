/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of RdmWeeklyCalendarService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyCalendarService;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyCalendarDTO;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;

import org.springframework.stereotype.Component;

@Component
public class RdmWeeklyCalendarLogic extends RdmFacadeLogic {

    public RdmWeeklyCalendarLogic() {
        super(RdmWeeklyCalendarService.class);
    }

    /**
     * 登记 today（yyyy-MM-dd）所在的 ISO 周：编号为 年 * 100 + 周次（如 202451），周一至周日。
     * 已登记时不变，返回 0；新登记返回 1。
     */
    public int initThisWeekCalendar(String today) {
        LocalDate date = LocalDate.parse(today.substring(0, 10));
        int year = date.get(IsoFields.WEEK_BASED_YEAR);
        int week = date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        RdmWeeklyCalendarDTO calendar = new RdmWeeklyCalendarDTO();
        calendar.setWeekId(year * 100 + week);
        if (crud.queryByPk(calendar) != null) {
            return 0;
        }
        calendar.setYear(year);
        calendar.setWeekNumber(week);
        calendar.setStartDate(date.with(DayOfWeek.MONDAY).toString());
        calendar.setEndDate(date.with(DayOfWeek.SUNDAY).toString());
        return crud.insert(calendar);
    }
}
