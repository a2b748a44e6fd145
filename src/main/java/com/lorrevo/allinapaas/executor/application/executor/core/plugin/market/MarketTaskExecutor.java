/*
 * Runs a list of market tasks in order, giving each a connection from its own getConnection() that
 * is handed to initTask and closed when that task ends; execute runs only if initTask returned
 * true. The first task that fails stops the run with a RuntimeException, so any value actually
 * returned is true, including for a null or empty list.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class MarketTaskExecutor {

    private List<AbstractMarketTask> taskList;

    public MarketTaskExecutor(List<AbstractMarketTask> taskList){
        this.taskList = taskList;
    }

    public boolean runTaskList(Map<String,Object> param){
        boolean re = true;
        if(CollectionUtils.isNotEmpty(taskList)){
            for(AbstractMarketTask task : taskList){
                try(Connection conn = task.getConnection()){
                    boolean flag = task.initTask(param, conn);
                    if(flag) {
                        flag = task.execute();
                    }
                    re = flag;
                    if(!re){
                        throw new RuntimeException("处理失败");
                    }
                }catch(RuntimeException e){
                    throw e;
                }catch(Exception e){
                    throw new RuntimeException(e);
                }

            }
        }
        return re;
    }
}
