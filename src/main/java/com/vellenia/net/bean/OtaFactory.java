/*
 * Plain holder for one sub-model's upgrade setup. The identity fields (product, sub-model, BLE
 * name and factory) have only getters. bleUuid and the version and file fields have setters, so
 * they can be filled in after the object is created.
 */
package com.vellenia.net.bean;

/**
 * 产品子型号的升级配置（蓝牙名称或 UUID，升级方式 bk/jl），NetOtaFileUtil 再填入最新版本及其文件
 */
public class OtaFactory {
    private String productId;
    private String productSub;
    private String bleName;
    private String bleUuid;
    private String factory;
    /**
     * Integer, not int, so a missing version stays null; unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer versionNo;
    private String versionName;
    private String versionDesc;
    private String fileName;
    /**
     * Stores whatever the setter is given; this class never joins it with a base address.
     */
    private String fileUrl;

    public String getProductId() {
        return productId;
    }

    public String getProductSub() {
        return productSub;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleUuid() {
        return bleUuid;
    }

    public void setBleUuid(String bleUuid) {
        this.bleUuid = bleUuid;
    }

    public String getFactory() {
        return factory;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
