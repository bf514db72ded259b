/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage): the page registry. With no
 * annotation processor, the app registers its @Page Fragment classes itself at start.
 */
package com.xuexiang.xpage;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.annotation.Page;

import java.util.HashMap;
import java.util.Map;

public class PageConfig {
    private static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();

    /** Registers each Fragment class under its @Page name; other classes are skipped. */
    @SuppressWarnings("unchecked")
    public static void register(Class<?>... pages) {
        for (Class<?> page : pages) {
            Page annotation = page.getAnnotation(Page.class);
            if (annotation != null && Fragment.class.isAssignableFrom(page)) {
                PAGES.put(annotation.name(), (Class<? extends Fragment>) page);
            }
        }
    }

    /** The page class registered under name, or null. */
    public static Class<? extends Fragment> get(String name) {
        return PAGES.get(name);
    }
}
