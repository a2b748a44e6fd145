/*
 * Exports a project's function-point records into an Excel file built from a template, optionally
 * with one sheet per module. generateAppDoc reads projectId, subsId, splitByModule and filterCond
 * from extParams and names the file from the project record. It then works in two passes. The
 * first prepares a temporary workbook in the output folder, holding either one renamed copy of the
 * template sheet per module or a plain template copy. The second writes the target using that
 * temporary file as its template, calling fillFnBaseInfoList once per sheet, and the finally block
 * deletes the temporary file.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyCalendarService;
import com.lorrevo.allinrdm.dev.console.types.YesOrNO;
import com.lorrevo.allinrdm.project.console.facade.RdmProjectInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.types.FnBaseRefType;
import com.lorrevo.allinrdm.sam.console.facade.FnBaseInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.FnBaseInfoDTO;
import com.lorrevo.allinrdm.sam.console.types.FnBaseState;
import com.lorrevo.allinrdm.sam.console.types.FnCategory;
import com.lorrevo.allinrdm.sam.console.types.FpType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * @Description: 读取功能点的数据
 */
public class GenFnBaseExcel implements DocGenerate {

	/**
	 * Set by generateAppDoc from the Spring context. fillFnBaseInfoList reads it, so calling that
	 * method first on a fresh instance finds it null.
	 */
	protected FnBaseInfoService fnBaseInfoService;

