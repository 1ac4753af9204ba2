/*
 * A modal dialog that asks for the package and simple name of an entity bean's primary key class.
 * The package field starts with the package of an existing project primary key class; failing
 * that, it uses a package taken from the EJB's other class names. The name field starts with a
 * name supplied by the EJB data holder. Each edit to either field rechecks whether the combined
 * name is a qualified name and enables or disables OK to match. Callers read the result through
 * getPKClassName.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class PKClassDialog extends DialogWrapper {
    private final Module myModule;
    /**
     * This field and myPackage are assigned in createNorthPanel, which DialogWrapper runs during
     * init(), so both are null until the constructor's init() call has finished.
     */
    private FieldPanel myPrimaryKeyClass;
    private final EjbDataHolder myEjbInfo;
    private FieldPanel myPackage;

    public PKClassDialog(Module module, EjbDataHolder ejbInfo) {
        super(module.getProject(), true);
        myModule = module;
        myEjbInfo = ejbInfo;
        // init() builds the dialog's panels, so the fields and data holder above must already be
        // set when it runs.
        init();
        setTitle(J2EEBundle.message("dialog.title.primary.key.class"));
    }


    @Override
    @NotNull
    protected Action[] createActions() {
        Action[] actions = new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
        if (actions == null) {
            reportNull(0);
        }
        return actions;
    }

    /**
     * Opens the help topic with this ID when the Help button, added in createActions, is pressed.
     */
    @Override
    protected void doHelpAction() {
        HelpManager.getInstance().invokeHelp("newEJBedit_entity");
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myPrimaryKeyClass;
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JPanel(new BorderLayout());
    }

    /**
     * OK is enabled only when the package plus class name forms a qualified Java name under the
     * project's name rules.
     */
    private void updateOkButton() {
        final PsiNameHelper nameHelper = PsiNameHelper.getInstance(getProject());
        setOKActionEnabled(nameHelper.isQualifiedName(getPKClassName()));
    }

    protected JComponent createNorthPanel() {
        JPanel panel = new JPanel();
        GridBagConstraints pgb = new GridBagConstraints();
        panel.setLayout(new GridBagLayout());

        pgb.fill = GridBagConstraints.HORIZONTAL;
        pgb.anchor = GridBagConstraints.WEST;

        pgb.gridy = 0;
        pgb.gridx = 0;
        pgb.insets = JBUI.insets(4, 8);
        pgb.gridwidth = GridBagConstraints.REMAINDER;
        pgb.weightx = 0;

        // The message is given the EJB's current primary key class name, which may be null.
        final JLabel label =
                new JLabel(J2EEBundle.message("label.pk.class.dialog.pk.class.cant.contain.compound.primary.key", myEjbInfo.getPKClassName()));
        panel.add(label, pgb);

        pgb.gridy++;
        pgb.gridx = 0;
        pgb.weightx = 0;
        pgb.gridwidth = GridBagConstraints.REMAINDER;
        myPackage =
                new FieldPanel(J2EEBundle.message("border.pk.class.dialog.primary.key.class.package"), null, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        final PackageChooserDialog dialog =
                                new PackageChooserDialog(J2EEBundle.message("dialog.title.choose.primary.key.class.package"), getProject());
                        // A cancelled package chooser leaves the field as it was.
                        if (!dialog.showAndGet()) {
                            return;
                        }
                        final PsiPackage aPackage = dialog.getSelectedPackage();
                        myPackage.setText(aPackage.getQualifiedName());
                    }
                }, null);
        panel.add(myPackage, pgb);
        // A primary key class counts only if it resolves and belongs to the project. A library
        // class or a name that does not resolve falls back to the default package.
        PsiClass pkClass = (myEjbInfo.getPKClassName() == null) ? null : findClassUnderRoot();

        String pkg;
        if (pkClass != null && pkClass.getManager().isInProject(pkClass)) {
            pkg = CreateClassUtil.extractPackage(myEjbInfo.getPKClassName());
        } else {
            pkg = getDefaultPackageName();
        }
        myPackage.setText(pkg);

        pgb.gridy++;
        pgb.gridx = 0;
        pgb.weightx = 1;
        pgb.gridwidth = GridBagConstraints.REMAINDER;

        myPrimaryKeyClass =
                new FieldPanel(J2EEBundle.message("border.pk.class.dialog.primary.key.class.name"), null, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        TreeClassChooser chooser =
                                TreeClassChooserFactory.getInstance(getProject()).createProjectScopeChooser(J2EEBundle.message("dialog.title.choose.entity.bean.primary.key.class")
                        );
                        chooser.showDialog();
                        final PsiClass aClass = chooser.getSelected();
                        // A closed chooser with nothing selected leaves the current name
                        // unchanged.
                        if (aClass != null) {
                            myPrimaryKeyClass.setText(aClass.getQualifiedName());
                        }
                    }
                }, null);
        panel.add(myPrimaryKeyClass, pgb);

        myPrimaryKeyClass.setText(myEjbInfo.createPrimaryKeyClassName());

        // One listener is shared by both fields, so editing either field rechecks the whole
        // qualified name.
        DocumentAdapter listener = new DocumentAdapter() {
            protected void textChanged(DocumentEvent e) {
                updateOkButton();
            }
        };

        myPrimaryKeyClass.getTextField().getDocument().addDocumentListener(listener);
        myPackage.getTextField().getDocument().addDocumentListener(listener);

        return panel;
    }

    /**
     * Searches every scope in the project, libraries included. The caller then filters the result
     * with isInProject.
     */
    private PsiClass findClassUnderRoot() {
        final Project project = getProject();
        return JavaPsiFacade.getInstance(project).findClass(myEjbInfo.getPKClassName(), GlobalSearchScope.allScope(project));
    }

    private Project getProject() {
        return myModule.getProject();
    }

    /**
     * Collects the packages of the primary key, bean, local home, local, remote home and remote
     * interface names. Because the set is a HashSet, it returns whichever package its iterator
     * yields first, not the first in this order. With no candidates it returns the empty string,
     * which means the default package.
     */
    private String getDefaultPackageName() {
        final Collection<String> availablePackages = new HashSet<>();
        addPackageName(myEjbInfo.getPKClassName(), availablePackages);
        addPackageName(myEjbInfo.getClassName(), availablePackages);
        addPackageName(myEjbInfo.getLocalHomeInterfaceName(), availablePackages);
        addPackageName(myEjbInfo.getLocalInterfaceName(), availablePackages);
        addPackageName(myEjbInfo.getRemoteHomeInterfaceName(), availablePackages);
        addPackageName(myEjbInfo.getRemoteInterfaceName(), availablePackages);
        if (availablePackages.isEmpty()) {
            return "";
        }
        return availablePackages.iterator().next();
    }

    /**
     * Skips null names and names that resolve to compiled classes in the module's dependency and
     * library scope. Names that do not resolve at all still count. Empty package names are skipped
     * as well, so the default package is never a candidate.
     */
    private void addPackageName(String pkClassName, Collection<String> availablePackages) {
        if (pkClassName == null) {
            return;
        }
        final PsiClass existing =
                JavaPsiFacade.getInstance(getProject()).findClass(pkClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
        if (existing instanceof PsiCompiledElement) {
            return;
        }
        String packageName = CreateClassUtil.extractPackage(pkClassName);
        if (packageName != null && packageName.length() != 0) {
            availablePackages.add(packageName);
        }

    }

    /**
     * Combines the package field and the class-name field with CreateClassUtil.makeFQName.
     * updateOkButton checks this same value.
     */
    public final String getPKClassName() {
        return CreateClassUtil.makeFQName(myPackage.getText(), myPrimaryKeyClass.getText());
    }

    /**
     * DialogWrapper saves the dialog's size and position under this key.
     */
    protected String getDimensionServiceKey() {
        return "#com.intellij.j2ee.ejb.actions.PKClassDialog";
    }

    /**
     * Throws IllegalStateException with a message naming createActions as the method that returned
     * null.
     */
    private static void reportNull(int index) {
        String s2 = String.format("@NotNull method %s.%s must not return null",
                "com/intellij/javaee/module/view/PKClassDialog", "createActions");
        throw new IllegalStateException(s2);
    }
}
