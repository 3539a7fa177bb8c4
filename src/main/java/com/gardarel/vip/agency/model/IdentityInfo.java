/*
 * Exposes three public String fields directly, with no accessors or checks.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class IdentityInfo implements Serializable {
	public String identityId ;
    public String identityName;
    public String identityNumber;
}
