/*
 * Domain class for the repo fixtures; email exists only as a getter, with no backing field.
 */
package app;

public class User {
  private String name;
  private int age;
  private Address address;

  public String getName() { return name; }
  public int getAge() { return age; }
  public Address getAddress() { return address; }
  public String getEmail() { return null; }
}
