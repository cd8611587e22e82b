/*
 * Turns cloud-function responses and ParseExceptions into result objects. A map response supplies
 * code and msg through fillResult, and parseStringResult first looks for a text value under a key
 * the caller gives. errorResult maps an exception's code or its message, which may be a JSON body,
 * to a BaseResult.
 */
package com.telrerix.internals.backend;

import com.telrerix.R;
import com.parse.ParseException;

import app.di.AppContainer;
import app.util.StringUtils;
import logging.AppLog;

import java.util.HashMap;

public final class ResponseHandler {
    /**
     * Target type for an exception message that holds a JSON object with code and msg keys.
     */
    static class JsonError {
        public Integer code;
        public String msg;
    }

    static TextResult parseStringResult(String funcName, String key, Object res) {
        TextResult r = new TextResult();

        // A non-map response returns the new TextResult without setting any of its fields.
        if(res instanceof HashMap) {
            HashMap<String, String> resultMap = (HashMap<String, String>) res;
            r.text = resultMap.get(key);
            if(r.text == null) {
                fillResult(funcName, resultMap, r);
            }

        }

        return r;
    }
    static BaseResult parseResult(String funcName, Object res) {
        BaseResult r = new BaseResult();

        if(res instanceof HashMap) {
            HashMap<String, String> resultMap = (HashMap<String, String>) res;
            fillResult(funcName, resultMap, r);
        }

        return r;
    }

    public static void fillResult(String funcName, HashMap<String, String> resultMap, BaseResult r) {
        // A missing or non-numeric code makes parseInt throw NumberFormatException.
        r.code = Integer.parseInt(resultMap.get("code"));
        r.message = resultMap.get("msg");
        if(!StringUtils.isNullOrEmpty(r.message)) {
            AppLog.debug("ResponseHandler", funcName + " - code: " + r.code + ", msg: " + r.message);
        }
    }

    static BaseResult errorResult(String functionName, ParseException e) {
        // Codes 124 and 100 are both reported as 124.
        if(e.getCode() == 124 || e.getCode() == 100) {
            return new BaseResult(124);
        }
        else if("141".equals(e.getMessage())) {
            AppLog.error("ResponseHandler", functionName + " - 141 error");
            return new BaseResult(999, AppContainer.getInstance().getContext().getString(R.string.unknown_error));
        }
        else {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            BaseResult errRes = new BaseResult();

            // For a message such as {"code":209,"msg":"x"}, the result gets code 209 and message
            // x. If parsing or reading the fields throws, the result falls back to the exception's
            // own code and message, with code 0 turned into 999.
            try {
                JsonError errJson = gson.fromJson(e.getMessage(), JsonError.class);
                errRes.code = errJson.code;
                errRes.message = errJson.msg;
            }
            catch(Exception e2) {
                errRes.code = e.getCode();
                errRes.message = e.getMessage();
                if(errRes.code == 0) {
                    errRes.code = 999;
                }
            }

            AppLog.debug("ResponseHandler", functionName + " - code: " + e.getMessage());
            return errRes;
        }
    }
}
