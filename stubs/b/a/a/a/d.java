// Facade over epub4j-core's Guide (io.documentnode.epub4j.domain.Guide) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.Guide;
import io.documentnode.epub4j.domain.GuideReference;

import java.util.ArrayList;
import java.util.List;

public class d {
    final Guide target;

    d(Guide target) {
        this.target = target;
    }

    /** getReferences() */
    public List<e> f() {
        List<e> result = new ArrayList<>();
        for (GuideReference reference : target.getReferences()) {
            result.add(new e(reference));
        }
        return result;
    }
}
