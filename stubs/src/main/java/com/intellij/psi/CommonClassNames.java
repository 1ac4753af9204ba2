// Stand-in for the host platform: names of common JDK classes.
package com.intellij.psi;

import org.jetbrains.annotations.NonNls;

/**
 * Holds only a subset of the names that the platform's CommonClassNames declares.
 */
public interface CommonClassNames {
  @NonNls String DEFAULT_PACKAGE = "java.lang";
  @NonNls String JAVA_LANG_OBJECT = "java.lang.Object";
  @NonNls String JAVA_LANG_CLASS = "java.lang.Class";
  @NonNls String JAVA_LANG_STRING = "java.lang.String";
  @NonNls String JAVA_LANG_ENUM = "java.lang.Enum";
  @NonNls String JAVA_LANG_THROWABLE = "java.lang.Throwable";
  @NonNls String JAVA_LANG_EXCEPTION = "java.lang.Exception";
  @NonNls String JAVA_LANG_RUNTIME_EXCEPTION = "java.lang.RuntimeException";
  @NonNls String JAVA_LANG_ERROR = "java.lang.Error";
  @NonNls String JAVA_LANG_ITERABLE = "java.lang.Iterable";
  @NonNls String JAVA_LANG_RUNNABLE = "java.lang.Runnable";
  @NonNls String JAVA_LANG_DEPRECATED = "java.lang.Deprecated";
  @NonNls String JAVA_LANG_OVERRIDE = "java.lang.Override";
  @NonNls String JAVA_LANG_ANNOTATION_ANNOTATION = "java.lang.annotation.Annotation";
  @NonNls String JAVA_LANG_ANNOTATION_INHERITED = "java.lang.annotation.Inherited";
  @NonNls String JAVA_LANG_ANNOTATION_RETENTION = "java.lang.annotation.Retention";
  @NonNls String JAVA_LANG_ANNOTATION_TARGET = "java.lang.annotation.Target";
  @NonNls String JAVA_LANG_BOOLEAN = "java.lang.Boolean";
  @NonNls String JAVA_LANG_BYTE = "java.lang.Byte";
  @NonNls String JAVA_LANG_SHORT = "java.lang.Short";
  @NonNls String JAVA_LANG_INTEGER = "java.lang.Integer";
  @NonNls String JAVA_LANG_LONG = "java.lang.Long";
  @NonNls String JAVA_LANG_FLOAT = "java.lang.Float";
  @NonNls String JAVA_LANG_DOUBLE = "java.lang.Double";
  @NonNls String JAVA_LANG_CHARACTER = "java.lang.Character";
  @NonNls String JAVA_LANG_NUMBER = "java.lang.Number";
  @NonNls String JAVA_LANG_VOID = "java.lang.Void";
  @NonNls String JAVA_LANG_CLONEABLE = "java.lang.Cloneable";
  @NonNls String JAVA_IO_SERIALIZABLE = "java.io.Serializable";
  @NonNls String JAVA_UTIL_COLLECTION = "java.util.Collection";
  @NonNls String JAVA_UTIL_LIST = "java.util.List";
  @NonNls String JAVA_UTIL_SET = "java.util.Set";
  @NonNls String JAVA_UTIL_SORTED_SET = "java.util.SortedSet";
  @NonNls String JAVA_UTIL_MAP = "java.util.Map";
  @NonNls String JAVA_UTIL_SORTED_MAP = "java.util.SortedMap";
  @NonNls String JAVA_UTIL_HASH_MAP = "java.util.HashMap";
  @NonNls String JAVA_UTIL_ARRAY_LIST = "java.util.ArrayList";
  @NonNls String JAVA_UTIL_ITERATOR = "java.util.Iterator";
  @NonNls String JAVA_UTIL_OPTIONAL = "java.util.Optional";
  @NonNls String JAVA_UTIL_DATE = "java.util.Date";
  @NonNls String JAVA_UTIL_CALENDAR = "java.util.Calendar";
  @NonNls String JAVA_UTIL_PROPERTIES = "java.util.Properties";
  @NonNls String JAVA_UTIL_STREAM_STREAM = "java.util.stream.Stream";
  @NonNls String JAVA_UTIL_CONCURRENT_FUTURE = "java.util.concurrent.Future";
  @NonNls String JAVA_UTIL_CONCURRENT_COMPLETABLE_FUTURE = "java.util.concurrent.CompletableFuture";
}
