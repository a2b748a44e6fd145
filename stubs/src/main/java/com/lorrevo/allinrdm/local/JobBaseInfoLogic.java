/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of JobBaseInfoService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.JobBaseInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.JobBaseInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JobBaseInfoLogic extends RdmFacadeLogic {

    @Autowired
    private RdmCodeTemplates templates;

    public JobBaseInfoLogic() {
        super(JobBaseInfoService.class);
    }

    /** 以作业模板生成作业代码到 项目目录/jobCode（模板路径中的 XXX 换成 jobCode） */
    public void generateCode(JobBaseInfoDTO job) {
        CodeTemplateDataBo data = new CodeTemplateDataBo();
        data.getMapData().putAll(BeanUtility.bean2Map(job));
        data.getMapData().put("jobInfo", job);
        int num = templates.produceAll("job", job.getJobCode(), templates.projectDir(job.getJobCode()), data);
        logger.info("作业 {} 生成代码文件 {} 个", job.getJobCode(), num);
    }
}
