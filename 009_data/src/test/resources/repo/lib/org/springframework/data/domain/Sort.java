package org.springframework.data.domain;

/** Test library: Sort. */
public interface Sort {
}
