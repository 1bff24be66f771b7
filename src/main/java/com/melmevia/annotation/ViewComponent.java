/*
 * Marks a field to be bound to a view and optionally wired to methods; AnnotationParser treats -1
 * and an empty name as unset.
 */
package com.melmevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewComponent {
	int id() default -1;//修饰的对象的id
	String click() default "";//该组件点击时调用的方法名
	String longClick() default "";//该组件长按时调用的方法名
}
