/*
 * Plain data holder for one shared-listing property record: each setter stores its value unchanged
 * and each getter returns it, with no validation, conversion or cross-field checks. Values that
 * look numeric, such as prices, areas and the greening rate, are kept as strings, so any
 * arithmetic or sorting needs the caller to parse them first. Only id and hits are ints, and they
 * read as 0 until set, while every String field reads as null until set. Fields have package
 * access, so classes in the same package can read and write them without the accessors.
 */
package com.lorrirex.domain;

public class House {
	/**
	 * Publish time is stored as raw text and nothing here parses it, so ordering records by time
	 * needs the caller to parse it first.
	 */
	String addTime;
	/**
	 * Independent of sale_address, which carries the same label; setting one leaves the other
	 * untouched.
	 */
	String address;
	// 公盘房源总价
	String all_price;
	// 公盘房源面积
	String all_size;
	// 公盘房源更多图
	String allpic;
	// 公盘房源区域
	String area;
	// 公盘房源建筑商
	String builder;
	// 公盘房源配套设施
	String bystreet_fit;
	// 公盘房源电话
	String callPhone;
	/**
	 * City is free text; nothing keeps it consistent with area, so the two may disagree.
	 */
	String city;
	// 公盘房源介绍
	String content;
	// 公盘房源楼盘详情
	String detail;
	// 公盘房源权证
	String exequatur;
	// 公盘房源绿化率
	String green;
	// 公盘房源点击率
	int hits;
	/**
	 * Listing name; it stays null until setHouseName is called.
	 */
	String houseName;
	/**
	 * Listing number as text, separate from the int id field; the two are set on their own and
	 * never checked against each other.
	 */
	String house_ID;
	// 公盘房源户型
	String hx_pic;
	/**
	 * Numeric ID defaults to 0, so a record whose ID was never set cannot be told apart from one
	 * whose ID is 0.
	 */
	int id;
	// 公盘房源后台地址
	String iposition;
	// 公盘房源(几室)
	String isize;
	// 公盘房源地图位置
	String mapXy;
	// 公盘房源建筑分布
	String over_level;
	// 公盘房源付款方式
	String pay_way;
	/**
	 * Single picture address; allpic holds the further pictures in one String, and this class does
	 * not split it.
	 */
	String photo;
	// 公盘房源建议零售价
	String price;
	// 公盘房源开发商
	String producter;
	// 公盘房源代理商
	String proxy;
	// 公盘房源道路交通
	String road_line;
	// 公盘房源物业管理
	String round_fit;
	// 公盘房源地址
	String sale_address;
	// 电话
	String telphone;
	// 公盘房源发布时间
	String updateTime;

	/* 公盘房源电话 */
	public String getCallPhone() {
		return callPhone;
	}

	/* * 公盘房源电话 */
	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	// 公盘房源 房源编号
	public String getHouse_ID() {
		return house_ID;
	}

	// 公盘房源 房源编号
	public void setHouse_ID(String house_ID) {
		this.house_ID = house_ID;
	}

	/* 公盘房源区域 */
	public String getArea() {
		return area;
	}

	/* 公盘房源区域 */
	public void setArea(String area) {
		this.area = area;
	}

	/* 公盘房源地址 */
	public String getSale_address() {
		return sale_address;
	}

	/* 公盘房源地址 */
	public void setSale_address(String sale_address) {
		this.sale_address = sale_address;
	}

	/* 公盘房源(几室) */
	public String getIsize() {
		return isize;
	}

	/* 公盘房源(几室) */
	public void setIsize(String isize) {
		this.isize = isize;
	}

	/* 公盘房源面积 */
	public String getAll_size() {
		return all_size;
	}

	/* 公盘房源面积 */
	public void setAll_size(String all_size) {
		this.all_size = all_size;
	}

	/* 公盘房源总价 */
	public String getAll_price() {
		return all_price;
	}

	/* 公盘房源总价 */
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	/* 公盘房源绿化率 */
	public String getGreen() {
		return green;
	}

	/* 公盘房源绿化率 */
	public void setGreen(String green) {
		this.green = green;
	}

	/* 公盘房源付款方式 */
	public String getPay_way() {
		return pay_way;
	}

	/* 公盘房源付款方式 */
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	/* 公盘房源道路交通 */
	public String getRoad_line() {
		return road_line;
	}

	/* 公盘房源道路交通 */
	public void setRoad_line(String road_line) {
		this.road_line = road_line;
	}

	/* 公盘房源建筑分布 */
	public String getOver_level() {
		return over_level;
	}

