package unnamed;

/**
 * One entry of the widget gallery: the widget's preview image, its name and the background drawn
 * behind the preview.
 */
public class WidgetInfo {
    public int previewRes;
    public String name;
    public int backgroundRes;

    public WidgetInfo(int previewRes, String name, int backgroundRes) {
        this.previewRes = previewRes;
        this.name = name;
        this.backgroundRes = backgroundRes;
    }
}
