/*
 * A success here needs a null code and a non-empty objectId. The copy constructor never sets
 * objectId, so a copied result always fails.
 */
package com.telrerix.internals.backend;

import app.util.StringUtils;

public class ValidatedResult extends BaseResult {
    ValidatedResult(BaseResult result)
    {
        this.code = result.code;
        this.message = result.message;
    }

    ValidatedResult()
    {
        objectId = null;
    }

    public String objectId;

    @Override
    public boolean isSuccess() {
        return code == null && !StringUtils.isNullOrEmpty(objectId);
    }
}
