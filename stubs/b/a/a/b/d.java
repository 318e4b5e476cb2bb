// Facade over epub4j-core's EpubReader (io.documentnode.epub4j.epub.EpubReader) for BookFileImporter.
package b.a.a.b;

import b.a.a.a.b_2;
import io.documentnode.epub4j.epub.EpubReader;

import java.io.IOException;
import java.io.InputStream;

public class d {
    private final EpubReader reader = new EpubReader();

    /** readEpub(InputStream) */
    public b_2 f(InputStream in) throws IOException {
        return new b_2(reader.readEpub(in));
    }
}
