package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 默认地址. UserPrefs stores and reads it whole (Java serialization); nothing reads its contents.
 */
public class Address implements Serializable {
}
