// Stand-in for Fresco's com.facebook.drawee.generic.GenericDraweeHierarchy: the placeholder shown while a
// SimpleDraweeView has no picture, and the image shown when loading fails.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.view.SimpleDraweeView;

public class GenericDraweeHierarchy {
    private final SimpleDraweeView view;
    private Drawable placeholder;
    private Drawable failure;

    public GenericDraweeHierarchy(SimpleDraweeView view) {
        this.view = view;
    }

    public void setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        view.onHierarchyChanged();
    }

    public void setFailureImage(Drawable drawable) {
        failure = drawable;
        view.onHierarchyChanged();
    }

    public Drawable getPlaceholderImage() {
        return placeholder;
    }

    public Drawable getFailureImage() {
        return failure;
    }
}
