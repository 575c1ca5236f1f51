/*
 * Checks XmlData's row extraction: setList picks the elements with the given row tag, optionally
 * only those under a named parent, and get reads a child field of a row by index. Both the bundled
 * locale table and a small inline document are used.
 */
package com.alvolor.threeway.eng.xml;

import static org.junit.Assert.*;

import com.alvolor.threeway.eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlDataTest {
	@Test
	public void readsTheCountryRowsOfTheLocaleTable() throws Exception {
		XmlData xml = new XmlData(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.translation));
		xml.setList(XmlTag.COUNTRY, XmlTag.LOCALES);
		// The bundled locale table yields 42 country rows, so the valid indexes are 0 to 41.
		assertEquals(42, xml.size());
		assertEquals("en_US", xml.get(8, XmlTag.LOCALE_CODE));
		assertEquals("en", xml.get(8, XmlTag.LANG_CODE));
		assertEquals("zh-TW", xml.get(41, XmlTag.LANG_CODE));
	}

	@Test
	public void keepsOnlyRowsUnderTheNamedParentAndMissingFieldsAreEmpty() throws Exception {
		XmlData xml = new XmlData("<Root><Locales><Country><LocaleCode>a</LocaleCode></Country></Locales>"
				+ "<Old><Country><LocaleCode>b</LocaleCode></Country></Old></Root>");
		// Only the Country under Locales counts; the one under Old is skipped.
		xml.setList("Country", "Locales");
		assertEquals(1, xml.size());
		assertEquals("a", xml.get(0, "LocaleCode"));
		// A field the row does not have reads as an empty string, not null.
		assertEquals("", xml.get(0, "DisplayName"));
		// Without a parent name every Country is kept, wherever it sits.
		xml.setList("Country");
		assertEquals(2, xml.size());
	}
}
