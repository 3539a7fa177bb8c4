/*
 * Bundles four public boolean verification flags, each false until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class AccountStatus implements Serializable {

	public boolean bankStatus;
	//身份证是否已认证了
	public boolean identityStatus;
	public boolean bankAuthStatus;
	public boolean agreementSignStatus;

}
