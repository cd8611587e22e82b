package com.telrerix.internals.model;

/**
 * Класс для временного хранения данных о скачиваемых картах
 */
public class MapInfo {

    public String name;
    public long byteSize;
    public String date;

    public MapInfo(String name, long byteSize, String date) {
        this.name = name;
        this.byteSize = byteSize;
        this.date = date;
    }
}
