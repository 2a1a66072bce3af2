package com.weldanor.rootchecker.helper;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Name of the Build.VERSION_CODES constant that equals the device's SDK level, such as
 * "VANILLA_ICE_CREAM" for 35. getFields() returns the constants in no particular order, so each
 * one's value is compared.
 */
public class VersionCodeName {

    public static String get() {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
