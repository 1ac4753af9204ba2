package org.springframework.data.domain;

/** Test library: Pageable. */
public interface Pageable {
}
