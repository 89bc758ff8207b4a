// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVQuery: a query with no backend, which finds nothing.
package com.avos.avoscloud;

import java.util.Collection;

public class AVQuery<T extends AVObject> {
    private final Class<T> cls;

    public AVQuery(Class<T> cls) {
        this.cls = cls;
    }

    public AVQuery<T> selectKeys(Collection<String> keys) {
        return this;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        return this;
    }

    /** Answers at once with no object and an error saying no backend is there. */
    public void getFirstInBackground(GetCallback<T> callback) {
        callback.done(null, new AVException(0, "no LeanCloud backend in this build (" + cls.getSimpleName() + ")"));
    }
}
