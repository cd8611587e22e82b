package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.util.UnitFormatter;

import java.util.Date;

/**
 * Общий класс описывающий отметку
 */
public class Checkin {
    /**
     * Служебное поле № 1
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Идентификатор пользователя, которому принадлежит отметка
     */
    @ColumnInfo(name = "user_id", index = true)
    public String userId;

    /**
     * Идентификатор отметки, получаемый на сервере
     */
    @ColumnInfo(name = "object_id")
    public String objectId;

    /**
     * Идентификатор маршрута, к которому относится отметка
     */
    @ColumnInfo(name = "route_glob_id")
    public String routeGlobId;
    /**
     * Универсальное время публикации отметки
     */
    @ColumnInfo(name = "date_created")
    public Date dateCreated;

    /**
     * Локальное время публикации отметки
     */
    @ColumnInfo(name = "date_created_local")
    public String dateCreatedLocal;

    /**
     * Универсальное время последней синхронизации
     */
    @ColumnInfo(name = "date_synced")
    public Date dateSynced;

    /**
     * Coordinates are primitive doubles and read as 0.0 when never set, whereas elevation and
     * distance below are boxed so a missing value stays null.
     */
    @ColumnInfo(name = "latitude")
    public double latitude;
    @ColumnInfo(name = "longitude")
    public double longitude;
    @ColumnInfo(name = "elevation")
    public Double elevation;
    @ColumnInfo(name = "distance")
    public Double distance;
    @ColumnInfo(name = "message")
    public String message;
    @ColumnInfo(name = "locationMessage")
    public String locationMessage;

    @Ignore
    private TrackPoint locationContext;

    /**
     * Copies every persisted field except id, so the target keeps its own row key, and leaves the
     * target's cached location context untouched; call resetLocationContext afterwards if that
     * context was already built.
     */
    public void copyFrom(Checkin otherInstance) {
        objectId = otherInstance.objectId;
        userId = otherInstance.userId;
        routeGlobId = otherInstance.routeGlobId;
        dateCreated = otherInstance.dateCreated;
        dateCreatedLocal = otherInstance.dateCreatedLocal;
        dateSynced = otherInstance.dateSynced;
        latitude = otherInstance.latitude;
        longitude = otherInstance.longitude;
        elevation = otherInstance.elevation;
        distance = otherInstance.distance;
        message = otherInstance.message;
        locationMessage = otherInstance.locationMessage;
    }

    /**
     * Универсальное время создания отметки
     */
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * Получение времени публикации отметки в локальном часовом поясе
     */
    public String getDateCreatedLocal() {
        return dateCreatedLocal;
    }

    /**
     * Получение даты и времени создания отметки
     */
    public Date getDateCreatedLocalDate() {
        // Parses the dateCreatedLocal text instead of returning dateCreated; the two are set
        // through separate setters, so nothing in this class keeps them equal.
        return UnitFormatter.parseIsoDate(dateCreatedLocal);
    }

    /**
     * Получение даты последней синхронизации
     */
    public Date getDateSynced() {
        return dateSynced;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getElevation() {
        return elevation;
    }

    public long getId() {
        return id;
    }
    public double getLatitude() {
        return latitude;
    }

    /**
     * Контекст местоположения создаётся лениво из координат и времени создания
     */
    public TrackPoint getLocationContext() {
        if (locationContext == null) {
            // Built on the first call and reused afterwards; dateCreated must be set by then,
            // since getTime() on null throws. Example: after setLatitude(10), a context built
            // earlier still holds the old latitude.
            locationContext = new TrackPoint(latitude, longitude, elevation, 0.0F, dateCreated.getTime());
        }
        return locationContext;
    }
    public String getLocationMessage() {
        return locationMessage;
    }
    public double getLongitude() {
        return longitude;
    }

    public String getMessage() {
        return message;
    }
    /**
     * Получения идентификатора отметки, полученного от сервера
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Получение глобального идентификатора маршрута
     */
    public String getRouteGlobId() {
        return routeGlobId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Drops the cached context, so the next getLocationContext rebuilds it from the current
     * coordinates, elevation and dateCreated.
     */
    public void resetLocationContext() {
        locationContext = null;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateCreatedLocal(String dateCreatedLocal) {
        this.dateCreatedLocal = dateCreatedLocal;
    }

    public void setDateSynced(Date dateSynced) {
        this.dateSynced = dateSynced;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationMessage(String locationMessage) {
        this.locationMessage = locationMessage;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setRouteGlobId(String routeGlobId) {
        this.routeGlobId = routeGlobId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
