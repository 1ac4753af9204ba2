/*
 * Holds methods whose security expressions use role checks, parameter names (#owner, #id and
 * #acct, named through @P), the authentication property and filterObject. Only the last method,
 * with a misspelt method and an unknown parameter, should fail.
 */
package app;

import java.util.List;
import org.springframework.security.access.method.P;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.security.access.prepost.PreAuthorize;

public class AccountService {
  @PreAuthorize("hasRole('ADMIN') and #owner == authentication.name")
  public void close(String owner) { }

  @PreAuthorize("hasPermission(#acct, 'write') or #id > 0")
  public void update(@P("acct") Object account, long id) { }

  @PostFilter("filterObject.length() > 2 and isAuthenticated()")
  public List<String> names() { return null; }

  @PreAuthorize("hasRol('USER') and #accountId > 0")
  public void misspelt(long id) { }
}