	/* 公盘房源建筑分布 */
	public void setOver_level(String over_level) {
		this.over_level = over_level;
	}

	/* 公盘房源物业管理 */
	public String getRound_fit() {
		return round_fit;
	}

	/* 公盘房源物业管理 */
	public void setRound_fit(String round_fit) {
		this.round_fit = round_fit;
	}

	/* 公盘房源配套设施 */
	public String getBystreet_fit() {
		return bystreet_fit;
	}

	/* 公盘房源配套设施 */
	public void setBystreet_fit(String bystreet_fit) {
		this.bystreet_fit = bystreet_fit;
	}

	/* 公盘房源建筑商 */
	public String getBuilder() {
		return builder;
	}

	/* 公盘房源建筑商 */
	public void setBuilder(String builder) {
		this.builder = builder;
	}

	/* 公盘房源开发商 */
	public String getProducter() {
		return producter;
	}

	/* 公盘房源开发商 */
	public void setProducter(String producter) {
		this.producter = producter;
	}

	/* 公盘房源代理商 */
	public String getProxy() {
		return proxy;
	}

	/* 公盘房源代理商 */
	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	/* 公盘房源权证 */
	public String getExequatur() {
		return exequatur;
	}

	/* 公盘房源权证 */
	public void setExequatur(String exequatur) {
		this.exequatur = exequatur;
	}

	/* 公盘房源介绍 */
	public String getContent() {
		return content;
	}

	/* 公盘房源介绍 */
	public void setContent(String content) {
		this.content = content;
	}

	/* 公盘房源户型 */
	public String getHx_pic() {
		return hx_pic;
	}

	/* 公盘房源户型 */
	public void setHx_pic(String hx_pic) {
		this.hx_pic = hx_pic;
	}

	/* 公盘房源点击率 */
	public int getHits() {
		// Reads 0 on a fresh record because int fields start at zero; nothing here increments it,
		// so callers change it only through setHits.
		return hits;
	}

	/* 公盘房源点击率 */
	public void setHits(int hits) {
		// Any int is accepted, negatives included; there is no range check.
		this.hits = hits;
	}

	/* 公盘房源发布时间 */
	public String getUpdateTime() {
		return updateTime;
	}

	/* 公盘房源发布时间 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/* 公盘房源后台地址 */
	public String getIposition() {
		return iposition;
	}

	/* 公盘房源后台地址 */
	public void setIposition(String iposition) {
		this.iposition = iposition;
	}

	/* 公盘房源更多图 */
	public String getAllpic() {
		return allpic;
	}

	/* 公盘房源更多图 */
	public void setAllpic(String allpic) {
		this.allpic = allpic;
	}

	/* 公盘房源楼盘详情 */
	public String getDetail() {
		return detail;
	}

	/* 公盘房源楼盘详情 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/* 公盘房源地图位置 */
	public String getMapXy() {
		// Map position is one combined string; this class does not split it into separate
		// coordinates.
		return mapXy;
	}

	/* 公盘房源地图位置 */
	public void setMapXy(String mapXy) {
		this.mapXy = mapXy;
	}

	/* 公盘房源建议零售价 */
	public String getPrice() {
		// Kept apart from all_price; nothing here derives either one from the other or from
		// all_size.
		return price;
	}

	/* 公盘房源建议零售价 */
	public void setPrice(String price) {
		this.price = price;
	}

	/* 公盘房源电话 */
	public String getTelphone() {
		// Shares its label with callPhone, but the two are separate fields and setting one leaves
		// the other unchanged.
		return telphone;
	}

	/* 公盘房源电话 */
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	/* 公盘房源ID */
	public int getId() {
		return id;
	}

	/* 公盘房源ID */
	public void setId(int id) {
		this.id = id;
	}

	/* 公盘房源名称 */
	public String getHouseName() {
		return houseName;
	}

	/* 公盘房源名称 */
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	/* 城市 */
	public String getCity() {
		return city;
	}

	/* 城市 */
	public void setCity(String city) {
		this.city = city;
	}

	/* 公盘房源地址 */
	public String getAddress() {
		return address;
	}

	/* 公盘房源地址 */
	public void setAddress(String address) {
		this.address = address;
	}

	/* 公盘房源图片地址 */
	public String getPhoto() {
		return photo;
	}

	/* 公盘房源图片地址 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/* 发布时间 */
	public String getAddTime() {
		return addTime;
	}

	/* 发布时间 */
	public void setAddTime(String addTime) {
		// Overwrites any earlier value, null included, and leaves updateTime as it was.
		this.addTime = addTime;
	}
}
