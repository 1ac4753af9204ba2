/*
 * Declares the empty interface that the Users fixture class implements.
 */
package org.springframework.security.core.userdetails;

public interface UserDetailsService {
}
