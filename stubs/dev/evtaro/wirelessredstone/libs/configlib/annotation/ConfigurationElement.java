// Replacement for ConfigLib 2's ConfigurationElement, which no registry serves: marks a class whose
// public fields form a section of the configuration.
package dev.evtaro.wirelessredstone.libs.configlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationElement {
}
