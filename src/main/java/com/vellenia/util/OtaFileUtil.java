/*
 * Hands out a fresh copy of the header on each call, so no caller can change the shared array.
 */
package com.vellenia.util;

/**
 * 下载的升级文件：DownloadUtil 在文件内容前写入 getObscure() 的文件头
 */
public class OtaFileUtil {
    private static final byte[] OBSCURE = {'S', 'J', 'O', 'T', 'A', 0, 0, 1};

    public static byte[] getObscure() {
        return OBSCURE.clone();
    }
}
