// Facade over epub4j-core's SpineReference (io.documentnode.epub4j.domain.SpineReference) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.SpineReference;

public class n {
    final SpineReference target;

    public n(j resource) {
        this(new SpineReference(resource.target));
    }

    n(SpineReference target) {
        this.target = target;
    }

    /** getResource() */
    public j a() {
        return j.of(target.getResource());
    }
}
