// Stand-in for the LeanCloud SDK's com.avos.avoscloud.GetCallback: receives the result of a single-object query.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
