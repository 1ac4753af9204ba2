/*
 * Helpers for creating application server entries. createNewApplicationServer asks the
 * integration's helper for empty persistent data and, when the helper supplies an editor, lets the
 * user fill that data in a modal settings dialog. It then derives the server info (default
 * libraries and default name) and adds a uniquely named server to the modifiable model inside a
 * write action. The nested ApplicationServerConfigurable adapts the helper's editor to that dialog
 * and validates input on apply, and sortByName orders servers by name.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.HashSet;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class ApplicationServersUtil {
    private static final Logger LOG = Logger.getInstance(ApplicationServersUtil.class);

    private ApplicationServersUtil() {
    }

    @Nullable
    public static ApplicationServerImpl createNewApplicationServer(final AppServerIntegration integration,
                                                                   final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                   final Collection<ApplicationServer> existing,
                                                                   final JPanel parent) {
        // Passes no explicit name, so the server is named after the info's default name.
        return createNewApplicationServer(integration, modifiableModel, existing, parent, null);
    }

    @Nullable
    public static ApplicationServerImpl createNewApplicationServer(final AppServerIntegration integration,
                                                                   final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                   final Collection<ApplicationServer> existing,
                                                                   final JPanel parent,
                                                                   @Nullable final String serverName) {
        // Stays null when there is no integration or no helper, which leads to the generic default
        // below.
        ApplicationServerInfo applicationInfo = null;
        final ApplicationServerHelper helper = integration == null ? null : integration.getApplicationServerHelper();
        // A one-element array lets the write-action lambda read a value that is assigned after the
        // declaration.
        final ApplicationServerPersistentData[] persistentData = new ApplicationServerPersistentData[]{null};
        if (helper != null) {
            persistentData[0] = helper.createPersistentDataEmptyInstance();
            final ApplicationServerPersistentDataEditor editor = helper.createConfigurable();
            if (editor != null) {
                final ApplicationServerConfigurable appServerConfigurable =
                        new ApplicationServerConfigurable(persistentData[0], integration, editor, helper);
                // Shows the editor modally; false means the dialog was cancelled, and then no
                // server is created.
                final boolean success = ShowSettingsUtil.getInstance().editConfigurable(parent, appServerConfigurable);
                // The editor is disposed on both outcomes, before the cancel check can return.
                Disposer.dispose(editor);
                if (!success) {
                    return null;
                }
                // Info computed by the configurable during its last apply.
                applicationInfo = appServerConfigurable.getApplicationServerInfo();
            } else {
                // Without an editor the empty data must already be valid, so a missing-jars
                // failure is logged as an error and stops creation.
                try {
                    applicationInfo = helper.getApplicationServerInfo(persistentData[0]);
                } catch (CantFindApplicationServerJarsException e) {
                    LOG.error("Integration does validation without defined configuration UI: " + integration, e);
                    return null;
                }
            }
        }
        if (applicationInfo == null) {
            // Fallback info: no libraries and a localized generic name.
            applicationInfo = new ApplicationServerInfo(new File[0],
                    J2EEBundle.message("generic.application.server.default.name"));
        }
        final ApplicationServerInfo finalApplicationInfo = applicationInfo;
        // The model change runs in a write action, and the name is made unique against the
        // existing servers before the server is created.
        final ApplicationServerImpl newServer = WriteAction.compute(() -> {
            String name = createUniqueName(serverName != null ? serverName : finalApplicationInfo.getDefaultName(), existing);
            return (ApplicationServerImpl) modifiableModel.createNewApplicationServer(name,
                    finalApplicationInfo.getDefaultLibraries(), persistentData[0]);
        });
        if (integration != null) {
            // Records which integration produced the server, only when there was one.
            newServer.setSourceIntegrationName(integration.getPresentableName());
        }
        return newServer;
    }

    /**
     * Returns defName if no existing server uses it, otherwise appends the smallest positive
     * integer not yet taken: with Server and Server1 already present, Server yields Server2.
     * Duplicate existing names count once, and the loop ends because the set of names is finite.
     */
    private static String createUniqueName(final String defName, final Collection<ApplicationServer> appServerDKs) {
        final Set<String> existingNames = new HashSet<String>();
        for (final ApplicationServer applicationServer : appServerDKs) {
            existingNames.add(applicationServer.getName());
        }
        if (!existingNames.contains(defName)) return defName;
        for (int i = 1; ; i++) {
            final String newName = defName + i;
            if (!existingNames.contains(newName)) return newName;
        }
    }

    public static void sortByName(final List<ApplicationServer> servers) {
        // Sorts the list in place with String.compareTo on names, so ordering is case-sensitive
        // and uppercase letters come before lowercase.
        Collections.sort(servers, (s1, s2) -> s1.getName().compareTo(s2.getName()));
    }

    /**
     * Adapts the helper's persistent-data editor to a settings dialog; the info it computes on
     * apply is what createNewApplicationServer reads once the dialog closes.
     */
    private static class ApplicationServerConfigurable extends BaseConfigurable {
        private final ApplicationServerPersistentData myPersistentData;
        private final AppServerIntegration myIntegration;
        private final ApplicationServerPersistentDataEditor myEditor;
        private final ApplicationServerHelper myHelper;
        private ApplicationServerInfo myApplicationServerInfo;

        public ApplicationServerConfigurable(final ApplicationServerPersistentData persistentData,
                                             final AppServerIntegration integration,
                                             final ApplicationServerPersistentDataEditor editor,
                                             final ApplicationServerHelper helper) {
            myPersistentData = persistentData;
            myIntegration = integration;
            myEditor = editor;
            myHelper = helper;
            // Any edit in the editor marks the page as modified.
            myEditor.addSettingsEditorListener(new SettingsEditorListener() {
                public void stateChanged(SettingsEditor settingsEditor) {
                    setModified(true);
                }
            });
        }

        public String getDisplayName() {
            return myIntegration.getPresentableName();
        }

        public String getHelpTopic() {
            return null;
        }

        public JComponent createComponent() {
            return myEditor.getComponent();
        }

        @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
        public void apply() throws ConfigurationException {
            // Checks the edited values on a temporary empty instance first, so a missing-jars
            // failure becomes a ConfigurationException before the real data is changed; if the
            // helper returns null here, that null is passed to getApplicationServerInfo unedited.
            try {
                final ApplicationServerPersistentData tempPersistentData = myHelper.createPersistentDataEmptyInstance();
                if (tempPersistentData != null) {
                    myEditor.applyTo(tempPersistentData);
                }
                myApplicationServerInfo = myHelper.getApplicationServerInfo(tempPersistentData);
            } catch (CantFindApplicationServerJarsException e) {
                throw new ConfigurationException(e.getLocalizedMessage());
            }

            // Values reach the shared persistent data, which later becomes the new server's data,
            // only after the check passes.
            myEditor.applyTo(myPersistentData);

            // Recomputes the info from the real data; on failure the page stays modified, so the
            // values do not count as applied.
            try {
                myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
                setModified(false);
            } catch (CantFindApplicationServerJarsException e) {
                setModified(true);
                throw new ConfigurationException(e.getLocalizedMessage());
            }
        }

        public void reset() {
            // Reloads the editor from the persistent data, and the page is marked modified if that
            // data yields no info.
            myEditor.resetFrom(myPersistentData);
            try {
                myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
                setModified(false);
            } catch (CantFindApplicationServerJarsException e) {
                setModified(true);
            }
        }

        public void disposeUIResources() {
        }

        public ApplicationServerInfo getApplicationServerInfo() {
            return myApplicationServerInfo;
        }
    }
}
