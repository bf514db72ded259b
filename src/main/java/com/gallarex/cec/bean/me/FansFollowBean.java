/*
 * Row of a fans, followed-users or followed-companies list. A caller tells which kind of row it
 * holds by which of the three fields is non-null.
 */
package com.gallarex.cec.bean.me;

import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;

/**
 * @desc 粉丝 / 关注的人 / 关注的企业，每行只有其一
 */
public class FansFollowBean {

    private UserBean.Userinfo fans_user;
    private UserBean.Userinfo follow_user;
    private CompanyBean follow_company;

    public UserBean.Userinfo getFans_user() {
        return fans_user;
    }

    public UserBean.Userinfo getFollow_user() {
        return follow_user;
    }

    public CompanyBean getFollow_company() {
        return follow_company;
    }
}
