package unnamed;

/**
 * The date patterns offered in the date format picker, after the system format row.
 */
public class DateFormatOptions {

    public static final String[] FORMATS = {
            "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "MM-dd-yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "dd MMM yyyy", "MMM dd, yyyy"
    };
}
