package org.springframework.security.access.prepost;

/** Test library: the PreAuthorize annotation. */
public @interface PreAuthorize {
  String value();
  /**
   * Empty by default; only value must be written in sources.
   */
  String filterTarget() default "";
}
