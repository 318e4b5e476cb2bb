// Facade over epub4j-core's EpubWriter (io.documentnode.epub4j.epub.EpubWriter) for BookFileImporter.
package b.a.a.b;

import b.a.a.a.b_2;
import io.documentnode.epub4j.epub.EpubWriter;

import java.io.IOException;
import java.io.OutputStream;

public class e {
    private final EpubWriter writer = new EpubWriter();

    /** write(Book, OutputStream) */
    public void g(b_2 book, OutputStream out) throws IOException {
        writer.write(book.target, out);
    }
}
