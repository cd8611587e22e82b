/*
 * Holds a single string value from the backend, or the code and message of a failed BaseResult.
 */
package com.telrerix.internals.backend;

import app.util.StringUtils;

/**
 * Специальный класс для представления скалярных значений
 */
public class ScalarResult extends BaseResult {
    public String value;

    @Override
    public boolean isSuccess() {
        // A null or empty value counts as failure even when code is null.
        return this.code == null && !StringUtils.isNullOrEmpty(this.value);
    }

    /**
     * Получение значения
     * @return скалярное значение
     */
    public String getValue() {
        return value;
    }


    ScalarResult(BaseResult result) {
        this.code = result.code;
        this.message = result.message;
    }

    ScalarResult(String value) {
        this.value = value;
    }
}
