/*
 * Nested domain type whose city property method names reach as AddressCity.
 */
package app;

public class Address {
  private String city;

  public String getCity() { return city; }
}
