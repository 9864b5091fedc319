/*
 * Holds a url and whether it is an applink. toString joins the "Applink" or "Unclassified" label
 * with "(", the url and ")", or returns only the label when the url is null.
 */
package unnamed;

public class LinkInfo {
    public String url;
    public boolean isApplink;

    public LinkInfo(String url, boolean isApplink) {
        this.url = url;
        this.isApplink = isApplink;
    }

    @Override
    public String toString() {
        String type = isApplink ? "Applink" : "Unclassified";
        String url = this.url;
        if (url != null) {
            return StringConcatUtil.concat(StringConcatHelper2.concat(type, "("), url, ")");
        }
        return type;
    }
}
