/*
 * Orders application servers and their integrations so that the ones last chosen by the user come
 * first, with the rest sorted by name ignoring case. markAppServerAsUsed records the chosen server
 * name and integration name in the application-wide PropertiesComponent. Both comparators read
 * those stored names once, when they are created, so a comparator built before a later
 * markAppServerAsUsed call keeps the old preference.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class AddAppServerSupportUtil {
  private AddAppServerSupportUtil() {}

  private static final String LAST_USED_SERVER_PROPERTY = "javaee.appServer.lastUsedServer";
  private static final String LAST_USED_INTEGRATION_PROPERTY = "javaee.appServer.lastUsedIntegration";

  /**
   * Null integrations sort after all others. The integration whose presentable name matches the
   * stored one sorts first, and the rest sort alphabetically. Example: with "Tomcat" stored,
   * "jboss", "Tomcat" and "Glassfish" sort as Tomcat, Glassfish, jboss.
   */
  public static Comparator<AppServerIntegration> createIntegrationsComparator() {
    final String lastUsed = PropertiesComponent.getInstance().getValue(LAST_USED_INTEGRATION_PROPERTY);
    return (o1, o2) -> {
      if (o1 == null) return o2 == null ? 0 : 1;
      if (o2 == null) return -1;
      final String name1 = o1.getPresentableName();
      final String name2 = o2.getPresentableName();
      if (name1.equals(lastUsed)) return name2.equals(lastUsed) ? 0 : -1;
      if (name2.equals(lastUsed)) return 1;
      return name1.compareToIgnoreCase(name2);
    };
  }

  /**
   * Applies three keys in turn: the stored last-used server name, then the integration order
   * above, then the server name ignoring case.
   */
  public static Comparator<ApplicationServer> createAppServerComparator() {
    final Comparator<AppServerIntegration> integrationComparator = createIntegrationsComparator();
    final String lastUsed = PropertiesComponent.getInstance().getValue(LAST_USED_SERVER_PROPERTY);
    return (o1, o2) -> {
      final String name1 = o1.getName();
      final String name2 = o2.getName();
      if (name1.equals(lastUsed)) return -1;
      if (name2.equals(lastUsed)) return 1;
      final int res = integrationComparator.compare(o1.getSourceIntegration(), o2.getSourceIntegration());
      if (res != 0) return res;
      return name1.compareToIgnoreCase(name2);
    };
  }

  public static void markAppServerAsUsed(@NotNull final ApplicationServer server) {
    final PropertiesComponent properties = PropertiesComponent.getInstance();
    properties.setValue(LAST_USED_SERVER_PROPERTY, server.getName());

    final AppServerIntegration integration = server.getSourceIntegration();
    // A server without a source integration leaves the previously stored integration name
    // unchanged.
    if (integration != null) {
      properties.setValue(LAST_USED_INTEGRATION_PROPERTY, integration.getPresentableName());
    }
  }
}
