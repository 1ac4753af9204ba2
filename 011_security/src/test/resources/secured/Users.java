/*
 * An empty class of the UserDetailsService type, for the XML fixtures.
 */
package app;

public class Users implements org.springframework.security.core.userdetails.UserDetailsService {
}
