/*
 * Generic envelope for a backend reply, holding a numeric code, a message and a typed data
 * payload, filled in by Gson or by the factory methods. Codes 1 and 200 count as success, and
 * check maps the other codes onto exceptions for callers that want to throw.
 */
package com.drarezo.http.result;

import com.google.gson.Gson;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.McHttpException;

public class Result<T> {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_OK = 200;
    public static final int STATE_TOKEN_EXPIRE = 60004; // token失效
    public static final int STATE_TOKEN_30004_EXPIRE = 30004; // token失效
    public static final int STATE_SECRET_KEY_EXPIRE = 70008;
    public static final int STATE_TOKEN_15010_EXPIRE = 15010;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 判断数据返回结果是否正常
     */
    public boolean isSuccess() {
        return code == STATE_SUCCESS || code == STATE_OK;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Leaves code at 0, which neither isSuccess nor check accepts, so a client-side error never
     * reads as success.
     */
    public static <T> Result<T> httpError(String errorMsg){
        Result<T> result = new Result<>();
        result.setMsg(errorMsg);
        return result;
    }

    public static <T> Result<T> empty(){
        return new Result<>();
    }

    /**
     * 检查 Result 的异常情况
     * @param toException 是否把异常转成异常抛出
     * @return isOK
     */
    public boolean check(boolean toException) throws McHttpException {
        boolean isOK = false;
        switch (code) {
            case STATE_OK:
            case STATE_SUCCESS:
                isOK = true;
                break;
            // Only 60004 and 30004 become AccessTokenExpiredException here; 15010 and 70008 take
            // the default branch.
            case STATE_TOKEN_EXPIRE: //token 失效
            case STATE_TOKEN_30004_EXPIRE:
                if (toException) {
                    throw new AccessTokenExpiredException(code, msg);
                }
                break;
            default:
                // With toException false, no code throws, and the method just returns false for
                // anything but success.
                if (toException) {
                    throw new McHttpException(code, msg);
                }
                break;
        }
        return isOK;
    }
}
