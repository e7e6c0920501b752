package com.quadarix.bobbleapp.database;

/**
 * User profile row of the USER_PROFILE table, read and written by UserProfileDao.
 */
public class ContentUpdatePrefs {
    private long cloudAccountId;
    private String name;
    private String gender;
    private String birthday;
    private String profileImagePath;
    private String profileImageURL;
    private Integer syncStatus;
    private Integer imageSyncStatus;

    public ContentUpdatePrefs() {
    }

    public ContentUpdatePrefs(long cloudAccountId, String name, String gender, String birthday, String profileImagePath, String profileImageURL, Integer syncStatus, Integer imageSyncStatus) {
        this.cloudAccountId = cloudAccountId;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.profileImagePath = profileImagePath;
        this.profileImageURL = profileImageURL;
        this.syncStatus = syncStatus;
        this.imageSyncStatus = imageSyncStatus;
    }

    public long getCloudAccountId() {
        return cloudAccountId;
    }

    public void setCloudAccountId(long cloudAccountId) {
        this.cloudAccountId = cloudAccountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public String getProfileImageUrl() {
        return profileImageURL;
    }

    public void setProfileImageUrl(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Integer getImageSyncStatus() {
        return imageSyncStatus;
    }

    public void setImageSyncStatus(Integer imageSyncStatus) {
        this.imageSyncStatus = imageSyncStatus;
    }
}
