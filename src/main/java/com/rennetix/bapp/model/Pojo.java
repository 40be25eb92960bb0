package com.rennetix.bapp.model;

import com.rennetix.bapp.model.rss.Item;

import java.util.ArrayList;

/**
 * Wrapper that lets the merged list of RSS items be cached and read back as one object.
 */
public class Pojo {
    private ArrayList<Item> list;

    public ArrayList<Item> getList() {
        return list;
    }

    public void setList(ArrayList<Item> list) {
        this.list = list;
    }
}
