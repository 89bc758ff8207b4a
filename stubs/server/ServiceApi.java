/*
 * Stand-in server (see StubServer): the two endpoints beside the back end - the image upload at
 * interface.example (CommonImageUploadUtil; reply CommonUploadImageResponse) and the version
 * service at version-service.example (VersionChecker; a bare VersionResponse) - and GET of the
 * files they hand out (uploaded or seeded images, published APKs).
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.util.Map;

final class ServiceApi {
    static void register() {
        StubServer.route(StubServer.INTERFACE_HOST, "POST", "/upload/image/put", ServiceApi::upload);
        StubServer.route(StubServer.INTERFACE_HOST, "GET", "/files/", ServiceApi::file);
        StubServer.route(StubServer.VERSION_HOST, "POST", "/version", ServiceApi::version);
        StubServer.route(StubServer.VERSION_HOST, "GET", "/apk/", ServiceApi::file);
    }

    /** Multipart image_file (+ upload_type and signing fields); keeps the bytes, returns their url. */
    static Reply upload(Req r, State s) {
        StubServer.Part part = r.files.get("image_file");
        if (part == null || part.bytes.length == 0)
            return StubServer.json(StubServer.map("error_code", 1, "error_str", "没有收到图片"));
        String ext = part.filename.replaceFirst("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
        String url = "http://" + StubServer.INTERFACE_HOST + "/files/upload" + r.getInt("upload_type", 0)
                + "-" + s.newId() + (ext.isEmpty() ? ".jpg" : ext);
        s.storeFile(url, part.type, part.bytes);
        return StubServer.json(StubServer.map("error_code", 0, "error_str", "", "data", StubServer.map("file_path", url)));
    }

    static Reply file(Req r, State s) {
        State.StoredFile f = s.files.get(r.scheme + "://" + r.host + r.path);
        return f == null ? StubServer.notFound(r) : StubServer.bytes(f.type, f.bytes);
    }

    /**
     * p (package), v (versionCode), t, r: the latest published version of p when its versionCode
     * is above v, else size 0 and no name, which VersionChecker takes as "no update".
     */
    static Reply version(Req r, State s) {
        State.Release rel = s.releases.get(r.get("p"));
        if (rel == null || rel.apk == null || rel.versionCode <= r.getInt("v", 0))
            return StubServer.json(StubServer.map("size", 0, "versionCode", rel == null ? 0 : rel.versionCode));
        Map<String, Object> m = StubServer.map("packageName", rel.packageName, "versionCode", rel.versionCode,
                "versionName", rel.versionName, "url", rel.url, "size", rel.apk.length,
                "message", rel.message, "forceUpdate", rel.forceUpdate ? 1 : 0);
        return StubServer.json(m);
    }
}
