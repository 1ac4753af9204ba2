/*
 * Domain class of the custom fixture, holding only a Long id.
 */
package app;

public class User {
  Long id;
}
