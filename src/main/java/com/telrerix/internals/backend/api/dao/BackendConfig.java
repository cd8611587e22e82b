/*
 * Holds the backend's app id, client key and URL; the fields have package access, so only code in
 * this package can set them.
 */
package com.telrerix.internals.backend.api.dao;

/**
 * Класс - контейнер для хранения данных бекенда
 */
public class BackendConfig {
    String parseAppId;
    String parseClientKey;
    String parseUrl;

    public String getParseAppId() {
        return parseAppId;
    }
    public String getParseClientKey() {
        return parseClientKey;
    }
    public String getParseUrl() {
        return parseUrl;
    }
}
