package org.springframework.data.repository;

/** Test library: the marker of Spring Data repositories. */
public interface Repository<T, ID> {
}