	@Override
	public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
			Map<String, Object> extParams) {
		return null;
	}

    /**
     * 往excel sheet中注入数据【功能点】
     */
	public void fillFnBaseInfoList(ExcelWriter excelWriter, WriteSheet sheet, FnBaseInfoDTO planParam) {
		List<FnBaseInfoDTO> rows = fnBaseInfoService.queryList(planParam);
		if(CollectionUtils.isEmpty(rows)) {
			rows = Collections.emptyList();
		}
		// Rewrites each row in place before the rows go to the sheet: stored codes become display
		// names through the enum lookups, and the workload total is filled in.
		for(int i = 0; i < rows.size(); i++) {
			FnBaseInfoDTO vo = rows.get(i);
			vo.setFpCategory(FnCategory.nameByCode(vo.getFpCategory()));
			vo.setFpType(FpType.nameByCode(vo.getFpType()));
			vo.setRefRoleControl(FnBaseRefType.nameByCode(vo.getRefRoleControl()));
			vo.setRefTable(FnBaseRefType.nameByCode(vo.getRefTable()));
			vo.setRefFlow(FnBaseRefType.nameByCode(vo.getRefFlow()));
			vo.setRefOutsideInf(FnBaseRefType.nameByCode(vo.getRefOutsideInf()));
			vo.setRefInnerInf(FnBaseRefType.nameByCode(vo.getRefInnerInf()));
			vo.setRefRiskIntercept(FnBaseRefType.nameByCode(vo.getRefRiskIntercept())); //风控拦截处理
			vo.setDesignState(FnBaseState.nameByCode(vo.getDesignState()));
			vo.setDevState(FnBaseState.nameByCode(vo.getDevState()));
			vo.setTestingState(FnBaseState.nameByCode(vo.getTestingState()));
			vo.setDeployState(FnBaseState.nameByCode(vo.getDeployState()));
			vo.setSumWorkload(sumWorkload(vo));
		}
		excelWriter.fill(rows, sheet);
	}

	/**
	 * Keeps a positive stored total; otherwise it adds the four phase workloads, treating null as
	 * zero. A stored total of 0 with design 1.5, dev 2, testing null and deploy 0.5 gives 4.0, and
	 * all four null gives 0.
	 */
	private BigDecimal sumWorkload(FnBaseInfoDTO vo) {
		if(vo.getSumWorkload() != null && vo.getSumWorkload().compareTo(BigDecimal.ZERO) > 0) {
			return vo.getSumWorkload();
		}
		BigDecimal workload = BigDecimal.ZERO;
		if(vo.getDesignWorkload() != null) {
			workload = workload.add(vo.getDesignWorkload());
		}
		if(vo.getDevWorkload() != null) {
			workload = workload.add(vo.getDevWorkload());
		}
		if(vo.getTestingWorkload() != null) {
			workload = workload.add(vo.getTestingWorkload());
		}
		if(vo.getDeployWorkload() != null) {
			workload = workload.add(vo.getDeployWorkload());
		}
		return workload;
	}

	@Override
	public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool,
							   Map<String, Object> extParams) {
		Connection conn = null;
		String excelTempFile = null;
		try{
			// Assigned before any fill call, so fillFnBaseInfoList has a service to query.
			fnBaseInfoService = SpringContextUtils.getBean(FnBaseInfoService.class);
			// 获取数据库链接
			conn = connTool.getConnection();
			//1.新建所属应用文件夹
			File currentFile = getDocDirPath(template, baseDir, conn);
			if (!currentFile.exists()) {
				currentFile.mkdirs();
			}

			// 从extParam 读取参数值
			String projectId = MapUtils.getString(extParams, "projectId");
			String subsId = MapUtils.getString(extParams, "subsId");
			String splitByModule = MapUtils.getString(extParams, "splitByModule");
			String filterCond = MapUtils.getString(extParams, "filterCond");

			RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
			RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);
			RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
			projectInfo.setProjectId(projectId);
			projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

			String viewName ="";

			String today = CurrentDateUtil.getTodayDate();
			String todayTime = CurrentDateUtil.getTodayDateEx2();
			String time = CurrentDateUtil.getCurrentTime();

			// The project bean's properties, plus the date, time and empty viewName keys, feed the
			// file-name template.
			Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
			rootMap.put("today", today);
			rootMap.put("todayTime", todayTime);
			rootMap.put("time", time);
			rootMap.put("viewName", viewName);
			//获取文件名
			String fileName = template.getDocName();
			if(StringUtils.isNotBlank(template.getDocNameTemplate())){
				fileName = renderDocName(template.getDocNameTemplate(), rootMap );
			}

			DocTemplateRepoPullQueueExecutor.syncRun();
			//报表模版路径
			String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
			File templateFile = new File(excelTemplatePath, template.getDocFile());
			// 获取目标文件
			File targetFile =  new File(currentFile, fileName);

			// 查询项进的模块名
			String newTmpTemplateID = UUIDUtil.getShortUUID() + ".xlsx";
			// The temporary workbook sits in the output folder under a short UUID name. Exports
			// into the same folder therefore use different temporary files.
			excelTempFile = currentFile.getAbsolutePath() + File.separator + newTmpTemplateID;
			List<String> moduleList = new ArrayList<String>();
			// The module query runs only when splitByModule equals the YES code. Page size
			// Integer.MAX_VALUE keeps all grouped rows on one page, and their moduleName values
			// become the sheet list. An empty result leaves moduleList empty, which sends the
			// export down the single-sheet path.
			if( StringUtils.equals(splitByModule, YesOrNO.YES.getCode()) ) {
				FnBaseInfoDTO fnGroupParam = new FnBaseInfoDTO();
				fnGroupParam.setSubsId(subsId);
				fnGroupParam.setProjectId(projectId);
				fnGroupParam.setFilterCond(filterCond);
				fnGroupParam.setGroupBy("moduleName");
				fnGroupParam.setSize(Integer.MAX_VALUE);
				List<FnBaseInfoDTO> resultList = fnBaseInfoService.queryListByPage(fnGroupParam);
				if( CollectionUtils.isNotEmpty(resultList) ) {
					moduleList = resultList.stream().map(FnBaseInfoDTO::getModuleName).collect(Collectors.toList());
				}
			}
			if( CollectionUtils.isNotEmpty(moduleList) ) {
				ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
				ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
				Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
				int sheetCount = moduleList.size();
				// Each later sheet is a POI clone of sheet i-1, which POI appends after the
				// existing sheets. With a one-sheet template, modules [A, B, C] give sheet 0
				// renamed A, its clone at index 1 renamed B, and that sheet's clone at index 2
				// renamed C.
				for(int i=0; i<sheetCount; i++) {
					if( i>0 ) {
						excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().cloneSheet(i-1);
					}
					String moduleName = moduleList.get(i);
					// POI rejects some sheet names, such as duplicates or names with forbidden
					// characters. That failure is logged, and the sheet keeps the name it had.
					try {
						// 设置默认sheet的名称
						workbook.setSheetName(i, moduleName);
					} catch(Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
				// finish writes the prepared sheets to the temporary file, which the second pass
				// reads as its template.
				excelWriter.finish();
			} else {
				// Without modules the template is copied unchanged, so the second pass still finds
				// a file at excelTempFile.
				FileUtils.copyFile(templateFile, new File(excelTempFile));
			}

			ExcelWriterBuilder writerBuilder = EasyExcel.write(targetFile);
			ExcelWriter excelWriter = writerBuilder.withTemplate(excelTempFile).build();
			try {
			// Sheet i receives module i's rows, queried with the same projectId, subsId and
			// filterCond as the grouping query.
			if( CollectionUtils.isNotEmpty(moduleList) ) { // 有项进模块，按照项进模块进行sheet切分
				for (int i=0; i<moduleList.size(); i++) {
					String moduleName = moduleList.get(i);
					WriteSheet sheet = EasyExcel.writerSheet(i, moduleName).build();
					FnBaseInfoDTO fnBaseParam = new FnBaseInfoDTO();
					fnBaseParam.setProjectId(projectId);
					fnBaseParam.setSubsId(subsId);
					fnBaseParam.setModuleName(moduleName);
					fnBaseParam.setFilterCond(filterCond);
					fillFnBaseInfoList(excelWriter, sheet, fnBaseParam);
				}
			} else {
				// Without modules the first sheet receives every row matching projectId, subsId
				// and filterCond.
				WriteSheet sheet = EasyExcel.writerSheet(0, null).build();
				FnBaseInfoDTO fnBaseParam = new FnBaseInfoDTO();
				fnBaseParam.setProjectId(projectId);
				fnBaseParam.setSubsId(subsId);
				fnBaseParam.setFilterCond(filterCond);
				fillFnBaseInfoList(excelWriter, sheet, fnBaseParam);
			}

			} finally {
				excelWriter.finish();
			}

            return targetFile;
		} catch(Exception e){
			logger.error("功能点导出异常 " + e.getMessage(), e);
			throw new RuntimeException("功能点导出异常 " + e.getMessage(), e);
		} finally{
			connTool.releaseConnection(conn);
			// excelTempFile is set before either pass, so the temporary workbook is removed
			// whether the export succeeded or failed. deleteQuietly does not throw.
			if (excelTempFile != null) {
				FileUtils.deleteQuietly(new File(excelTempFile));
			}
		}
	}
}
