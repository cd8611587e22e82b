/*
 * Status-only result: success depends only on the code inherited from BaseResult.
 */
package com.telrerix.internals.backend;

public class StatusResult extends BaseResult {
    StatusResult(String value) {
    }

    StatusResult(boolean flag) {
    }

    StatusResult(BaseResult source) {
        code = source.code;
        message = source.message;
    }
}
