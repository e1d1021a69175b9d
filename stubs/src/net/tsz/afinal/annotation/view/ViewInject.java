/*
 * Replacement for afinal's ViewInject (afinal is not served): marks a field that FinalActivity
 * fills with findViewById(id), and names the public method(View) that a click calls.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
