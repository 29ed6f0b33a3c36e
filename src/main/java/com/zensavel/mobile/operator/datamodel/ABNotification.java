/*
 * A notification or offer record that is both persisted and passed around. Extending SugarRecord
 * lets Sugar ORM save and load it as a table row, and implementing Serializable lets it be passed
 * whole. The same type fills the notification list in ABInitialFlagsModel and the offers list in
 * ABOfferResponse, so a change to its fields affects both. All ten values are Strings, set by the
 * full constructor or by setters.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABNotification extends SugarRecord implements Serializable
{
    /**
     * Sugar derives table columns from these field names, so renaming or retyping a field changes
     * the column it is stored in.
     */
    private String title;
    private String subTitle;
    private String description;
    private String imageUrl;
    private String time;
    private String couponCode;
    private String notificationType;
    private String notificationId;
    /**
     * expDate and time are plain text; checking whether a notification has expired means parsing
     * expDate, and nothing here does that.
     */
    private String expDate;
    private String isHome;

    public ABNotification(String title, String subTitle, String description, String imageUrl, String time, String couponCode, String notificationType, String notificationId, String expDate, String isHome) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.time = time;
        this.couponCode = couponCode;
        this.notificationType = notificationType;
        this.notificationId = notificationId;
        this.expDate = expDate;
        this.isHome = isHome;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsHome() {
        return isHome;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The empty constructor leaves every field null. Sugar needs a no-argument constructor to
     * create instances when reading rows, so it must stay.
     */
    public ABNotification()
	{
    }
}
