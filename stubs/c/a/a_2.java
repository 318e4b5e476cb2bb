// Facade over jsoup's Jsoup (org.jsoup.Jsoup) for BookFileImporter.
package c.a;

import c.a.f.i;
import org.jsoup.Jsoup;

public class a_2 {
    /** Jsoup.parse(String) */
    public static i a(String html) {
        return new i(Jsoup.parse(html));
    }
}
