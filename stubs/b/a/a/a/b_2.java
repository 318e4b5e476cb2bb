// Facade over epub4j-core's Book (io.documentnode.epub4j.domain.Book) for BookFileImporter.
package b.a.a.a;

import io.documentnode.epub4j.domain.Book;

public class b_2 {
    public final Book target;

    public b_2() {
        this(new Book());
    }

    public b_2(Book target) {
        this.target = target;
    }

    /** getGuide() */
    public d c() {
        return new d(target.getGuide());
    }

    /** getResources() */
    public l e() {
        return new l(target.getResources());
    }

    /** getSpine() */
    public m f() {
        return new m(target.getSpine());
    }

    /** getTableOfContents() */
    public p g() {
        return new p(target.getTableOfContents());
    }

    /** setResources(Resources) */
    public void n(l resources) {
        target.setResources(resources.target);
    }

    /** setSpine(Spine) */
    public void o(m spine) {
        target.setSpine(spine.target);
    }
}
