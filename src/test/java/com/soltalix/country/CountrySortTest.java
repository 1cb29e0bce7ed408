/*
 * Builds country models for two Chinese names, a Latin name and a name that starts with a digit.
 * CharacterParserUtil derives each sort key, GetCountryNameSort derives its sort letter from that
 * key, and CountryComparator orders the list.
 */
package com.soltalix.country;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountrySortTest {

    @Test
    public void chineseNamesSortByPinyinAndUnletteredLast() {
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort letters = new GetCountryNameSort();
        List<CountrySortModel> list = new ArrayList<>();
        for (String name : new String[]{"香港", "澳門", "Brazil", "1st"}) {
            String key = parser.getSelling(name);
            CountrySortModel model = new CountrySortModel(name, "+0", key);
            model.sortLetters = letters.getSortLetterBySortKey(key);
            list.add(model);
        }
        Collections.sort(list, new CountryComparator());
        List<String> names = new ArrayList<>();
        for (CountrySortModel m : list) names.add(m.sortLetters + ":" + m.countryName);
        // The Chinese names sort under the letters from their keys, between the Latin name's B.
        // The digit-led name gets a null sort letter and comes after every lettered entry.
        assertEquals("[A:澳門, B:Brazil, X:香港, null:1st]", names.toString());
    }
}
