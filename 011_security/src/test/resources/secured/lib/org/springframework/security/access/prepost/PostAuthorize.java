package org.springframework.security.access.prepost;

/** Test library: the PostAuthorize annotation. */
public @interface PostAuthorize {
  String value();
  /**
   * Defaults to empty, so test sources may leave it out.
   */
  String filterTarget() default "";
}
