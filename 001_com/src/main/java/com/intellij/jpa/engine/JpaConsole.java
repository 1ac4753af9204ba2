/*
 * Builds and describes the JPA query console for one persistence unit and run configuration. The
 * builder creates a request broker named after the unit, the console that consumes it as its
 * message bus, and a JpaEngine on that same broker. It then registers the engine under the
 * console, so disposing the console disposes the engine. The console keeps no started flag of its
 * own: it reads its state from, and sends termination to, the project's JpaConnectionManager,
 * keyed by its unit and configuration.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.model.PersistencePackagePointer;

import icons.J2EEIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsole extends JpaConsoleBase {
  public static final String CONSOLE_TOOLWINDOW_ID = "JPA Console";

  @NotNull
  public static Builder<JpaConsole> newConsole(@NotNull final PersistencePackagePointer unitFile) {
    final Builder<JpaConsole> o = new Builder<JpaConsole>(unitFile) {
      @Override
      public JpaConsole build() {
        // The same broker instance goes to both the console and the engine, and it is the only
        // object the two share.
        final SimpleRequestBroker broker = SimpleRequestBroker.newInstance(getProject(), myUnitFile.getElementName());
        final JpaConsole console = new JpaConsole(myUnitFile, myConfiguration, broker, myQuery);

        final JpaEngine engine = new JpaEngine(broker, myUnitFile, myConfiguration);
        // Ties the engine's lifetime to the console's, so closing the console also disposes the
        // engine.
        Disposer.register(console, engine);

        return console;
      }
    };
    return o;
  }

  private JpaConsole(@NotNull PersistencePackagePointer unitFile,
                     @NotNull ConsoleRunConfiguration configuration,
                     @NotNull DataBus.Consuming messageBus,
                     @Nullable String query) {
    super(unitFile, configuration, messageBus, "jpaql", getInitialLanguage(unitFile), query);
    getLanguageConsole().setPrompt("jpa-ql> ");
  }

  public static List<JpaConsole> getActiveConsoles(final Project p) {
    return getActiveConsoles(p, CONSOLE_TOOLWINDOW_ID);
  }

  private static Language getInitialLanguage(PersistencePackagePointer unit) {
    final boolean hql = JpaUtil.isHibernateProvider(unit.getPersistenceFacet(), unit.findElement());
    final boolean eql = JpaUtil.isEclipseLinkProvider(unit.getPersistenceFacet(), unit.findElement());

    // Hibernate is checked first, so a unit matching both providers starts in HQL, and a unit
    // matching neither starts in plain JPQL.
    return hql ? JpqlLanguage.HQL : eql ? JpqlLanguage.EQL : JpqlLanguage.JPQL;
  }

  @Override
  protected String getHelpID() {
    return "tool.window.reference.jpa.console";
  }

  public String getToolWindowId() {
    return CONSOLE_TOOLWINDOW_ID;
  }

  @Override
  public Icon getToolWindowIcon() {
    return J2EEIcons.JpaConsoleToolWindow;
  }

  @Override
  public boolean isStarted() {
    final List<ConsoleRunConfiguration> active =
      JpaConnectionManager.getInstance(getProject()).getActiveConfigurations(getTarget());

    // The console counts as started only while its own configuration is in the manager's active
    // list for its unit, so a connection opened for the same unit under another configuration does
    // not count.
    return active.contains(getConfiguration());
  }

  @Override
  public void terminate() {
    // Terminating releases the manager-held connection for this unit and configuration; the
    // console itself holds no connection to close.
    JpaConnectionManager.getInstance(getProject()).releaseConnection(getTarget(), getConfiguration());
  }
}
