/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the CRUD of every facade
 * implementation over its repository, copying DTOs to DOs and back.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

public abstract class BaseServiceImpl<T, D, R extends BaseRepository<D>> implements BaseService<T>, FrameworkService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private R repository;

    public R getRepository() {
        return repository;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getDTOClazz() {
        return (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseServiceImpl.class)[0];
    }

    @SuppressWarnings("unchecked")
    public Class<D> getDOClazz() {
        return (Class<D>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseServiceImpl.class)[1];
    }

    @Override
    public int insert(T record) {
        return repository.insert(beanCopy(record, getDOClazz()));
    }

    @Override
    public int batchInsert(List<T> records) {
        return repository.batchInsert(beansCopy(records, getDOClazz()));
    }

    @Override
    public T queryByPk(T record) {
        return beanCopy(repository.queryByPk(beanCopy(record, getDOClazz())), getDTOClazz());
    }

    @Override
    public List<T> queryList(T record) {
        List<D> list = repository.queryList(beanCopy(record, getDOClazz()));
        return list == null ? Collections.emptyList() : beansCopy(list, getDTOClazz());
    }

    @Override
    public List<T> queryListByPage(T record) {
        D param = beanCopy(record, getDOClazz());
        List<D> list = repository.queryListByPage(param);
        if (record instanceof BaseInfo) {
            ((BaseInfo) record).setTotal(((BaseInfo) param).getTotal());
        }
        return new PageList<>(list == null ? Collections.emptyList() : beansCopy(list, getDTOClazz()), ((BaseInfo) param).getTotal());
    }

    @Override
    public int updateByPk(T record) {
        return repository.updateByPk(beanCopy(record, getDOClazz()));
    }

    @Override
    public int deleteByPk(T record) {
        return repository.deleteByPk(beanCopy(record, getDOClazz()));
    }

    @Override
    public int deleteByCond(Object record) {
        return repository.deleteByCond(beanCopy(record, getDOClazz()));
    }
}
