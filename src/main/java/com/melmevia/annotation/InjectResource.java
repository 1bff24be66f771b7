/*
 * Marks a field to receive a string or string-array resource id at runtime; -1 means unset.
 */
package com.melmevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectResource {
	int string() default -1;
	int stringArray() default -1;
}
