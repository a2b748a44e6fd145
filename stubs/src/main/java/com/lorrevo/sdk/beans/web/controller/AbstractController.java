/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the base of every controller. The
 * sign-in service is not rebuilt: the signed-in user is the one the request names in its "userId"
 * and "userName" headers.
 */
package com.lorrevo.sdk.beans.web.controller;

import com.lorrevo.sdk.beans.core.base.PageList;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.core.vo.UserInfo;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class AbstractController {

    private static final String USER_ID_HEADER = "userId";

    private static final String USER_NAME_HEADER = "userName";

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected <T> ResponseData<T> getResponseData(T rows) {
        ResponseData<T> data = ResponseData.create(rows, ResponseData.SUCCESS_CODE, "成功", true);
        if (rows instanceof PageList) {
            data.setTotal(((PageList<?>) rows).getTotal());
        } else if (rows instanceof Collection) {
            data.setTotal(((Collection<?>) rows).size());
        }
        return data;
    }

    protected <T> ResponseData<T> getResponseData(T rows, String code, String message) {
        return ResponseData.create(rows, code, message, ResponseData.SUCCESS_CODE.equals(code));
    }

    protected UserInfo getUserInfo() {
        UserInfo user = new UserInfo();
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            user.setUserId(request.getHeader(USER_ID_HEADER));
            user.setUserName(request.getHeader(USER_NAME_HEADER));
        }
        return user;
    }

    protected void setUserInfoToVO(BaseInfo vo) {
        UserInfo user = getUserInfo();
        vo.setLoginUserId(user.getUserId());
        vo.setLoginUserName(user.getUserName());
    }
}
