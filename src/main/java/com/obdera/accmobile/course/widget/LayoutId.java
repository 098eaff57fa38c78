/*
 * Runtime-retained class annotation holding a layout resource id, which BaseInjectView reads by
 * reflection in inflateContent; RUNTIME retention is what makes it visible there.
 */
package com.obdera.accmobile.course.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface LayoutId {

    int value();

}
