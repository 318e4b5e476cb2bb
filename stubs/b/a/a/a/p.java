// Facade over epub4j-core's TableOfContents (io.documentnode.epub4j.domain.TableOfContents) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.TableOfContents;

import java.util.List;

public class p {
    final TableOfContents target;

    p(TableOfContents target) {
        this.target = target;
    }

    /** getTocReferences() */
    public List<o> c() {
        return o.all(target.getTocReferences());
    }
}
