// Stand-in for the host platform: a file a persistent component's state is stored in.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String value() default "";

  String file() default "";

  RoamingType roamingType() default RoamingType.DEFAULT;

  /** A storage only read (from older versions), no longer written. */
  boolean deprecated() default false;
}
