package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of the widget guide: its text and its picture. Parcelable so that a guide page can be
 * rebuilt from its arguments.
 */
public class WidgetGuide implements Parcelable {
    public String description;
    public int imageRes;

    public WidgetGuide(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    protected WidgetGuide(Parcel in) {
        description = in.readString();
        imageRes = in.readInt();
    }

    public static final Creator<WidgetGuide> CREATOR = new Creator<WidgetGuide>() {
        @Override
        public WidgetGuide createFromParcel(Parcel in) {
            return new WidgetGuide(in);
        }

        @Override
        public WidgetGuide[] newArray(int size) {
            return new WidgetGuide[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(imageRes);
    }
}
