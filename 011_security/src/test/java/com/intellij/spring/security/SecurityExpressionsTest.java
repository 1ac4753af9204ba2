/*
 * Runs the command-line entry point Main.run with a subcommand and a fixture path, then checks the
 * UTF-8 output it writes to a buffer. The checks cover the exit code, the problem count and the
 * exact position and text of each expected problem or usage. Two tests skip the output: one reads
 * the registered library types, the other parses schema locations directly.
 */
package com.intellij.spring.security;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.idea.Main;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.spring.security.library.SpringSecurityLibraryType;
import com.intellij.spring.security.model.SpringSecurityVersion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start's "open" on a service with security annotations: their SpEL is resolved against the
 * root methods and variables the registered security contexts give.
 */
public class SecurityExpressionsTest {
  @Test
  public void securityExpressionsAreResolved() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The stream autoflushes, so the buffer is complete when it is read. Each assertion passes the
    // whole output as its message, so a failure shows the full report.
    int code = Main.run(new String[]{"open", "src/test/resources/secured/AccountService.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // hasRole, #owner, authentication, hasPermission with @P("acct"), filterObject and isAuthenticated resolve; only the
    // misspelt method's names do not.
    assertTrue(text, text.contains("problems: 2"));
    assertTrue(text, text.contains("18:18 ERROR: Cannot resolve method 'hasRol'"));
    // The parameter is named id, not accountId, so the variable fails, while #id in update
    // resolves. The '#' is at column 37, so the reported range starts one column later, at the
    // name itself.
    assertTrue(text, text.contains("18:38 ERROR: Cannot resolve variable 'accountId'"));
  }

  @Test
  public void httpElementsOfTheSecurityNamespaceAreChecked() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/secured/security.xml"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The expected text pins both the count and the only problem's position, because the problem
    // lines follow the count line directly, each indented by two spaces.
    assertEquals(text, 0, code);
    // the catch-all <http pattern="/**"> stands before another one
    assertTrue(text, text.contains("problems: 1\n  6:3 SpringSecurityModelInspection: A universal match pattern ('/**')"));
  }

  @Test
  public void rememberMeNamesItsUserServiceWhenTwoAreDefined() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/secured/remember.xml"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // Exactly one problem is expected, and it is this one at 7:5.
    assertTrue(text, text.contains("problems: 1\n  7:5 SpringSecurityModelInspection: More than one UserDetailsService bean is defined"));
  }

  @Test
  public void accessAttributesHoldSecurityExpressions() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/secured/access.xml"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The report format matches the other tests.
    assertEquals(text, 0, code);
    // the registered injector makes access="" SpEL of the web root: permitAll resolves, the misspelt method does not
    assertTrue(text, text.contains("problems: 1\n  5:60 ERROR: Cannot resolve method 'hasRol'"));
  }

  @Test
  public void authorityRolesAreFound() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // the registered converter makes the constructor argument of a GrantedAuthorityImpl bean a role reference
    Main.run(new String[]{"usages", "src/test/resources/secured/authorities.xml", "2:120"}, new PrintStream(out, true, "UTF-8"));
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("usages of element: 2\n  2:117 ROLE_ADMIN\n  3:116 ROLE_ADMIN"));
  }

  @Test
  public void libraryTypeOffersBundledVersions() throws Exception {
    // This run precedes reading the registered extensions, and its output is discarded.
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    List<String> versions = new ArrayList<>();
    for (Object type : ExtensionInstances.get("com.intellij.library.type")) {
      if (!(type instanceof SpringSecurityLibraryType)) continue;
      for (DownloadableLibraryType.Version version : ((SpringSecurityLibraryType)type).getVersions()) {
        // Each entry is "version:jar count". For example, "4.2.3:3" means version 4.2.3 with three
        // jar URLs.
        versions.add(version.getVersionString() + ":" + version.getJarUrls().size());
      }
    }
    // The order is as the library type returns its versions.
    assertEquals("[4.2.3:3, 3.2.10:3]", versions.toString());
  }

  @Test
  public void versionsFromSchemaLocations() {
    assertEquals(SpringSecurityVersion.V_3_1,
                 SpringSecurityVersion.fromSchemaLocation("http://www.springframework.org/schema/security/spring-security-3.1.xsd"));
    // The extra patch number in "3.2.4" still maps to V_3_2.
    assertEquals(SpringSecurityVersion.V_3_2,
                 SpringSecurityVersion.fromSchemaLocation("http://www.springframework.org/schema/security/spring-security-3.2.4.xsd"));
    // A location without a version number gives null, which SpringSecurityUtil.getVersion turns
    // into the newest version.
    assertNull(SpringSecurityVersion.fromSchemaLocation("http://www.springframework.org/schema/security/spring-security.xsd"));
    assertTrue(SpringSecurityVersion.V_3_1.isAtLeast(SpringSecurityVersion.V_3_0));
  }
}
