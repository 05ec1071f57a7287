/*
 * Immutable pair of a name and a link. The constructor is package-private, so only this package
 * builds entries, and toString gives the text an ArrayAdapter cell shows.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

/**
 * One entry of the service's ads lists: the name a cell shows and the link it opens.
 */
public class AdItem {
    private final String name;
    private final String link;

    AdItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return name;
    }
}
