// Facade over epub4j-core's Spine (io.documentnode.epub4j.domain.Spine) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.Spine;
import io.documentnode.epub4j.domain.SpineReference;

import java.util.ArrayList;
import java.util.List;

public class m {
    final Spine target;

    public m() {
        this(new Spine());
    }

    m(Spine target) {
        this.target = target;
    }

    /** addSpineReference(SpineReference) */
    public void a(n reference) {
        target.addSpineReference(reference.target);
    }

    /** getSpineReferences() */
    public List<n> d() {
        List<n> result = new ArrayList<>();
        for (SpineReference reference : target.getSpineReferences()) {
            result.add(new n(reference));
        }
        return result;
    }
}
