/*
 * Records JSON that failed to parse on the cloud backend, keeping one row per distinct hash and
 * counting repeats. upload builds a new row with count 1, then queries for an existing row with
 * the same hash. If none is found it saves the new row; otherwise it increments and saves the
 * existing row, and the new row is never saved.
 */
package com.cymemex.eboxlibrary.data;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;

import java.util.Collections;

@AVClassName("ParseError")
public class ParseError extends AVObject {

    public final static String KEY_HASH_CODE = "hashCode";
    public static final String KEY_ERROR_COUNT = "errorCount";

    public ParseError setJson(String json) {
        put("json", json);
        put(KEY_HASH_CODE, json.hashCode());
        put(KEY_ERROR_COUNT, 1);
        return this;
    }

    public ParseError setHashCode(int hash) {
        put(KEY_HASH_CODE, hash);
        return this;
    }

    public ParseError setParseClass(Class<?> cls) {
        setParseClass(cls.getName());
        return this;
    }

    public ParseError setParseClass(String name) {
        put("class", name);
        return this;
    }

    public static void upload(final String className, final String json) {
        // Rows are matched only by String.hashCode, so different texts with equal hashes are
        // counted under one row.
        final int hashCode = json.hashCode();
        final ParseError p = new ParseError().setJson(json).setParseClass(className);
        p.setHashCode(hashCode);
        AVQuery<ParseError> query = AVObject.getQuery(ParseError.class);
        // Only the count column is fetched, since increment and save need nothing else from the
        // row.
        query.selectKeys(Collections.singletonList(ParseError.KEY_ERROR_COUNT));
        query.whereEqualTo(ParseError.KEY_HASH_CODE, hashCode);
        query.getFirstInBackground(new GetCallback<ParseError>() {
            @Override
            public void done(ParseError object, AVException avException) {
                if (object == null) {
                    p.saveInBackground();
                } else {
                    object.increment(KEY_ERROR_COUNT);
                    object.saveInBackground();
                }
            }
        });
    }


    public static void upload(Class<?> cls, final String json) {
        upload(cls.getName(), json);
    }
}
