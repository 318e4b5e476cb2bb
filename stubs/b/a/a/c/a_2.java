// Facade over epub4j-core's MediaTypes (io.documentnode.epub4j.domain.MediaTypes) for BookFileImporter: the font types.
package b.a.a.c;

import b.a.a.a.g;
import io.documentnode.epub4j.domain.MediaTypes;

public class a_2 {
    public static final g j = new g(MediaTypes.TTF);
    public static final g k = new g(MediaTypes.OPENTYPE);
    public static final g l = new g(MediaTypes.WOFF);
}
