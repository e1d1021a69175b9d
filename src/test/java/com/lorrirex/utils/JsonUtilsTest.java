/*
 * Feeds JsonUtils hand-built JSON and checks the parsed results. listing() fills each field a
 * listing parser reads, so one record parses into both the second-hand-house list and the rent
 * list. Malformed or incomplete replies must give empty lists, or objects whose fields are null,
 * without throwing.
 */
package com.lorrirex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrirex.domain.Rent;
import com.lorrirex.domain.SecondHandHouse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilsTest {

	/**
	 * Each plain text field is set to its key plus "-v", so an assertion can tell which key a
	 * getter read. Room, Hall and Toilet hold digits, CookRoom is empty, and Pictures holds two
	 * URL objects.
	 */
	private static JSONObject listing(String publisher) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "Address", "AddTime", "Area", "City", "Place", "Price",
				"Title", "Notice", "ISize", "Photos", "Room_ID", "Room_Stru", "Fitment", "Floor",
				"Carbarn", "CopyRight", "Ground_Kind", "Content", "UpdateTime" })
			o.put(key, key + "-v");
		o.put("Room", "3").put("Hall", "2").put("Toilet", "1").put("CookRoom", "");
		o.put("Hits", 5).put("ID", 7).put("Publisher", publisher);
		o.put("Pictures", new JSONArray().put(new JSONObject().put("Url", "http://h/a.png"))
				.put(new JSONObject().put("Url", "http://h/b.png")));
		return o;
	}

	@Test
	public void listsAndInitInfo() throws Exception {
		String array = new JSONArray().put(listing("个人")).toString();
		List<SecondHandHouse> shhList = JsonUtils.getSecondHandHousesList(array);
		assertEquals(1, shhList.size());
		assertEquals("Notice-v", shhList.get(0).getNotice());
		List<Rent> rentList = JsonUtils.getRentList(array);
		assertEquals("3", rentList.get(0).getRoom());
		assertEquals("ISize-v", rentList.get(0).getIsize());
		assertEquals("http://h/app.apk",
				JsonUtils.getAppInitInfo("{\"NewApkUrl\":\"http://h/app.apk\"}").getNewApkUrl());
	}

	@Test
	public void malformedRepliesGiveEmptyResults() {
		assertTrue(JsonUtils.getNewsList("<html>").isEmpty());
		assertTrue(JsonUtils.getHouseList("{").isEmpty());
		assertTrue(JsonUtils.getAdvertList("").isEmpty());
		// A row with only an ID must give an empty list, so the rent parser does not return rows
		// that lack the other keys.
		assertTrue(JsonUtils.getRentList("[{\"ID\":1}]").isEmpty());
		// Unparsable or empty input still yields objects rather than null, with their fields left
		// null.
		assertNull(JsonUtils.getAppInitInfo("nope").getNewApkUrl());
		assertNull(JsonUtils.getNews("{}").getTitle());
	}
}
