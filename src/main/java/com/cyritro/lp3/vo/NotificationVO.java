/*
 * Holds the fields of a push notification as a plain bean: title, message, icon address, action
 * and its destination. Nothing here checks them, so any field may be null.
 */
package com.cyritro.lp3.vo;

/**
 * The content of a push notification as NotificationUtils shows it. action "url" opens
 * actionDestination in a browser.
 */
public class NotificationVO {
    private String title;
    private String message;
    private String iconUrl;
    /**
     * This is compared as text elsewhere. Only its value decides whether actionDestination is
     * used.
     */
    private String action;
    private String actionDestination;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getActionDestination() { return actionDestination; }

    public void setActionDestination(String actionDestination) { this.actionDestination = actionDestination; }
}
