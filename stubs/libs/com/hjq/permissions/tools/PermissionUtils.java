/*
 * Stand-in for XXPermissions 26.x (com.github.getActivity:XXPermissions, not served here).
 */
package com.hjq.permissions.tools;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
