/*
 * A version check result: a flag for an available update, a flag for a forced update, the new
 * version number and name, and the package download address.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 版本信息
 */
public class ReturnVersionBean {
    /**
     * 1为有新版本
     */
    int error;
    /**
     * 1为强制更新
     */
    int force;
    /**
     * 新版本的版本号
     */
    int code;
    /**
     * The display version string, kept separately from the int code.
     */
    String version;
    /**
     * 安装包下载地址
     */
    String uri;

    public int getError() {
        return error;
    }

    public int getForce() {
        return force;
    }

    public int getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getUri() {
        return uri;
    }
}
