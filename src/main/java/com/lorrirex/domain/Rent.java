package com.lorrirex.domain;

/**
 * 租房：与二手房房源的字段相同
 */
public class Rent extends SecondHandHouse {
}
