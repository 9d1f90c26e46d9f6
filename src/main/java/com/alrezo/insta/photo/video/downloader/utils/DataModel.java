/*
 * Plain mutable holder for a download URL, two path strings and a profile-picture flag; setters
 * store values unchecked, and each field stays null until its setter is called.
 */
package com.alrezo.insta.photo.video.downloader.utils;

public class DataModel {

    private String downloadURL;
    private String appPath;
    private String userPath;
    /**
     * Boxed Boolean, so getProfilePic returns null when never set, and unboxing that directly
     * would throw.
     */
    private Boolean isProfilePic;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getUserPath() {
        return userPath;
    }

    public void setUserPath(String userPath) {
        this.userPath = userPath;
    }

    public Boolean getProfilePic() {
        return isProfilePic;
    }

    public void setProfilePic(Boolean profilePic) {
        isProfilePic = profilePic;
    }
}
