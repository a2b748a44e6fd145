/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the CRUD of every repository over
 * its BaseMapper, copying DOs to POs and back.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

public abstract class BaseRepositoryImpl<D, P, M extends BaseMapper<P>> implements BaseRepository<D>, FrameworkService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private M mapper;

    public M getMapper() {
        return mapper;
    }

    @SuppressWarnings("unchecked")
    public Class<D> getDOClazz() {
        return (Class<D>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseRepositoryImpl.class)[0];
    }

    @SuppressWarnings("unchecked")
    public Class<P> getPOClazz() {
        return (Class<P>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseRepositoryImpl.class)[1];
    }

    @Override
    public int insert(D record) {
        return mapper.insert(beanCopy(record, getPOClazz()));
    }

    @Override
    public int batchInsert(List<D> records) {
        if (records == null || records.isEmpty()) {
            return 0;
        }
        return mapper.batchInsert(beansCopy(records, getPOClazz()));
    }

    @Override
    public D queryByPk(D record) {
        return beanCopy(mapper.queryByPk(beanCopy(record, getPOClazz())), getDOClazz());
    }

    @Override
    public List<D> queryList(D record) {
        List<P> list = mapper.queryList(beanCopy(record, getPOClazz()));
        return list == null ? Collections.emptyList() : beansCopy(list, getDOClazz());
    }

    @Override
    public List<D> queryListByPage(D record) {
        P param = beanCopy(record, getPOClazz());
        List<P> list = mapper.queryListByPage(param);
        if (record instanceof BaseInfo) {
            ((BaseInfo) record).setTotal(((BaseInfo) param).getTotal());
        }
        return new PageList<>(list == null ? Collections.emptyList() : beansCopy(list, getDOClazz()), ((BaseInfo) param).getTotal());
    }

    @Override
    public int updateByPk(D record) {
        return mapper.updateByPk(beanCopy(record, getPOClazz()));
    }

    @Override
    public int deleteByPk(D record) {
        return mapper.deleteByPk(beanCopy(record, getPOClazz()));
    }

    @Override
    public int deleteByCond(Object record) {
        return mapper.deleteByCond(beanCopy(record, getPOClazz()));
    }
}
