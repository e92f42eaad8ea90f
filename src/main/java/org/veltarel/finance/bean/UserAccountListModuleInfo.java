/*
 * Response model holding a list of exchange entries. Each entry has exchange names, codes, icons,
 * a bank card, two integer status values and a nested list of accounts, each account carrying two
 * integer flags. data starts as an empty list, while account_list stays null until it is filled.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

public class UserAccountListModuleInfo extends BaseRespModel {

    public List<DataBean> data = new ArrayList<>();


    public static class DataBean extends BaseModel {
        public String exchange_name = "";
        public String exchange_icon = "";
        public String exchange_code = "";
        public String exchangeName = "";
        public String goldNo = "";
        public String exchangeCode = "";
        public String exchangeIcon = "";
        public String bankCard = "";
        public int another;
        public int status;

        public List<AccountListBean> account_list;
        public boolean isSelected;

        public static class AccountListBean extends BaseModel {

            public int  is_kd;//是否是快订(1为快订)

            public int  new_jump;//(是否跳至新用户信息填写页)(1).
            public String account;

        }

    }
}
