package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** The start (README): the launcher opens MainActivity, the service unpacks its databases and syncs; the screen is printed. */
public class StartTest extends Host {
	@Test
	public void startsOnTheMainScreenWithTheServiceSynced() {
		MainActivity main = startApp();
		assertNotNull(main.antiFraudService);
		assertTrue(await(() -> !backend().received("Client").isEmpty()));
		settle();
		System.out.println(screen(main));
		assertEquals("深圳防骗助手", ((TextView) main.findViewById(R.id.text_topbar)).getText().toString());
		assertTrue(app().getDatabasePath("district.db").exists());
	}
}
