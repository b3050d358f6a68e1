/*
 * One page of results: a total count and items of type T.
 */
package com.solbelia.gxxc.http.bean;

public class PageData<T> {

    public int total;

    public T items;

}
