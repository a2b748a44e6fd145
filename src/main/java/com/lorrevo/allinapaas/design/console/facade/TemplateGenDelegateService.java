/*
 * Declares a Feign client to allinapaas-console for template generation. Each call POSTs a
 * PaasAppsInfoDTO as the request body and names the target bean in the beanName query parameter.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The path has no trailing slash, so each mapping below starts with one, giving for example
 * /allinapaas/client/TemplateGenDelegateService/copyTemplateProjectGen.
 */
@FeignClient(value = "allinapaas-console",contextId = "TemplateGenDelegateService", path = "/allinapaas")
public interface TemplateGenDelegateService {
   @RequestMapping(value = "/client/TemplateGenDelegateService/copyTemplateProjectGen",method = RequestMethod.POST)
   @ResponseBody
   public boolean copyTemplateProjectGen(@RequestParam("beanName") String projectGenDelegate, @RequestBody PaasAppsInfoDTO localAppsInfoDTO);

   /**
    * Targets the TemplateGenAppCodeService route rather than this interface's own name, and
    * returns void, so the caller gets no outcome back.
    */
   @RequestMapping(value = "/client/TemplateGenAppCodeService/execute",method = RequestMethod.POST)
   @ResponseBody
   public void execute(@RequestParam("beanName") String generatorType, @RequestBody PaasAppsInfoDTO localAppsInfoDTO);
}
