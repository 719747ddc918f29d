/*
 * Holds temporary OSS credentials. It builds the service and file addresses from endpoint, or from
 * region and bucket, and tracks expiry against a creation time stamped on the device.
 */
package com.vellenia.net.bean;

/**
 * 阿里云 OSS 的 STS 临时凭证，durationSeconds 秒内有效（从 setCreateTimeSec 起算）。
 * endpoint 为服务端下发的 OSS 地址，没有时为该 region 的公网地址
 */
public class AliyunToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;
    private String bucket;
    private String endpoint;
    private long durationSeconds;
    private long createTimeSec;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint != null ? endpoint : "https://" + region + ".aliyuncs.com";
    }

    /**
     * 文件的访问地址
     */
    public String getFileUrl(String objectKey) {
        return endpoint != null ? endpoint + bucket + "/" + objectKey
                : "https://" + bucket + "." + region + ".aliyuncs.com/" + objectKey;
    }

    /**
     * Call this once the token arrives; while createTimeSec is still 0, isExpire compares against
     * epoch 0.
     */
    public void setCreateTimeSec() {
        createTimeSec = System.currentTimeMillis() / 1000;
    }

    /**
     * @param marginSec 提前多少秒算作过期
     */
    public boolean isExpire(int marginSec) {
        // Example: created at 1000 with a duration of 3600 and a margin of 300, it reports expired
        // from second 4300 on.
        return System.currentTimeMillis() / 1000 + marginSec >= createTimeSec + durationSeconds;
    }
}
