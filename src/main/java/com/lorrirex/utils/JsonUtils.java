/*
 * Turns JSON text from the service into domain objects. Each public static method takes one JSON
 * string, parses it with org.json as a single object or an array, and copies named keys through
 * the matching setters. Every method creates its result before parsing and still returns it when a
 * JSONException occurs, so a JSON error gives the caller a partly filled object or a shorter list
 * instead of an exception. The single-item readers for second-hand and rental listings also build
 * nested Picture lists and optional Company and Person records. The methods share no state and may
 * be called in any order.
 */
package com.lorrirex.utils;

import com.lorrirex.domain.Advert;
import com.lorrirex.domain.AppInitInfo;
import com.lorrirex.domain.Company;
import com.lorrirex.domain.House;
import com.lorrirex.domain.News;
import com.lorrirex.domain.Person;
import com.lorrirex.domain.Picture;
import com.lorrirex.domain.Rent;
import com.lorrirex.domain.SecondHandHouse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps nothing between calls, so each parse depends only on its
 * argument.
 */
public class JsonUtils {
	/**
	 * 读取AppInitInfo数据
	 */
	public static AppInitInfo getAppInitInfo(String jsonContent) {

		// The result is created before parsing, so it is still returned if the text is not a JSON
		// object or has no NewApkUrl key. In that case the URL keeps whatever value AppInitInfo
		// starts with.
		AppInitInfo appInitInfo = new AppInitInfo();
		JSONObject appInitInfoJsonObject = null;
		try {
			appInitInfoJsonObject = new JSONObject(jsonContent);

			// Only NewApkUrl is read; any other keys in the object are ignored.
			appInitInfo.setNewApkUrl(appInitInfoJsonObject
					.getString("NewApkUrl"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The returned object is never null, so a caller cannot tell a failed parse from a
		// successful one by the reference alone.
		return appInitInfo;
	}

	/**
	 * 获取广告数据
	 */
	public static List<Advert> getAdvertList(String jsonContent) {
		// Adverts are appended one at a time, so after an error the list still holds every advert
		// completed before it.
		List<Advert> advertList = new ArrayList<Advert>();
		JSONArray advertlistJSONOArray = null;
		try {
			// The top level must be a JSON array; if it is an object, the constructor throws at
			// once and the empty list is returned.
			advertlistJSONOArray = new JSONArray(jsonContent);
			for (int i = 0; i < advertlistJSONOArray.length(); i++) {
				// Example: given an array of three objects where the second lacks Type, the first
				// Advert is added. The second throws at setType before it reaches add, so the loop
				// stops and a list of size 1 comes back; the third element is never read.
				Advert ad = new Advert();
				// Each element is cast to JSONObject, so it must be an object. If it is not, the
				// cast throws ClassCastException, which is not the exception caught below.
				ad.setDirectId((((JSONObject) advertlistJSONOArray.get(i))
						.getString("DirectId")));
				ad.setTitle(((JSONObject) advertlistJSONOArray.get(i))
						.getString("Title"));
				ad.setPicUrl(((JSONObject) advertlistJSONOArray.get(i))
						.getString("PicUrl"));
				ad.setType(((JSONObject) advertlistJSONOArray.get(i))
						.getString("Type"));
				advertList.add(ad);
			}

		} catch (JSONException e) {
			// The error is printed and swallowed, so the caller sees only a short or empty list.
			e.printStackTrace();
		}
		return advertList;
	}

	/**
	 * 获取新闻数据
	 */
	public static News getNews(String jsonContent) {
		// The setters run in key order, so one missing key leaves that field and every later one
		// unset. For example, without Intro, the ID, Title and Content are filled, but Intro,
		// AddTime and ComeFrom keep their defaults.
		News news = new News();
		JSONObject newsJSONObject;
		try {
			newsJSONObject = new JSONObject(jsonContent);
			// getInt needs a value that can be read as an int; otherwise the parse ends here,
			// before Title is read.
			news.setId(newsJSONObject.getInt("ID"));
			news.setTitle(newsJSONObject.getString("Title"));
			news.setContent(newsJSONObject.getString("Content"));
			news.setIntro(newsJSONObject.getString("Intro"));
			news.setAddTime(newsJSONObject.getString("AddTime"));
			news.setComeFrom(newsJSONObject.getString("ComeFrom"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * 获取新闻数据列表
	 */
	public static List<News> getNewsList(String jsonContent) {
		List<News> newsList = new ArrayList<News>();
		JSONArray newslistJSONOArray = null;
		try {
			// An empty array yields an empty list without any error.
			newslistJSONOArray = new JSONArray(jsonContent);
			for (int i = 0; i < newslistJSONOArray.length(); i++) {
				// List entries are a shortened record: ComeFrom, which getNews reads, is not read
				// here.
				News news = new News();
				// get(i) is called and cast again for each field; all five reads refer to the same
				// element.
				news.setId(((JSONObject) newslistJSONOArray.get(i))
						.getInt("ID"));
				news.setTitle(((JSONObject) newslistJSONOArray.get(i))
						.getString("Title"));
				news.setContent(((JSONObject) newslistJSONOArray.get(i))
						.getString("Content"));
				news.setIntro(((JSONObject) newslistJSONOArray.get(i))
						.getString("Intro"));
				news.setAddTime(((JSONObject) newslistJSONOArray.get(i))
						.getString("AddTime"));
				newsList.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * 获取楼盘数据
	 */
	public static House getHouse(String jsonContent) {
		// Unlike the other readers, the catch below is empty. A failed parse prints nothing and
		// returns a House filled only up to the first missing or mistyped key.
		House house = new House();
		JSONObject housedJSONObject;
		try {
			housedJSONObject = new JSONObject(jsonContent);
			// ID and Hits are the only int reads; every other field is copied as a string,
			// including sizes, prices and MapXy.
			house.setId(housedJSONObject.getInt("ID"));
			house.setHouseName(housedJSONObject.getString("HouseName"));
			house.setCity(housedJSONObject.getString("City"));
			house.setArea(housedJSONObject.getString("Area"));
			house.setAddress(housedJSONObject.getString("Address"));
			house.setSale_address(housedJSONObject.getString("Sale_address"));
			house.setIsize(housedJSONObject.getString("ISize"));
			house.setAll_size(housedJSONObject.getString("All_size"));
			house.setPrice(housedJSONObject.getString("Price"));
			house.setAll_price(housedJSONObject.getString("All_price"));
			house.setTelphone(housedJSONObject.getString("Telphone"));
			house.setGreen(housedJSONObject.getString("Green"));
			house.setPay_way(housedJSONObject.getString("Pay_way"));
			house.setRoad_line(housedJSONObject.getString("Road_line"));
			house.setOver_level(housedJSONObject.getString("Over_level"));
			house.setRound_fit(housedJSONObject.getString("Round_fit"));
			house.setBystreet_fit(housedJSONObject.getString("Bystreet_fit"));
			house.setBuilder(housedJSONObject.getString("Builder"));
			house.setProducter(housedJSONObject.getString("Producter"));
			house.setProxy(housedJSONObject.getString("Proxy"));
			house.setExequatur(housedJSONObject.getString("Exequatur"));
			house.setContent(housedJSONObject.getString("Content"));
			house.setPhoto(housedJSONObject.getString("Photo"));
			house.setHx_pic(housedJSONObject.getString("Hx_pic"));
			house.setHits(housedJSONObject.getInt("Hits"));
			house.setAddTime(housedJSONObject.getString("AddTime"));
			house.setUpdateTime(housedJSONObject.getString("UpdateTime"));
			house.setIposition(housedJSONObject.getString("IPosition"));
			house.setAllpic(housedJSONObject.getString("Allpic"));
			house.setDetail(housedJSONObject.getString("Detail"));
			house.setMapXy(housedJSONObject.getString("MapXy"));
			house.setHouse_ID(housedJSONObject.getString("House_ID"));
			house.setCallPhone(housedJSONObject.getString("CallPhone"));
		} catch (JSONException e) {
		}
		// Like the other readers, this returns a non-null House even when nothing could be parsed.
		return house;
	}

	/**
	 * 获取楼盘数据列表
	 */
	public static List<House> getHouseList(String jsonContent) {
		List<House> houseList = new ArrayList<House>();
		JSONArray houselistJsonArray;
		try {
			// The top level must be an array; "[]" gives an empty list.
			houselistJsonArray = new JSONArray(jsonContent);
			for (int i = 0; i < houselistJsonArray.length(); i++) {
				// List entries carry only ID, Address, HouseName, City, Photo, Price, Telphone and
				// AddTime. The other House fields keep their defaults; only getHouse reads the
				// full set.
				House house = new House();
				// getJSONObject throws JSONException for an element that is not an object, and
				// that stops the loop just as a missing key does.
				JSONObject housedJSONObject = houselistJsonArray
						.getJSONObject(i);
				house.setId(housedJSONObject.getInt("ID"));
				house.setAddress(housedJSONObject.getString("Address"));
				house.setHouseName(housedJSONObject.getString("HouseName"));
				house.setCity(housedJSONObject.getString("City"));
				house.setPhoto(housedJSONObject.getString("Photo"));
				house.setPrice(housedJSONObject.getString("Price"));
				house.setTelphone(housedJSONObject.getString("Telphone"));
				house.setAddTime(housedJSONObject.getString("AddTime"));
				houseList.add(house);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return houseList;
	}

	/**
	 * 获取二手房数据
	 */
	public static SecondHandHouse getSecondHandHouse(String jsonContent) {
		// The scalar fields are read first, then Pictures, then Company, then Person. An error at
		// any step skips every later step, so a missing scalar key also leaves the picture list,
		// Company and Person unset.
		SecondHandHouse secondHandHouse = new SecondHandHouse();
		JSONObject shhJsonObject;
		try {
			shhJsonObject = new JSONObject(jsonContent);
			secondHandHouse.setAddress(shhJsonObject.getString("Address"));
			secondHandHouse.setAddTime(shhJsonObject.getString("AddTime"));
			secondHandHouse.setArea(shhJsonObject.getString("Area"));
			secondHandHouse.setCity(shhJsonObject.getString("City"));
			secondHandHouse.setCookRoom(shhJsonObject.getString("CookRoom"));
			secondHandHouse.setHall(shhJsonObject.getString("Hall"));
			secondHandHouse.setHits(shhJsonObject.getInt("Hits"));
			secondHandHouse.setId(shhJsonObject.getInt("ID"));
			secondHandHouse.setPlace(shhJsonObject.getString("Place"));
			secondHandHouse.setPrice(shhJsonObject.getString("Price"));
			secondHandHouse.setRoom(shhJsonObject.getString("Room"));
			secondHandHouse.setTitle(shhJsonObject.getString("Title"));
			secondHandHouse.setToilet(shhJsonObject.getString("Toilet"));
			secondHandHouse.setIsize(shhJsonObject.getString("ISize"));
			// JSON keys are matched exactly, so the key must be spelled Room_ID even though the
			// setter is named setRoom_id.
			secondHandHouse.setRoom_id(shhJsonObject.getString("Room_ID"));
			secondHandHouse.setRoom_Stru(shhJsonObject.getString("Room_Stru"));
			secondHandHouse.setFitment(shhJsonObject.getString("Fitment"));
			secondHandHouse.setFloor(shhJsonObject.getString("Floor"));
			secondHandHouse.setCarbarn(shhJsonObject.getString("Carbarn"));
			secondHandHouse.setCopyRight(shhJsonObject.getString("CopyRight"));
			secondHandHouse.setGround_Kind(shhJsonObject
					.getString("Ground_Kind"));
			secondHandHouse.setPublisher(shhJsonObject.getString("Publisher"));
			secondHandHouse.setCopyRight(shhJsonObject.getString("CopyRight"));
			secondHandHouse.setGround_Kind(shhJsonObject
					.getString("Ground_Kind"));
			secondHandHouse.setNotice(shhJsonObject.getString("Notice"));
			secondHandHouse.setContent(shhJsonObject.getString("Content"));
			secondHandHouse
					.setUpdateTime(shhJsonObject.getString("UpdateTime"));

			// 处理Pictures
			JSONArray jsonPictures = shhJsonObject.getJSONArray("Pictures");
			// The getJSONArray call above makes Pictures required: if it is absent or not an
			// array, the parse ends before Company and Person. An empty array yields an empty list
			// rather than no list.
			List<Picture> pictures = new ArrayList<Picture>();
			for (int i = 0; i < jsonPictures.length(); i++) {
				Picture pic = new Picture();
				JSONObject picObject = jsonPictures.getJSONObject(i);
				// Only Url is read from each picture entry; a missing Url ends the whole parse at
				// that picture.
				pic.setUrl(picObject.getString("Url"));
				pictures.add(pic);
			}
			secondHandHouse.setPictures(pictures);

			// 处理Company
			if (shhJsonObject.has("Company")
					&& !shhJsonObject.isNull("Company")) {
				// Company is optional: the has and isNull checks skip it when it is absent or JSON
				// null. Once it is present, all eight keys inside it are required, and a missing
				// one stops the rest of the parse, including Person.
				JSONObject companyJsonObject = shhJsonObject
						.getJSONObject("Company");
				Company company = new Company();
				company.setAddress(companyJsonObject.getString("Address"));
				company.setCompanyName(companyJsonObject
						.getString("CompanyName"));
				company.setEmail(companyJsonObject.getString("Email"));
				company.setMobile(companyJsonObject.getString("Mobile"));
				company.setName(companyJsonObject.getString("Name"));
				company.setPhone(companyJsonObject.getString("Phone"));
				company.setQQ(companyJsonObject.getString("QQ"));
				company.setCallPhone(companyJsonObject.getString("CallPhone"));
				// The Company is attached only after all its fields are read, so a partly read
				// Company never reaches the listing.
				secondHandHouse.setCompany(company);
			}

			// 处理Person
			if (shhJsonObject.has("Person")
					&& !shhJsonObject.isNull("Person")) {
				// Person follows the same rule as Company: it may be absent or null, but when
				// present it must hold all seven keys, which are the Company keys minus
				// CompanyName.
				JSONObject personJsonObject = shhJsonObject
						.getJSONObject("Person");
				Person p = new Person();
				p.setAddress(personJsonObject.getString("Address"));
				p.setEmail(personJsonObject.getString("Email"));
				p.setMobile(personJsonObject.getString("Mobile"));
				p.setName(personJsonObject.getString("Name"));
				p.setPhone(personJsonObject.getString("Phone"));
				p.setQQ(personJsonObject.getString("QQ"));
				p.setCallPhone(personJsonObject.getString("CallPhone"));
				secondHandHouse.setPerson(p);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return secondHandHouse;
	}

	/**
	 * 获取二手房列表数据
	 */
	public static List<SecondHandHouse> getSecondHandHousesList(
			String jsonContent) {
		List<SecondHandHouse> shhList = new ArrayList<SecondHandHouse>();
		JSONArray shhListJsonArray;
		try {
			shhListJsonArray = new JSONArray(jsonContent);
			for (int i = 0; i < shhListJsonArray.length(); i++) {
				// List entries read a subset of the detail keys, plus Notice and a single Photos
				// string. They do not read the Pictures, Company and Person structures that
				// getSecondHandHouse builds.
				SecondHandHouse secondHandHouse = new SecondHandHouse();
				JSONObject shhJsonObject = shhListJsonArray.getJSONObject(i);
				secondHandHouse.setAddress(shhJsonObject.getString("Address"));
				secondHandHouse.setAddTime(shhJsonObject.getString("AddTime"));
				secondHandHouse.setArea(shhJsonObject.getString("Area"));
				secondHandHouse.setCity(shhJsonObject.getString("City"));
				secondHandHouse.setCookRoom(shhJsonObject.getString("CookRoom"));
				secondHandHouse.setHall(shhJsonObject.getString("Hall"));
				// Hits and ID are the only int reads. A value that cannot be read as an int ends
				// the loop, and the entries collected so far are returned.
				secondHandHouse.setHits(shhJsonObject.getInt("Hits"));
				secondHandHouse.setId(shhJsonObject.getInt("ID"));
				secondHandHouse.setPlace(shhJsonObject.getString("Place"));
				secondHandHouse.setPrice(shhJsonObject.getString("Price"));
				secondHandHouse.setRoom(shhJsonObject.getString("Room"));
				secondHandHouse.setTitle(shhJsonObject.getString("Title"));
				secondHandHouse.setToilet(shhJsonObject.getString("Toilet"));
				secondHandHouse.setNotice(shhJsonObject.getString("Notice"));
				secondHandHouse.setIsize(shhJsonObject.getString("ISize"));
				secondHandHouse.setPhotos(shhJsonObject.getString("Photos"));
				shhList.add(secondHandHouse);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shhList;
	}

	/**
	 * 获取租房列表数据
	 */
	public static List<Rent> getRentList(String jsonContent) {
		List<Rent> rentList = new ArrayList<Rent>();
		JSONArray rentListJsonArray;
		try {
			rentListJsonArray = new JSONArray(jsonContent);
			for (int i = 0; i < rentListJsonArray.length(); i++) {
				// Reads the same keys as getSecondHandHousesList, in the same order, but into Rent
				// objects.
				Rent r = new Rent();
				JSONObject shhJsonObject = rentListJsonArray.getJSONObject(i);
				r.setAddress(shhJsonObject.getString("Address"));
				r.setAddTime(shhJsonObject.getString("AddTime"));
				r.setArea(shhJsonObject.getString("Area"));
				r.setCity(shhJsonObject.getString("City"));
				r.setCookRoom(shhJsonObject.getString("CookRoom"));
				r.setHall(shhJsonObject.getString("Hall"));
				r.setHits(shhJsonObject.getInt("Hits"));
				r.setId(shhJsonObject.getInt("ID"));
				r.setPlace(shhJsonObject.getString("Place"));
				r.setPrice(shhJsonObject.getString("Price"));
				r.setRoom(shhJsonObject.getString("Room"));
				r.setTitle(shhJsonObject.getString("Title"));
				r.setToilet(shhJsonObject.getString("Toilet"));
				r.setNotice(shhJsonObject.getString("Notice"));
				r.setIsize(shhJsonObject.getString("ISize"));
				r.setPhotos(shhJsonObject.getString("Photos"));

				rentList.add(r);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rentList;
	}

	/**
	 * 获取租房数据
	 */
	public static Rent getRent(String jsonContent) {
		// Follows getSecondHandHouse key for key: the scalar fields first, then Pictures, Company
		// and Person, with the same rule that an error stops every later step.
		Rent rent = new Rent();
		JSONObject rentJsonObject;
		try {
			rentJsonObject = new JSONObject(jsonContent);
			rent.setAddress(rentJsonObject.getString("Address"));
			rent.setAddTime(rentJsonObject.getString("AddTime"));
			rent.setArea(rentJsonObject.getString("Area"));
			rent.setCity(rentJsonObject.getString("City"));
			rent.setCookRoom(rentJsonObject.getString("CookRoom"));
			rent.setHall(rentJsonObject.getString("Hall"));
			rent.setHits(rentJsonObject.getInt("Hits"));
			rent.setId(rentJsonObject.getInt("ID"));
			rent.setPlace(rentJsonObject.getString("Place"));
			rent.setPrice(rentJsonObject.getString("Price"));
			rent.setRoom(rentJsonObject.getString("Room"));
			rent.setTitle(rentJsonObject.getString("Title"));
			rent.setToilet(rentJsonObject.getString("Toilet"));
			rent.setIsize(rentJsonObject.getString("ISize"));
			rent.setRoom_id(rentJsonObject.getString("Room_ID"));
			rent.setRoom_Stru(rentJsonObject.getString("Room_Stru"));
			rent.setFitment(rentJsonObject.getString("Fitment"));
			rent.setFloor(rentJsonObject.getString("Floor"));
			rent.setCarbarn(rentJsonObject.getString("Carbarn"));
			rent.setCopyRight(rentJsonObject.getString("CopyRight"));
			rent.setGround_Kind(rentJsonObject.getString("Ground_Kind"));
			rent.setPublisher(rentJsonObject.getString("Publisher"));
			rent.setCopyRight(rentJsonObject.getString("CopyRight"));
			rent.setGround_Kind(rentJsonObject.getString("Ground_Kind"));
			rent.setNotice(rentJsonObject.getString("Notice"));
			rent.setContent(rentJsonObject.getString("Content"));
			rent.setUpdateTime(rentJsonObject.getString("UpdateTime"));

			// 处理Pictures
			JSONArray jsonPictures = rentJsonObject.getJSONArray("Pictures");
			// Pictures is required here too; if the getJSONArray call above finds it missing, the
			// parse ends before Company and Person.
			List<Picture> pictures = new ArrayList<Picture>();
			for (int i = 0; i < jsonPictures.length(); i++) {
				Picture pic = new Picture();
				JSONObject picObject = jsonPictures.getJSONObject(i);
				pic.setUrl(picObject.getString("Url"));
				pictures.add(pic);
			}
			rent.setPictures(pictures);

			// 处理Company
			if (rentJsonObject.has("Company")
					&& !rentJsonObject.isNull("Company")) {
				// An absent or JSON-null Company leaves the rent without one; a Company that is
				// present must carry all eight keys.
				JSONObject companyJsonObject = rentJsonObject
						.getJSONObject("Company");
				Company company = new Company();
				company.setAddress(companyJsonObject.getString("Address"));
				company.setCompanyName(companyJsonObject
						.getString("CompanyName"));
				company.setEmail(companyJsonObject.getString("Email"));
				company.setMobile(companyJsonObject.getString("Mobile"));
				company.setName(companyJsonObject.getString("Name"));
				company.setPhone(companyJsonObject.getString("Phone"));
				company.setQQ(companyJsonObject.getString("QQ"));
				company.setCallPhone(companyJsonObject.getString("CallPhone"));
				rent.setCompany(company);
			}

			// 处理Person
			if (rentJsonObject.has("Person")
					&& !rentJsonObject.isNull("Person")) {
				// Person is handled the same way, with seven keys, and is reached only if Pictures
				// and any Company were read without error.
				JSONObject personJsonObject = rentJsonObject
						.getJSONObject("Person");
				Person p = new Person();
				p.setAddress(personJsonObject.getString("Address"));
				p.setEmail(personJsonObject.getString("Email"));
				p.setMobile(personJsonObject.getString("Mobile"));
				p.setName(personJsonObject.getString("Name"));
				p.setPhone(personJsonObject.getString("Phone"));
				p.setQQ(personJsonObject.getString("QQ"));
				p.setCallPhone(personJsonObject.getString("CallPhone"));
				rent.setPerson(p);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A non-null Rent is returned whether or not parsing finished.
		return rent;
	}
}
