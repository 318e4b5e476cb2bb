// Facade over epub4j-core's Resources (io.documentnode.epub4j.domain.Resources) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.Resources;

public class l {
    final Resources target;

    public l() {
        this(new Resources());
    }

    l(Resources target) {
        this.target = target;
    }

    /** add(Resource) */
    public void a(j resource) {
        target.add(resource.target);
    }

    /** getByHref(String); null when no resource has that href. */
    public j l(String href) {
        return j.of(target.getByHref(href));
    }

    /** getById(String); null when no resource has that id. */
    public j m(String id) {
        return j.of(target.getById(id));
    }
}
