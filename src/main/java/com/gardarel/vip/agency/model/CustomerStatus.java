package com.gardarel.vip.agency.model;

import android.annotation.SuppressLint;

public enum CustomerStatus {
	//录入自己的客户
	edit,
	//报备
	report,
	//接待
	receive,
	//预约
	appointment,
	//客户到访
	appointmented,
	//取消预约
	cancelAppointment,
	//成交
	order,
	//客户已经成交
	ordered,
	//取消成交
	cancelSaleOrder,
	//业绩审核已接待
	complainReceive,
	//业绩审核已成交
	complainOrder;

	/* * 将枚举中的字符串转换为枚举对象
     * @param status
     * @return CustomerStatus
     */
	@SuppressLint("DefaultLocale")
	public static CustomerStatus getStatus(String status) {
		// valueOf is case-sensitive. Unknown text throws IllegalArgumentException and null throws
		// NullPointerException.
		return CustomerStatus.valueOf(status);
	}
}
