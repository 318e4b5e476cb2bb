// Facade over jsoup's Element (org.jsoup.nodes.Element) for BookFileImporter.
package c.a.f;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

public class i {
    private final Element target;

    public i(Element target) {
        this.target = target;
    }

    private static List<i> all(Elements elements) {
        List<i> result = new ArrayList<>();
        for (Element element : elements) {
            result.add(new i(element));
        }
        return result;
    }

    /** getElementsByTag(String) */
    public List<i> h0(String tag) {
        return all(target.getElementsByTag(tag));
    }

    /** select(String) */
    public List<i> A0(String cssQuery) {
        return all(target.select(cssQuery));
    }

    /** attr(String) */
    public String c(String attributeKey) {
        return target.attr(attributeKey);
    }
}
