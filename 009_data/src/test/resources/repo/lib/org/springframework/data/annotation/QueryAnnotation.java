package org.springframework.data.annotation;

/** Test library: marks annotations that declare a repository method's query. */
public @interface QueryAnnotation {
}
