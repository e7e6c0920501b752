package app.country;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A country as the country picker lists it: its name and its calling code without the "+". */
public class CountryInfo {

    private final String name;
    private final String code;

    public CountryInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /** Every region that libphonenumber knows, named in the device language, sorted by name. */
    public static List<CountryInfo> getAll() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        List<CountryInfo> countries = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            countries.add(new CountryInfo(new Locale("", region).getDisplayCountry(),
                    String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region))));
        }
        Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return countries;
    }
}
