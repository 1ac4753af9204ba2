/*
 * Minimal projection annotation: required types and an optional name, empty by default.
 */
package org.springframework.data.rest.core.config;

public @interface Projection {
  Class<?>[] types();

  String name() default "";
}
