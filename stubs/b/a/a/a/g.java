// Facade over epub4j-core's MediaType (io.documentnode.epub4j.domain.MediaType) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.MediaType;

public class g {
    final MediaType target;

    public g(MediaType target) {
        this.target = target;
    }

    /** getName() */
    public String c() {
        return target.getName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g && target.equals(((g) other).target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
