/*
 * Holds one finance purchase as public fields and has no logic. A bean built in code has z_id 0,
 * because an int field defaults to zero. Its String fields default to null and its float fields to
 * 0.
 */
package cn.elnolix.izccallbacksdk.data.bean;

/**
 * 理财购买信息，字段名即finance_no_complete_tb的列名
 */
public class IZCFinanceBean {
    /** 本地表的行号，只有从表中读出的bean才有 */
    public int z_id;
    /** 项目编号(必填) */
    public String izc_1_procode;
    public String izc_2_creditid;
    /** 姓名(必填) */
    public String izc_3_name;
    /** 手机号码(必填) */
    public String izc_4_mobile;
    /** 投资金额(必填，大于0) */
    public float izc_5_bidamount;
    public String izc_6_datetype;
    public String izc_7_deadline;
    /** 还款日期(必填) */
    public String izc_8_repaymentdate;
    public float izc_9_creditrate;
    /** 投标编号(必填) */
    public String izc_10_bidid;
    public String izc_11_user_name;
    public String izc_12_user_id_card;
}
