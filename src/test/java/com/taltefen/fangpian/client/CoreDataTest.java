/*
 * Tests the app's data layer under the Host harness, which resets the helper singletons before
 * each test. The first test starts the service so it unpacks the four shipped databases, then
 * reads them through each helper: districts, hotline rows, tips filtered by the saved region, and
 * the wanted list with its encrypted keys. The second test pins the cipher's fixed output and
 * where the input checks draw the line between accepted and refused values.
 */
package com.taltefen.fangpian.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltefen.fangpian.client.database.DistrictDbHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The data layer: the shipped databases and the rules the jobs rest on. */
public class CoreDataTest extends Host {
	@Test
	public void serviceStartUnpacksTheShippedDatabasesAndTheHelpersReadThem() {
		// The databases are only checked after startService, which starts and binds the service
		// and then idles the main looper.
		startService();
		for (String name : new String[] { "antifraudtips.db", "liararrestwarrant.db", "district.db", "dh.db" }) {
			assertTrue(name, app().getDatabasePath(name).exists());
		}
		DistrictDbHelper2 districts = DistrictDbHelper2.getInstance(app());
		// List equality compares order too, so the helper's row order is part of what is checked.
		assertEquals(asList("广东省", "湖南省"), districts.getProvinceNames());
		assertEquals(asList("深圳市", "广州市"), districts.getCityNames("广东省"));
		assertEquals("深圳", districts.getAliasById("1901"));

		List<String> counties = new ArrayList<String>();
		// Each row comes back as an Object that is really a String[], holding a name at index 0
		// and a number at index 1.
		for (Object row : DistrictDbHelper.getInstance(app()).getCounties("银行客服")) {
			counties.add(((String[]) row)[0] + " " + ((String[]) row)[1]);
		}
		assertEquals(asList("中国工商银行 95588", "中国建设银行 95533"), counties);

		// Which tips are returned depends on the saved CUR_LOC_ID preference and not on the null
		// argument: with no preference saved there are two titles, and after saving 2101 only one
		// remains.
		assertEquals(asList("冒充公检法诈骗", "中奖短信诈骗"), tipTitles());
		Utils.putStringPref(app(), "CUR_LOC_ID", "2101");
		assertEquals(asList("刷单兼职诈骗"), tipTitles());

		WantedDatabaseHelper wanted = WantedDatabaseHelper.getInstance(app());
		// The lookup matches a number written with +86, spaces and dashes, but refuses one that
		// differs only in its last digit.
		assertTrue(wanted.existsWantedPhone("+86 138-0013-8000"));
		assertFalse(wanted.existsWantedPhone("13800138001"));
		// Wanted rows are stored encrypted, so the caller encrypts the key before the query and
		// decrypts the location that comes back.
		assertEquals("1901", AesCipher.decrypt(wanted.getWantedLocation(AesCipher.encrypt("13800138000"))));
		// The helper returns the long digit run it found in the message text, not the whole
		// message.
		assertEquals("6222020200112233445", wanted.findKeyWordInSms("请汇款到6222020200112233445，户名张三"));
		assertEquals("2", wanted.getWantedType(AesCipher.encrypt("6222020200112233445")));
	}

	@Test
	public void cipherIsDeterministicAndTheInputRulesAcceptAndRefuseTheRightValues() {
		// Encryption is deterministic with a fixed key. That is why the stored rows can be found
		// by encrypting the query and comparing.
		assertEquals("99161FB04FEC8C70C0F1C7EF075F5C69", AesCipher.encrypt("13800138000"));
		assertEquals(AesCipher.encrypt("冒充客服"), AesCipher.encrypt("冒充客服"));
		assertEquals("冒充客服", AesCipher.decrypt(AesCipher.encrypt("冒充客服")));
		// Text that is not cipher text comes back from decrypt unchanged instead of failing.
		assertEquals("深圳", AesCipher.decrypt("深圳"));
		assertNull(AesCipher.encrypt(null));

		// Accepted forms: a bare mobile number, a mobile number with +86, an area code with and
		// without a dash, and a 400 number.
		for (String phone : new String[] { "13800138000", "+8613800138000", "0755-12345678", "02012345678", "400-800-1234" }) {
			assertTrue(phone, Utils.isPhoneNumber(phone));
		}
		// Refused: a mobile-length number with the wrong leading digits, 10 and 12 digits, an area
		// code without its leading 0, a five-digit service number, text, and null.
		for (String phone : new String[] { "12345678901", "1380013800", "138001380000", "755-1234567", "10086", "未知", null }) {
			assertFalse(phone, Utils.isPhoneNumber(phone));
		}
		assertTrue(Utils.isEmail("li.ming+1@mail.qq.com"));
		assertFalse(Utils.isEmail("li.ming@qq"));
		assertFalse(Utils.isEmail("13800138000"));
		// 19 plain digits count as long, while 11 digits and groups separated by spaces do not.
		assertTrue(Utils.isLongDigits("6222020200112233445"));
		assertFalse(Utils.isLongDigits("62220202001"));
		assertFalse(Utils.isLongDigits("6222 0202 0011 2233"));
		// Five digits count as short, but four digits and an eight-digit number with a leading 0
		// do not.
		assertTrue(Utils.isShortNumber("12345"));
		assertFalse(Utils.isShortNumber("1234"));
		assertFalse(Utils.isShortNumber("01234567"));
		assertEquals("13800138000", Utils.removePrefix("+86", "+8613800138000"));
		// Text that cannot be parsed as a date is passed through unchanged.
		assertEquals("不详", Utils.reformatDate("不详", "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Titles are collected in the order the query returns them, so the callers' list comparisons
	 * check order as well.
	 */
	private static List<String> tipTitles() {
		List<String> titles = new ArrayList<String>();
		for (Object tip : AntiFraudTipsHelper.getInstance(app()).queryTipsByLocation(app(), null)) {
			titles.add(((AntiFraudTipsPojo) tip).getTitle());
		}
		return titles;
	}
}
