package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 商品: cost is the unit price in cents; selectSum is how many are chosen; tag groups items under a
 * category header named typeName.
 */
public class Food implements Serializable {

    private String name;

    private int cost;

    private int selectSum;

    private String tag;

    private String typeName;

    public String getName() {
        return name;
    }

    public int getCost() {
        return cost;
    }

    public int getSelectSum() {
        return selectSum;
    }

    public void setSelectSum(int selectSum) {
        this.selectSum = selectSum;
    }

    public String getTag() {
        return tag;
    }

    public String getTypeName() {
        return typeName;
    }
}
