/*
 * Describes an available app update: display text, version name and number, where the package
 * comes from and where it is stored, plus a check time and a numeric flag. It implements
 * Serializable, so a whole instance can be written out, for example into an Intent extra or a
 * Bundle, and read back with the same field values. The accessors only read and write fields and
 * do no checks.
 */
package com.valmeren.box.dnsw.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable{
    private String apkName;
    private String apkPath;
    /**
     * Starts at 0L, so an instance whose setCheckTime was never called reports a check time of
     * zero.
     */
    private long checkTime=0L;
    private String downloadLink;
    /**
     * Held as an int rather than a boolean and defaults to 0; nothing here gives meaning to other
     * values, so callers decide how to compare it.
     */
    private int isConstraint=0;
    private String title;
    /**
     * If it is never set, this keeps the int default of 0.
     */
    private int versionCode;
    private String versionInfo;
    private String versionName;

    public String getApkName() {
        return apkName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public int getIsConstraint() {
        return isConstraint;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setIsConstraint(int isConstraint) {
        this.isConstraint = isConstraint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
