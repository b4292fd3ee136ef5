package cn.elnolix.izccallbacksdk.data.bean;

/**
 * 未完成任务，对应task_no_complete_tb的一行
 */
public class DealTaskBean {
    public String procode;
    public String mobile;
    public String userName;
    public String userCardId;

    // DatabaseManager.query fills a bean by column name: these take user_name and user_card_id.
    public void setUser_name(String userName) {
        this.userName = userName;
    }

    public void setUser_card_id(String userCardId) {
        this.userCardId = userCardId;
    }
}
