/*
 * Static helpers shared by the backend adapters: building per-object ACLs, turning connection
 * failures and Parse error codes into StatusResult values, streaming a ParseFile into local
 * storage, and reading typed fields out of ParseObjects and maps. The field readers come in two
 * styles: the public get* methods return a caller-given default or null when a key is absent,
 * while the package-private to* methods turn null into false or zero and cast any other value
 * directly. checkConnectionErrorResult is the one asynchronous path: it rewrites the given
 * StatusResult in place and posts it to the caller's LiveData, either at once or after a
 * connectivity probe reports.
 */
package com.telrerix.internals.backend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.amazonaws.util.IOUtils;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.account.StatusResult;
import app.storage.StorageFile;
import app.task.TaskStatus;
import app.util.NetworkUtils;

import connection.ConnectionLiveData;

import logging.AppLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class BackendHelper {
    private static final String TAG = "BackendHelper";

    /**
     * Public read and write follow the two flags, but the "admin" role and the given user get both
     * read and write access whatever the flags say. A fresh ACL is built, so entries from any ACL
     * already on the object are not carried over.
     */
    public static void setObjectAccess(ParseObject object, ParseUser user, boolean readPublic, boolean writePublic) {
        ParseACL postACL = new ParseACL();
        postACL.setPublicReadAccess(readPublic);
        postACL.setPublicWriteAccess(writePublic);
        postACL.setRoleWriteAccess("admin", true);
        postACL.setRoleReadAccess("admin", true);
        postACL.setWriteAccess(user, true);
        postACL.setReadAccess(user, true);
        object.setACL(postACL);
    }

    /**
     * Posts the result; on a connection error it first works out whether the
     * internet connection or the backend is at fault.
     */
    public static void checkConnectionErrorResult(Context context, LiveData<StatusResult> completionResult, StatusResult result) {
        AppLog.debug(TAG, "checkConnectionErrorResult");
        // Only a MediatorLiveData can be posted to; for any other LiveData type mutable stays
        // null, so the result is still rewritten but never delivered.
        MediatorLiveData<StatusResult> mutable = null;
        if (completionResult instanceof MediatorLiveData) {
            mutable = (MediatorLiveData) completionResult;
        }
        // Results that are not connection errors are posted unchanged.
        if (result.isConnectionError()) {
            // The device reports no network, so the failure is blamed on the internet connection
            // at once, without probing.
            if (!NetworkUtils.isConnected(context)) {
                result.copyFrom(new StatusResult(TaskStatus.StatusInternetConnectionError));
                AppLog.debug(TAG, "checkConnectionErrorResult: StatusInternetConnectionError");
                if (mutable != null) {
                    mutable.postValue(result);
                }
            } else { // need to check if can connect to backend
                // The device claims to be connected, so a ConnectionLiveData probe decides whether
                // the internet or the backend failed; the observer below runs when the probe
                // reports.
                final MediatorLiveData<StatusResult> finalMediator = mutable;
                final Observer<StatusResult> observer = new Observer<StatusResult>() {
                    @Override
                    public void onChanged(StatusResult statusResult) {
                        // A completed probe proves the internet is reachable, so the original
                        // failure is put down to the backend. An incomplete probe while still
                        // connected copies the probe's own status; otherwise the connection
                        // dropped and an internet error is reported.
                        if (statusResult.isCompleted()) {
                            AppLog.debug(TAG, "checkConnectionErrorResult: Internet is ok. Backend issues");
                            // copyFrom rewrites the caller's result object in place, so anyone
                            // holding that reference sees the new status.
                            result.copyFrom(new StatusResult(TaskStatus.StatusBackendConnectionError));
                        } else if (NetworkUtils.isConnected(context)) {
                            AppLog.debug(TAG, "checkConnectionErrorResult: Network connection is too slow");
                            result.copyFrom(statusResult);
                        } else {
                            AppLog.debug(TAG, "checkConnectionErrorResult: No internet connection");
                            result.copyFrom(new StatusResult(TaskStatus.StatusInternetConnectionError));
                        }
                        if (finalMediator != null) {
                            finalMediator.postValue(result);
                        }
                    }
                };

                final ConnectionLiveData connectionLiveData = new ConnectionLiveData();
                // MediatorLiveData.addSource must run on the main thread, so off it the
                // registration is posted to a main-looper Handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (mutable != null) {
                        mutable.addSource(connectionLiveData.getResult(), observer);
                    }
                } else {
                    // The lambda can only capture effectively final locals, and mutable was
                    // reassigned above, hence the copy.
                    MediatorLiveData<StatusResult> mutable1 = mutable;
                    new Handler(Looper.getMainLooper()).post(() -> addConnectionSource(mutable1, connectionLiveData, observer));
                }
            }
        } else {
            if (mutable != null) {
                mutable.postValue(result);
            }
        }
    }

    /**
     * Main-thread half of the registration; repeats the null check because a non-mediator LiveData
     * gives a null mediator.
     */
    private static void addConnectionSource(MediatorLiveData<StatusResult> mutable, ConnectionLiveData connectionLiveData, Observer<StatusResult> observer) {
        if (mutable != null) {
            mutable.addSource(connectionLiveData.getResult(), observer);
        }
    }

    /**
     * Copies the Parse file into the storage file in 8 KB chunks. A download of zero bytes deletes
     * the output so no empty file remains; on any exception both streams are closed, the partial
     * file is deleted and the error is only logged, so a caller can detect failure only by the
     * file being absent.
     */
    public static void downloadFile(ParseFile parseFile, StorageFile file) {
        OutputStream stream = null;
        InputStream inputStream = null;
        try {
            stream = file.openOutputStream(true);
            inputStream = parseFile.getDataStream();
            byte[] buff = new byte[8192];
            int bytesRead = 0;
            long totalBytes = 0;
            while ((bytesRead = inputStream.read(buff)) != -1) {
                stream.write(buff, 0, bytesRead);
                totalBytes += bytesRead;
            }

            // Streams are closed before the zero-length check so the file is not held open when it
            // is deleted.
            IOUtils.closeQuietly(inputStream, null);
            IOUtils.closeQuietly(stream, null);
            if (totalBytes == 0) {
                file.delete();
            }
        } catch (Exception e) {
            IOUtils.closeQuietly(inputStream, null);
            IOUtils.closeQuietly(stream, null);
            file.delete();
            AppLog.printException(e);
        }
    }

    /**
     * query.get blocks the calling thread and reports a failed lookup as a ParseException to the
     * caller.
     */
    public static ParseObject getParseObject(String className, String id) throws ParseException {
        ParseQuery query = ParseQuery.getQuery(className);
        ParseObject po = query.get(id);
        return po;
    }

    /**
     * A key that is present but holds a non-Boolean, such as the string "true", or holds null,
     * falls back to defVal.
     */
    public static Boolean getBoolean(Map<String, Object> map, String fieldName, Boolean defVal) {
        if (map.containsKey(fieldName)) {
            Object obj = map.get(fieldName);
            if (obj instanceof Boolean)
                return (Boolean) obj;
        }
        return defVal;
    }

    /**
     * null becomes false; any non-Boolean value throws ClassCastException on the cast.
     */
    static boolean toBoolean(Object value) {
        if (value == null) {
            return false;
        }
        return (boolean) value;
    }

    public static Date getDate(ParseObject parseObject, String fieldName) {
        if (parseObject.containsKey(fieldName)) {
            return parseObject.getDate(fieldName);
        }
        return null;
    }

    /**
     * defval is used only when the key is absent; a present key always goes through
     * ParseObject.getDouble.
     */
    public static Double getDouble(ParseObject parseObject, String fieldName, Double defval) {
        if (parseObject.containsKey(fieldName)) {
            return parseObject.getDouble(fieldName);
        }
        return defval;
    }

    /**
     * Tries Double, then Integer widened, then parsing toString: a Long 5 becomes "5" and then
     * 5.0, and "2.5" becomes 2.5. An unparsable value is reported and defval returned; a present
     * null also yields defval.
     */
    public static Double getMapDouble(Map<String, Object> map, String fieldName, Double defval) {
        if (map.containsKey(fieldName)) {
            Object obj = map.get(fieldName);
            if (obj instanceof Double) {
                return (Double) obj;
            }
            if (obj instanceof Integer) {
                return (Integer) obj * 1.0;
            }
            try {
                if (obj != null)
                    return Double.parseDouble(obj.toString());
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        return defval;
    }

    /**
     * null becomes 0 and an Integer 7 becomes 7.0; any other type is cast to Double, so a Long or
     * String throws ClassCastException.
     */
    static double toDouble(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value * 1.0;
        }
        return (Double) value;
    }

    /**
     * Maps a Parse error code to an app status; two codes share the auth error, and any code not
     * listed, for example 999, gives StatusUnknownError. Example: 124 gives StatusConnectionBad.
     */
    public static TaskStatus toStatusCode(final int backend_error_code) {
        switch (backend_error_code) {
            case 101:
            case 125:
                return TaskStatus.StatusBackendAuthError;
            case 100:
                return TaskStatus.StatusBackendConnectionError;
            case 202:
                return TaskStatus.StatusUserNameAlreadyUsed;
            case 203:
                return TaskStatus.StatusEmailAlreadyUsed;
            case 124:
                return TaskStatus.StatusConnectionBad;
            case 205:
                return TaskStatus.StatusEmailNotFound;
            default:
                return TaskStatus.StatusUnknownError;
        }
    }

    /**
     * The status comes from backendResult's own code; the backend_error_code argument is stored in
     * the result as given and plays no part in the mapping.
     */
    public static StatusResult fromBackendError(BaseResult backendResult, int backend_error_code) {
        return new StatusResult(toStatusCode(backendResult.getCode()), backend_error_code, backendResult.message);
    }

    public static StatusResult fromParseException(ParseException parseException, int backend_error_code) {
        return new StatusResult(toStatusCode(parseException.getCode()), backend_error_code, parseException.getMessage());
    }

    /**
     * Parse exceptions get a mapped status from their code; any other exception becomes
     * StatusUnknownError carrying only its message.
     */
    public static StatusResult fromException(Exception exception, int backend_error_code) {
        if (exception instanceof ParseException) {
            return fromParseException((ParseException) exception, backend_error_code);
        }
        return new StatusResult(TaskStatus.StatusUnknownError, backend_error_code, exception.getMessage());
    }

    /**
     * null becomes 0; unlike getInteger, a Long value is not narrowed here and throws
     * ClassCastException.
     */
    static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        return (Integer) value;
    }

    /**
     * Accepts Integer, then Long narrowed by intValue, which wraps large values (3000000000L
     * becomes -1294967296), then a parsed toString. A parse failure is swallowed without logging
     * and defVal returned.
     */
    public static Integer getInteger(Map<String, Object> map, String fieldName, Integer defVal) {
        if (map.containsKey(fieldName)) {
            Object obj = map.get(fieldName);
            if (obj instanceof Integer)
                return (Integer) obj;
            if (obj instanceof Long)
                return ((Long) obj).intValue();
            try {
                if (obj != null)
                    return Integer.parseInt(obj.toString());
            } catch (Exception e) {
            }
        }
        return defVal;
    }

    /**
     * The generic cast is unchecked, so element types are not verified here; a non-String element
     * fails only when later read as a String.
     */
    public static List<String> getStringList(ParseObject parseObject, String fieldName) {
        if (parseObject.containsKey(fieldName)) {
            return (List<String>) parseObject.get(fieldName);
        }
        return null;
    }

    /**
     * The catch covers only a value that is not a List at all; inner lists and their elements are
     * not checked because of erasure. The log line reads the map's "id" entry to identify the
     * record.
     */
    static List<List<String>> getListOfStringLists(Map parseObject, String fieldName) {
        if (parseObject.containsKey(fieldName)) {
            try {
                return (List<List<String>>) parseObject.get(fieldName);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Wrong list if list format for key=" + fieldName + ", parseObject.id=" + parseObject.get("id"), e);
            }
        }
        return null;
    }

    static List<String> getParseStringList(ParseObject parseObject, String fieldName) {
        if (parseObject.containsKey(fieldName)) {
            try {
                return (List<String>) parseObject.get(fieldName);
            } catch (Exception e) {
                AppLog.errorWithException(TAG, e);
            }
        }
        return null;
    }

    static List<String> getMapStringList(Map parseObject, String fieldName) {
        if (parseObject.containsKey(fieldName)) {
            try {
                return (List<String>) parseObject.get(fieldName);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Wronglist format for key=" + fieldName + ", parseObject.id=" + parseObject.get("id"), e);
            }
        }
        return null;
    }

    /**
     * null becomes 0 and an Integer is widened; any other type is cast to Long.
     */
    static long toLong(Object value) {
        if(value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return (Long) value;
    }

    /**
     * defVal is used only when the key is absent; a present key always goes through
     * ParseObject.getString.
     */
    public static String getString(ParseObject parseObject, String fieldName, String defVal) {
        if (parseObject.containsKey(fieldName)) {
            return parseObject.getString(fieldName);
        }
        return defVal;
    }

    /**
     * Any present value is turned into text with toString, so a number 42 comes back as "42".
     */
    public static String getMapString(org.json.simple.JSONObject map, String fieldName, String defVal) {
        if (map.containsKey(fieldName)) {
            return map.get(fieldName).toString();
        }
        return defVal;
    }

    /**
     * Builds a new list copying each element as a String. A non-JSONArray value or any non-String
     * element makes the whole call report the error and return null rather than a partial list.
     */
    public static List<String> getMapArrayList(org.json.simple.JSONObject map, String fieldName) {
        if (map.containsKey(fieldName)) {
            try {
                org.json.simple.JSONArray l = (org.json.simple.JSONArray) map.get(fieldName);
                List<String> result = new ArrayList<>(l.size());
                for (int i = 0; i < l.size(); i++) {
                    String s = (String) l.get(i);
                    result.add(s);
                }
                return result;
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * getFirst blocks; with Parse a query that matches nothing surfaces as a ParseException rather
     * than a null return.
     */
    public static ParseObject findObjectByField(String className, String fieldName, String value) throws ParseException {
        ParseQuery query = ParseQuery.getQuery(className);
        query.whereEqualTo(fieldName, value);
        ParseObject po = query.getFirst();
        return po;
    }
}
