// Facade over epub4j-core's Resource (io.documentnode.epub4j.domain.Resource) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.MediaType;
import io.documentnode.epub4j.domain.Resource;

import java.io.IOException;

public class j {
    final Resource target;

    j(Resource target) {
        this.target = target;
    }

    /** Wraps a resource, or gives null for null (a lookup that found nothing). */
    static j of(Resource resource) {
        return resource == null ? null : new j(resource);
    }

    /** getData() */
    public byte[] a() throws IOException {
        return target.getData();
    }

    /** getHref() */
    public String b() {
        return target.getHref();
    }

    /** getId() */
    public String c() {
        return target.getId();
    }

    /** getMediaType(); null when the resource has none. */
    public g f() {
        MediaType mediaType = target.getMediaType();
        return mediaType == null ? null : new g(mediaType);
    }

    /** getTitle() */
    public String h() {
        return target.getTitle();
    }
}
