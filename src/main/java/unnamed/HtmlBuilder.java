package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Builds the small HTML that Html.fromHtml shows: text runs, each optionally in a coloured
 * style, e.g. startStyle().color(WHITE).text("a").endStyle() gives <font color="#FFFFFF">a</font>.
 */
public class HtmlBuilder {
    private final StringBuilder html = new StringBuilder();
    private String pendingColor;
    private boolean pending;
    private int openStyles;

    public HtmlBuilder startStyle() {
        flush();
        pending = true;
        pendingColor = null;
        return this;
    }

    public HtmlBuilder color(int color) {
        pendingColor = String.format(Locale.US, "#%06X", color & 0xFFFFFF);
        return this;
    }

    public HtmlBuilder text(String text) {
        flush();
        html.append(TextUtils.htmlEncode(text == null ? "" : text));
        return this;
    }

    /** Closes the open style; with none open it does nothing. */
    public HtmlBuilder endStyle() {
        if (pending) {
            pending = false;
        } else if (openStyles > 0) {
            html.append("</font>");
            openStyles--;
        }
        return this;
    }

    private void flush() {
        if (pending) {
            pending = false;
            html.append(pendingColor == null ? "<font>" : "<font color=\"" + pendingColor + "\">");
            openStyles++;
        }
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(html);
        for (int i = 0; i < openStyles; i++) {
            out.append("</font>");
        }
        return out.toString();
    }
}
