/*
 * Uses reflection over StyleableIds' public fields to check its attribute tables. Each
 * ATTRS_n_INDEX_k constant must equal k and fall inside the array ATTRS_n. Every static int array
 * must be strictly ascending, which obtainStyledAttributes needs.
 */
package app.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class StyleableIdsTest {

    @Test
    public void eachIndexNamesThePositionOfAnEntryInItsArray() throws Exception {
        Pattern index = Pattern.compile("(ATTRS_\\d+)_INDEX_(\\d+)");
        int checked = 0;
        for (Field field : StyleableIds.class.getFields()) {
            Matcher m = index.matcher(field.getName());
            if (m.matches()) {
                // The first group names the array, so for example ATTRS_3_INDEX_2 is checked
                // against ATTRS_3.
                int[] attrs = (int[]) StyleableIds.class.getField(m.group(1)).get(null);
                int position = field.getInt(null);
                assertEquals(field.getName(), Integer.parseInt(m.group(2)), position);
                assertTrue(field.getName(), position < attrs.length);
                checked++;
            }
        }
        // Makes the test fail if the pattern stops matching the field names and nothing gets
        // checked.
        assertTrue(checked > 300);
    }

    @Test
    public void everyArrayIsInAscendingOrderAsObtainStyledAttributesNeeds() throws Exception {
        for (Field field : StyleableIds.class.getFields()) {
            if (field.getType() == int[].class && Modifier.isStatic(field.getModifiers())) {
                int[] attrs = (int[]) field.get(null);
                for (int i = 1; i < attrs.length; i++) {
                    // Strict less-than also rules out duplicate ids.
                    assertTrue(field.getName() + " at " + i, attrs[i - 1] < attrs[i]);
                }
            }
        }
    }
}
