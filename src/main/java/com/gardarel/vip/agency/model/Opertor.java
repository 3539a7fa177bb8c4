/*
 * Serializable type with no fields, so every instance carries no data.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 客户状态详细（CommonDetail.statusKey）中的一项可执行操作；应用不读取它的内容
 */
public class Opertor implements Serializable {

	private static final long serialVersionUID = 1L;
}
