/*
 * Reads constants from the BuildConfig class of the fixed package by reflection. Each getter falls
 * back to the caller's default when the class or field is missing or the value does not fit.
 */
package com.branoro.config;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

public class BuildConfigReader {
  private static String packageName = "com.branoro.gxt";

  public static String getBuildConfigString(String name) {
    return getBuildConfigString(name, null);
  }

  public static String getBuildConfigString(String name, @Nullable String defaultValue) {

    String value = defaultValue;
    try {
      Class c = Class.forName(packageName + ".BuildConfig");
      // The field name is upper-cased first, so "api_url" looks up API_URL. A null name throws
      // inside the try and yields the default.
      Field field = c.getField(name.toUpperCase());
      // A null field value throws here and is caught, so the default is returned.
      value = field.get(null).toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

  public static Integer getBuildConfigInteger(String name) {
    return getBuildConfigInteger(name, null);
  }

  public static Integer getBuildConfigInteger(String name, @Nullable Integer defaultValue) {

    Integer value = defaultValue;
    try {
      Class c = Class.forName(packageName + ".BuildConfig");
      Field field = c.getField(name.toUpperCase());
      // A field of another type fails this cast and yields the default.
      value = (Integer)field.get(null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

  public static boolean getBuildConfigBoolean(String name, boolean defaultValue) {

    boolean value = defaultValue;
    try {
      Class c = Class.forName(packageName + ".BuildConfig");
      Field field = c.getField(name.toUpperCase());
      // A null Boolean fails on unboxing and, like a field of the wrong type, yields the default.
      value = (Boolean)field.get(null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

}
