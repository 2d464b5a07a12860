package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import android.view.View;
import android.view.ViewGroup;

/** Finds views by type in a tree, for dialogs whose views have no ids. */
final class TestViews {
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
