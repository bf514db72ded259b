/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage), which no registry here serves:
 * only the members the app calls. Marks a Fragment as a page opened by its name.
 */
package com.xuexiang.xpage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Page {
    String name();
}
