// Facade over epub4j-core's GuideReference (io.documentnode.epub4j.domain.GuideReference) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.GuideReference;

public class e {
    final GuideReference target;

    e(GuideReference target) {
        this.target = target;
    }

    /** getResourceId() */
    public String b() {
        return target.getResourceId();
    }

    /** getType() */
    public String f() {
        return target.getType();
    }
}
