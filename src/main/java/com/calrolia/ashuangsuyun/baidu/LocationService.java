package com.calrolia.ashuangsuyun.baidu;

// 定位服务占位：CreateUserActivity 只把它当字段类型，没有调用任何成员
public class LocationService {
}
