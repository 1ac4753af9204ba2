/*
 * Lets the user map each persistence unit of a facet to a database data source from a settings
 * dialog. The action is visible only when the data context carries a PersistenceFacet. When run,
 * it commits editor documents and opens MyComponent. MyComponent shows one table row per unit,
 * with a combo box renderer listing the project's data sources. It reads each unit's stored data
 * source id through getSettingValue and writes the user's choice back through setSettingValue. On
 * apply it resets highlighting so the project is re-checked against the new mapping.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.DataManager;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JTable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignDataSourcesAction extends AnAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
        // Without a facet the action is hidden as well as disabled, so it never shows in menus
        // outside a persistence context.
        PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
        boolean enabled = facet != null;
        e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
        if (facet == null) return;
        // Commits pending editor text to PSI so the units listed in the dialog match what is typed
        // in the editor.
        PsiDocumentManager.getInstance(facet.getModule().getProject()).commitAllDocuments();
        showUnitDataSourceMappingDialog(facet);
    }

    public static void showUnitDataSourceMappingDialog(@NotNull PersistenceFacet facet) {
        // Opens the configurable in the platform's settings dialog for the facet's project;
        // actionPerformed reaches the dialog only through this method.
        ShowSettingsUtil.getInstance().editConfigurable(facet.getModule().getProject(), new MyComponent(facet));
    }

    private static class MyComponent extends UnitSettingMapConfigurable<PersistenceFacet, DatabaseSystem> implements DataProvider {
        private final DbPsiFacade myManager;
        /**
         * A sentinel for a unit whose stored id no longer resolves. It is not added to the combo's
         * choices and is recognised only by identity in customizeComponent.
         */
        private final DatabaseSystem myMissingValue = new LocalDataSource("Missing data source", null, null, null, null);
        private final ComboBoxTableRenderer<DatabaseSystem> myCombo;

        public MyComponent(PersistenceFacet facet) {
            super(facet);
            myManager = DbPsiFacade.getInstance(myFacet.getModule().getProject());
            // Registers this object as the data provider for the panel, so context lookups made
            // from inside the dialog are answered by getData.
            DataManager.registerDataProvider(getComponent(), this);
            ArrayList<DatabaseSystem> copy = ContainerUtil.newArrayList(DbPsiFacade.getInstance(myFacet.getModule().getProject()).getDataSources());
            // Natural order compares digit runs as numbers, so a source named "db2" sorts before
            // one named "db10".
            Collections.sort(copy, (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName()));
            // An empty placeholder put at index 0 so "No data source" is the first choice;
            // getTextFor recognises it by identity, not by its empty name.
            final DatabaseSystem nullValue = new LocalDataSource("", null, null, null, null);
            copy.add(0, nullValue);
            myCombo = new ComboBoxTableRenderer<DatabaseSystem>(copy.toArray(new DatabaseSystem[copy.size()])) {
                public boolean isCellEditable(EventObject event) {
                    // Any event that is not a mouse event starts editing, and a mouse event needs
                    // one or more clicks, so a single click opens the combo.
                    return !(event instanceof MouseEvent) || ((MouseEvent) event).getClickCount() >= 1;
                }

                @Override
                protected String getTextFor(@NotNull DatabaseSystem value) {
                    return value == nullValue ? "No data source" : value.getName();
                }

                @Override
                protected Icon getIconFor(@NotNull DatabaseSystem value) {
                    // Values that are not DbDataSource get a blank 16-pixel icon, which keeps
                    // their text aligned with entries that do have icons.
                    return value instanceof DbDataSource ? ((DbDataSource) value).getIcon() : EmptyIcon.ICON_16;
                }

                @Override
                protected void customizeComponent(DatabaseSystem value, JTable table, boolean isSelected) {
                    super.customizeComponent(value, table, isSelected);
                    // The missing sentinel is always drawn in red; other non-DbDataSource values,
                    // such as the placeholder, are greyed unless their row is selected.
                    if (value == myMissingValue) {
                        setForeground(JBColor.RED);
                    } else if (!isSelected && !(value instanceof DbDataSource)) {
                        setForeground(UIUtil.getComboBoxDisabledForeground());
                    }
                }
            };
            myCombo.setFont(UIUtil.getLabelFont());
        }

        @NotNull
        @Override
        protected ComboBoxTableRenderer<DatabaseSystem> getComboBoxTableRenderer() {
            return this.myCombo;
        }

        @Override
        public void apply() throws ConfigurationException {
            super.apply();
            Project project = myFacet.getModule().getProject();
            // Cached DOM annotations and daemon results still reflect the old mapping, so both are
            // cleared and the daemon restarted to re-highlight with the new data sources.
            DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
            DaemonCodeAnalyzer.getInstance(project).restart();
        }

        @NotNull
        @Override
        protected String getValueColumnName() {
            return "Data Source";
        }

        @Override
        @Nullable
        protected DatabaseSystem getSettingValue(PersistencePackage unit) {
            String id = myFacet.getDataSourceId(unit);
            DbDataSource result = myManager.findDataSource(id);
            // A non-null id that finds no data source gives myMissingValue, so the row shows a red
            // marker instead of looking unmapped. A null id never gives the sentinel.
            return result == null && id != null? myMissingValue : result;
        }

        @Override
        protected void setSettingValue(PersistencePackage unit, DatabaseSystem value) {
            // Only a DbDataSource stores its unique id; any other value, including the placeholder
            // and the missing sentinel, writes a null id and clears the unit's mapping.
            myFacet.setDataSourceId(unit, value instanceof DbDataSource ? value.getUniqueId() : null);
        }

        @Override
        @Nullable
        public Object getData(@NonNls String dataId) {
            // Exposes the selected row's value as the PSI element only when it is a DbDataSource;
            // tryCast gives null for the placeholder or sentinel.
            if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
                DatabaseSystem value = (DatabaseSystem) getSelectedValue();
                return ObjectUtils.tryCast(value, DbDataSource.class);
            }
            else if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) {
                return myManager;
            }
            else return null;
        }

        @Override
        @Nls
        public String getDisplayName() {
            return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
        }

        @Override
        @Nullable
        public String getHelpTopic() {
            // No help topic is offered, so the dialog shows no help link for this page.
            return null;
        }
    }
}
