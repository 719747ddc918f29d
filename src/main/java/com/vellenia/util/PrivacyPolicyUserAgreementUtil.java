/*
 * Stores consent as the string "true" in SPUtil; a missing key or any other value reads as not
 * agreed.
 */
package com.vellenia.util;

/**
 * 用户是否已同意用户协议和隐私政策，由 DialogPyUtil 在用户同意时写入
 */
public class PrivacyPolicyUserAgreementUtil {
    private static final String KEY = "privacyPolicyUserAgreement";

    public static boolean isAgreeed() {
        return "true".equals(SPUtil.getString(KEY));
    }

    public static void setAgreeed() {
        SPUtil.putString(KEY, "true");
    }
}
