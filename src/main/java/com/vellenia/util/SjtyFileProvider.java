/*
 * Builds the provider authority from the package name the first time it is needed and caches it in
 * a static field, so checkAuthor must run before PROVIDERAUTHORITY_DUAL is read.
 */
package com.vellenia.util;

import androidx.core.content.FileProvider;

import com.vellenia.net.NetInterface;

/**
 * 应用的 FileProvider（清单中 authorities 为 包名.fileprovider，路径见 xml/sjtyfilepaths），
 * 拍照时把文件交给相机
 */
public class SjtyFileProvider extends FileProvider {
    public static String PROVIDERAUTHORITY_DUAL;

    public static void checkAuthor() {
        if (PROVIDERAUTHORITY_DUAL == null) {
            PROVIDERAUTHORITY_DUAL = NetInterface.getContext().getPackageName() + ".fileprovider";
        }
    }
}
