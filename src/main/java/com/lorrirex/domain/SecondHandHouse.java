/*
 * Plain record of a second-hand listing, used unchanged for rentals through Rent. Every field is
 * filled from outside through setters, and some fields have no getter in this class. The nested
 * Company or Person carries the publisher's contact. pictures feeds the details gallery, while
 * photos holds the single list-image address.
 */
package com.lorrirex.domain;

import java.util.List;

/**
 * 二手房房源：一个字段一个 JSON 键，未设置的字段为 null 或 0
 */
public class SecondHandHouse {
	// 地址
	String address;
	// 发布时间
	String addTime;
	// 区域
	String area;
	String city;
	// 厨
	String cookRoom;
	// 厅
	String hall;
	// 点击率
	int hits;
	int id;
	// 小区名称
	String place;
	/**
	 * Kept as text rather than a number, so no parsing or range check happens in this class.
	 */
	String price;
	// 室
	String room;
	String title;
	// 卫
	String toilet;
	// 面积
	String isize;
	// 房屋类型
	String room_id;
	// 房屋结构
	String room_Stru;
	// 装修
	String fitment;
	// 楼层
	String floor;
	// 车库
	String carbarn;
	// 产权
	String copyRight;
	// 土地性质
	String ground_Kind;
	// 发布者：中介或个人
	String publisher;
	// 备注
	String notice;
	// 房源描述
	String content;
	String updateTime;
	// 列表图片地址
	String photos;
	// 详情页的图片
	List<Picture> pictures;
	// 中介发布时的公司，否则为 null
	Company company;
	// 个人发布时的联系人，否则为 null
	Person person;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCookRoom() {
		return cookRoom;
	}

	public void setCookRoom(String cookRoom) {
		this.cookRoom = cookRoom;
	}

	public String getHall() {
		return hall;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	public String getIsize() {
		return isize;
	}

	public void setIsize(String isize) {
		this.isize = isize;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getRoom_Stru() {
		return room_Stru;
	}

	public void setRoom_Stru(String room_Stru) {
		this.room_Stru = room_Stru;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setCarbarn(String carbarn) {
		this.carbarn = carbarn;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public String getGround_Kind() {
		return ground_Kind;
	}

	public void setGround_Kind(String ground_Kind) {
		this.ground_Kind = ground_Kind;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list show through
	 * getPictures.
	 */
	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	/**
	 * Nothing in this class keeps company and person exclusive; both may be set, or neither.
	 */
	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}
}
