/*
 * Read-only holder for one firmware release; with private fields and no setters, only
 * reflection-based parsing such as Gson can fill it.
 */
package com.vellenia.net.bean;

/**
 * 升级文件版本，NetDataOta.lastVersion 的返回数据。fileUrl 为相对 LocationData.getFILE_BASE_URL() 的路径
 */
public class OtaFile {
    private String productSub;
    /**
     * Nullable Integer: check for null before comparing versions.
     */
    private Integer versionNo;
    private String versionName;
    private String versionDesc;
    private String fileName;
    private String fileUrl;

    public String getProductSub() {
        return productSub;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
