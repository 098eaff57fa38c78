/*
 * Runtime-retained field annotation holding a view id, which BaseInjectView.injectFields reads by
 * reflection to assign the found view to the field.
 */
package com.obdera.accmobile.course.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface ViewId {

    int value();

}
