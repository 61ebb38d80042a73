/*
 * Fixed list of fifteen country names in alphabetical order, with underscores in place of spaces
 * as in Korea_South.
 */
package unnamed;

public interface CountryNames {
    public static final String[] countries = {
            "Brazil",
            "China",
            "France",
            "Germany",
            "Indonesia",
            "Korea_South",
            "Malaysia",
            "Mexico",
            "Portugal",
            "Russia",
            "Spain",
            "Sweden",
            "Thailand",
            "Turkey",
            "Vietnam"
    };
}
