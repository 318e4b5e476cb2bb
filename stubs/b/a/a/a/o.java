// Facade over epub4j-core's TOCReference (io.documentnode.epub4j.domain.TOCReference) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.TOCReference;

import java.util.ArrayList;
import java.util.List;

public class o {
    final TOCReference target;

    o(TOCReference target) {
        this.target = target;
    }

    /** Wraps each entry of a TOC list. */
    static List<o> all(List<TOCReference> references) {
        List<o> result = new ArrayList<>();
        for (TOCReference reference : references) {
            result.add(new o(reference));
        }
        return result;
    }

    /** getCompleteHref() */
    public String c() {
        return target.getCompleteHref();
    }

    /** getFragmentId() */
    public String d() {
        return target.getFragmentId();
    }

    /** getTitle() */
    public String e() {
        return target.getTitle();
    }

    /** getChildren() */
    public List<o> f() {
        return all(target.getChildren());
    }
}
