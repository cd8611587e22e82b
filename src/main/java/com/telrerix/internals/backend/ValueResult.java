/*
 * Generic result holding one value. Success depends only on the value being non-null, not on the
 * code, so a result built from an error code or copied from another result reports failure.
 */
package com.telrerix.internals.backend;

public class ValueResult<T> extends BaseResult {
    private T value;

    @Override
    public boolean isSuccess() {
        return value != null;
    }

    public T getValue() {
        return value;
    }

    public ValueResult(T value) {
        this.value = value;
    }

    public ValueResult(ValueResult source) {
        code = source.code;
        message = source.message;
    }

    public ValueResult(Integer code) {
        super(code);
    }

    public ValueResult(Integer code, String message) {
        super(code, message);
    }

    public ValueResult(BaseResult source) {
        super(source);
    }
}
