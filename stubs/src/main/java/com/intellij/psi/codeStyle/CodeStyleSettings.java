// Stand-in for the host platform: code style settings; the stand-in has the defaults (indent 4, no tabs).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

public class CodeStyleSettings {
  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;

  /**
   * These three ignore the file type and give fixed values; the platform reads that type's indent
   * options.
   */
  public int getIndentSize(FileType fileType) {
    return 4;
  }

  public int getContinuationIndentSize(FileType fileType) {
    return 8;
  }

  public boolean useTabCharacter(FileType fileType) {
    return false;
  }

  private final java.util.Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new java.util.HashMap<>();

  /** The settings of a language's own page, made with their defaults on first request. */
  @SuppressWarnings("unchecked")
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return (T)myCustomSettings.computeIfAbsent(aClass, c -> {
      try {
        return aClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot make " + aClass.getName(), e);
      }
    });
  }

  private final java.util.Map<com.intellij.lang.Language, CommonCodeStyleSettings> myCommonSettings = new java.util.HashMap<>();

  /** The shared settings of the language (defaults on first request), belonging to these settings. */
  public synchronized CommonCodeStyleSettings getCommonSettings(com.intellij.lang.Language language) {
    return myCommonSettings.computeIfAbsent(language, l -> {
      CommonCodeStyleSettings common = new CommonCodeStyleSettings(l);
      common.setRootSettings(this);
      return common;
    });
  }

  /** A copy: the same values, with copies of the languages' own settings made so far. */
  @Override
  public CodeStyleSettings clone() {
    CodeStyleSettings copy = new CodeStyleSettings();
    copyFields(this, copy);
    for (java.util.Map.Entry<Class<?>, CustomCodeStyleSettings> entry : myCustomSettings.entrySet()) {
      copyFields(entry.getValue(), copy.getCustomSettings(entry.getKey().asSubclass(CustomCodeStyleSettings.class)));
    }
    return copy;
  }

  /** The same values, in these settings and in the languages' own settings (made on first request for a comparison). */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CodeStyleSettings)) return false;
    CodeStyleSettings other = (CodeStyleSettings)o;
    if (!fieldsEqual(this, other)) return false;
    java.util.Set<Class<?>> classes = new java.util.HashSet<>(myCustomSettings.keySet());
    classes.addAll(other.myCustomSettings.keySet());
    for (Class<?> aClass : classes) {
      Class<? extends CustomCodeStyleSettings> custom = aClass.asSubclass(CustomCodeStyleSettings.class);
      if (!fieldsEqual(getCustomSettings(custom), other.getCustomSettings(custom))) return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return KEEP_BLANK_LINES_IN_CODE;
  }

  private static void copyFields(Object from, Object to) {
    for (java.lang.reflect.Field field : from.getClass().getFields()) {
      if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || java.lang.reflect.Modifier.isFinal(field.getModifiers())) continue;
      try {
        field.set(to, field.get(from));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static boolean fieldsEqual(Object a, Object b) {
    for (java.lang.reflect.Field field : a.getClass().getFields()) {
      if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
      try {
        if (!java.util.Objects.equals(field.get(a), field.get(b))) return false;
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return true;
  }
}
