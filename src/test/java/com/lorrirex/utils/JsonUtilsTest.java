package com.lorrirex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrirex.domain.House;
import com.lorrirex.domain.Rent;
import com.lorrirex.domain.SecondHandHouse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilsTest {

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

	private static JSONObject contact() throws Exception {
		return new JSONObject().put("Address", "addr").put("Email", "e@x").put("Mobile", "139")
				.put("Name", "王").put("Phone", "0571").put("QQ", "123").put("CallPhone", "138");
	}

	@Test
	public void houseAndHouseList() throws Exception {
		JSONObject h = new JSONObject();
		for (String key : new String[] { "HouseName", "City", "Area", "Address", "Sale_address",
				"ISize", "All_size", "Price", "All_price", "Telphone", "Green", "Pay_way",
				"Road_line", "Over_level", "Round_fit", "Bystreet_fit", "Builder", "Producter",
				"Proxy", "Exequatur", "Content", "Photo", "Hx_pic", "AddTime", "UpdateTime",
				"IPosition", "Allpic", "Detail", "MapXy", "House_ID", "CallPhone" })
			h.put(key, key + "-v");
		h.put("ID", 3).put("Hits", 9);
		House house = JsonUtils.getHouse(h.toString());
		assertEquals(3, house.getId());
		assertEquals("Sale_address-v", house.getSale_address());
		assertEquals("IPosition-v", house.getIposition());
		assertEquals("CallPhone-v", house.getCallPhone());
		assertEquals(9, house.getHits());

		List<House> list = JsonUtils.getHouseList(new JSONArray().put(h).put(h).toString());
		assertEquals(2, list.size());
		assertEquals("HouseName-v", list.get(1).getHouseName());
		assertEquals("Photo-v", list.get(0).getPhoto());
	}

	@Test
	public void secondHandHouseWithPicturesAndCompany() throws Exception {
		JSONObject o = listing("中介");
		o.put("Company", contact().put("CompanyName", "安居"));
		SecondHandHouse shh = JsonUtils.getSecondHandHouse(o.toString());
		assertEquals("中介", shh.getPublisher());
		assertEquals("Room_ID-v", shh.getRoom_id());
		assertEquals("", shh.getCookRoom());
		assertEquals(2, shh.getPictures().size());
		assertEquals("http://h/b.png", shh.getPictures().get(1).getUrl());
		assertEquals("安居", shh.getCompany().getCompanyName());
		assertEquals("138", shh.getCompany().getCallPhone());
		assertNull(shh.getPerson());
	}

	@Test
	public void rentWithPerson() throws Exception {
		JSONObject o = listing("个人");
		o.put("Person", contact()).put("Company", JSONObject.NULL);
		Rent rent = JsonUtils.getRent(o.toString());
		assertEquals("Place-v", rent.getPlace());
		assertEquals("王", rent.getPerson().getName());
		assertEquals("123", rent.getPerson().getQQ());
		assertNull(rent.getCompany());
		assertEquals(2, rent.getPictures().size());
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
		assertTrue(JsonUtils.getRentList("[{\"ID\":1}]").isEmpty());
		assertNull(JsonUtils.getAppInitInfo("nope").getNewApkUrl());
		assertNull(JsonUtils.getNews("{}").getTitle());
	}
}
