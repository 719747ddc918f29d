/*
 * One page of results: the overall total and this page's items.
 */
package com.vellenia.net.bean;

import java.util.List;

/**
 * 分页数据，ReBean.getPage 的解析目标
 */
public class Page<T> {
    public int total;
    public List<T> list;
}
