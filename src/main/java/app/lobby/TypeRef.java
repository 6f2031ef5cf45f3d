/*
 * Annotation that carries one Class and is kept at runtime for reflection.
 */
package app.lobby;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeRef {
    Class value();
}
