/*
 * Minimal copy of the repository marker for the custom-implementation fixture.
 */
package org.springframework.data.repository;

public interface Repository<T, ID> {
}
