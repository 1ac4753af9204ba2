/*
 * Defines the Spring Data query dialect as a singleton language built on JPQL under the ID
 * SpringDataQL, with its own display name.
 */
package com.intellij.spring.data.commons.ql.language;

import com.intellij.jpa.ql.JpqlLanguage;

import org.jetbrains.annotations.NotNull;

public class SpringDataQLLanguage extends JpqlLanguage {

    public static final SpringDataQLLanguage INSTANCE = new SpringDataQLLanguage();

    private SpringDataQLLanguage() {
        super(JpqlLanguage.JPQL, "SpringDataQL");
    }

    @Override
    public @NotNull String getDisplayName() {
        return "Spring Data QL";
    }
}
