/*
 * Domain class of the projection fixture; projection methods can point at its getters.
 */
package app;

public class User {
  private String name;
  private int age;

  public String getName() { return name; }
  public int getAge() { return age; }
}
