package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class TrueAuthResultBean implements Serializable {
    public String name;          // 姓名
    public String issue;         // 签证机关
    public Long startDate;       // 签证生效日期(时间戳 *1000、*0.01得到毫秒级)
    public Long endDate;         // 签证失效日期(时间戳 *1000、*0.01得到毫秒级)
    public String cardNum;       // 证件号码
    public String bankCard;      // 银行账号
    public Long birth;           // 出生日期(时间戳 *1000、*0.01得到毫秒级)
    public String sex;           // 性别 (M：男，F：女）
    public String nationality;   // 国籍（注意：护照、港澳通行证时，返回nationality）
    public String address;       // 地址
}
