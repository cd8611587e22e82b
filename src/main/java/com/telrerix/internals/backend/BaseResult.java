/*
 * Base of the backend result types: a null code means success, and a non-null code with an
 * optional message describes a failure. getCode reports 0 for success.
 */
package com.telrerix.internals.backend;

public class BaseResult {
    public Integer code;
    public String message;

    public boolean isSuccess() {
        return code == null;
    }

    public int getCode() {
        return code != null ? code : 0;
    }

    public BaseResult(Integer code) {
        this.code = code;
    }

    public BaseResult(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    BaseResult(BaseResult source) {
        code = source.code;
        message = source.message;
    }

    public BaseResult() {
    }
}
